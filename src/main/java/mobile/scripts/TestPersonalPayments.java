/*
 * Fills and submits the personal payment forms for three kinds of receiver (mobile number,
 * international number and email) from cells of the current test data row, then checks the result
 * page. Each group test calls startTestCase and applies the row's configuration. It then runs one
 * pass helper that opens a form, fills it and clicks submit, and compares the result message with
 * Expected Result. The Specific group selects by testCaseIndex among logo checks on the forms,
 * logo checks on result pages reached through the same pass helpers, and a check that the country
 * code field is hidden.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.OpenablePage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.personalpayments.PayToEmailPage;
import mobile.applibs.pages.personalpayments.PayToInternationalNumberPage;
import mobile.applibs.pages.personalpayments.PayToMobileNumberPage;
import mobile.applibs.pages.personalpayments.PersonalPaymentsCommonControls;
import mobile.applibs.pages.personalpayments.PersonalPaymentsPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Class contains set of test scripts which are used to check Personal Payments
 * module
 * 
 * 
 */
public class TestPersonalPayments extends BaseTestScript {
	/** Contains PayFrom column name */
	private final static String sPAY_FROM_COLUMN_NAME = "Pay From";
	/** Contains PayTo column name */
	private final static String sPAY_TO_COLUMN_NAME = "Pay To";
	/** Contains CountryCode column name */
	private final static String sCOUNTRY_CODE_COLUMN_NAME = "Country Code";
	/** Contains Reference column name */
	private final static String sREFERENCE_COLUMN_NAME = "Reference";
	/** Contains ReceiverType column name */
	private final static String sRECEIVER_TYPE_COLUMN_NAME = "Receiver Type";

	/**
	 * @see mobile.applibs.common.scripting.BaseTestScript#getTestDataFileName()
	 */
	@Override
	protected String getTestDataFileName() {
		return "PersonalPayments_TestData";
	}

	@BeforeClass
	public static void setUp() {
		// As in the other scripts, element 1 of the stack trace names this class from inside the
		// static method.
		init(Thread.currentThread().getStackTrace()[1].getClassName(),
				"Jane Roe", "Personal Payments");
	}

	@Test
	@TestGroup("Pay To International Number")
	public void executePayToInternationalNumberTestCase() {
		startTestCase();
		// Configuration from the row is applied before the pass helper opens the form.
		testCaseConfiguration.updateFromTestData(testCaseData);
		passPayToInternationalNumberPage();
		// The pass helper ends on the submit click, so the result page is awaited here before its
		// message is read.
		ResultPage.getInstance().checkForExistence();
		Assert.equals(ResultPage.stResultMessage().getText(),
				testCaseData.get("Expected Result"));
	}

