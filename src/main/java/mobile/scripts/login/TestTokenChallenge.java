/*
 * Drives the login flow through a token challenge page, with one JUnit test per sheet of the data
 * file named by getTestDataFileName. Each test starts a test case and applies the row's
 * configuration. It then submits the username on the personal or business login page, enters one
 * or two tokens, and asserts the page the flow ends on. Stub properties are updated partway
 * through, so steps after the challenge run under values from a different column than the steps
 * before it.
 */
package mobile.scripts.login;

import core.libs.Log;
import core.webwidgets.Link;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.ChallengePage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestTokenChallenge extends BaseTestScript {
   
   private static class Sheet {
      
      private static final String sSUCCESS_SCENARIOS = "Success Scenarios";
      private static final String sERROR_SCENARIOS = "Error Scenarios";
      private static final String sSPECIFIC_SCENARIOS = "Specific Scenarios";
   }
   
   /**
    * Column headers read from the current test data row.
    */
   private static class Column {
      
      private static final String sTOKEN = "Token";
      private static final String sORIGINAL_AUTH = "Original Auth Properties";
      private static final String sORIGINAL_CONFIRM = "Original Confirm Properties";
      private static final String sBUSINESS_BANKING = "Business Banking";
      private static final String sNEXT_TOKEN = "Next Token";
      private static final String sNEXT_TOKEN_ENABLED = "Next Token Enabled";
      private static final String sEXPECTED_ACCOUNT = "Expected Account";
   }
   
   @BeforeClass
   public static void setUp() {
      
      // Element 1 of the stack trace is normally setUp's own frame, so this passes this class's
      // name without writing it out.
      init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jordan Sample", "Token Challenge");
   }
   
   @Test
   @TestGroup(Sheet.sSUCCESS_SCENARIOS)
   public void executeSuccessTestCase() {
      
      startTestCase();
      
      // Applied before any page is opened, so the login and challenge steps run under this row's
      // configuration.
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      passLoginPage();
      passTokenChallenge();
      
      // Updated only after the challenge, so the challenge steps ran under the row's initial
      // configuration and the password step runs under this column's values.
      stubsProperties.update(testCaseData.get(Column.sORIGINAL_AUTH));
      
      PasswordPage.getInstance().checkForExistence();
      PasswordPage.login(MobileProperties.password);
      
      BalancesPage.getInstance().checkForExistence();
      Link lnkTestAccount = BalancesPage.lnkAccountByName(testCaseData.get(Column.sEXPECTED_ACCOUNT));
      Assert.isPresent(lnkTestAccount);
   }
   
   @Test
   @TestGroup(Sheet.sERROR_SCENARIOS)
   public void executeErrorTestCase() {
      
      startTestCase();
      
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      passLoginPage();
      passTokenChallenge();
      
      ChallengePage.getInstance().checkForExistence();
      // Stays on the challenge page: the shown error text must equal the row's Expected Result
      // exactly.
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get("Expected Result"));
   }
   
   @Test
   @TestGroup(Sheet.sSPECIFIC_SCENARIOS)
   public void executeSpecificScenariosTestGroup() {
      
      // Only row 1 of the Specific Scenarios sheet has a scenario, so any other index runs nothing
      // and the test passes.
      if (testCaseIndex == 1)
         executeInvalidXmlTestCase();
   }
   
   private void executeInvalidXmlTestCase() {
      
      startTestCase();
      
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      // No token step follows; the flow must reach the result page straight from the login
      // submission.
      passLoginPage();
      
      ResultPage.getInstance().checkForExistence();
      Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
   }
   
   /**
    * Only the username is entered here; the password is typed later on PasswordPage, in the
    * success test.
    */
   private void passLoginPage() {
      
      if (testCaseData.getBoolean(Column.sBUSINESS_BANKING)) {
         BusinessLoginPage.getInstance().open();
         
         BusinessLoginPage.tfUsername().setText(MobileProperties.username);
         BusinessLoginPage.btnLogin().click();
      }
      else {
         PersonalLoginPage.getInstance().open();
         
         PersonalLoginPage.tfUsername().setText(MobileProperties.username);
         PersonalLoginPage.btnLogin().click();
      }
   }
   
   private void passTokenChallenge() {
      
      ChallengePage.getInstance().checkForExistence();
      
      ChallengePage.authenticate(testCaseData.get(Column.sTOKEN));
      
      // When enabled, the stub update happens between the two submissions, so the second token
      // runs under the confirm configuration; the challenge page must reappear before the second
      // token is typed.
      if (testCaseData.getBoolean(Column.sNEXT_TOKEN_ENABLED)) {
         stubsProperties.update(testCaseData.get(Column.sORIGINAL_CONFIRM));
         
         ChallengePage.getInstance().checkForExistence();
         
         ChallengePage.authenticate(testCaseData.get(Column.sNEXT_TOKEN));
      }
   }
   
   @Override
   protected String getTestDataFileName() {
      
      return "Login_TokenChallenge_TestData";
   }
   
   @AfterClass
   public static void tearDown() {
      
      terminateCaption();
      Log.terminate();
   }
}
