/*
 * Runs auto-enrollment login scenarios, one row of test data per case. Each case runs the row's
 * update SQL and restarts the mobile service. It then logs in through the personal or business
 * page and, when auto-enrollment is allowed, may pass the password and terms pages. It finally
 * compares the result page message and runs a database check. The specific group first changes a
 * stub response file, by removing a tag or by appending text, so the login runs against a changed
 * response. After all cases, teardown restarts the mobile service once more.
 */
package mobile.scripts.login;

import core.libs.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.helpers.PathHelper;
import mobile.applibs.common.helpers.XMLHelper;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.configuration.DatabaseUpdater;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;
import mobile.applibs.pages.login.TermsAndConditionsPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestAutoEnrollment extends BaseTestScript {
	private static final String sPERSONAL = "Personal";
	private static final String sBUSINESS = "Business";
	/**
	 * Passed to Assert.checkDataBase as the expected result of the check query.
	 */
	private static final int iSQL_QUERY_EXECUTION_RESULT = 1;
	
	/**
	 * Sheet names in the test data; the same strings appear as the TestGroup values of the two
	 * test methods.
	 */
	private static class Sheet {
		private static final String sAUTO_ENROLLMENT = "Auto-Enrollment";
		private static final String sSPECIFIC_AUTO_ENROLLMENT = "Specific Auto-Enrollment";
	}
	
	/**
	 * Column headers looked up in the current row through testCaseData.get and getBoolean.
	 */
	private static class Column {
		/* Common columns */
		private static final String sAUTO_ENROLLMENT = "Auto-Enrollment";
		/* Column for execution steps in Login automation*/
		private static final String sLOGIN_TYPE = "Login Type";
		/* Columns for setting up server properties */
		private static final String sALLOW_MFA = "Allow MFA";
		private static final String sALLOW_HOST_AUTH = "Allow Host Authentication";
		private static final String sALLOW_AUTO_ENROLL = "Allow Auto Enrollment";
		private static final String sMFA_PROVIDER = "MFA Provider";
		private static final String sMFA_ENABLED = "MFA Enabled";
		/* Columns for DB testing */
		private static final String sSQL_FOR_UPDATE_DB = "SQL For Update DB";
		private static final String sSQL_FOR_CHECK_DB = "SQL For Check DB";
		private static final String sCUSTOMER_ID = "Customer Id";
		private static final String sCOMPANY_ID = "Company Id";
		/* Column for special test case */
		private static final String sUSER_NAME = "User Name";
		private static final String sPASSWORD = "Password";
		private static final String sACCOUNT_NAME = "Account Name";
		private static final String sREMOVE_TAG = "Remove Tag";
		/**
		 * Holds the stub file name, which PathHelper.getFullPathForStubs turns into a full path
		 * before the file is edited.
		 */
		private static final String sBREAKE_RESPONSE = "Breake Response";
	}
	
	/**
	 * Values of testCaseIndex that select the handler in executeSpecificTestGroup.
	 */
	private static class Index {
		private static final int NO_AUTO_ENROLL_TAG_TESTCASE = 1;
		private static final int INVALID_RESPONSE_TESTCASE = 2;
	}
	
	@BeforeClass
	public static void setUp() {
		// Frame 0 of the stack trace is getStackTrace itself and frame 1 is setUp, so this passes
		// this class's name to init.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", "Auto-enrollment");
	}
	
	@Test
	@TestGroup("Auto-Enrollment")
	public void executeGeneralTestCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		updateDatabase();
		executeBrowserSteps();
		checkResults();
	}
	
	@Test
	@TestGroup("Specific Auto-Enrollment")
	public void executeSpecificTestGroup() {
		// Any index other than 1 or 2 returns without running a step.
		if (testCaseIndex == Index.NO_AUTO_ENROLL_TAG_TESTCASE) {
			executeNoAutoEnrollTagTestCase();
		} else if (testCaseIndex == Index.INVALID_RESPONSE_TESTCASE) {
			executeInvalidResponseTestCase();
		}
	}
	
	/**
	 * Runs the test case with a tag removed from the stub response.
	 */
	private void executeNoAutoEnrollTagTestCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		updateDatabase();
		
		// The tag is removed after the database update and service restart but before the browser
		// steps, so the login uses the edited stub.
		XMLHelper.removeTag(
				PathHelper.getFullPathForStubs(testCaseData.get(Column.sBREAKE_RESPONSE)),
				testCaseData.get(Column.sREMOVE_TAG));
		
		executeBrowserSteps();
		checkResults();
	}
	
	/**
	 * Runs the test case with a broken stub response.
	 */
	private void executeInvalidResponseTestCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		updateDatabase();
		
		// Only the login steps follow here; the password and terms steps of executeBrowserSteps
		// are not run for this case.
		breakXML(PathHelper.getFullPathForStubs(testCaseData.get(Column.sBREAKE_RESPONSE)));
		Boolean bAllowMFA = testCaseData.getBoolean(Column.sMFA_ENABLED);
		executeLoginSteps(bAllowMFA);
		checkResults();
	}
	
	private void updateDatabase() {
		// The row's SQL template is filled in this order: branding group, Allow Host
		// Authentication, Allow Auto Enrollment, Allow MFA, MFA Provider. Its placeholders must
		// follow the same order. A template with four %s receives only the first four values, and
		// one with six throws a format exception.
		DatabaseUpdater.executeQuery(String.format(testCaseData.get(Column.sSQL_FOR_UPDATE_DB),
				MobileProperties.brandingGroup, testCaseData.get(Column.sALLOW_HOST_AUTH),
				testCaseData.get(Column.sALLOW_AUTO_ENROLL), testCaseData.get(Column.sALLOW_MFA),
				testCaseData.get(Column.sMFA_PROVIDER)));
		// The service is restarted right after the update, so each case logs in against a freshly
		// restarted service.
		MobileService.restart();
	}
	
	private void executeLoginSteps(Boolean bAllowMFA) {
		// A Personal login sends user name and password, and a Business login also sends the
		// company id. Any other value throws an AutomationException that names the value.
		if (testCaseData.get(Column.sLOGIN_TYPE).equals(sPERSONAL)) {
			PersonalLoginPage.getInstance().open();
			PersonalLoginPage.getInstance().login(testCaseData.get(Column.sUSER_NAME),
					testCaseData.get(Column.sPASSWORD));
		} else if (testCaseData.get(Column.sLOGIN_TYPE).equals(sBUSINESS)) {
			BusinessLoginPage.getInstance().open();
			BusinessLoginPage.getInstance().login(testCaseData.get(Column.sCOMPANY_ID),
					testCaseData.get(Column.sUSER_NAME), testCaseData.get(Column.sPASSWORD));
		} else {
			throw new AutomationException(String.format("Incorrect type of login: %s.",
					testCaseData.get(Column.sLOGIN_TYPE)));
		}
	}
	
	private void executeBrowserSteps() {
		Boolean bAllowMFA = testCaseData.getBoolean(Column.sMFA_ENABLED);
		executeLoginSteps(bAllowMFA);
		
		// The password page is expected only when both Allow Auto Enrollment and MFA Enabled are
		// true. The terms page is expected only when both Allow Auto Enrollment and
		// Auto-Enrollment are true.
		if (testCaseData.getBoolean(Column.sALLOW_AUTO_ENROLL)) {
			if (bAllowMFA) {
				PasswordPage.getInstance().checkForExistence();
				PasswordPage.login(testCaseData.get(Column.sPASSWORD));
			}
			if (testCaseData.getBoolean(Column.sAUTO_ENROLLMENT)){
				TermsAndConditionsPage.getInstance().checkForExistence();
				TermsAndConditionsPage.btnAccept().click();
			}
		}
	}
	
	private void checkResults() {
		// An empty Expected Result skips the result page check, and an empty check SQL skips both
		// the balances check and the database check.
		if (!testCaseData.get("Expected Result").isEmpty()) {
			ResultPage.getInstance().checkForExistence();
			Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());
		}
		
		if (!testCaseData.get(Column.sSQL_FOR_CHECK_DB).isEmpty()) {
			testTransaction();
			// The check SQL is formatted with the branding group and the row's customer id, and
			// the query is expected to return 1.
			Assert.checkDataBase(String.format(testCaseData.get(Column.sSQL_FOR_CHECK_DB),
					MobileProperties.brandingGroup, testCaseData.get(Column.sCUSTOMER_ID)),
					iSQL_QUERY_EXECUTION_RESULT);
		}
	}
	
	private void testTransaction() {
		BalancesPage.getInstance().checkForExistence();
		// The account link found by the row's account name must show that same name.
		Assert.equals(BalancesPage.lnkAccountByName(testCaseData.get(Column.sACCOUNT_NAME)).getText(),
				testCaseData.get(Column.sACCOUNT_NAME));
	}
	
	/**
	 * Appends an extra string to the end of the XML file so that it is no longer valid XML.
	 * @param sXMLFile - absolute path to XML file which will be broken
	 * @throws RuntimeException when writing to the file fails
	 */
	private void breakXML(Path sXMLFile) {
		try {
			File file = sXMLFile.toFile();
			// Opening with append set to true keeps the existing XML and adds text after it.
			FileWriter fileWriter = new FileWriter(file, true);
			BufferedWriter bufferFileWriter = new BufferedWriter(fileWriter);
			fileWriter.append("String for break XML file");
			// Closing the buffered writer also closes the FileWriter it wraps, which flushes the
			// appended text to disk.
			bufferFileWriter.close();
			Log.logScriptInfo(String.format("File \"%s\" has been succefully broken", sXMLFile));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected String getTestDataFileName() {
		// Base name of the test data file that supplies the rows for this script.
		return "Login_AutoEnrollment_TestData";
	}
	
	@AfterClass
	public static void tearDown() {
		terminateCaption();
		// The service restarts after the last case, which follows the database updates and stub
		// edits made by the cases.
		MobileService.restart();
		Log.terminate();
	}
}
