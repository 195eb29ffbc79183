/*
 * Runs login tests for out-of-band SMS authentication. Each scenario builds an OOBAuthentication
 * helper from the current configuration and row, enables it if the row requires, and logs in
 * through Authentication. The helper then passes the SMS step. "Last" scenarios enable it and do
 * the full login first; "During" scenarios place it between the username and password pages. Some
 * cases then switch company, accept terms and check a database row. The oobaAuth field is replaced
 * in each scenario, so it always refers to the current row's helper.
 */
package mobile.scripts.login;

import core.libs.Log;

import java.io.IOException;
import java.nio.file.Files;

import mobile.applibs.common.Assert;
import mobile.applibs.common.Authentication;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.OOBAuthentication;
import mobile.applibs.common.helpers.FileSystemHelper;
import mobile.applibs.common.helpers.PathHelper;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.SingleTestCase;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.CompanySwitchingPage;
import mobile.applibs.pages.login.ChallengePage;
import mobile.applibs.pages.login.TermsAndConditionsPage;
import mobile.applibs.pages.oobauthentication.SmsVerificationSubmitPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public final class TestLoginOOBA extends BaseTestScript
{
    /**
     * Expected value handed to Assert.checkDataBase together with the formatted check query.
     */
    private static final int iSQL_QUERY_EXECUTION_RESULT = 1;
    /**
     * Reassigned by every scenario, so it holds only the helper of the case now running.
     */
    OOBAuthentication oobaAuth;

    @BeforeClass
    public static void setUp()
    {
        init(Thread.currentThread().getStackTrace()[1].getClassName(),
                "Taylor Reed",
                "Login OOBA");
    }

    @Test
    @TestGroup("General")
    public void executeGeneralTestCases()
    {
        startTestCase();

        // The helper is built after startTestCase, from the configuration and data of the current
        // row.
        oobaAuth = new OOBAuthentication(testCaseConfiguration, testCaseData);
        oobaAuth.enableIfNecessary();

        Authentication auth = new Authentication(false);
        auth.pass(testCaseData.get("Banking Type"));

        // Four outcomes. With an Expected Result, the SMS step is passed and the helper's message
        // is compared. If the row asks for a new SMS code, that request is checked. If the row has
        // no SMS codes, the verification page text is checked. Otherwise the SMS step must
        // authenticate.
        if(testCaseData.isNotEmpty("Expected Result"))
        {
            oobaAuth.passIfNecessary();
            Assert.equals(oobaAuth.getResultMessage(), testCaseData.getExpectedResult());
        }
        else
        {
            if (oobaAuth.isRequestNewSMSCode())
            {
                oobaAuth.requestSmsCode();
                Assert.requestNewSmsCodeWorks(oobaAuth);
            }
            else
            {
                if (oobaAuth.isSmsCodesEmpty())
                {
                    //Check that sms message contains correct message body with proper dynamic data.
                    oobaAuth.requestSmsCode();
                    SmsVerificationSubmitPage.getInstance().checkForExistence();
                    // (?s) lets .* cross line breaks. The text must contain a two-digit day, a
                    // capitalised month word, a four-digit year starting with 20 and an hh:mm:ss
                    // time. Somewhere after that must come a one- or two-digit number followed by
                    // a space and "min".
                    Assert.matches
                            (SmsVerificationSubmitPage.stExpiryTimeAndPartialNumberDiv().getText(),
                                    "(?s).*\\d{2}\\s[A-Z][a-z]{2,10}\\s20\\d{2}\\s[0-2][0-9]:[0-5][0-9]:[0-5][0-9]" +
                                            ".*[0-3]?[0-9]\\smin.*");
                }
                else
                {
                    oobaAuth.passIfNecessary();
                    Assert.userAuthenticated();
                }
            }
        }
    }

    /**
     * Same scenario as the custom-message and custom-locale groups; only the sheet rows differ.
     */
    @Test
    @TestGroup("MBG Codes")
    public void executeMBGCodesTestCases()
    {
        executeMbgCodesScenario();
    }

    @Test
    @TestGroup("MBG Codes Custom Messages")
    public void executeMBGCodesCustomMessagesTestCases()
    {
        executeMbgCodesScenario();
    }

    /**
     * The group is chosen through executeTestGroup instead of an annotation. The English message
     * file is copied to a Spanish one before the run. On any Throwable the copy is deleted and the
     * error rethrown; on success it is deleted afterwards. A failed delete is wrapped in a
     * RuntimeException, which in the error path replaces the original error.
     */
    @Test
    public void executeMBGCodesCustomLocaleTestCases()
    {
        try
        {
            FileSystemHelper.copy(PathHelper.getFullPathForLocalization("xhtmlMessages_en.properties"),
                    PathHelper.getFullPathForLocalization("xhtmlMessages_es.properties"));

            executeTestGroup("MBG Codes Custom Locale", new SingleTestCase()
            {
                @Override
                public void execute()
                {
                    executeMbgCodesScenario();
                }
            });
        }
        catch (Throwable e)
        {
            try
            {
                Files.deleteIfExists(PathHelper.getFullPathForLocalization("xhtmlMessages_es.properties"));
            }
            catch (IOException e1)
            {
                throw new RuntimeException(e1);
            }
            throw e;
        }

        try
        {
            Files.deleteIfExists(PathHelper.getFullPathForLocalization("xhtmlMessages_es.properties"));
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * The SMS step comes after the full login, with auto-enrollment off.
     */
    @Test
    @TestGroup("MFA Provider (Last)")
    public void executeMFAProviderLastTestCases()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);

        executeLastLoginScenario(false);

        Assert.userAuthenticated();
    }

    /**
     * The SMS step comes between the username and password pages, with auto-enrollment off.
     */
    @Test
    @TestGroup("MFA Provider (During)")
    public void executeMFAProviderDuringTestCases()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);

        executeDuringLoginScenario(false);

        Assert.userAuthenticated();
    }

    @Test
    @TestGroup("AutoEnrollment (0, t)")
    public void executeAutoEnrollmentZeroTrueTestCases()
    {
        // Like the "(1, Last, …)" groups, this passes false for mfa and so runs the Last scenario.
        // The second argument comes from the t or f in the group name.
        executeCaseForAutoEnrollment(false, true);
    }

    @Test
    @TestGroup("AutoEnrollment (0, f)")
    public void executeAutoEnrollmentZeroFalseTestCases()
    {
        executeCaseForAutoEnrollment(false, false);
    }

    @Test
    @TestGroup("AutoEnrollment (1, Last, t)")
    public void executeAutoEnrollmentLastTrueTestCases()
    {
        executeCaseForAutoEnrollment(false, true);
    }

    @Test
    @TestGroup("AutoEnrollment (1, Last, f)")
    public void executeAutoEnrollmentLastFalseTestCases()
    {
        executeCaseForAutoEnrollment(false, false);
    }

    @Test
    @TestGroup("AutoEnrollment (1, During, t)")
    public void executeAutoEnrollmentDuringTrueTestCases()
    {
        // Only the "During" auto-enrollment groups pass true for mfa.
        executeCaseForAutoEnrollment(true, true);
    }

    @Test
    @TestGroup("AutoEnrollment (1, During, f)")
    public void executeAutoEnrollmentDuringFalseTestCases()
    {
        executeCaseForAutoEnrollment(true, false);
    }

    /**
     * mfa picks the During or Last scenario, always with auto-enrollment on. termsAndConditions
     * decides whether the accept button is clicked. The database check runs in every case.
     */
    private void executeCaseForAutoEnrollment(boolean mfa, boolean termsAndConditions)
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);

        if (mfa)
            executeDuringLoginScenario(true);
        else
            executeLastLoginScenario(true);

        // Stub properties from the row are applied after login and before the company switch.
        if (testCaseData.isNotEmpty("Update Properties"))
            stubsProperties.update(testCaseData.get("Update Properties"));

        if (testCaseData.isNotEmpty("Company"))
            CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY));

        if (termsAndConditions)
            TermsAndConditionsPage.btnAccept().click();

        Assert.userAuthenticated();
        // SQL For Check DB is a format template, filled with the branding group first and then
        // Customer Id.
        Assert.checkDataBase(String.format(testCaseData.get(SheetColumn.sSQL_FOR_CHECK_DB),
                MobileProperties.brandingGroup, testCaseData.get(SheetColumn.sCUSTOMER_ID)), iSQL_QUERY_EXECUTION_RESULT);
    }

    @Test
    @TestGroup("Company Switching")
    public void executeCompanySwitchingTestCases()
    {
        // Plain Company Switching and the Last group both use the Last scenario; only the During
        // group passes true.
        executeCompanySwitching(false);
    }

    @Test
    @TestGroup("Company Switching (During)")
    public void executeCompanySwitchingDuringTestCases()
    {
        executeCompanySwitching(true);
    }

    @Test
    @TestGroup("Company Switching (Last)")
    public void executeCompanySwitchingLastTestCases()
    {
        executeCompanySwitching(false);
    }

    private void executeCompanySwitching(boolean mfa)
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);

        if (mfa)
            executeDuringLoginScenario(false);
        else
            executeLastLoginScenario(false);

        CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY));

        Assert.userAuthenticated();
    }

    @Test
    @TestGroup("Specific Test Cases")
    public void executeSpecificTestCases()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);

        oobaAuth = new OOBAuthentication(testCaseConfiguration, testCaseData);
        oobaAuth.enableIfNecessary();

        // Auto-enrollment is on and the username and password pages are passed separately. The SMS
        // code is then requested explicitly rather than through passIfNecessary.
        Authentication auth = new Authentication(true);
        auth.passLoginPasswordSeparately(testCaseData.get("Banking Type"));

        oobaAuth.requestSmsCode();

        SmsVerificationSubmitPage.getInstance().checkForExistence();

        // Invalid personal and sms codes:
        SmsVerificationSubmitPage.tfPersonalCode().setText(testCaseData.get(SheetColumn.sINVALID_CODE));
        // The same invalid value goes into both fields, and the error must appear on the
        // verification page.
        SmsVerificationSubmitPage.tfSmsCode().setText(testCaseData.get(SheetColumn.sINVALID_CODE));
        SmsVerificationSubmitPage.btnSubmitCodes().click();
        Assert.equals(SmsVerificationSubmitPage.stErrorMessage().getText(), testCaseData.get("Expected Result"));

        // Valid personal(reusable) and sms codes:
        oobaAuth.enterPersonalAndSmsCode();
        // The stubs are adjusted after the valid codes are entered and before they are submitted.
        oobaAuth.setSuitableStubs();

        SmsVerificationSubmitPage.btnSubmitCodes().click();

        CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY));

        TermsAndConditionsPage.btnAccept().click();

        Assert.userAuthenticated();

        Assert.checkDataBase(String.format(testCaseData.get(SheetColumn.sSQL_FOR_CHECK_DB),
                MobileProperties.brandingGroup, testCaseData.get(SheetColumn.sCUSTOMER_ID)), iSQL_QUERY_EXECUTION_RESULT);
    }

    /**
     * The username page and an optional token challenge come first. The helper is created and
     * enabled before the password page, and the SMS step comes last.
     */
    private void executeDuringLoginScenario(boolean isAutoenrollment)
    {
        Authentication auth = new Authentication(isAutoenrollment);
        auth.passLoginPasswordSeparately(testCaseData.get("Banking Type"));

        if(testCaseData.isNotEmpty(SheetColumn.sTOKEN))
            ChallengePage.authenticate(testCaseData.get(SheetColumn.sTOKEN));

        oobaAuth = new OOBAuthentication(testCaseConfiguration, testCaseData);
        oobaAuth.enableIfNecessary();

        auth.passPasswordPage();

        oobaAuth.passIfNecessary();
    }

    /**
     * The helper is enabled before the full login. An optional token challenge and then the SMS
     * step follow.
     */
    private void executeLastLoginScenario(boolean isAutoenrollment)
    {
        oobaAuth = new OOBAuthentication(testCaseConfiguration, testCaseData);
        oobaAuth.enableIfNecessary();

        Authentication auth = new Authentication(isAutoenrollment);
        auth.pass(testCaseData.get("Banking Type"));

        if(testCaseData.isNotEmpty(SheetColumn.sTOKEN))
            ChallengePage.authenticate(testCaseData.get(SheetColumn.sTOKEN));

        oobaAuth.passIfNecessary();
    }

    private void executeMbgCodesScenario()
    {
        startTestCase();

        // The balances page is opened before login, and the login steps follow from there.
        BalancesPage.getInstance().open();

        oobaAuth = new OOBAuthentication(testCaseConfiguration, testCaseData);
        oobaAuth.enableIfNecessary();

        Authentication auth = new Authentication(false);
        auth.pass(testCaseData.get("Banking Type"));

        oobaAuth.passIfNecessary();

        // Every MBG codes group compares the helper's result message with the row's Expected
        // Result.
        Assert.equals(oobaAuth.getResultMessage(), testCaseData.getExpectedResult());
    }

    /**
     * Header names of the test-data sheet columns used by these scenarios.
     */
    private static class SheetColumn
    {
        private static final String sTOKEN = "Token";
        private static final String sCOMPANY = "Company";
        private static final String sCUSTOMER_ID = "Customer Id";
        private static final String sINVALID_CODE = "Invalid Code";
        private static final String sUPDATE_PROPERTIES = "Update Properties";
        private static final String sSQL_FOR_CHECK_DB = "SQL For Check DB";
    }

    @Override
    protected String getTestDataFileName()
    {
        return "Login_OOBA_TestData";
    }

    @AfterClass
    public static void tearDown()
    {
        // The service restart happens before terminateCaption here, once after all cases.
        MobileService.restart();
        terminateCaption();
        Log.terminate();
    }
}
