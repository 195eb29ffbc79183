package mobile.applibs.common;

import static java.lang.String.format;

import core.libs.Log;
import core.webwidgets.ListBox;
import core.webwidgets.WebWidget;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import mobile.applibs.common.exceptions.AssertException;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.common.mobileserver.MobileDatabase;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.Page;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.oobauthentication.SmsVerificationSubmitPage;

/**
 * Every check either logs its success message with an "ASSERT:" prefix or throws AssertException
 * carrying the error message. Nothing is logged here on failure.
 */
public class Assert {

	/** Compares the actual value of string with the desired one.
	 *
	 * @param sActual the string value for verification
	 * @param sExpected the expected string value
	 */
	public static void equals(String sActual, String sExpected) {
		// A null message means neither the success text nor the error text gets a prefix.
		equals(sActual, sExpected, null);
	}

	/** Compares the actual value of string with the desired one.
	 *
	 * @param sActual the string value for verification
	 * @param sExpected the expected string value
	 * @param sMessage the message which is shown on pass or fail in log file
	 */
	public static void equals(String sActual, String sExpected, String sMessage) {
		String sSuccessMessage = format("Expected result is presented: \"%s\".",	sExpected);
		String sErrorMessage = format("Expected: \"%s\", actual: \"%s\".", sExpected, sActual);

		if(sMessage != null) {
			sSuccessMessage = format("%s %s", sMessage, sSuccessMessage);
			sErrorMessage = format("%s %s", sMessage, sErrorMessage);
		}

		// sActual is dereferenced, so a null actual value throws NullPointerException instead of
		// AssertException. A null expected value just fails the comparison.
		Assert.isTrue(sActual.equals(sExpected), sSuccessMessage, sErrorMessage);
	}

	/** Checks the integer value. */
	public static void equals(int iActual, int iExpected, String sMessage) {
		// Unlike the string overload, the message is always prefixed, and a null message is
		// formatted as the text "null".
		Assert.isTrue(iActual == iExpected,
				format("%s Expected result is presented: \"%s\".",	sMessage, iExpected),
				format("%s Expected: \"%s\", actual: \"%s\".", sMessage, iExpected, iActual));
	}

	/** Validates that actual value is not equal to a specified value. */
	public static void notEquals(int iActual, int iUnexpected, String sMessage) {
		Assert.isTrue(iActual != iUnexpected,
				format("%s Unexpected is not the same as actual. Expected: \"%s\", actual: \"%s\".",
						sMessage, iUnexpected, iActual),
				format("%s Unexpected is the same as actual: \"%s\".", sMessage, iUnexpected));
	}

