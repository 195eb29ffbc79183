/*
 * Starts and stops a Windows service with "net" through cmd.exe, then polls "sc query" once a
 * second until the state reads RUNNING or STOPPED. After a start it also polls mobileBaseUrl until
 * it answers HTTP 200. A Timer sets a shared static flag after a fixed timeout, and the waiting
 * loops check it. updateProperties separately invokes a reloadProperties operation over JMX.
 */
package mobile.applibs.common.mobileserver;

import core.libs.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.helpers.CommandLineHelper;

public class MobileService {

    /**
     * The same name is passed to net and sc and searched for in tasklist output.
     */
    private static final String sSERVICE_NAME = "S1Mobile";

    private static final String sSTART_COMMAND = "start";
    private static final String sSTOP_COMMAND = "stop";

    private static final String sTIMEOUT_MESSAGE = "Timeout exceed";
    private static final String sINCORRECT_SERVICE_STATE_MESSAGE = "Service state is incorrect";
    private static final String sSERVICE_ACTION = "S1Mobile service has been successfully %s.";

    private static final String sSTATE_RUNNING = "RUNNING";
    private static final String sSTATE_STOPPED = "STOPPED";

    /**
     * In milliseconds, counted from when performCommand schedules its timer, so it covers running
     * net as well as the waiting.
     */
    private static final long lSTATE_CHANGE_TIMEOUT = 60000;
    private static final long lCHECK_STATE_DELAY = 1000;

    /**
     * Written by the Timer's own thread and read by the caller. It is reset in performCommand's
     * finally block so the next command starts with it cleared.
     */
    private static boolean bIsStateChangeTimeOut = false;

    public static void updateProperties() {

        try (JMXConnector jmxConnector = JMXConnectorFactory.connect(new JMXServiceURL(MobileProperties.jmx_service_url))) {
            MBeanServerConnection mBeanServerConnection = jmxConnector.getMBeanServerConnection();
            // The version-4 name is used when it is registered; otherwise the version-5 name is
            // used unchecked. If neither exists, invoke throws InstanceNotFoundException, which is
            // rethrown as a RuntimeException.
            ObjectName mBeanObjectName = new ObjectName(mBeanServerConnection.isRegistered(new ObjectName(MobileProperties.mbean_object_name_server_version_4))
                    ? MobileProperties.mbean_object_name_server_version_4
                    : MobileProperties.mbean_object_name_server_version_5);
            // Passing null parameters and signature calls the operation with no arguments.
            mBeanServerConnection.invoke(mBeanObjectName, "reloadProperties", null, null);

            Log.logScriptInfo("Properties has successfully updated");

        } catch (IOException | MalformedObjectNameException | InstanceNotFoundException | MBeanException | ReflectionException e) {
            throw new RuntimeException("Failed to update server properties", e);
        }
    }

    public static void restart() {

        // stop returns only after the state reads STOPPED, so start always begins from a stopped
        // service.
        stop();
        start();
    }

    public static void start() {

        performCommand(sSTART_COMMAND);
        Log.logScriptInfo(String.format(sSERVICE_ACTION, "started"));
    }

    public static void stop() {

        performCommand(sSTOP_COMMAND);
        Log.logScriptInfo(String.format(sSERVICE_ACTION, "stopped"));
    }

    /**
     * Runs "net <command> <service>" as an argument array and blocks until net exits. Its exit
     * code is not read, so success is judged only by the state polled afterwards.
     */
    @SuppressWarnings("all")
    private static void performAction(String sCommand) {

        try {
            String[] actionServiceScript = new String[]{
                    "cmd.exe",
                    "/c",
                    "net",
                    sCommand,
                    sSERVICE_NAME
            };
            Process process = new ProcessBuilder(actionServiceScript).start();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isStarted() {

        try {
            // True when any tasklist line contains the service name as a substring.
            BufferedReader reader = CommandLineHelper.execute("tasklist.exe");
            String sLine;
            while ((sLine = reader.readLine()) != null) {
                if (sLine.contains(sSERVICE_NAME)) {
                    reader.close();
                    return true;
                }
            }
            reader.close();
            return false;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String getServiceState(String sServiceName) throws IOException {

        // Takes the first line containing "STATE" and returns its last space-separated token.
        // "STATE : 4  RUNNING " gives "RUNNING", because split drops trailing empty strings.
        // Output with no such line raises AutomationException.
        BufferedReader reader = CommandLineHelper.execute("sc query " + sServiceName);
        String sLine;
        String sStateHeader = "STATE";
        while ((sLine = reader.readLine()) != null) {
            if (sLine.contains(sStateHeader)) {
                String[] lsLines = sLine.split(" ");
                reader.close();
                return lsLines[lsLines.length - 1];
            }
        }
        reader.close();
        throw new AutomationException(sINCORRECT_SERVICE_STATE_MESSAGE);
    }

    private static void performCommand(String sCommand) {

        Timer timer = null;
        try {
            // The timer starts before the action, so time spent in net counts toward the limit.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bIsStateChangeTimeOut = true;
                }
            }, lSTATE_CHANGE_TIMEOUT);

            performAction(sCommand);
            waitActionToComplete(sCommand);
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // cancel stops the pending task if it has not fired yet, and purge removes it from the
            // queue before the flag is cleared.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            bIsStateChangeTimeOut = false;
        }
    }

    private static int getStatusCode(String sUrl) {

        // Stays -1 when connecting or reading fails, for example while the server is not yet
        // listening, so the caller keeps polling.
        int iStatusCode = -1;
        try {
            URL url = new URL(sUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // Any status, such as 404 or 500, is returned as is; only 200 ends the caller's wait.
            iStatusCode = connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
        }
        return iStatusCode;
    }

    private static void waitActionToComplete(String sCommand) throws IOException, InterruptedException {

        String sExpectedState = getExpectedState(sCommand);
        int iSuccessHttpRequestCode = 200;

        // The loop sleeps once before the first query. The timeout flag is only seen between
        // polls, so a hung sc query is not interrupted.
        do {
            if (bIsStateChangeTimeOut) {
                throw new AutomationException(sTIMEOUT_MESSAGE);
            }
            Thread.sleep(lCHECK_STATE_DELAY);
        } while (!getServiceState(sSERVICE_NAME).equals(sExpectedState));

        // For a start, the RUNNING state alone is not enough; the base URL must also answer 200. A
        // stop only waits for STOPPED.
        if (sExpectedState.equals(sSTATE_RUNNING)) {
            while ((getStatusCode(MobileProperties.mobileBaseUrl)) != iSuccessHttpRequestCode) {
                if (bIsStateChangeTimeOut) {
                    throw new AutomationException(sTIMEOUT_MESSAGE);
                }
                Thread.sleep(lCHECK_STATE_DELAY);
            }
        }
    }

    private static String getExpectedState(String sCommand) {

        // Any command other than "start" is expected to end in STOPPED.
        if (sCommand.equals(sSTART_COMMAND)) {
            return sSTATE_RUNNING;
        }
        return sSTATE_STOPPED;
    }
}
