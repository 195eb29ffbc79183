/*
 * Runs challenge question login cases from two data sheets. A success case logs in as a personal
 * or business user, answers the challenge and changes stub properties. It then passes the password
 * page and asserts the user is authenticated. An error case always uses the personal login and
 * enters the answer. It then either stops the stubs before submitting and checks the result page,
 * or submits and checks the challenge page error. The bStubsIsStopped flag links the stop to the
 * finally block, which starts the stubs again.
 */
package mobile.scripts.login;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.MobileStubs;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.ChallengePage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestChallengeQuestionAuth39 extends BaseTestScript {
	
	private static final String sPERSONAL = "Personal";
	/**
	 * Company id passed to the business login; the user name and password come from
	 * MobileProperties, not from the row.
	 */
	private static final String sCOMPANY_ID = "";
	/**
	 * Value of the Shut Down column that makes an error case stop the stubs.
	 */
	private static final String sSTUBS = "Stubs";
	
	/**
	 * Sheet names; they match the TestGroup values of the two test methods.
	 */
	private static class Sheet {
		public static final String sERROR_CASES = "Error Cases";
		public static final String sSUCCESS_CASES = "Success Cases";
	}
	
	private static class Column {
		private static final String sCHALLENGE_ANSWER = "Challenge Answer"; 
		private static final String sLOGIN_TYPE = "Login Type";
		private static final String sSHUT_DOWN = "Shut Down";
		private static final String sCHANGE_STUBS_PROPERTIES = "Change Stubs Properties";
	}
	
	/**
	 * Set only right after MobileStubs.stop succeeds, so the finally block restarts the stubs only
	 * when they were actually stopped.
	 */
	private boolean bStubsIsStopped = false;
	
	@BeforeClass
	public static void setUp() {
		// Frame 1 of the stack trace is setUp, so init receives this class's name.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe",
				"Challenge Question Authentication MCM-39");
	}
	
	@Test
	@TestGroup("Success Cases")
	public void executeSuccessCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);

		// Open the login page for the login type from test data and log in
		if (testCaseData.get(Column.sLOGIN_TYPE).equals(sPERSONAL)) {
			PersonalLoginPage.getInstance().open();
			PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
		} else {
			// Any login type other than Personal, including an empty cell, takes the business
			// login path without an error.
			BusinessLoginPage.getInstance().open();
			BusinessLoginPage.getInstance().login(sCOMPANY_ID, MobileProperties.username, MobileProperties.password);
		}
		// Provide challenge answer and continue login
		ChallengePage.getInstance().checkForExistence();
		ChallengePage.tfAnswer().setText(testCaseData.get(Column.sCHALLENGE_ANSWER));
		ChallengePage.btnAuthenticate().click();
		// Change Stubs Properties after continue button click
		stubsProperties.update(testCaseData.get(Column.sCHANGE_STUBS_PROPERTIES));

		// The password page is expected after the challenge is submitted and the stubs are
		// updated, and it takes the password from MobileProperties.
		PasswordPage.getInstance().checkForExistence();
		PasswordPage.login(MobileProperties.password);
		// User authenticated:
		Assert.userAuthenticated();
	}
	
	@Test
	@TestGroup("Error Cases")
	public void executeErrorCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		
		// Error cases ignore the Login Type column and always use the personal login.
		PersonalLoginPage.getInstance().open();
		PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
		ChallengePage.getInstance().checkForExistence();
		ChallengePage.tfAnswer().setText(testCaseData.get(Column.sCHALLENGE_ANSWER));
		
		try {
			if (testCaseData.get(Column.sSHUT_DOWN).equals(sSTUBS)) {
				// The stubs are stopped after the answer is typed but before the click, so the
				// submission itself meets stopped stubs and the result page is expected.
				MobileStubs.stop();
				bStubsIsStopped = true;
				ChallengePage.btnAuthenticate().click();
				ResultPage.getInstance().checkForExistence();
				Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());			 
			} else {
				ChallengePage.btnAuthenticate().click();
				// With the stubs running, the expected result is the error text on the challenge
				// page.
				Assert.equals(ChallengePage.stError().getText(), testCaseData.getExpectedResult());
			}
		} finally {
			// The stubs are started again, even when a check fails, so the following cases have a
			// running stub service.
			if (bStubsIsStopped) {
				MobileStubs.start();
				// Reset so a later use of the same flag does not restart stubs that were never
				// stopped.
				bStubsIsStopped = false;
			}
		}
	}
	
	@Override
	protected String getTestDataFileName() {
		return "Login_ChallengeQuestionAuth39_TestData";
	}
	
	@AfterClass
	public static void tearDown() {
		terminateCaption();
		// Restarts the service after the last case, which follows the stub stops, starts and
		// property changes made by the cases.
		MobileService.restart();
		Log.terminate();
	}
}
