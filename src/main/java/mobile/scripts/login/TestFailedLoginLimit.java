/*
 * Runs login tests for the failed-login limit. prepareDatabase writes the limits from a test-data
 * row with that row's update query and restarts the mobile service.
 * performLoginAttemptsAndCheckValuesFromDB then makes wrong-password logins on the personal login
 * page, reading the attempts counter and block flag after each one through the row's check query.
 * The general case expects the user to end up blocked, so even the correct password shows the
 * expected message. The specific cases expect a successful login below the limit to reset the
 * counter, and a password-page flow to leave both values at zero.
 */
package mobile.scripts.login;

import core.libs.Log;

import java.sql.ResultSet;
import java.sql.SQLException;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.mobileserver.MobileDatabase;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.configuration.DatabaseUpdater;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestFailedLoginLimit extends BaseTestScript
{
    @BeforeClass
    public static void setUp()
    {
        // Frame 0 of the stack trace is getStackTrace itself and frame 1 is setUp, so init
        // receives this class's name without hard-coding it.
        init(Thread.currentThread().getStackTrace()[1].getClassName(),
                "Jordan Miles",
                "Failed Login Limit");
    }
    
    @Test
    @TestGroup("General Cases")
    public void executeGeneralCase()
    {
        startTestCase();

        // The database is prepared and the service restarted before any attempt, so the logins
        // below run against the limits this row writes.
        prepareDatabase();
        // This makes Login Attempts minus one wrong logins, so the login on the next line is the
        // one that reaches the limit. With Login Attempts 3, the loop makes two wrong logins and
        // this is the third.
        performLoginAttemptsAndCheckValuesFromDB();

        PersonalLoginPage.getInstance().login(MobileProperties.username, testCaseData.get(Column.sWRONG_PASSWORD));
        ResultPage.getInstance().checkForExistence();
        // Each wrong login, including this one, must show the same Expected Result text.
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());

        LoginAttempts loginAttempts = getAttemptsAndBlockValuesFromDB();
        // Any block value other than zero counts as blocked.
        Assert.notEquals(loginAttempts.block, iNOT_BLOCKED, "Checking user block status.");

        // The correct password is entered after the block, and the same expected message must
        // appear instead of a successful login.
        PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());
    }

    @Test
    @TestGroup("Specific Cases")
    public void executeSpecificCase()
    {
        // Rows whose index is neither 1 nor 2 reach default and do nothing, not even
        // startTestCase.
        switch (testCaseIndex)
        {
            case Index.iTWO_WRONG_THIRD_SUCCESSFUL_ATTEMPTS :
                executeTwoWrongThirdSuccessfulAttemptsCase();
                break;

            case Index.iEPHOSTAUTH_BG :
                executeEphostauthLoginAttemptsCase();
                break;

            default :
                break;
        }
    }

    /**
     * This case stops one attempt short of the limit. The correct password must then authenticate
     * and set the stored attempts back to zero.
     */
    private void executeTwoWrongThirdSuccessfulAttemptsCase()
    {
        startTestCase();

        prepareDatabase();
        performLoginAttemptsAndCheckValuesFromDB();

        LoginAttempts loginAttempts = getAttemptsAndBlockValuesFromDB();
        // With Login Attempts 3, two wrong logins leave attempts at 2 and block at 0, so the
        // correct login is still allowed.
        Assert.equals(loginAttempts.block, iNOT_BLOCKED, "Checking user block status.");

        PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
        Assert.userAuthenticated();

        loginAttempts = getAttemptsAndBlockValuesFromDB();
        Assert.equals(loginAttempts.attempts, iNO_ATTEMPTS, "Checking attempts value from database is reset or not reset.");
    }

    /**
     * No limits are written here; only the row's configuration is applied. The wrong password is
     * entered on both the personal login page and the password page, yet the user must be
     * authenticated, with block and attempts both 0 afterwards.
     */
    private void executeEphostauthLoginAttemptsCase()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);

        PersonalLoginPage.getInstance().open();
        PersonalLoginPage.getInstance().login(MobileProperties.username, testCaseData.get(Column.sWRONG_PASSWORD));
        PasswordPage.getInstance().checkForExistence();
        PasswordPage.login(testCaseData.get(Column.sWRONG_PASSWORD));
        Assert.userAuthenticated();

        LoginAttempts loginAttempts = getAttemptsAndBlockValuesFromDB();
        Assert.equals(loginAttempts.block, iNOT_BLOCKED, "Checking user block status.");
        Assert.equals(loginAttempts.attempts, iNO_ATTEMPTS, "Checking attempts value from database is increased or not increased.");        
    }

    /**
     * Asserts the counter after every wrong login, so a mismatch is caught at the attempt where it
     * first appears.
     */
    private void performLoginAttemptsAndCheckValuesFromDB()
    {
        int iAttempts = testCaseData.getInt(Column.sLOGIN_ATTEMPTS);
        LoginAttempts loginAttempts;

        PersonalLoginPage.getInstance().open();
        // The loop runs iAttempts - 1 times, so a value of 1 or less makes no login. After the
        // first wrong login attempts must read 1, after the second 2, and so on.
        for (int iAttempt = 0; iAttempt < iAttempts - 1; iAttempt++)
        {
            PersonalLoginPage.getInstance().login(MobileProperties.username, testCaseData.get(Column.sWRONG_PASSWORD));
            ResultPage.getInstance().checkForExistence();
            Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());

            loginAttempts = getAttemptsAndBlockValuesFromDB();

            if (iAttempts != 1)
                Assert.equals(loginAttempts.attempts, iAttempt + 1, "Checking attempts value from database and performed login attempts count.");
        }
    }

    private void prepareDatabase()
    {
        // Update test case settings and update database and set limits for user.
        testCaseConfiguration.updateFromTestData(testCaseData);
        // The row's SQL For Update DB column is a format template. Its placeholders are filled in
        // this order: branding group, Login Limit, Branding Login Limit, Channel Login Limit,
        // username. The template must consume them in that order.
        DatabaseUpdater.executeQuery(String.format
        (
                testCaseData.get(Column.sSQL_FOR_UPDATE_DB),
                MobileProperties.brandingGroup,
                testCaseData.get(Column.sLOGIN_LIMIT),
                testCaseData.get(Column.sBRANDING_LOGIN_LIMIT),
                testCaseData.get(Column.sCHANNEL_LOGIN_LIMIT),
                MobileProperties.username
        ));

        // The service is restarted after the write, so the logins that follow reach a freshly
        // started service.
        MobileService.restart();
    }

    /**
     * Returns null when the query yields no rows; with several rows, the last one read wins. The
     * query must select columns named ATTEMPTS and BLOCK. Callers read fields from the result
     * directly.
     */
    private LoginAttempts getAttemptsAndBlockValuesFromDB()
    {
        ResultSet resultSet = null;
        LoginAttempts loginAttempts = null;
        try
        {
            // The check template is filled with the branding group first, then the username.
            resultSet = MobileDatabase.executeSelect
            (
                    String.format
                    (
                            testCaseData.get(Column.sSQL_FOR_CHECK_DB), MobileProperties.brandingGroup, MobileProperties.username
                    )
            );

            while (resultSet.next())
                loginAttempts = new LoginAttempts(resultSet.getInt("ATTEMPTS"), resultSet.getInt("BLOCK"));

            // Closing the statement closes its result set too.
            resultSet.getStatement().close();
            return loginAttempts;
        }
        catch (SQLException e)
        {
            // Wrapping the checked exception lets a database error fail the test without a throws
            // clause on every caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Zero in the BLOCK column is treated as not blocked.
     */
    private final int iNOT_BLOCKED = 0;
    /**
     * Zero in the ATTEMPTS column is treated as no recorded failed attempts.
     */
    private final int iNO_ATTEMPTS = 0;

    /**
     * Holds the two values read from one row of the check query.
     */
    private class LoginAttempts
    {
        public int attempts;
        public int block;

        public LoginAttempts(int attempts, int block)
        {
            this.attempts = attempts;
            this.block = block;
        }
    }

    /**
     * Values compared with testCaseIndex in executeSpecificCase to pick the specific scenario.
     */
    private static class Index
    {
        private static final int iTWO_WRONG_THIRD_SUCCESSFUL_ATTEMPTS = 1;
        private static final int iEPHOSTAUTH_BG = 2;
    }

    /**
     * Header names of the test-data sheet columns read by the cases above.
     */
    private static class Column
    {
        private static final String sSQL_FOR_UPDATE_DB = "SQL For Update DB";
        private static final String sLOGIN_LIMIT = "Login Limit";
        private static final String sBRANDING_LOGIN_LIMIT = "Branding Login Limit";
        private static final String sCHANNEL_LOGIN_LIMIT = "Channel Login Limit";
        private static final String sLOGIN_ATTEMPTS = "Login Attempts";
        private static final String sSQL_FOR_CHECK_DB = "SQL For Check DB";
        private static final String sWRONG_PASSWORD = "Wrong Password";
    }

    @Override
    protected String getTestDataFileName()
    {
        // Names the test-data file that supplies the rows for these cases.
        return "Login_FailedLoginLimit_TestData";
    }

    /**
     * Runs once after all cases. It restarts the service after terminateCaption and before the log
     * is closed.
     */
    @AfterClass
    public static void tearDown()
    {
        terminateCaption();
        MobileService.restart();
        Log.terminate();
    }
}
