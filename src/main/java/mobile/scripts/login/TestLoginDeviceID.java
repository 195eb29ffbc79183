/*
 * Tests that a device ID is stored as a browser cookie during XHTML login. Each row logs in on
 * either the personal or the business page by username alone, then asserts the deviceId cookie
 * contains the Expected Device ID. It may stop the connectivity stubs and may answer the question
 * challenge, which rechecks the cookie and restores the stubs' original auth responses. It then
 * either finishes with the password and looks for the expected account on the balances page, or
 * compares an error message. Boolean columns in the row pick each branch, and tearDown restarts
 * the stubs if a case left them stopped.
 */
package mobile.scripts.login;

import core.libs.Log;
import core.libs.SeleniumCore;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.mobileserver.MobileStubs;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.ChallengePage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestLoginDeviceID extends BaseTestScript
{
    /**
     * Used both as the test group annotation value and as the sheet the rows come from.
     */
    private static final String sLOGIN_DEVICE_ID_SHEET_NAME = "Login Device ID";
    private static final String sORIGINAL_AUTH_RESPONSE_COLUMN_NAME = "Original auth responses";
    private static final String sEXPECTED_DEVICE_ID_COLUMN_NAME = "Expected Device ID";
    private static final String sEXPECTED_ACCOUNT_NAME_COLUMN_NAME = "Expected account name";
    private static final String sEXPECTED_ERROR_COLUMN_NAME = "Expected Error";
    private static final String sCHALLENGE_ENABLED_COLUMN_NAME = "Challenge enabled";
    private static final String sBUSINESS_BANKING_COLUMN_NAME = "Business Banking";
    private static final String sTOKEN_COLUMN_NAME = "Token";
    private static final String sS1MOBILE_STUB_STOP_COLUMN_NAME = "S1Mobile Stub stop";
    private static final String sNEED_LOGIN_COLUMN_NAME = "Need login";
    private static final String sDEVICE_ID_COOKIE_NAME = "deviceId";

    /**
     * Default answer given to the challenge page when the row's Token column is empty.
     */
    private static final String sAUTHENTICATE = "12345678";
    /**
     * Fixed company ID typed on the business login page.
     */
    private static final String sCOMPANY_ID = "company";

    @BeforeClass
    public static void setUp()
    {
        // Frame 1 of the stack trace is setUp, so init gets this class's name.
        init(Thread.currentThread().getStackTrace()[1].getClassName(), "Casey Brooks", "Store and Return Device ID during login via XHTML");
    }

    @Test
    @TestGroup(sLOGIN_DEVICE_ID_SHEET_NAME)
    public void executeGeneralTestCase()
    {
        // The order matters. The cookie must already exist right after the username step, and the
        // stubs are stopped before the challenge, so the challenge and password steps run without
        // them when the flag is set.
        startTestCase();
        // Update test case settings:
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Enter credentials:
        passLoginPage();

        // Check that cookie with DeviceID exists and equals to expected:
        checkCookieDeviceID();

        // Stop s1Mobile connectivity stub
        stopS1MobileStubs();

        // Handle question:
        passQuestionChallenge();

        // Login with previously enrolled credentials:
        passLogin();

        // Check result
        checkResult();
    }

    /*
     * Login with previously
     * enrolled credentials:
     */
    private void passLogin()
    {
        // The password page appears only in rows marked Need login. Other rows end earlier, and
        // checkResult then expects an error.
        if (testCaseData.getBoolean(sNEED_LOGIN_COLUMN_NAME))
        {
            // Enter password and login:
            PasswordPage.getInstance().checkForExistence();
            PasswordPage.login(MobileProperties.password);
        }
    }

    private void checkResult()
    {
        // There are three outcomes. Need login true expects the balances page with the Expected
        // account name. Otherwise a non-empty Token expects the challenge page error. Otherwise
        // the result page message is checked. Both error branches compare against the Expected
        // Error column.
        if (testCaseData.getBoolean(sNEED_LOGIN_COLUMN_NAME))
        {
            // Confirm login successful:
            BalancesPage.getInstance().checkForExistence();
            Assert.isPresent(BalancesPage.lnkAccountByName(testCaseData.get(sEXPECTED_ACCOUNT_NAME_COLUMN_NAME)));
        }
        else if (!testCaseData.get(sTOKEN_COLUMN_NAME).isEmpty())
        {
            ResultPage.stResultMessage();
            // A token was submitted but no login follows, so the error is read from the challenge
            // page rather than the result page.
            Assert.equals(ChallengePage.stError().getText(), testCaseData.get(sEXPECTED_ERROR_COLUMN_NAME));
        }
        else
        {
            ResultPage.stResultMessage();
            Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get(sEXPECTED_ERROR_COLUMN_NAME));

        }
    }

    /*
     * Stop s1Mobile connectivity
     * stub
     */
    private void stopS1MobileStubs()
    {
        // The stubs stay stopped for the rest of the case; tearDown starts them again only if they
        // are not running.
        if (testCaseData.getBoolean(sS1MOBILE_STUB_STOP_COLUMN_NAME))
        {
            MobileStubs.stop();
        }
    }

    private void passLoginPage()
    {
        // The business page also needs the company ID. In both branches only the username is sent
        // here; the password is entered later in passLogin.
        if (testCaseData.getBoolean(sBUSINESS_BANKING_COLUMN_NAME))
        {
            BusinessLoginPage.getInstance().open();
            BusinessLoginPage.tfCompanyId().setText(sCOMPANY_ID);
            BusinessLoginPage.tfUsername().setText(MobileProperties.username);
            BusinessLoginPage.btnLogin().click();
        }
        else
        {
            PersonalLoginPage.getInstance().open();
            PersonalLoginPage.tfUsername().setText(MobileProperties.username);
            PersonalLoginPage.btnLogin().click();
        }
    }

    /*
     * Handle question challenge (if
     * answer provided in TestData or use
     * default):
     */
    private void passQuestionChallenge()
    {
        // When the flag is set, the challenge page must appear. A non-empty Token is the answer,
        // otherwise the default one. The cookie is checked again after answering, and the row's
        // Original auth responses are then written back to the stub properties.
        if (testCaseData.getBoolean(sCHALLENGE_ENABLED_COLUMN_NAME))
        {
            ChallengePage.getInstance().checkForExistence();
            if (!testCaseData.get(sTOKEN_COLUMN_NAME).isEmpty())
            {
                ChallengePage.authenticate(testCaseData.get(sTOKEN_COLUMN_NAME));
            }
            else
            {
                ChallengePage.authenticate(sAUTHENTICATE);
            }

            // Check that cookies with DeviceID exists and equals to expected:
            checkCookieDeviceID();

            // Return 'Original auth responses' to the stubs:
            stubsProperties.update(testCaseData.get(sORIGINAL_AUTH_RESPONSE_COLUMN_NAME));
        }
    }

    /*
     * Check that cookie
     * with DeviceID exists and equals to expected:
     */
    private void checkCookieDeviceID()
    {
        if (!sDEVICE_ID_COOKIE_NAME.equals(""))
        {
            // getCookieNamed returns null when no cookie has that name, so this check runs before
            // toString is called on the next line.
            Assert.notNull(SeleniumCore.driver.manage().getCookieNamed(sDEVICE_ID_COOKIE_NAME));
            // The Selenium cookie's string form includes name=value and its attributes, so the
            // expected ID only needs to appear somewhere in that text.
            Assert.contains(SeleniumCore.driver.manage().getCookieNamed(sDEVICE_ID_COOKIE_NAME).toString(),
                    testCaseData.get(sEXPECTED_DEVICE_ID_COLUMN_NAME));
        }
    }

    @Override
    protected String getTestDataFileName()
    {
        return "Login_DeviceID_TestData";
    }

    @AfterClass
    public static void tearDown()
    {
        terminateCaption();
        // Restarts the stubs only if some case stopped them, so the next test class finds them
        // running.
        if (!MobileStubs.isStarted())
        {
            MobileStubs.start();
        }

        Log.terminate();
    }
}
