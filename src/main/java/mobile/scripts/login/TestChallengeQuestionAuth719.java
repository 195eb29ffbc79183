/*
 * Runs challenge question login cases in four groups: During, During (AutoEnroll), Last and Last
 * (AutoEnroll). The plain groups open and submit the login page, with an optional stub update in
 * between, and answer the challenge when it is enabled. During asks for the password when login
 * attempts are disabled, and Last may update stubs before a company switch. Both plain groups then
 * check the result page or the authenticated state. Both AutoEnroll groups share
 * performAutoEnrollmentSteps, which also pushes the configuration to the server and ends with a
 * database check. Stub property updates run only at the points where their columns are non-empty.
 */
package mobile.scripts.login;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.mobileserver.MobileService;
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

public class TestChallengeQuestionAuth719 extends BaseTestScript {
	private static final String sPERSONAL = "Personal";
	private static final String sBUSINESS = "Business";
	/**
	 * Serves as a TestGroup value and as the argument to performAutoEnrollmentSteps, which uses it
	 * to decide whether the password step runs.
	 */
	private static final String sDURING = "During";
	private static final String sLAST = "Last";
	/**
	 * Expected result passed to Assert.checkDataBase.
	 */
	private static final int iSQL_QUERY_EXECUTION_RESULT = 1;
	
	/**
	 * Column headers of the test data rows.
	 */
	private static class SheetColumn {
		private static final String sCHALLENGE_QUESTION_ENABLED = "Challenge Question Enabled";
		private static final String sCOMPANY_SWITCHING_ENABLED = "Company Switching Enabled";
		private static final String sANSWER_CHECKING_ENABLED = "Answer Checking Enabled";
		private static final String sLOGIN_ATTEMPTS_ENABLED = "Login Attempts Enabled";
		private static final String sT_AND_C_ENABLED = "T&C Enabled";
		private static final String sLOGIN_TYPE = "Login Type";
		private static final String sCOMPANY_ID = "Company Id";
		private static final String sUSERNAME = "Username";
		/**
		 * Answers that break the length limits; each non-empty one is submitted and must produce
		 * the invalid-answer error.
		 */
		private static final String sLESS_THEN_MIN_OF_ANSWER_LEN = "Less Then Min Of Answer Len";
		private static final String sMORE_THEN_MAX_OF_ANSWER_LEN = "More Then Max Of Answer Len";
		private static final String sVALID_ANSWER = "Valid Answer";
		private static final String sPASSWORD = "Password";
		/**
		 * An empty cell in any of the four Update Stubs Properties columns means no stub update at
		 * that point.
		 */
		private static final String sUPDATE_STUBS_PROPERTIES_AFTER_LOADING_LOGIN_PAGE = "Update Stubs Properties After Loading Login Page";
		private static final String sUPDATE_STUBS_PROPERTIES_BEFORE_CHALLENGE_QUESTION = "Update Stubs Properties Before Challenge Question";
		private static final String sUPDATE_STUBS_PROPERTIES_TO_CHECK_ANSWER = "Update Stubs Properties To Check Answer";
		private static final String sUPDATE_STUBS_PROPERTIES_BEFORE_COMPANY_SWITCHING = "Update Stubs Properties Before Company Switching";
		private static final String sCOMPANY_NAME = "Company Name";
		private static final String sCUSTOMER_ID = "Customer Id";
		private static final String sTEST_ACCOUNT_NAME = "Test Account Name";
		private static final String sSQL_FOR_CHECK_DB = "SQL For Check DB";
	}
	
