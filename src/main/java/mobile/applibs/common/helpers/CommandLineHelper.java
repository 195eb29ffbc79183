/*
 * Starts a command as a separate process and returns a reader over its standard output, rethrowing
 * an IOException from process creation as a RuntimeException.
 */
package mobile.applibs.common.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandLineHelper {

    public static BufferedReader execute(String sTask) {

        BufferedReader reader=null;
        try {
            // No shell interprets the string, so pipes need a cmd.exe /c prefix, and the caller
            // must read and close the reader.
            Process process= Runtime.getRuntime().exec(sTask);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        return reader;
    }
}
