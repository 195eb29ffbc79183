/*
 * Tests the token challenge during login against scenarios from four data sheets: tokens rejected
 * back to the login page or on the challenge page, token length checks, company switching and auto
 * enrollment. Each public test dispatches on testCaseIndex to one private scenario, and the Last
 * sheets reuse the During mappings. A scenario provokes an error with one token, updates stub
 * properties from a row column, then succeeds with the same or a later token. After that it passes
 * the password and company pages and asserts on the balances page, the main menu and, for
 * enrollment, a database query. The per-row flag read by isAuthProviderLast decides whether the
 * password is typed on the login form or on the password page, and gates some stub updates.
 */
package mobile.scripts.login;

import core.libs.Log;
import core.webwidgets.Link;

import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.BottomMenu;
import mobile.applibs.pages.CompanySwitchingPage;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.ChallengePage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;
import mobile.applibs.pages.login.TermsAndConditionsPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestTokenChallenge717 extends BaseTestScript {
   
   private static class Sheet {

      private static final String DURING = "During";
      private static final String LAST = "Last";
      private static final String DURING_AUTO_ENROLLMENT = "During (Auto Enrollment)";
      private static final String LAST_AUTO_ENROLLMENT = "Last (Auto Enrollment)";
   }
   
   /**
    * Column headers read from the current test data row.
    */
   private static class Column {
      
      private static final String TOKEN = "Token";
      private static final String SECOND_TOKEN = "Second Token";
      private static final String THIRD_TOKEN = "Third Token";
      private static final String STUBS_PROPERTIES_LOGIN = "Stubs Properties Login";
      private static final String STUBS_PROPERTIES_SWITCH_COMPANY = "Stubs Properties Switch Company";
      private static final String STUBS_PROPERTIES_TOKEN_ERROR = "Stubs Properties Token Error";
      private static final String BUSINESS_BANKING = "Business Banking";
      private static final String EXPECTED_ACCOUNT = "Expected Account";
      private static final String EXPECTED_ERROR_ON_CHALLENGE_PAGE = "Expected Token Error On Challenge Page";
      private static final String EXPECTED_ERROR_ON_LOGIN_PAGE = "Expected Token Error On Login Page";
      private static final String COMPANY_NAME = "Company Name";
      private static final String EXPECTED_LOGGED_COMPANY_MESSAGE = "Expected Logged Company Message";
      private static final String AUTH_PROVIDER_LAST = "Auth Provider Last";
      private static final String CHECK_QUERY = "Check Query";
      private static final String CUSTOMER_ID = "Customer Id";
      private static final String USERNAME = "Username";
      private static final String PASSWORD = "Password";
   }
   
   /**
    * Nested Assert extends the shared Assert, so Assert.equals, isPresent and checkDataBase in
    * this class resolve to the inherited statics alongside these two helpers.
    */
   private static class Assert extends mobile.applibs.common.Assert {
      
      /**
       * Waits for the balances page, then requires a link with the given account name to be
       * present.
       */
      private static void testAccountPresented(String account) {
         
         BalancesPage.getInstance().checkForExistence();

         Link lnkTestAccount = BalancesPage.lnkAccountByName(account);
         isPresent(lnkTestAccount);
      }
      
      /**
       * Navigates to the main menu and leaves the app there, so callers run it as the last step of
       * a scenario.
       */
      private static void loggedCompanyMessage(String message){
         
         BottomMenu.lnkMainMenu().click();
         MainMenuPage.getInstance().checkForExistence();
         Assert.equals(MainMenuPage.stLoggedCompanyMessage().getText(), message);
      }
   }
   
   @BeforeClass
   public static void setUp() {
      
      // Element 1 of the stack trace is normally setUp's own frame, so its class name is this
      // class's name.
      init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jordan Sample", "Token Challenge 717");
   }
   
   @Test
   @TestGroup(Sheet.DURING)
   public void testDuringScenario() {
      
      // Maps row index to scenario; rows 4 and 5 both run testLengthCriteria with different data,
      // and any index outside 1 to 8 runs nothing.
      if (testCaseIndex == 1)
         testTokenError();
      else if (testCaseIndex == 2)
         testNextTokenError();
      else if (testCaseIndex == 3)
         testNextTokenErrorCompanySwitching();
      else if (testCaseIndex == 4)
         testLengthCriteria();
      else if (testCaseIndex == 5)
         testLengthCriteria();
      else if (testCaseIndex == 6)
         testCompanySwitchingLengthCriteria();
      else if (testCaseIndex == 7)
         testMinMaxLengthCriteria();
      else if (testCaseIndex == 8)
         testTokenErrorCompanySwitchingLengthCriteria();
   }
   
   @Test
   @TestGroup(Sheet.LAST)
   public void testLastScenario() {
      
      // The Last sheet goes through the same index mapping, so row N on both sheets must describe
      // the same scenario.
      testDuringScenario();
   }
   
   @Test
   @TestGroup(Sheet.DURING_AUTO_ENROLLMENT)
   public void testDuringAutoEnrollmentScenario() {
      
      // Rows 2 and 3 both run the company switching scenario; any index above 3 runs nothing.
      if (testCaseIndex == 1)
         testAutoEnrollment();
      else if (testCaseIndex == 2)
         testCompanySwitchingAutoEnrollment();
      else if (testCaseIndex == 3)
         testCompanySwitchingAutoEnrollment();
   }

   @Test
   @TestGroup(Sheet.LAST_AUTO_ENROLLMENT)
   public void testLastAutoEnrollmentScenario() {

      // Same index mapping as the During (Auto Enrollment) sheet, so its rows must line up with
      // that sheet row for row.
      testDuringAutoEnrollmentScenario();
   }
   
   /**
    * A token rejected back to the personal login page, then a re-login where the same token
    * succeeds once the login stub values are in place.
    */
   private void testTokenError() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      passLoginPage(MobileProperties.username, MobileProperties.password);
      
      ChallengePage.pass(testCaseData.get(Column.TOKEN));
      
      PersonalLoginPage.getInstance().checkForExistence();
      Assert.equals(PersonalLoginPage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_LOGIN_PAGE));
      
      // The app is already on the personal login page after the error, so this re-submits from
      // there instead of opening a login page again.
      passLoginPageAfterError(MobileProperties.username, MobileProperties.password);
      
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      // The token value is unchanged from the failing attempt, so success here depends only on the
      // stub update above it.
      ChallengePage.pass(testCaseData.get(Column.TOKEN));
      
      passPasswordPage(MobileProperties.password);
      
      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
   }
   
   /**
    * A token rejected on the challenge page itself, then accepted on a second submission after the
    * login stub update.
    */
   private void testNextTokenError() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);

      passLoginPage(MobileProperties.username, MobileProperties.password);

      ChallengePage.pass(testCaseData.get(Column.TOKEN));

      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));

      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      // The page is already confirmed above, and the same TOKEN is resent; only the stub values
      // differ from the failed attempt.
      ChallengePage.authenticate(testCaseData.get(Column.TOKEN));

      passPasswordPage(MobileProperties.password);

      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
   }
   
   /**
    * Like testNextTokenError, but the successful retry leads through company selection and ends
    * with the logged company message check.
    */
   private void testNextTokenErrorCompanySwitching() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      passLoginPage(MobileProperties.username, MobileProperties.password);
      
      // With the auth provider last, the token error comes from this column; otherwise the row's
      // initial configuration must produce it.
      if (isAuthProviderLast()) {
         stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_TOKEN_ERROR));
      }

      ChallengePage.pass(testCaseData.get(Column.TOKEN));

      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));
      
      // Applied before the retry so that the successful login runs under the company switching
      // stub values.
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_SWITCH_COMPANY));
      
      ChallengePage.authenticate(testCaseData.get(Column.TOKEN));
      
      passPasswordPage(MobileProperties.password);
      // Set only after the password step, which is skipped when the auth provider is last, and
      // before the company is chosen.
      if (isAuthProviderLast()) {
         stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      }
      CompanySwitchingPage.pass(testCaseData.get(Column.COMPANY_NAME));

      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
      Assert.loggedCompanyMessage(testCaseData.get(Column.EXPECTED_LOGGED_COMPANY_MESSAGE));
   }
   
   /**
    * Length check: TOKEN must be rejected on the challenge page, and SECOND_TOKEN accepted after
    * the login stub update.
    */
   private void testLengthCriteria() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);

      passLoginPage(MobileProperties.username, MobileProperties.password);

      ChallengePage.pass(testCaseData.get(Column.TOKEN));

      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));

      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));

      ChallengePage.authenticate(testCaseData.get(Column.SECOND_TOKEN));

      passPasswordPage(MobileProperties.password);

      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
   }
   
   private void testCompanySwitchingLengthCriteria() {

      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);

      passLoginPage(MobileProperties.username, MobileProperties.password);

      ChallengePage.pass(testCaseData.get(Column.TOKEN));

      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));

      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_SWITCH_COMPANY));

      ChallengePage.authenticate(testCaseData.get(Column.SECOND_TOKEN));

      passPasswordPage(MobileProperties.password);
      if (isAuthProviderLast()) {
         stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      }

      CompanySwitchingPage.pass(testCaseData.get(Column.COMPANY_NAME));

      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
      Assert.loggedCompanyMessage(testCaseData.get(Column.EXPECTED_LOGGED_COMPANY_MESSAGE));
   }
   
   /**
    * TOKEN and SECOND_TOKEN are both rejected, and both are compared with the same error column,
    * so that text must fit both failures; THIRD_TOKEN is sent only after the login stub update.
    */
   private void testMinMaxLengthCriteria() {
         
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);

      passLoginPage(MobileProperties.username, MobileProperties.password);

      ChallengePage.pass(testCaseData.get(Column.TOKEN));

      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));
      
      ChallengePage.authenticate(testCaseData.get(Column.SECOND_TOKEN));
      
      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));
      
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));

      ChallengePage.authenticate(testCaseData.get(Column.THIRD_TOKEN));

      passPasswordPage(MobileProperties.password);

      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
   }
   
   /**
    * Runs a token error back to the login page, a rejected SECOND_TOKEN on the challenge page, and
    * then TOKEN again under the company switching stub values, followed by company selection.
    */
   private void testTokenErrorCompanySwitchingLengthCriteria() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);

      passLoginPage(MobileProperties.username, MobileProperties.password);

      if (isAuthProviderLast()) {
         stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_TOKEN_ERROR));
      }
      
      ChallengePage.pass(testCaseData.get(Column.TOKEN));

      PersonalLoginPage.getInstance().checkForExistence();
      Assert.equals(PersonalLoginPage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_LOGIN_PAGE));
      
      passLoginPageAfterError(MobileProperties.username, MobileProperties.password);
      
      // No stub update precedes this, so the rejection comes from the configuration left after the
      // login page error.
      ChallengePage.authenticate(testCaseData.get(Column.SECOND_TOKEN));
      
      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));
      
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_SWITCH_COMPANY));
      
      ChallengePage.authenticate(testCaseData.get(Column.TOKEN));
      
      passPasswordPage(MobileProperties.password);
      if (isAuthProviderLast()) {
         stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      }
      CompanySwitchingPage.pass(testCaseData.get(Column.COMPANY_NAME));

      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
      Assert.loggedCompanyMessage(testCaseData.get(Column.EXPECTED_LOGGED_COMPANY_MESSAGE));
   }
   
   /**
    * Uses the row's own username and password instead of MobileProperties, accepts the terms page
    * that follows the password, then checks the account and a database query.
    */
   private void testAutoEnrollment() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      passLoginPage(testCaseData.get(Column.USERNAME), testCaseData.get(Column.PASSWORD));
      
      // Applied before the first token, so this scenario expects no challenge error.
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      
      ChallengePage.pass(testCaseData.get(Column.TOKEN));
      
      passPasswordPage(testCaseData.get(Column.PASSWORD));
      
      TermsAndConditionsPage.getInstance().checkForExistence();
      TermsAndConditionsPage.btnAccept().click();
      
      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
      
      // The row's query is a format string, filled in order with the branding group and then the
      // customer id.
      String sqlQuery = String.format(testCaseData.get(Column.CHECK_QUERY), MobileProperties.brandingGroup, testCaseData.get(Column.CUSTOMER_ID));
      Assert.checkDataBase(sqlQuery, 1);
   }
   
   private void testCompanySwitchingAutoEnrollment() {
      
      startTestCase();
      testCaseConfiguration.updateFromTestData(testCaseData);
      
      passLoginPage(testCaseData.get(Column.USERNAME), testCaseData.get(Column.PASSWORD));
      
      // Gated on the column being non-empty rather than on isAuthProviderLast, so an empty cell
      // leaves the row's initial configuration to produce the challenge error.
      if (testCaseData.isNotEmpty(Column.STUBS_PROPERTIES_TOKEN_ERROR)) {
         stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_TOKEN_ERROR));
      }
      
      ChallengePage.pass(testCaseData.get(Column.TOKEN));
      
      ChallengePage.getInstance().checkForExistence();
      Assert.equals(ChallengePage.stError().getText(), testCaseData.get(Column.EXPECTED_ERROR_ON_CHALLENGE_PAGE));
      
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_SWITCH_COMPANY));
      
      ChallengePage.authenticate(testCaseData.get(Column.SECOND_TOKEN));
      
      passPasswordPage(testCaseData.get(Column.PASSWORD));
      // Applied on every row here, whatever isAuthProviderLast returns, before the company is
      // chosen.
      stubsProperties.update(testCaseData.get(Column.STUBS_PROPERTIES_LOGIN));
      
      CompanySwitchingPage.pass(testCaseData.get(Column.COMPANY_NAME));
      
      Assert.testAccountPresented(testCaseData.get(Column.EXPECTED_ACCOUNT));
      String sSqlQuery = String.format(testCaseData.get(Column.CHECK_QUERY), MobileProperties.brandingGroup, testCaseData.get(Column.CUSTOMER_ID));
      Assert.checkDataBase(sSqlQuery, 1);
      // Kept after the database check because it navigates away to the main menu.
      Assert.loggedCompanyMessage(testCaseData.get(Column.EXPECTED_LOGGED_COMPANY_MESSAGE));
   }
   
   /**
    * Opens the business or personal login page by the row's flag; the password is typed on the
    * login form only when the auth provider is last.
    */
   private void passLoginPage(String username, String password) {
      
      if (testCaseData.getBoolean(Column.BUSINESS_BANKING)) {
         BusinessLoginPage.getInstance().open();
         
         BusinessLoginPage.tfUsername().setText(username);
         if(isAuthProviderLast()){
            PersonalLoginPage.tfPassword().setText(password);
         }
         BusinessLoginPage.btnLogin().click();
      }
      else {
         PersonalLoginPage.getInstance().open();
         
         PersonalLoginPage.tfUsername().setText(username);
         if(isAuthProviderLast()){
            BusinessLoginPage.tfPassword().setText(password);
         }
         PersonalLoginPage.btnLogin().click();
      }
   }
   
   /**
    * After a token error the app shows the personal login page, so business rows follow the
    * business banking link to reach the business form instead of opening it directly.
    */
   private void passLoginPageAfterError(String username, String password){
      
      PersonalLoginPage.getInstance().checkForExistence();
      
      if (testCaseData.getBoolean(Column.BUSINESS_BANKING)) {
         PersonalLoginPage.lnkBusinessBankingUsers().click();
         BusinessLoginPage.getInstance().checkForExistence();
         
         BusinessLoginPage.tfUsername().setText(username);
         if(isAuthProviderLast()){
            PersonalLoginPage.tfPassword().setText(password);
         }
         BusinessLoginPage.btnLogin().click();
      }
      else {
         PersonalLoginPage.tfUsername().setText(username);
         if(isAuthProviderLast()){
            BusinessLoginPage.tfPassword().setText(password);
         }
         PersonalLoginPage.btnLogin().click();
      }
   }
   
   // With the auth provider last, the password is entered on the login page instead
   private void passPasswordPage(String password) {
      
      if (!isAuthProviderLast()) {
         PasswordPage.pass(password);
      }
   }
   
   /**
    * Reads the flag from the current row on each call, so it always reflects the row that is
    * running.
    */
   private boolean isAuthProviderLast() {
      
      return testCaseData.getBoolean(Column.AUTH_PROVIDER_LAST);
   }
   
   @Override
   protected String getTestDataFileName() {
      
      return "Login_TokenChallenge717_TestData";
   }
   
   @AfterClass
   public static void tearDown() {
      
      terminateCaption();
      Log.terminate();
   }
}
