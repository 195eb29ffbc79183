/*
 * Runs a copy of the Chrome suite limited to TestContactUs with the browser setting switched to
 * Firefox, then checks that the script passed, that the setting came back unchanged and that the
 * suite log counts the one passing script. The settings file's own lines are restored afterwards
 * either way.
 */
package mobile.scripts.suites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import mobile.scripts.TestContactUs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runners.Suite;

public class MobileTestSuiteChromeTest {

    /** The Chrome suite's own setup and teardown around one script instead of all of them. */
    @Suite.SuiteClasses(TestContactUs.class)
    public static class OneScriptChromeSuite extends MobileTestSuiteChrome {
    }

    @Test
    public void theSuiteRunsInItsBrowserAndPutsThePreviousOneBack() throws Exception {
        Path settings = Paths.get("properties", "Automation.properties");
        // Read before anything is written, so the finally block can put back the exact lines.
        List<String> original = Files.readAllLines(settings, StandardCharsets.UTF_8);
        try {
            // A browser that does not run here: the script passes only if the suite switches to Chrome.
            Files.write(settings, java.util.Arrays.asList("gsAutomationTestBrowser=Firefox"), StandardCharsets.UTF_8);

            Result result = JUnitCore.runClasses(OneScriptChromeSuite.class);

            assertTrue(result.getFailures().toString(), result.wasSuccessful());
            // The file must again hold only the single Firefox line, so the suite has to restore
            // the setting it changed without adding or dropping lines.
            assertEquals(java.util.Arrays.asList("gsAutomationTestBrowser=Firefox"), Files.readAllLines(settings, StandardCharsets.UTF_8));
            String suiteLog = new String(Files.readAllBytes(Paths.get("target", "logs", "mobile.scripts.suites.MobileTestSuite.log")), StandardCharsets.UTF_8);
            // With one script in the suite, a clean run reports 1 passed and 0 failed.
            assertTrue(suiteLog, suiteLog.contains("scripts passed: 1, scripts failed: 0"));
        } finally {
            Files.write(settings, original, StandardCharsets.UTF_8);
        }
    }
}
