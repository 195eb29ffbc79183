package mobile.applibs.common.helpers;

import java.nio.file.Path;
import java.nio.file.Paths;

import mobile.applibs.common.MobileProperties;

/**
 * Builds paths of the server's files from the folders in mobile.properties.
 */
public final class PathHelper {

    public static Path join(String first, String... more) {
        return Paths.get(first, more);
    }

    /** A stub response or other file under STUBS_DIR. */
    public static Path getFullPathForStubs(String sFileName) {
        return join(MobileProperties.stubsDir, sFileName);
    }

    /** A messages file under LOCALIZATION_DIR. */
    public static Path getFullPathForLocalization(String sFileName) {
        return join(MobileProperties.localizationDir, sFileName);
    }

    /** A server settings file under CORE_PROPERTIES_DIR. */
    public static Path getFullPathForCoreProperties(String sFileName) {
        return join(MobileProperties.corePropertiesDir, sFileName);
    }
}
