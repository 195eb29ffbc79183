/*
 * Drives the payment history screens from rows of test data and checks what they show. Each JUnit
 * test is one test group: it calls startTestCase, usually applies the row's configuration, and
 * opens PaymentHistoryPage. It then reads an entry, counts entries, or follows an entry link into
 * PaymentDetailsPage, and asserts against the row's Expected Result cell. The Specific group picks
 * one of two helper checks by testCaseIndex.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.personalpayments.history.PaymentDetailsPage;
import mobile.applibs.pages.personalpayments.history.PaymentHistoryPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Class contains set of test scripts which are used to check Payment History
 * module
 * 
 * 
 */
public class TestPaymentHistory extends BaseTestScript {
	@BeforeClass
	public static void setUp() {
		// Element 1 of the stack trace is this setUp frame, so its class name is the fully
		// qualified name of this test class, found without an instance inside a static method.
		init(Thread.currentThread().getStackTrace()[1].getClassName(),
				"John Doe", "Payment History");
	}

	@Test
	@TestGroup("General")
	public void executeGeneralGroup() {
		startTestCase();
		PaymentHistoryPage.getInstance().open();
		// Here the entry is chosen by the integer Entry Index cell; the other groups pass the
		// string Link Details cell to the same-named lookup.
		String details = PaymentHistoryPage
				.lnkPaymentEntryDetails(testCaseData.getInt(Column.ENTRY_INDEX))
				.getText();
		Assert.equals(details, testCaseData.get("Expected Result"));
	}

	@Test
	@TestGroup("Transactions Count")
	public void executeTransactionsCountGroup() {
		startTestCase();
		// The row's configuration is applied before the page opens; the General group skips this
		// step.
		testCaseConfiguration.updateFromTestData(testCaseData);
		PaymentHistoryPage.getInstance().open();
		// The one Expected Result cell is read as text or as a number depending on this flag: with
		// Check Message false and Expected Result 3, the page must list exactly three entries.
		if (testCaseData.getBoolean(Column.CHECK_MESSAGE)) {
			ResultPage.getInstance().checkForExistence();
			Assert.equals(ResultPage.stResultMessage().getText(),
					testCaseData.get("Expected Result"));
		} else
			Assert.equals(
					PaymentHistoryPage
							.getPaymentEntryCount(),
					testCaseData.getInt("Expected Result"),
					"Checking entries count.");
	}

	@Test
	@TestGroup("Cancel Transaction")
	public void executeCancelTransactionGroup() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		PaymentHistoryPage.getInstance().open();
		PaymentHistoryPage
				.lnkPaymentEntryDetails(testCaseData.get(Column.LINK_DETAILS))
				.click();
		// The details page is awaited before its cancel button is used, and the result page before
		// its message is read.
		PaymentDetailsPage.getInstance().checkForExistence();
		PaymentDetailsPage.btnCancel().click();
		ResultPage.getInstance().checkForExistence();
		// A successful cancellation reads its message through the extra locator argument, a failed
		// one through the default locator; both compare against Expected Result.
		if (testCaseData.getBoolean(Column.SUCCESSFUL_CANCELATION))
			Assert.equals(
					ResultPage
							.stResultMessage(
									"//div[2]")
							.getText(),
					testCaseData.get("Expected Result"));
		else
			Assert.equals(ResultPage.stResultMessage()
					.getText(), testCaseData.get("Expected Result"));
	}

	@Test
	@TestGroup("Payment Statuses")
	public void executePaymentStatusesGroup() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		PaymentHistoryPage.getInstance().open();
		PaymentHistoryPage
				.lnkPaymentEntryDetails(testCaseData.get(Column.LINK_DETAILS))
				.click();
		PaymentDetailsPage.getInstance().checkForExistence();
		Assert.isPresent(PaymentDetailsPage
				.stDetailsEntry(testCaseData.get("Expected Result")));
	}

	@Test
	@TestGroup("Specific")
	public void executeSpecificGroup() {
		// Only indexes 1 and 2 map to a check; any other index runs no step, not even
		// startTestCase.
		if (testCaseIndex == 1)
			testBackLinkPresence();
		else if (testCaseIndex == 2)
			testPaymentDetails();
	}

	/**
	 * Method verifies that 'back' link is present in Payment Details page
	 */
	public void testBackLinkPresence() {
		startTestCase();
		PaymentHistoryPage.getInstance().open();
		PaymentHistoryPage
				.lnkPaymentEntryDetails(testCaseData.get(Column.LINK_DETAILS))
				.click();
		PaymentDetailsPage.getInstance().checkForExistence();
		Assert.isPresent(PaymentDetailsPage.lnkBack());
	}

	/**
	 * Method verifies that payment entry details are present in history details
	 * page
	 */
	public void testPaymentDetails() {
		startTestCase();
		PaymentHistoryPage.getInstance().open();
		PaymentHistoryPage
				.lnkPaymentEntryDetails(testCaseData.get(Column.LINK_DETAILS))
				.click();
		PaymentDetailsPage.getInstance().checkForExistence();
		// StringHelper.asList turns the single Expected Result cell into several details, and each
		// one must be present on the page.
		for (String expectedDetail : StringHelper.asList(testCaseData
				.get("Expected Result")))
			Assert.isPresent(PaymentDetailsPage.stDetailsEntry(expectedDetail));
	}

	/**
	 * @see mobile.applibs.common.scripting.BaseTestScript#getTestDataFileName()
	 */
	@Override
	protected String getTestDataFileName() {
		return "PaymentHistory_TestData";
	}

	/**
	 * Contains all necessary column names, which are used in Payment History
	 * tests
	 */
	private class Column {
		/** The entry index in the list */
		private final static String ENTRY_INDEX = "Entry Index";
		/** Flag telling whether the result message is checked instead of the entries count */
		private final static String CHECK_MESSAGE = "Check Message";
		/** Stores link data to find and click on it */
		private final static String LINK_DETAILS = "Link Details";
		/** Stores boolean flag to realize which message should be checked */
		private final static String SUCCESSFUL_CANCELATION = "Successful Cancelation";
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after every test in the class, closing the caption before the log.
		terminateCaption();
		Log.terminate();
	}
}