	@BeforeClass
	public static void setUp() {
		// Frame 1 of the stack trace is setUp, so init receives this class's name.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe",
				"Challenge Question Authentication MCM-719");
	}
	
	@Test
	@TestGroup(sDURING)
	public void executeDuringCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		boolean bChallengeQuestionEnabled = testCaseData.getBoolean(SheetColumn.sCHALLENGE_QUESTION_ENABLED);
		
		// When this column is set, the page is opened, the stubs are updated and only then are the
		// credentials submitted, so the change lands between page load and submit.
		if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_AFTER_LOADING_LOGIN_PAGE).isEmpty()) {
			openLoginPage();
			stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_AFTER_LOADING_LOGIN_PAGE));
			performLogin();
		} else {
			performLoginSteps();
		}
		
		if (bChallengeQuestionEnabled) {
			performStepsToAnswerToChallenge();
		}

		// The password page is expected only when Login Attempts Enabled is false.
		if (!testCaseData.getBoolean(SheetColumn.sLOGIN_ATTEMPTS_ENABLED)) {
			performPassword();
		}
		
		// After a company switch the user must be authenticated and the main menu must open before
		// the final check.
		if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_ENABLED)) {
			switchCompany();
			checkUserAuthenticated();
			BottomMenu.lnkMainMenu().click();
			MainMenuPage.getInstance().checkForExistence();
		}
		
		// A non-empty Expected Result is checked on the result page; otherwise authentication and
		// balances are checked.
		if (!testCaseData.get("Expected Result").isEmpty()) {
			Assert.checkResultPage(testCaseData);
		} else {
			checkUserAuthenticated();
		}
	}
		
	@Test
	@TestGroup(sDURING + " (AutoEnroll)")
	public void executeDuringAutoEnrollCase() {
		performAutoEnrollmentSteps(sDURING);
	}
	
	@Test
	@TestGroup(sLAST)
	public void executeLastCase() {
		// Differs from executeDuringCase in two ways: it never runs the password step, and it may
		// update stubs right before the company switch.
		startTestCase();		
		testCaseConfiguration.updateFromTestData(testCaseData);
		boolean bChallengeQuestionEnabled = testCaseData.getBoolean(SheetColumn.sCHALLENGE_QUESTION_ENABLED);
		
		if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_AFTER_LOADING_LOGIN_PAGE).isEmpty()) {
			openLoginPage();
			stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_AFTER_LOADING_LOGIN_PAGE));
			performLogin();
		} else {
			performLoginSteps();
		}
		
		if (bChallengeQuestionEnabled) {
			performStepsToAnswerToChallenge();
		}
		
		if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_ENABLED)) {
			if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_BEFORE_COMPANY_SWITCHING).isEmpty()) {
				stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_BEFORE_COMPANY_SWITCHING));
			}
			
			switchCompany();
			checkUserAuthenticated();
			BottomMenu.lnkMainMenu().click();
			MainMenuPage.getInstance().checkForExistence();
		}
		
		if (!testCaseData.get("Expected Result").isEmpty()) {
			Assert.checkResultPage(testCaseData);
		} else {
			checkUserAuthenticated();
		}
	}	
		
	@Test
	@TestGroup(sLAST + " (AutoEnroll)")
	public void executeLastAutoEnrollCase() {
		performAutoEnrollmentSteps(sLAST);
	}
	
	/**
	 * Unlike the plain groups, this path also calls MobileService.updateProperties after copying
	 * the row's settings into the configuration.
	 */
	private void prepareServer() {
		testCaseConfiguration.updateFromTestData(testCaseData);
		MobileService.updateProperties();
	}
	
	private void openLoginPage() {
		// Accepts only Personal or Business; any other value throws an AutomationException that
		// names it.
		if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sPERSONAL)) {
			PersonalLoginPage.getInstance().open();
		} else if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sBUSINESS)) {
			BusinessLoginPage.getInstance().open();
		} else {
			throw new AutomationException(String.format("Incorrect login type: %s.", testCaseData.get(SheetColumn.sLOGIN_TYPE)));
		}
	}
	
	/**
	 * Must follow openLoginPage, since it submits the row's user name, password and, for Business,
	 * company id on the page already open.
	 */
	private void performLogin() {
		if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sPERSONAL)) {
			PersonalLoginPage.getInstance().login(testCaseData.get(SheetColumn.sUSERNAME),
					testCaseData.get(SheetColumn.sPASSWORD));
		} else if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sBUSINESS)) {
			BusinessLoginPage.getInstance().login(testCaseData.get(SheetColumn.sCOMPANY_ID),
					testCaseData.get(SheetColumn.sUSERNAME), testCaseData.get(SheetColumn.sPASSWORD));
		} else {
			throw new AutomationException(String.format("Incorrect login type: %s.", 
					testCaseData.get(SheetColumn.sLOGIN_TYPE)));
		}		
	}
	
	/**
	 * The password page uses MobileProperties.password, not the row's Password column.
	 */
	private void performPassword() {
		PasswordPage.getInstance().checkForExistence();
		PasswordPage.login(MobileProperties.password);
	}
	
	private void performLoginSteps() {
		openLoginPage();
		performLogin();
	} 
	
	/**
	 * The challenge is always answered here, whatever the Challenge Question Enabled column says.
	 * The password step runs only for During, so executeLastAutoEnrollCase, which passes Last,
	 * skips it. The stub update before company switching runs whether or not switching is enabled.
	 * The result page is checked only after a switch, and the database check always runs last.
	 */
	private void performAutoEnrollmentSteps(String sMfaProvider) {
		startTestCase();
		prepareServer();
		performLoginSteps();
		performStepsToAnswerToChallenge();
		
		if (sMfaProvider.equals(sDURING)) {
			performPassword();
		}
		
		if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_BEFORE_COMPANY_SWITCHING).isEmpty()) {
			stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_BEFORE_COMPANY_SWITCHING));
		}
		
		if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_ENABLED)) {
			switchCompany();
		}
		
		if (testCaseData.getBoolean(SheetColumn.sT_AND_C_ENABLED)) {
			acceptTermsAndConditions();
		}

		checkUserAuthenticated();
		
		if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_ENABLED)) {
			BottomMenu.lnkMainMenu().click();
			MainMenuPage.getInstance().checkForExistence();
			Assert.checkResultPage(testCaseData);
		}
		// The check SQL is formatted with the branding group and the row's customer id, and the
		// query must return 1.
		Assert.checkDataBase(String.format(testCaseData.get(SheetColumn.sSQL_FOR_CHECK_DB), MobileProperties.brandingGroup,
				testCaseData.get(SheetColumn.sCUSTOMER_ID)), iSQL_QUERY_EXECUTION_RESULT);
	}
	
	private void switchCompany() {
		CompanySwitchingPage.getInstance().checkForExistence();
		// Picks the company named in the row's Company Name column.
		CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY_NAME));
	}
	
	private void acceptTermsAndConditions() {
		TermsAndConditionsPage.getInstance().checkForExistence();
		TermsAndConditionsPage.btnAccept().click();
	}
	
	/**
	 * Waits for the challenge page before each answer, so it can be called again after an invalid
	 * answer leaves the page showing an error.
	 */
	private void answerToChallenge(String sAnswer) {
		ChallengePage.getInstance().checkForExistence();
		ChallengePage.authenticate(sAnswer);
	}
	
	/**
	 * Order of steps: the answer-check stub update (only when answer checking is enabled and the
	 * column is set), then the before-challenge update, then the short and long invalid answers,
	 * then the valid answer. For example, with answer checking on and both length cells filled,
	 * the challenge page receives three submissions, and the first two must show the
	 * invalid-answer message.
	 */
	private void performStepsToAnswerToChallenge() {
		if (testCaseData.getBoolean(SheetColumn.sANSWER_CHECKING_ENABLED)) {
			if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_TO_CHECK_ANSWER).isEmpty()) {
				stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_TO_CHECK_ANSWER));
			}
		}
		
		if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_BEFORE_CHALLENGE_QUESTION).isEmpty()) {
			stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES_BEFORE_CHALLENGE_QUESTION));
		}
		
		if (testCaseData.getBoolean(SheetColumn.sANSWER_CHECKING_ENABLED)) {
			if (!testCaseData.get(SheetColumn.sLESS_THEN_MIN_OF_ANSWER_LEN).isEmpty()) {
				answerToChallenge(testCaseData.get(SheetColumn.sLESS_THEN_MIN_OF_ANSWER_LEN));
				Assert.equals(ChallengePage.stError().getText(), 
						"Answer invalid, please re-enter. If the problem persists, please contact the support center.");
			}
			
			if (!testCaseData.get(SheetColumn.sMORE_THEN_MAX_OF_ANSWER_LEN).isEmpty()) {
				answerToChallenge(testCaseData.get(SheetColumn.sMORE_THEN_MAX_OF_ANSWER_LEN));
				Assert.equals(ChallengePage.stError().getText(), 
						"Answer invalid, please re-enter. If the problem persists, please contact the support center.");
			}
		}
		answerToChallenge(testCaseData.get(SheetColumn.sVALID_ANSWER));
	}
	
	private void verifyAccountBalances() {
		// The account link found by the row's test account name must show that same name.
		BalancesPage.getInstance().checkForExistence();
		Assert.equals(BalancesPage.lnkAccountByName(testCaseData.get(SheetColumn.sTEST_ACCOUNT_NAME)).getText(),
				testCaseData.get(SheetColumn.sTEST_ACCOUNT_NAME)); 
	}
	
	private void checkUserAuthenticated() {
		// Passes only if the user is authenticated and the balances page lists the test account.
		Assert.userAuthenticated();
		verifyAccountBalances();
	}
		
	@Override
	protected String getTestDataFileName() {
		// Base name of the test data file that supplies the rows for this script.
		return "Login_ChallengeQuestionAuth719_TestData";
	}
		
	@AfterClass
	public static void tearDown() {
		terminateCaption();
		// Restarts the service after the last case, which follows the server properties and stub
		// properties changed by the cases.
		MobileService.restart();
		Log.terminate();
	}
}