	/** Compares the actual result message on the ResultPage with the expected
	 * value described in the testcase.
	 *
	 * @param testCaseData the test case data that holds the expected result
	 */
	public static void checkResultPage(TestData testCaseData) {
		// The result page is checked first, and only then is its message read.
		ResultPage.getInstance().checkForExistence();

		equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());
	}

	/** Checks if the given string matches a specific criteria 
	 *
	 * @param sVerifiableMessage the string value for verification
	 * @param sRegularExpression the Regular Expression that describes the specific criteria
	 */
	public static void matches(String sVerifiableMessage, String sRegularExpression) {
		// String.matches needs the whole string to match, not a part of it. For example, "12345"
		// matches "\\d+" but "ab12" does not.
		Assert.isTrue(sVerifiableMessage.matches(sRegularExpression),
			format("%s matches specific criteria.", sVerifiableMessage),
			format("%s does not match the specified regular expression: %s.", sVerifiableMessage, sRegularExpression));
	}

	/** Extracts specific symbols on the basis of a regular expression and checks if it matches with the string value of a given one.
	 *
	 * @param sVerifiableMessage the string value for verification
	 * @param sRegularExpression the Regular Expression that describes the specific criteria
	 * @param sExpectedMessage the symbols that should be found in the source string
	 */
	public static void equalsRegEx(String sVerifiableMessage, String sRegularExpression, String sExpectedMessage){
		// The value extracted by the expression is the actual side, and sExpectedMessage is the
		// expected side.
		Assert.equals(RegEx.getValue(sRegularExpression, sVerifiableMessage), sExpectedMessage);
	}

	/** Checks if the string contains the substring.
	 *
	 * @param sSourceStr the string value for verification
	 * @param sSearchStr the substring that should be found in the source string
	 */
	public static void contains(String sSourceStr, String sSearchStr) {
		Assert.isTrue(sSourceStr.contains(sSearchStr),
			format("\"%s\" contains \"%s\".", sSourceStr, sSearchStr),
			format("\"%s\" does not contains \"%s\".", sSourceStr, sSearchStr));
	}

	/** Checks if the target object is not null.
	 *
	 * @param object the object for verification
	 */
	public static void notNull(Object object) {
		// On success, the object's toString output is written into the log message.
		Assert.isTrue(null != object,
			format("\"%s\" isn't null.", object),
			"Specified object is null.");
	}

	/** Checks if user is authenticated.
	 *
	 * The verification is based on the BalancePage presence in a timeout.
	 */
	public static void userAuthenticated() {
		final String sSUCCESSFUL_AUTHENTICATION = "User successfully authenticated.";
		final String sUNSUCCESSFUL_AUTHENTICATION = "User authentication error occurred.";

		Assert.pageLoaded(BalancesPage.getInstance(), sSUCCESSFUL_AUTHENTICATION, sUNSUCCESSFUL_AUTHENTICATION);
	}

	/** Checks whether requesting a new smsCode from the OOBA service is possible. 
	 * 
	 * The verification is based on the fact, that after requesting a new sms code
	 * the current page will switch to the SmsVerificationSubmitPage. 
	 * 
	 * @param auth an instance of the OOBAuthentication class
	 */
	public static void requestNewSmsCodeWorks(OOBAuthentication auth) {
		final String sSUCCESSFUL_MESSAGE = "Request sms code executed successfully.";
		final String sUNSUCCESSFUL_MESSAGE = "Request sms code performed unsuccessful.";

		// The request is clicked first, and the assertion then waits for the submit page to
		// appear.
		auth.requestNewSmsCode();

		Assert.pageLoaded(SmsVerificationSubmitPage.getInstance(), sSUCCESSFUL_MESSAGE, sUNSUCCESSFUL_MESSAGE);
	}

	/** Checks if specified page is loaded.
	 *
	 * The verification is based on the page presence in a timeout.
	 *
	 * @param page the page instance for verification
	 * @param sSuccessfulMessage the message that we want to see during a successful
	 *        search for the page
	 * @param sUnsuccessfulMessage the message that we want to see during a
	 * 		  unsuccessful search for the page.
	 */
	public static void pageLoaded(Page page, String sSuccessfulMessage, String sUnsuccessfulMessage) {
		// The boolean from waitForExistence turns a page that never appears into an
		// AssertException with the unsuccessful message.
		Assert.isTrue(page.waitForExistence(), sSuccessfulMessage, sUnsuccessfulMessage);
	}

	/** Checks if specified page is loaded.
	 *
	 * The verification is based on the page presence in a timeout.
	 *
	 * @param page the page instance for verification
	 */
	public static void pageLoaded(Page page) {
		String sSuccessfulMessage = format("%s page is loaded.", page.getName());
		String sUnsuccessfulMessage = format("Failed to load %s page.", page.getName());

		Assert.pageLoaded(page, sSuccessfulMessage, sUnsuccessfulMessage);
	}

	/** Waits until the widget with its locator appears.
	 *
	 * @param widget the widget for verification
	 */
	public static void waitForExistence(WebWidget widget) {
		Assert.isTrue(PageHelper.waitForExistence(widget),
			format("Expected widget with specified locator is presented: \"%s\".", widget.sLocator),
			format("Expected widget with specified locator is not presented: \"%s\".", widget.sLocator));
	}

	/** Checks if this widget is exist.
	 *
	 * @param widget the widget for verification
	 */
	public static void isPresent(WebWidget widget) {
		Assert.isTrue(widget.isElementPresent(),
			format("Expected widget with specified locator is presented: \"%s\".", widget.sLocator),
			format("Expected widget with specified locator is not presented: \"%s\".", widget.sLocator));
	}

	/** Checks if these widgets are exist.
	 *
	 * @param widgets a collection of widgets we want to verify
	 */
	public static void isPresent(Collection<WebWidget> widgets) {
		// The loop stops at the first missing widget, because isPresent throws. An empty
		// collection passes and logs nothing.
		for (WebWidget widget : widgets) {
			isPresent(widget);
		}
	}

	/** Checks that this widget is absent.
	 *
	 * @param widget the widget for verification
	 */
	public static void isNotPresent(WebWidget widget) {
		Assert.isTrue(!widget.isElementPresent(),
			format("Unexpected widget with specified locator is not presented: \"%s\".", widget.sLocator),
			format("Unexpected widget with specified locator is presented: \"%s\".", widget.sLocator));
	}

	/** Checks that these widgets are absent.
	 *
	 * @param widgets a collection of widgets we want to verify
	 */
	public static void isNotPresent(Collection<WebWidget> widgets) {
		for (WebWidget widget : widgets) {
			isNotPresent(widget);
		}
	}

	/** Verifies that this widget is not visible.
	 *
	 * @param widget the widget for verification
	 */
	public static void isNotVisible(WebWidget widget) {
		Assert.isTrue(!widget.isVisible(),
			format("Unexpected widget with specified locator is not visible: \"%s\".", widget.sLocator),
			format("Unexpected widget with specified locator is visible: \"%s\".", widget.sLocator));
	}

	/** Checks if listbox contains specified option.
	 *
	 * @param lstListBox the listbox that should be checked
	 * @param sOption the string with the option we want to verify
	 */
	public static void listboxContainsOption(ListBox lstListBox, String sOption) {
		Assert.isTrue(lstListBox.getListValues().contains(sOption),
			format("Expected option \"%s\" is presented.", sOption),
			format("Expected option \"%s\" is not presented.", sOption));
	}

	/** Checks if listbox doesn't contain specified option.
	 *
	 * @param lstListBox the listbox that should be checked
	 * @param sOption the string with the option we want to verify
	 */
	public static void listboxNotContainsOption(ListBox lstListBox, String sOption) {
		isTrue(!lstListBox.getListValues().contains(sOption),
			format("Unexpected option \"%s\" is not presented.", sOption),
			format("Unexpected option \"%s\" is presented.", sOption));
	}

	/** Assert that the expression is true. */
	public static void isTrue(boolean condition, String sSuccessMessage, String sErrorMessage) {
		// The throw comes before pass, so the success message is logged only when the condition
		// holds.
		if (!condition) {
			throw new AssertException(sErrorMessage);
		}
		Assert.pass(sSuccessMessage);
	}

	/** Assert that the expression is false. */
	public static void isFalse(boolean condition, String sSuccessMessage, String sErrorMessage) {
		// Both messages are passed through unchanged, so the success message must describe the
		// false case.
		Assert.isTrue(!condition, sSuccessMessage, sErrorMessage);
	}

	/** Checks the data in the database. */
	public static void checkDataBase(String sSqlForCheckDb, int iExpectedResult) {
		try {
			ResultSet queryResult = MobileDatabase.executeSelect(sSqlForCheckDb);

			// Only the first column of the first row is compared, and the column index is 1-based.
			// If the result set is empty, getInt throws SQLException, which is then wrapped below.
			queryResult.next();

			Assert.isTrue(queryResult.getInt(1) == iExpectedResult,
					"SQL query result equals expected result.",
					"SQL query result does not equal expected result.");

		} catch (SQLException e) {
			// Wrapping the exception as unchecked means callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private static void pass(String message) {
		Log.logScriptInfo(String.format("ASSERT: %s", message));
	}
}