	@Test
	@TestGroup("Pay To Email")
	public void executePayToEmailTestCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		passPayToEmailPage();
		ResultPage.getInstance().checkForExistence();
		Assert.equals(ResultPage.stResultMessage().getText(),
				testCaseData.get("Expected Result"));
	}

	@Test
	@TestGroup("Pay To Mobile Number")
	public void executePayToMobileNumberTestCase() {
		startTestCase();
		testCaseConfiguration.updateFromTestData(testCaseData);
		passPayToMobileNumberPage();
		ResultPage.getInstance().checkForExistence();
		Assert.equals(ResultPage.stResultMessage().getText(),
				testCaseData.get("Expected Result"));
	}

	@Test
	@TestGroup("Specific")
	public void executeSpecificTestCase() {
		// Indexes 1 to 4 only open a page, 5 to 7 submit a whole form first, and 8 checks the
		// country code field; for example, index 3 opens the mobile number form and looks for the
		// logo. Any other index runs nothing.
		if (testCaseIndex == 1)
			executeCheckLogoTestCase(PersonalPaymentsPage.getInstance());
		else if (testCaseIndex == 2)
			executeCheckLogoTestCase(PayToInternationalNumberPage.getInstance());
		else if (testCaseIndex == 3)
			executeCheckLogoTestCase(PayToMobileNumberPage.getInstance());
		else if (testCaseIndex == 4)
			executeCheckLogoTestCase(PayToEmailPage.getInstance());
		else if (testCaseIndex == 5)
			executeCheckLogoOnPayToInternationalNumberResultPageTestCase();
		else if (testCaseIndex == 6)
			executeCheckLogoOnPayToMobileNumberResultPageTestCase();
		else if (testCaseIndex == 7)
			executeCheckLogoOnPayToEmailResultPageTestCase();
		else if (testCaseIndex == 8)
			executeCheckCountryCodeAbsenceTestCase();
	}

	/**
	 * Executes test case for checking logo presence on personal payment pages
	 * 
	 * @param page
	 *            the page to open
	 */
	private void executeCheckLogoTestCase(OpenablePage page) {
		// Any OpenablePage works here; the logo locator is the one from PersonalPaymentsPage
		// whichever page was opened.
		startTestCase();
		page.open();
		Assert.isPresent(PersonalPaymentsPage.imgPayPal());
	}

	/**
	 * Executes test case for checking logo presence on Pay To International
	 * Number result page
	 */
	private void executeCheckLogoOnPayToInternationalNumberResultPageTestCase() {
		startTestCase();
		// These result-page checks submit without applying the row's configuration first, unlike
		// the group tests.
		passPayToInternationalNumberPage();
		ResultPage.getInstance().checkForExistence();
		// On the result page the logo is looked up through the common controls rather than a page
		// class.
		Assert.isPresent(PersonalPaymentsCommonControls.imgPayPal());
	}

	/**
	 * Executes test case for checking logo presence on Pay To Mobile Number
	 * result page
	 */
	private void executeCheckLogoOnPayToMobileNumberResultPageTestCase() {
		startTestCase();
		passPayToMobileNumberPage();
		ResultPage.getInstance().checkForExistence();
		Assert.isPresent(PersonalPaymentsCommonControls.imgPayPal());
	}

	/**
	 * Executes test case for checking logo presence on Pay To Email result page
	 */
	private void executeCheckLogoOnPayToEmailResultPageTestCase() {
		startTestCase();
		passPayToEmailPage();
		ResultPage.getInstance().checkForExistence();
		Assert.isPresent(PersonalPaymentsCommonControls.imgPayPal());
	}

	/**
	 * Executes test case for checking absence of country code field on Pay To
	 * International Number page
	 */
	private void executeCheckCountryCodeAbsenceTestCase() {
		startTestCase();
		// The row's configuration is applied before opening, so the hidden-field check runs
		// against the page as configured; passPayToInternationalNumberPage, by contrast, types
		// into this same field.
		testCaseConfiguration.updateFromTestData(testCaseData);
		PayToInternationalNumberPage.getInstance().open();
		Assert.isNotVisible(PayToInternationalNumberPage.tfCountryCode());
	}

	/**
	 * Passes Pay To Mobile Number page
	 */
	private void passPayToMobileNumberPage() {
		PayToMobileNumberPage.getInstance().open();
		// Fields are filled in order and then submitted; the Pay From and Receiver Type lists are
		// chosen by label, so those cells hold option label text.
		PayToMobileNumberPage.tfPayMobileNumber().setText(
				testCaseData.get(sPAY_TO_COLUMN_NAME));
		PayToMobileNumberPage.lstPayFrom().selectByLabel(
				testCaseData.get(sPAY_FROM_COLUMN_NAME));
		// Amount is read by a literal column name, not one of the constants.
		PayToMobileNumberPage.tfAmount().setText(
				testCaseData.get("Amount"));
		PayToMobileNumberPage.tfReference().setText(
				testCaseData.get(sREFERENCE_COLUMN_NAME));
		PayToMobileNumberPage.lstReceiverType().selectByLabel(
				testCaseData.get(sRECEIVER_TYPE_COLUMN_NAME));
		PayToMobileNumberPage.btnSubmit().click();
	}

	/**
	 * Passes Pay To Email page
	 */
	private void passPayToEmailPage() {
		PayToEmailPage.getInstance().open();
		PayToEmailPage.tfPayEmail().setText(
				testCaseData.get(sPAY_TO_COLUMN_NAME));
		PayToEmailPage.lstPayFrom().selectByLabel(
				testCaseData.get(sPAY_FROM_COLUMN_NAME));
		PayToEmailPage.tfAmount().setText(testCaseData.get("Amount"));
		PayToEmailPage.tfReference().setText(
				testCaseData.get(sREFERENCE_COLUMN_NAME));
		PayToEmailPage.lstReceiverType().selectByLabel(
				testCaseData.get(sRECEIVER_TYPE_COLUMN_NAME));
		PayToEmailPage.btnSubmit().click();
	}

	/**
	 * Passes Pay To International Number page
	 */
	private void passPayToInternationalNumberPage() {
		PayToInternationalNumberPage.getInstance().open();
		PayToInternationalNumberPage.tfPayMobileNumber().setText(
				testCaseData.get(sPAY_TO_COLUMN_NAME));
		// Unlike the mobile number form, this form also takes a country code, set right after the
		// number.
		PayToInternationalNumberPage.tfCountryCode().setText(
				testCaseData.get(sCOUNTRY_CODE_COLUMN_NAME));
		PayToInternationalNumberPage.lstPayFrom().selectByLabel(
				testCaseData.get(sPAY_FROM_COLUMN_NAME));
		PayToInternationalNumberPage.tfAmount().setText(
				testCaseData.get("Amount"));
		PayToInternationalNumberPage.tfReference().setText(
				testCaseData.get(sREFERENCE_COLUMN_NAME));
		PayToInternationalNumberPage.lstReceiverType().selectByLabel(
				testCaseData.get(sRECEIVER_TYPE_COLUMN_NAME));
		// The helper ends on the submit click; callers decide what to wait for next.
		PayToInternationalNumberPage.btnSubmit().click();
	}

	@AfterClass
	public static void tearDown() {
		// Runs once after all tests, closing the caption and then the log.
		terminateCaption();
		Log.terminate();
	}
}
