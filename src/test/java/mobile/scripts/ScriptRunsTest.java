/*
 * Runs whole test scripts through JUnitCore, as a user would, against the stubs, and checks both
 * the JUnit result and the pass and fail lines in each script's log under target/logs. Most tests
 * only state how many test cases a script runs across its branding groups. The last three change
 * the settings file or a workbook, run a script, and copy the original back in a finally block.
 */
package mobile.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs the scripts as a user does, against the stand-ins (stubs/bin first on PATH), and reads
 * their logs.
 */
public class ScriptRunsTest {

    /** Runs the script and returns its log. */
    static String run(Class<?> script, Result[] result) throws Exception {
        // The one-element array is an out parameter: it gives the caller JUnit's Result alongside
        // the returned log text.
        result[0] = JUnitCore.runClasses(script);
        // The log is read after the run from target/logs/<fully qualified class name>.log, so the
        // script must have written it by then.
        return new String(Files.readAllBytes(Paths.get("target", "logs", script.getName() + ".log")), StandardCharsets.UTF_8);
    }

    static int count(String log, String text) {
        // With limit -1, trailing empty pieces are kept, so pieces minus one is the number of
        // occurrences: "aXbX" split on "X" gives three pieces, count 2. quote makes the text
        // literal, so dots or "#" match only themselves.
        return log.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** The script passes, and every row of each of its branding groups ran and passed. */
    static void assertPasses(Class<?> script, int iTestCases) throws Exception {
        Result[] result = new Result[1];
        String log = run(script, result);
        // The failures form the message, so a failing run shows what went wrong.
        assertTrue(result[0].getFailures().toString(), result[0].wasSuccessful());
        // The whole log is the message, so a wrong count prints it.
        assertEquals(log, iTestCases, count(log, "TEST CASE PASSED"));
        assertEquals(log, 0, count(log, "TEST CASE FAILED"));
    }

    @Test
    public void contactUs() throws Exception {
        // The counts add up each row's run for each branding group, so they must change when a
        // workbook gains rows or groups.
        assertPasses(TestContactUs.class, 6);
    }

    @Test
    public void mainMenu() throws Exception {
        assertPasses(TestMainMenu.class, 8);
    }

    @Test
    public void accountBalance() throws Exception {
        assertPasses(TestAccountBalance.class, 32);
    }

    @Test
    public void transactions() throws Exception {
        assertPasses(TestTransactions.class, 28);
    }

    @Test
    public void detailedStatement() throws Exception {
        assertPasses(TestDetailedStatement.class, 9);
    }

    @Test
    public void transfers() throws Exception {
        assertPasses(TestTransfers.class, 40);
    }

    @Test
    public void changePin() throws Exception {
        assertPasses(TestChangePin.class, 20);
    }

    @Test
    public void locationFinder() throws Exception {
        assertPasses(TestLocationFinder.class, 16);
    }

    @Test
    public void billPayments() throws Exception {
        assertPasses(TestBillPayments.class, 46);
    }

    @Test
    public void personalPayments() throws Exception {
        assertPasses(TestPersonalPayments.class, 16);
    }

    @Test
    public void paymentHistory() throws Exception {
        assertPasses(TestPaymentHistory.class, 12);
    }

    @Test
    public void p2pPayments() throws Exception {
        assertPasses(TestP2PPayments.class, 8);
    }

    @Test
    public void airtime() throws Exception {
        assertPasses(TestAirtime.class, 4);
    }

    @Test
    public void approvals() throws Exception {
        assertPasses(TestApprovals.class, 23);
    }

    @Test
    public void positivePay() throws Exception {
        assertPasses(TestPositivePay.class, 11);
    }

    @Test
    public void requestMCode() throws Exception {
        assertPasses(TestRequestMCode.class, 17);
    }

    @Test
    public void companySwitchingAfter() throws Exception {
        assertPasses(TestCompanySwitchingAfter.class, 9);
    }

    @Test
    public void companySwitchingDuring() throws Exception {
        assertPasses(TestCompanySwitchingDuring.class, 18);
    }

    @Test
    public void loginOOBA() throws Exception {
        assertPasses(mobile.scripts.login.TestLoginOOBA.class, 35);
    }

    @Test
    public void autoEnrollment() throws Exception {
        assertPasses(mobile.scripts.login.TestAutoEnrollment.class, 6);
    }

    @Test
    public void failedLoginLimit() throws Exception {
        assertPasses(mobile.scripts.login.TestFailedLoginLimit.class, 9);
    }

    @Test
    public void loginDeviceID() throws Exception {
        assertPasses(mobile.scripts.login.TestLoginDeviceID.class, 4);
    }

    @Test
    public void tokenChallenge() throws Exception {
        assertPasses(mobile.scripts.login.TestTokenChallenge.class, 5);
    }

    @Test
    public void tokenChallenge717() throws Exception {
        assertPasses(mobile.scripts.login.TestTokenChallenge717.class, 22);
    }

    @Test
    public void challengeQuestionAuth39() throws Exception {
        assertPasses(mobile.scripts.login.TestChallengeQuestionAuth39.class, 4);
    }

    @Test
    public void challengeQuestionAuth719() throws Exception {
        assertPasses(mobile.scripts.login.TestChallengeQuestionAuth719.class, 12);
    }

    @Test
    public void aScriptWhoseBrowserDoesNotStartFails() throws Exception {
        // The scripts read the browser from this file. Its lines are kept so they can be written
        // back in the finally.
        Path settings = Paths.get("properties", "Automation.properties");
        List<String> original = Files.readAllLines(settings, StandardCharsets.UTF_8);
        try {
            // An unknown browser makes Browser.start fail before any row runs.
            Files.write(settings, Arrays.asList("gsAutomationTestBrowser=Netscape"), StandardCharsets.UTF_8);

            Result[] result = new Result[1];
            String log = run(TestContactUs.class, result);
            assertFalse(result[0].wasSuccessful());
            assertTrue(log, log.contains("ERROR: Unknown browser: \"Netscape\"."));
            assertTrue(log, log.contains("at core.libs.Browser.start("));
            // The summary separates failed cases from other errors: no case ran, and the browser
            // failure counts as one other error.
            assertTrue(log, log.contains("Script mobile.scripts.TestContactUs FAILED: test cases passed: 0, test cases failed: 0, other errors: 1"));
        } finally {
            Files.write(settings, original, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theStubsStartAgainAfterAFailingCaseStoppedThem() throws Exception {
        File workbook = new File("testdata", "Login_ChallengeQuestionAuth39_TestData.xls");
        File original = new File("target", workbook.getName());
        // The workbook is copied to target before the edit and copied back in finally, so the
        // change does not outlast the test.
        Files.copy(workbook.toPath(), original.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            // Error case 2 stops the stubs and now expects another message; a third case, a copy
            // of the first, needs the stubs.
            WritableWorkbook changed = Workbook.createWorkbook(workbook, Workbook.getWorkbook(original));
            WritableSheet errorCases = changed.getSheet("Error Cases");
            // Writes the changed expectation into the row of error case 2.
            errorCases.addCell(new Label(6, 2, "elsewhere"));
            // Row 3 becomes a copy of every column of row 1, whose case needs the stubs running.
            for (int iColumn = 0; iColumn < errorCases.getColumns(); iColumn++) {
                errorCases.addCell(new Label(iColumn, 3, errorCases.getCell(iColumn, 1).getContents()));
            }
            changed.write();
            changed.close();

            Result[] result = new Result[1];
            String log = run(mobile.scripts.login.TestChallengeQuestionAuth39.class, result);
            // Only case 2 fails. The copy passing shows the stubs were started again after case 2
            // stopped them.
            assertEquals(log, 1, count(log, "TEST CASE FAILED: Group: Error Cases, Sno: #2"));
            assertEquals(log, 1, count(log, "TEST CASE FAILED"));
            // Four passes: the script's usual four cases, minus the failing one, plus the copy.
            assertEquals(log, 4, count(log, "TEST CASE PASSED"));
        } finally {
            Files.copy(original.toPath(), workbook.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void aWrongExpectedResultIsReported() throws Exception {
        File workbook = new File("testdata", "ContactUs_TestData.xls");
        File original = new File("target", "ContactUs_TestData.xls");
        Files.copy(workbook.toPath(), original.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            WritableWorkbook wrong = Workbook.createWorkbook(workbook, Workbook.getWorkbook(original));
            // Row 2 of General gets an expected text the page does not show.
            wrong.getSheet("General").addCell(new Label(2, 2, "elsewhere"));
            wrong.write();
            wrong.close();

            Result[] result = new Result[1];
            String log = run(TestContactUs.class, result);
            assertFalse(result[0].wasSuccessful());
            // The row runs once for each of two branding groups and fails both times, so the other
            // four of the six runs still pass.
            assertEquals(log, 2, count(log, "TEST CASE FAILED: Group: General, Sno: #2"));
            assertEquals(log, 4, count(log, "TEST CASE PASSED"));
        } finally {
            // Puts the unchanged workbook back even when an assertion above fails.
            Files.copy(original.toPath(), workbook.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
