/*
 * JUnit tests that fill in the Change PIN screen from test data rows and check the outcome. The
 * submit test applies the row's configuration, enters the current, new and re-entered PIN,
 * submits, and compares the result page message with the row's expected result. The length test
 * enters only the two new-PIN values and compares how many characters each field kept with the
 * row's limit. setUp must run before any case, and tearDown ends logging after the last one.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.exceptions.AssertException;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ChangePinPage;
import mobile.applibs.pages.ResultPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Designed to test Change PIN functionality.
 */
public class TestChangePin extends BaseTestScript {

	/**
	 * Sheet names used as TestGroup values; the Change PIN name is also passed to init.
	 */
	private static class Sheet {

		private static final String sCHANGE_PIN = "Change PIN";
		private static final String sPIN_FIELDS_LEN = "PIN Fields Length";

	}

	/**
	 * Column headers that testCaseData.get reads from the current row.
	 */
	private static class Column {

		private static final String sCURRENT_MOBILE_PIN = "Current Mobile Pin";
		private static final String sNEW_MOBILE_PIN = "New Mobile Pin";
		private static final String sRE_ENTER_NEW_PIN = "ReEnter New Pin";
		private static final String sPIN_MAX_LEN = "Pin Max Length";

	}

	@BeforeClass
	public static void setUp() {
		// Element 1 of the current thread's stack trace is this setUp frame, so its class name
		// identifies this test class inside a static method.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", Sheet.sCHANGE_PIN);
	}

	/**
	 * Verifies whether expected result message after PIN change is the same as actual.
	 */
	@Test
	@TestGroup(Sheet.sCHANGE_PIN)
	public void executeSubmitFormGroupCase() {
		startTestCase();

		// Only the submit test applies the row to testCaseConfiguration; the length test skips
		// this step.
		testCaseConfiguration.updateFromTestData(testCaseData);

		ChangePinPage.getInstance().open();
		ChangePinPage.tfCurrentMobilePin().setText(testCaseData.get(Column.sCURRENT_MOBILE_PIN));
		ChangePinPage.tfNewMobilePin().setText(testCaseData.get(Column.sNEW_MOBILE_PIN));
		ChangePinPage.tfReEnterNewPin().setText(testCaseData.get(Column.sRE_ENTER_NEW_PIN));
		ChangePinPage.btnSubmit().click();

		ResultPage.getInstance().checkForExistence();
		Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());
	}

	/**
	 * Verifies that the new PIN fields keep no more characters than the expected maximum length.
	 */
	@Test
	@TestGroup(Sheet.sPIN_FIELDS_LEN)
	public void executeCheckFieldLengthGroupCase() {
		startTestCase();

		ChangePinPage.getInstance().open();
		ChangePinPage.tfNewMobilePin().setText(testCaseData.get(Column.sNEW_MOBILE_PIN));
		ChangePinPage.tfReEnterNewPin().setText(testCaseData.get(Column.sRE_ENTER_NEW_PIN));

		// parseInt throws NumberFormatException for a cell that is not a whole number. Example:
		// with a limit of 4, two fields that each kept 4 characters pass, while a new-PIN field
		// that kept 6 makes the check below throw.
		int iExpectedPinMaxLen = Integer.parseInt(testCaseData.get(Column.sPIN_MAX_LEN));
		int iNewMobilePinMaxLen = ChangePinPage.tfNewMobilePin().getValue().length();
		int iReEnterNewPinMaxLen = ChangePinPage.tfReEnterNewPin().getValue().length();
		// A mismatch in either field fails the case, and the message reports both lengths and the
		// limit.
		if (iExpectedPinMaxLen != iNewMobilePinMaxLen || iExpectedPinMaxLen != iReEnterNewPinMaxLen) {
			throw new AssertException(String.format("Fields lengths (New PIN: %s, Re-eneter New PIN: %s) are not " +
							"equivalent expected length (%s).",
					iNewMobilePinMaxLen, iReEnterNewPinMaxLen, iExpectedPinMaxLen));
		}
		Log.logScriptInfo("Fields lengths are equivalent expected length.");
	}

	@Override
	protected String getTestDataFileName() {
		return "ChangePin_TestData";
	}

	@AfterClass
	public static void tearDown() {
		terminateCaption();
		Log.terminate();
	}

}
