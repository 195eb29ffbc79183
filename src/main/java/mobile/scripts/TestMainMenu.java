/*
 * Exercises the main menu from one data sheet, using the base class's testCaseIndex to choose one
 * of three checks. These are: which menu links are present or absent, whether each link opens its
 * page, and whether loading the menu URL after opening the login page lands on the login page.
 * Each helper calls startTestCase itself, since executeTests only picks the path. Which links the
 * page check covers depends on MobileProperties.brandingGroup, and link names from the sheet
 * become widgets through MainMenuPage.lnkLinkByName.
 */
package mobile.scripts;

import core.libs.Browser;
import core.libs.Log;
import core.webwidgets.WebWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.BottomMenu;
import mobile.applibs.pages.ChangePinPage;
import mobile.applibs.pages.CompanySwitchingPage;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.Page;
import mobile.applibs.pages.PayPage;
import mobile.applibs.pages.ReportLostCardPage;
import mobile.applibs.pages.RequestMCodePage;
import mobile.applibs.pages.TransfersPage;
import mobile.applibs.pages.airtime.AirtimeTypePage;
import mobile.applibs.pages.approvals.ApprovalsPage;
import mobile.applibs.pages.detailedstatement.DetailedStatementPage;
import mobile.applibs.pages.locationfinder.LocationFinderByZipCodePage;
import mobile.applibs.pages.login.PersonalLoginPage;
import mobile.applibs.pages.p2ppayments.P2PPaymentPage;
import mobile.applibs.pages.positivepay.PositivePayPage;
import mobile.applibs.pages.transactions.TransactionsPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestMainMenu extends BaseTestScript
{
  /* Constants */
  // Test Case Sheet Names
  public static final String sMAIN_MENU_SHEET_NAME = "Main Menu";
  // Test data column names
  private static final String sEXPECTED_WEB_WIDGETS_COLUMN_NAME =
      "Expected Web Widgets";
  private static final String sUNEXPECTED_WEB_WIDGETS_COLUMN_NAME =
      "Unexpected Web Widgets";
  // Test case indexes
  private static final int iCHECK_ALL_WEB_WIDGETS_EXISTENCE_CASE_EP_INDEX = 1;
  private static final int iCHECK_ALL_WEB_WIDGETS_EXISTENCE_CASE_CID_INDEX = 2;
  private static final int iCHECK_PART_OF_WEB_WIDGETS_EXISTENCE_CASE_INDEX = 3;
  private static final int iCHECK_ALL_PAGES_CASE_INDEX = 4;
  private static final int iCHECK_PAGE_OPENING_CASE_INDEX = 5;
  
  /* Test methods */
  /* Initialize script. */
  @BeforeClass
  public static void setUp ()
  {
    // Frame 1 of the stack is normally setUp itself, so init receives this test class's name.
    init(Thread.currentThread().getStackTrace()[1].getClassName(),
        "Nina Belova", "Main Menu");
  }
  
  @Test
  @TestGroup (sMAIN_MENU_SHEET_NAME)
  public void executeTests ()
  {
    // Indexes outside 1 to 5 fall to default and run nothing, not even startTestCase.
    switch (testCaseIndex)
    {
      case iCHECK_ALL_WEB_WIDGETS_EXISTENCE_CASE_EP_INDEX:
      case iCHECK_ALL_WEB_WIDGETS_EXISTENCE_CASE_CID_INDEX:
      case iCHECK_PART_OF_WEB_WIDGETS_EXISTENCE_CASE_INDEX:
        executeCheckWebWidgetsExistenceCase();
        break;
      case iCHECK_ALL_PAGES_CASE_INDEX:
        executeCheckPagesCase();
        break;
      case iCHECK_PAGE_OPENING_CASE_INDEX:
        executeOpenPageCase();
        break;
      default:
        break;
    }
  }
  
  /* Test Methods. */
  /* Execute Check Web Widgets Existence test case. */
  private void executeCheckWebWidgetsExistenceCase ()
  {
    startTestCase();
    
    // The row's settings are applied before navigating, so the menu is loaded under them.
    testCaseConfiguration.updateFromTestData(testCaseData);
    
    MainMenuPage.getInstance().navigate();
    
    // Every name in the expected column must be present and every name in the unexpected column
    // absent.
    Assert.isPresent(getMainMenuWidgets(testCaseData
        .get(sEXPECTED_WEB_WIDGETS_COLUMN_NAME)));
    Assert.isNotPresent(getMainMenuWidgets(testCaseData
        .get(sUNEXPECTED_WEB_WIDGETS_COLUMN_NAME)));
  }
  
  /* Execute Check Pages test case. */
  private void executeCheckPagesCase ()
  {
    startTestCase();
    
    // Maps each menu link to the page it should open; HashMap iteration order is not insertion
    // order, so the links are visited in no fixed sequence.
    HashMap<WebWidget, Page> hmOpenPage = new HashMap<WebWidget, Page>();
    
    // These four links are checked for every branding group.
    hmOpenPage.put(MainMenuPage.lnkBalances(), BalancesPage.getInstance());
    hmOpenPage.put(MainMenuPage.lnkTransactions(),
        TransactionsPage.getInstance());
    hmOpenPage.put(MainMenuPage.lnkTransfers(), TransfersPage.getInstance());
    hmOpenPage.put(MainMenuPage.lnkChangePIN(), ChangePinPage.getInstance());
    
    // EP and CID each add their own links, and Pay maps to a different page in each; any other
    // branding group checks only the four common links.
    if (MobileProperties.brandingGroup.equals("EP"))
    {
      hmOpenPage.put(MainMenuPage.lnkPay(), PayPage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkApprovals(),
          ApprovalsPage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkPositivePay(),
          PositivePayPage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkDetailedStatement(),
          DetailedStatementPage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkLocationFinder(),
          LocationFinderByZipCodePage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkSwitchCompany(),
          CompanySwitchingPage.getInstance());
    }
    else if (MobileProperties.brandingGroup.equals("CID"))
    {
      hmOpenPage.put(MainMenuPage.lnkPay(), P2PPaymentPage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkAirtime(),
          AirtimeTypePage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkReportLostCard(),
          ReportLostCardPage.getInstance());
      hmOpenPage.put(MainMenuPage.lnkRequestMCode(),
          RequestMCodePage.getInstance());
    }
    
    // Settings are applied after the map is built and before the first navigation.
    testCaseConfiguration.updateFromTestData(testCaseData);
    
    MainMenuPage.getInstance().navigate();
    // Each pass starts from the main menu: click the link, assert its page loaded, then return
    // through the bottom menu so the next link can be clicked.
    for (Map.Entry<WebWidget, Page> entry : hmOpenPage.entrySet())
    {
      WebWidget mainMenuLink = entry.getKey();
      Page page = entry.getValue();
      
      mainMenuLink.click();
      
      Assert.pageLoaded(page);
      
      BottomMenu.lnkMainMenu().click();
    }
  }
  
  /* Execute Open Page test case. */
  private void executeOpenPageCase ()
  {
    startTestCase();
    
    PersonalLoginPage.getInstance().open();
    
    // Loads the menu URL directly after only opening the login page; the assertion expects the
    // login page, not the menu.
    Browser.loadURL(MobileProperties.mobileMenuUrl,
        Log.giAutomationPause1TO);
    Assert.pageLoaded(PersonalLoginPage.getInstance());
  }
  
  /* Gets main menu widgets. */
  private Collection<WebWidget> getMainMenuWidgets (String sWebWidgets)
  {
    // StringHelper.asList turns the cell into names, and each is looked up by name; the ArrayList
    // keeps the names' order.
    Collection<String> lsWebWidgets = StringHelper.asList(sWebWidgets);
    Collection<WebWidget> webWidgets = new ArrayList<WebWidget>();
    
    for (String sWebWidget : lsWebWidgets)
    {
      webWidgets.add(MainMenuPage.lnkLinkByName(sWebWidget));
    }
    
    return webWidgets;
  }
  
  @Override
  protected String getTestDataFileName ()
  {
    return "MainMenu_TestData";
  }
  
  /* Cleanups after running the tests. */
  @AfterClass
  public static void tearDown ()
  {
    terminateCaption();
    Log.terminate();
  }
}
