/*
 * Stand-in for the in-house automation library's core.libs.Platform: only the member the project
 * calls.
 */
package core.libs;

import java.io.File;

public final class Platform {

    /** The folder the scripts run from (the project), ending with a separator. */
    public static String getCurrentProjectPath() {
        return new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
    }
}
