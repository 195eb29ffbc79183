/*
 * Starts and stops local stub servers by running batch files, then polls until they reach the
 * wanted state or a time limit passes. Readiness comes from netstat output: every port in
 * STUBS_PORTS must appear on a TCP line whose PID belongs to a java.exe process in tasklist. Both
 * commands are run through CommandLineHelper.
 */
package mobile.applibs.common.mobileserver;

import core.libs.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.helpers.CommandLineHelper;
import mobile.applibs.common.helpers.TaskHelper;

public class MobileStubs {

    /**
     * The stubs count as started only when TCP lines owned by java.exe processes match every port
     * in this list.
     */
    private static final List<String> STUBS_PORTS = Arrays.asList(":201", ":202", ":203", ":204", ":205", ":9901", ":9902");
    /**
     * Milliseconds between checks and total limit, both passed to TaskHelper.waitFor.
     */
    private static final int TIME_TO_SLEEP = 1000;
    private static final int TIME_LIMIT = 30000;

    public static void start() {

        try {
            // The batch file's exit does not mean the stubs are listening, so readiness is polled
            // afterwards through isStarted.
            Process process = Runtime
                    .getRuntime()
                    .exec("C:\\S1Mobile\\stubs\\bin\\0_startup_All.bat");
            process.waitFor();
            // A false result from TaskHelper.waitFor means the condition never held within the
            // limit and is reported as a failure.
            boolean isStarted = TaskHelper.waitFor(new TaskHelper.Condition() {
                @Override
                public boolean check() {
                    return MobileStubs.isStarted();
                }
            }, TIME_TO_SLEEP, TIME_LIMIT);
            if (!isStarted) {
                throw new AutomationException("Failed to start stubs.");
            }
            Log.logScriptInfo("Stubs have been started.");
        } catch (InterruptedException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void stop() {

        try {
            Process process = Runtime
                    .getRuntime()
                    .exec("C:\\S1Mobile\\stubs\\bin\\5_shutdown_All.bat");
            process.waitFor();
            // The stop condition is simply that isStarted is false, which already holds once any
            // single port is no longer matched.
            boolean isStopped = TaskHelper.waitFor(new TaskHelper.Condition() {
                @Override
                public boolean check() {
                    return !MobileStubs.isStarted();
                }
            }, TIME_TO_SLEEP, TIME_LIMIT);
            if (!isStopped) {
                throw new AutomationException("Failed to stop stubs.");
            }
            Log.logScriptInfo("Stubs have been stopped.");
        } catch (InterruptedException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void restart() {

        stop();
        start();
    }

    public static boolean isStarted() {

        // cmd.exe is needed for the pipe; find /I keeps only lines containing "tcp" in any case.
        String sCommandLineGetNetworkStatistics = "cmd.exe /c netstat -ano | find /I \"tcp\"";
        String sRegexPatternSplitColumns = "\\s{2,}";
        // Splitting on runs of two or more spaces turns netstat's leading indentation into an
        // empty first element, which shifts the PID to index 5.
        int iServicesPIDsColumnIndex = 5;
        Set<String> lsStartedStubsPorts = new HashSet<>();
        try (BufferedReader reader = CommandLineHelper.execute(sCommandLineGetNetworkStatistics)) {
            // The java.exe PID list is read once per call, before any netstat line is examined.
            ArrayList<String> lsJavaPIDs = getLsJavaPIDs();
            String line;

            while ((line = reader.readLine()) != null) {
                for (int iPortIndex = 0; iPortIndex < STUBS_PORTS.size(); iPortIndex++) {
                    String[] lsLine = line.split(sRegexPatternSplitColumns);
                    // The port test is a substring match on the whole line, so a port can match in
                    // either the local or the foreign address column.
                    if ((line.contains(STUBS_PORTS.get(iPortIndex))) && (lsJavaPIDs.contains(lsLine[iServicesPIDsColumnIndex]))) {
                        lsStartedStubsPorts.add(STUBS_PORTS.get(iPortIndex));
                        // The Set counts each port once however many lines match it. The method
                        // returns as soon as all seven ports are seen.
                        if (lsStartedStubsPorts.size() == STUBS_PORTS.size()) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Reached when the output ends before every port has been matched.
        return false;
    }

    /**
     * Collects the PIDs of java.exe processes from tasklist, where the image name comes first on
     * each line. A line such as "java.exe   1234 Console ..." splits on whitespace to give "1234"
     * at index 1. No such process gives an empty list, so isStarted returns false.
     */
    private static ArrayList<String> getLsJavaPIDs() {

        try {
            ArrayList<String> lsJavaPIDs = new ArrayList<>();
            String sCommandLineGetProcessList = "cmd.exe /c tasklist.exe";
            String sRegexPatternSplitColumns = "\\s{1,}";
            String sServiceName = "java.exe";
            int iServicesPIDsColumnNumber = 1;
            BufferedReader reader = CommandLineHelper.execute(sCommandLineGetProcessList);
            String line;

            while ((line = reader.readLine()) != null) {
                if (line.startsWith(sServiceName)) {
                    String[] lsLine = line.split(sRegexPatternSplitColumns);
                    lsJavaPIDs.add(lsLine[iServicesPIDsColumnNumber]);
                }
            }

            reader.close();
            return lsJavaPIDs;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
