/*
 * Points entries of the gateway properties file at stub files named in the "Stubs Properties"
 * column. The file is backed up once per restore cycle through the shared Configuration, then each
 * listed key is set to the full path of its stub file.
 */
package mobile.applibs.common.mobileserver.configuration;

import core.libs.Log;

import java.util.Map;

import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.Properties;
import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.FileSystemHelper;
import mobile.applibs.common.helpers.PathHelper;
import mobile.applibs.common.helpers.StringHelper;

/**
 * Represents stubs properties updater.
 */
public class StubsPropertiesUpdater extends ConfigurationUpdater {

    /**
     * Represents necessary test data columns with names.
     */
    private static class Column {
        private static final String STUBS_PROPERTIES = "Stubs Properties";
    }

    /**
     * Updates stubs properties.
     * @param testData Test data.
     */
    @Override
    public void updateFromTestData(TestData testData) {
        if (testData.isNotEmpty(Column.STUBS_PROPERTIES))
            update(testData.get(Column.STUBS_PROPERTIES));
    }

    /**
     * Updates stubs properties from test data.
     *
     * @param stubsPropertiesData Stubs properties data.
     */
    public void update(String stubsPropertiesData) {
        if (stubsPropertiesData.isEmpty())
            return;

        Configuration configuration = this.getConfiguration();
        // This backup is created with content-copy restore, so on restore the backup content is
        // copied into the existing file instead of the file being replaced as a whole.
        if (configuration.isBackupRequired(MobileProperties.gatewayPropertiesFile)) {
            FileBackup fileBackup = new FileBackup(MobileProperties.gatewayPropertiesFile, FileSystemHelper.createFileBackup(MobileProperties.gatewayPropertiesFile), true);
            configuration.addBackup(MobileProperties.gatewayPropertiesFile, fileBackup);
        }
        // Only the keys listed here are set; other keys in the file keep their values, and no
        // removal syntax exists in this format.
        Map<String, String> keyValuePairs = StringHelper.asMap(stubsPropertiesData);
        Properties properties = new Properties(MobileProperties.gatewayPropertiesFile);
        for (String key : keyValuePairs.keySet()) {
            // Each value is resolved to a full stubs path, and backslashes are turned into forward
            // slashes, so a path such as dir\a.xml is written as dir/a.xml.
            String value = PathHelper.getFullPathForStubs(keyValuePairs.get(key)).toString().replace('\\', '/');
            properties.set(key, value);
        }
        properties.save();

        Log.logScriptInfo(String.format("Stubs properties \"%s\" has been succefully updated with values %s.", MobileProperties.gatewayPropertiesFile, keyValuePairs));
    }
}
