/*
 * Stand-in for the in-house automation library's core.libs.Log: only the members the project
 * calls. It writes the log of a script (or of a suite) to the console and to
 * target/logs/<script name>.log, counts the test cases that passed and failed, and reads and
 * writes the .properties files of the project's properties folder.
 */
package core.libs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Log {

    public static String gsScriptName;
    public static String gsScriptDescription;
    public static String gsScriptAuthor;
    public static String gsScriptTestArea;

    /** Seconds a widget or page is waited for. */
    public static int giAutomationNormalTO = 10;
    /** Seconds a loaded URL is given to finish loading. */
    public static int giAutomationPause1TO = 5;

    private static PrintStream logFile;
    private static String sCurrentTestCase;
    private static boolean bCurrentTestCaseFailed;
    private static int iCasesPassed;
    private static int iCasesFailed;
    private static int iScriptErrors;

    private static PrintStream suiteLogFile;
    private static int iSuiteScriptsPassed;
    private static int iSuiteScriptsFailed;
    private static int iSuiteCasesPassed;
    private static int iSuiteCasesFailed;

    /** Opens the script's log and resets its counts. */
    public static void initialize() {
        closeLogFile();
        logFile = open(gsScriptName);
        sCurrentTestCase = null;
        iCasesPassed = 0;
        iCasesFailed = 0;
        iScriptErrors = 0;
        write(String.format("Script: %s", gsScriptName));
        write(String.format("Description: %s", gsScriptDescription));
        write(String.format("Author: %s", gsScriptAuthor));
        write(String.format("Test area: %s", gsScriptTestArea));
    }

    /** Opens the suite's log; each script's counts are added to it when the script ends. */
    public static void initializeSuiteStats() {
        if (suiteLogFile != null) {
            suiteLogFile.close();
        }
        suiteLogFile = open(gsScriptName);
        iSuiteScriptsPassed = 0;
        iSuiteScriptsFailed = 0;
        iSuiteCasesPassed = 0;
        iSuiteCasesFailed = 0;
        writeSuite(String.format("Suite: %s (%s), author: %s, test area: %s", gsScriptName, gsScriptDescription, gsScriptAuthor, gsScriptTestArea));
    }

    public static void logSuiteStats() {
        writeSuite(String.format("Suite results: scripts passed: %d, scripts failed: %d; test cases passed: %d, test cases failed: %d",
                iSuiteScriptsPassed, iSuiteScriptsFailed, iSuiteCasesPassed, iSuiteCasesFailed));
        if (suiteLogFile != null) {
            suiteLogFile.close();
            suiteLogFile = null;
        }
    }

    public static void logBanner(String sText) {
        write("******************************************************************************");
        write(sText);
        write("******************************************************************************");
    }

    public static void logScriptInfo(String sText) {
        write("INFO: " + sText);
    }

    /** iLevel indents the text by that many steps. */
    public static void logScriptInfo(String sText, int iLevel) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < iLevel; i++) {
            indent.append("  ");
        }
        write("INFO: " + indent + sText);
    }

    /** Logs the error with its stack trace and marks the current test case failed; never throws. */
    public static void errorHandler(String sMessage, Exception e) {
        StringWriter stackTrace = new StringWriter();
        if (e != null) {
            e.printStackTrace(new PrintWriter(stackTrace));
        }
        write(String.format("ERROR: %s%n%s", sMessage, stackTrace));
        if (sCurrentTestCase != null) {
            bCurrentTestCaseFailed = true;
        } else {
            iScriptErrors++;
        }
    }

    public static void startTestCase(String sDescription) {
        endTestCase();
        sCurrentTestCase = sDescription;
        bCurrentTestCaseFailed = false;
        write("TEST CASE: " + sDescription);
    }

    /** Ends the script's log with its counts, which also go to the suite's log. */
    public static void terminate() {
        endTestCase();
        boolean bPassed = iCasesFailed == 0 && iScriptErrors == 0;
        String sResult = String.format("Script %s %s: test cases passed: %d, test cases failed: %d, other errors: %d",
                gsScriptName, bPassed ? "PASSED" : "FAILED", iCasesPassed, iCasesFailed, iScriptErrors);
        write(sResult);
        writeSuite(sResult);
        if (bPassed) {
            iSuiteScriptsPassed++;
        } else {
            iSuiteScriptsFailed++;
        }
        iSuiteCasesPassed += iCasesPassed;
        iSuiteCasesFailed += iCasesFailed;
        closeLogFile();
    }

    public static String getPropertiesDir() {
        return Platform.getCurrentProjectPath() + "properties";
    }

    /** The value of the key in the file, or null if the file or the key is missing. */
    public static String getPropertyFromFile(String sKey, String sFilePath) {
        try {
            for (String sLine : Files.readAllLines(Paths.get(sFilePath), StandardCharsets.UTF_8)) {
                String sTrimmed = sLine.trim();
                if (!sTrimmed.startsWith("#") && sTrimmed.startsWith(sKey + "=")) {
                    return sTrimmed.substring(sKey.length() + 1).trim();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** Sets the key in a file of the properties folder, keeping its other lines; null removes it. */
    public static void setAutomationProperty(String sFileName, String sKey, String sValue) {
        Path file = Paths.get(getPropertiesDir(), sFileName);
        try {
            List<String> lines = new ArrayList<String>();
            boolean bFound = false;
            for (String sLine : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (sLine.trim().startsWith(sKey + "=")) {
                    if (sValue != null && !bFound) {
                        lines.add(sKey + "=" + sValue);
                    }
                    bFound = true;
                } else {
                    lines.add(sLine);
                }
            }
            if (!bFound && sValue != null) {
                lines.add(sKey + "=" + sValue);
            }
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void endTestCase() {
        if (sCurrentTestCase == null) {
            return;
        }
        write(String.format("TEST CASE %s: %s", bCurrentTestCaseFailed ? "FAILED" : "PASSED", sCurrentTestCase));
        if (bCurrentTestCaseFailed) {
            iCasesFailed++;
        } else {
            iCasesPassed++;
        }
        sCurrentTestCase = null;
    }

    private static PrintStream open(String sName) {
        File dir = new File(Platform.getCurrentProjectPath() + "target", "logs");
        dir.mkdirs();
        try {
            return new PrintStream(new FileOutputStream(new File(dir, sName + ".log")), true, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void closeLogFile() {
        if (logFile != null) {
            logFile.close();
            logFile = null;
        }
    }

    private static void write(String sText) {
        String sLine = String.format("%s %s", new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()), sText);
        System.out.println(sLine);
        if (logFile != null) {
            logFile.println(sLine);
        }
    }

    private static void writeSuite(String sText) {
        if (suiteLogFile != null) {
            suiteLogFile.println(String.format("%s %s", new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()), sText));
        }
    }
}
