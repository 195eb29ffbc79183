package mobile.applibs.common;

import mobile.applibs.common.mobileserver.configuration.Configuration;
import mobile.applibs.common.mobileserver.configuration.StubsPropertiesUpdater;
import mobile.applibs.common.mobileserver.configuration.StubsResponseUpdater;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.oobauthentication.SmsVerificationRequestPage;
import mobile.applibs.pages.oobauthentication.SmsVerificationSubmitPage;

/**
 * Reads the OOBA columns once, in the constructor, so later changes to the test data are not seen.
 */
public final class OOBAuthentication {
	private final static String sOOBA_PROPERTIES_COLUMN_NAME        = "OOBA Properties";
	private final static String sOOBA_ERROR_PROPERTIES_COLUMN_NAME = "OOBA Error Properties";
	private final static String sORIGINAL_PROPERTIES_COLUMN_NAME   = "Original Properties";
	// when set, the result message is read from the verification submit page instead of the result page
	private final static String sSPECIFIC_RESULT_CHECK_COLUMN_NAME = "Specific Result Check";
	private final static String sPERSONAL_CODE_COLUMN_NAME         = "Personal Code";
	private final static String sSMS_CODE_COLUMN_NAME              = "Sms Code";
	private final static String sREQUEST_NEW_SMS_CODE_COLUMN_NAME  = "Request New SMS Code";
	private final static String gsMBG_CODE_COLUMN_NAME             = "MBG Code";

	private TestData testCaseData = null;

	private Configuration configuration = null;

	private boolean isSmsEnabled = false;
	private boolean isSmsCodesEmpty = false;
	private boolean isMBGCodeEnabled = false;
	private boolean isRequestNewSMSCode = false;

	/** Reads the OOBA settings of the test case from the test data. */
	public OOBAuthentication(Configuration configuration, TestData testData) {
		this.configuration = configuration;
		this.testCaseData = testData;

		isSmsEnabled = testCaseData.isNotEmpty(sOOBA_PROPERTIES_COLUMN_NAME);
		isMBGCodeEnabled = testCaseData.isNotEmpty(sOOBA_ERROR_PROPERTIES_COLUMN_NAME);
		// The codes count as empty when either the personal code or the SMS code column is empty.
		isSmsCodesEmpty = testCaseData.isEmpty(sPERSONAL_CODE_COLUMN_NAME) ||
									 testData.isEmpty(sSMS_CODE_COLUMN_NAME);
		isRequestNewSMSCode = testCaseData.isNotEmpty(sREQUEST_NEW_SMS_CODE_COLUMN_NAME);
	}

	public boolean isSmsCodesEmpty() {
		return isSmsCodesEmpty;
	}

	public boolean isRequestNewSMSCode() {
		return isRequestNewSMSCode;
	}

	/** Request SmsCode from the OOBA service */
	public void requestSmsCode(){
		SmsVerificationRequestPage.getInstance().checkForExistence();

		SmsVerificationRequestPage.btnRequestSmsCode().click();
	}

	/** Request a new smsCode from the OOBA service */
	public void requestNewSmsCode(){
		SmsVerificationSubmitPage.getInstance().checkForExistence();

		SmsVerificationSubmitPage.btnRequestNewSMSCode().click();
	}

	/** Enter PersonalCode and smsCode */
	public void enterPersonalAndSmsCode(){
		SmsVerificationSubmitPage.getInstance().checkForExistence();

		SmsVerificationSubmitPage.tfPersonalCode().setText(testCaseData.get(sPERSONAL_CODE_COLUMN_NAME));
		SmsVerificationSubmitPage.tfSmsCode().setText(testCaseData.get(sSMS_CODE_COLUMN_NAME));
	}

	/**
	 *  Enable the SmsAuthentication (OOBA service) if necessary according to the
	 * "OOBA Properties" column value in the TestDataTable.
	 */
	public void enableIfNecessary(){
		// The SMS setup takes precedence. The error-code stubs are applied only when SMS is not
		// enabled, and when neither flag is set the stubs stay unchanged.
		if (isSmsEnabled) {
			configuration.getUpdater(StubsPropertiesUpdater.class).update(testCaseData.get(sOOBA_PROPERTIES_COLUMN_NAME));
		} else if (isMBGCodeEnabled) {
			configuration.getUpdater(StubsPropertiesUpdater.class).update(testCaseData.get(sOOBA_ERROR_PROPERTIES_COLUMN_NAME));
			// This is the same properties-then-response pair that setSuitableStubs applies.
			configuration.getUpdater(StubsResponseUpdater.class).change(testCaseData.get(gsMBG_CODE_COLUMN_NAME));
		}
	}

	/**
	 * Pass the two authentication steps (request smsCode, enter codes and submit)
	 * when the SMS authentication is enabled.
	 */
	public void passIfNecessary() {

		// When SMS is not enabled, this does nothing, so it can be called for every test case.
		if (isSmsEnabled) {
			requestSmsCode();
			enterPersonalAndSmsCode();
			// The stubs are switched after the codes are entered and before submitting, so the
			// submit request is answered by the chosen stubs.
			setSuitableStubs();
			SmsVerificationSubmitPage.btnSubmitCodes().click();
		}
	}

	/**
	 * Sets suitable stubs according to the "OOBA Error Properties" or
	 * "Original Properties" column values in the TestDataTable.
	 */
	public void setSuitableStubs() {
		// The error-code setup wins over restoring the "Original Properties" value.
		if (this.isMBGCodeEnabled) {
			configuration.getUpdater(StubsPropertiesUpdater.class).update(testCaseData.get(sOOBA_ERROR_PROPERTIES_COLUMN_NAME));
			configuration.getUpdater(StubsResponseUpdater.class).change(testCaseData.get(gsMBG_CODE_COLUMN_NAME));
		} else {
			configuration.getUpdater(StubsPropertiesUpdater.class).update(testCaseData.get(sORIGINAL_PROPERTIES_COLUMN_NAME));
		}
	}

	/**
	 * Returns requested message according to "Specific Result Check" column
	 * value.
	 */
	public String getResultMessage() {
		if (testCaseData.getBoolean(sSPECIFIC_RESULT_CHECK_COLUMN_NAME)) {
			SmsVerificationSubmitPage.getInstance().checkForExistence();

			return SmsVerificationSubmitPage.stErrorMessage().getText();
		}

		ResultPage.getInstance().checkForExistence();

		return ResultPage.stResultMessage().getText();
	}
}
