/*
 * Checks the location finder by searching for ATMs or banking centers and comparing the result
 * message. Each test row first applies its configuration and runs the row's SQL, then searches
 * either by ZIP code or by city and state. updateDatabase must run before browserSteps so the
 * search sees the updated records. The layout test also opens the map view and comes back,
 * expecting the same message again. tearDown restarts the mobile service after closing captions
 * and before closing the log.
 */
package mobile.scripts;

import core.libs.Log;
import core.webwidgets.Link;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.configuration.DatabaseUpdater;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.locationfinder.ATMsPage;
import mobile.applibs.pages.locationfinder.BankingCentersPage;
import mobile.applibs.pages.locationfinder.LocationFinderByRegionPage;
import mobile.applibs.pages.locationfinder.LocationFinderByZipCodePage;
import mobile.applibs.pages.locationfinder.ViewMapPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestLocationFinder extends BaseTestScript
{
  // Test Case Sheet Names
  public static final String sVERIFY_LAYOUT_SCREEN_SHEET_NAME =
      "Verify Layout Screen Cases";
  public static final String sINCORRECT_VALUE_ENTERED_SHEET_NAME =
      "Incorrect Value Entered Cases";
  // Test data column names
  private static final String sLOCATION_FINDER_BY_COLUMN_NAME =
      "Location Finder By";
  private static final String sFINDER_OPTION_COLUMN_NAME = "Finder Option";
  private static final String sSQL_FOR_UPDATE_DB_COLUMN_NAME =
      "SQL For Update DB";
  private static final String sZIP_CODE_COLUMN_NAME = "ZIP Code";
  private static final String sCITY_COLUMN_NAME = "City";
  private static final String sSTATE_CODE_COLUMN_NAME = "State Code";
  // Constants
  private static final String sLOCATION_FINDER_BY_ZIP_CODE = "ZIP Code";
  private static final String sATMS = "ATMs";
  
  @BeforeClass
  public static void setUp ()
  {
    // Frame 1 of the stack is normally setUp itself, so init receives this test class's name.
    init(Thread.currentThread().getStackTrace()[1].getClassName(),
        "Nina Belova", "Location Finder");
  }
  
  @Test
  @TestGroup (sVERIFY_LAYOUT_SCREEN_SHEET_NAME)
  public void executeVerifyLayoutScreenTests ()
  {
    startTestCase();
    
    // Runs before the browser steps, so the rows written by the SQL are in place when the search
    // is submitted.
    updateDatabase();
    browserSteps();
    
    String sCity = testCaseData.get(sCITY_COLUMN_NAME);
    String sStateCode = testCaseData.get(sSTATE_CODE_COLUMN_NAME);
    String sZipCode = testCaseData.get(sZIP_CODE_COLUMN_NAME);
    
    // Holds the map link of whichever results page matches the finder option, so the later click
    // does not branch again.
    Link lnkViewMap = null;
    // Only the exact value ATMs picks the ATM page; any other value, including an empty cell, is
    // treated as banking centers.
    if (testCaseData.get(sFINDER_OPTION_COLUMN_NAME).equals(sATMS))
    {
      ATMsPage.getInstance().checkForExistence();
      lnkViewMap = ATMsPage.lnkViewMap();
    }
    else
    {
      BankingCentersPage.getInstance().checkForExistence();
      lnkViewMap = BankingCentersPage.lnkViewMap();
    }
    
    // The Expected Result cell is a format string whose %s slots take branding group, city, state
    // code and ZIP code in that order, so a cell like "%s near %s, %s %s" starts with the brand.
    Assert.equals(ResultPage.stResultMessage().getText(),
        String.format(testCaseData.getExpectedResult(),
            MobileProperties.brandingGroup, sCity,
            sStateCode, sZipCode));
    
    lnkViewMap.click();
    ViewMapPage.getInstance().checkForExistence();
    
    // After Back, the same results page must reappear with the same message, so the search results
    // survive the trip to the map.
    ViewMapPage.lnkBack().click();
    if (testCaseData.get(sFINDER_OPTION_COLUMN_NAME).equals(sATMS))
    {
      ATMsPage.getInstance().checkForExistence();
    }
    else
    {
      BankingCentersPage.getInstance().checkForExistence();
    }
    Assert.equals(ResultPage.stResultMessage().getText(),
        String.format(testCaseData.getExpectedResult(),
            MobileProperties.brandingGroup, sCity,
            sStateCode, sZipCode));
  }
  
  @Test
  @TestGroup (sINCORRECT_VALUE_ENTERED_SHEET_NAME)
  public void executeIncorrectValueEnteredTests ()
  {
    startTestCase();
    
    updateDatabase();
    browserSteps();
    
    // Wrong input must land on the general result page, and here the Expected Result text is
    // compared as is, with no format arguments.
    ResultPage.getInstance().checkForExistence();
    Assert.equals(ResultPage.stResultMessage().getText(),
        testCaseData.getExpectedResult());
  }
  
  private void updateDatabase ()
  {
    // Update database
    testCaseConfiguration.updateFromTestData(testCaseData);
    // The SQL cell is a format string filled with branding group, ZIP code, state code and city in
    // that order, which differs from the order used for the result message.
    DatabaseUpdater
        .executeQuery(String.format(testCaseData
            .get(sSQL_FOR_UPDATE_DB_COLUMN_NAME),
            MobileProperties.brandingGroup,
            testCaseData.get(sZIP_CODE_COLUMN_NAME),
            testCaseData.get(sSTATE_CODE_COLUMN_NAME),
            testCaseData.get(sCITY_COLUMN_NAME)));
  }
  
  private void browserSteps ()
  {
    // Only the exact value ZIP Code selects the ZIP form; anything else uses the city and state
    // form.
    if (testCaseData.get(sLOCATION_FINDER_BY_COLUMN_NAME).equals(
        sLOCATION_FINDER_BY_ZIP_CODE))
    {
      LocationFinderByZipCodePage.getInstance().open();
      LocationFinderByZipCodePage.tfZipCode().setText(
          testCaseData.get(sZIP_CODE_COLUMN_NAME));
      
      if (testCaseData.get(sFINDER_OPTION_COLUMN_NAME).equals(sATMS))
      {
        LocationFinderByZipCodePage.rbATMs().click();
      }
      else
      {
        LocationFinderByZipCodePage.rbBankingCenters().click();
      }
      
      LocationFinderByZipCodePage.btnLocate().click();
    }
    else
    {
      LocationFinderByRegionPage.getInstance().open();
      LocationFinderByRegionPage.tfCity().setText(
          testCaseData.get(sCITY_COLUMN_NAME));
      LocationFinderByRegionPage.tfState().setText(
          testCaseData.get(sSTATE_CODE_COLUMN_NAME));
      
      if (testCaseData.get(sFINDER_OPTION_COLUMN_NAME).equals(sATMS))
      {
        LocationFinderByRegionPage.rbATMs().click();
      }
      else
      {
        LocationFinderByRegionPage.rbBankingCenters().click();
      }
      
      LocationFinderByRegionPage.btnLocate().click();
    }
  }
  
  @Override
  protected String getTestDataFileName ()
  {
    return "LocationFinder_TestData";
  }
  
  @AfterClass
  public static void tearDown ()
  {
    terminateCaption();
    // The service is restarted once, after all rows have run their database updates.
    MobileService.restart();
    Log.terminate();
  }
}
