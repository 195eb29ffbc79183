/*
 * Edits a core properties file from test data, where "Properties File" names the file and
 * "Properties" holds one change per line. The first time a path is touched in a restore cycle, the
 * file is copied and a FileBackup is registered with the shared Configuration, so that restore
 * puts back the pre-test content. Each change line then sets or removes one key, and the file is
 * saved once after all lines are applied.
 */
package mobile.applibs.common.mobileserver.configuration;

import core.libs.Log;

import java.nio.file.Path;
import java.util.Map;

import mobile.applibs.common.Properties;
import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.FileSystemHelper;
import mobile.applibs.common.helpers.PathHelper;
import mobile.applibs.common.helpers.StringHelper;

/**
 * Represents core properties updater.
 */
public class CorePropertiesUpdater extends ConfigurationUpdater {

    /**
     * Represents necessary test data columns with names.
     */
    private class Column {
        private static final String PROPERTIES = "Properties";
        private static final String PROPERTIES_FILE = "Properties File";
    }

    /**
     * Updates configuration from test data for core properties.
     *
     * @param testData Test data.
     */
    @Override
    public void updateFromTestData(TestData testData) {
        // Both columns must be non-empty; a file name without changes, or changes without a file
        // name, is ignored.
        if (testData.isNotEmpty(Column.PROPERTIES_FILE) && testData.isNotEmpty(Column.PROPERTIES)) {
            update(testData.get(Column.PROPERTIES_FILE), testData.get(Column.PROPERTIES));
        }
    }

    /**
     * Updates core properties from test data.
     * @param propertiesFileData Core properties file data.
     * @param propertiesData Core properties data.
     */
    public void update(String propertiesFileData, String propertiesData) {
        Configuration configuration = this.getConfiguration();
        Path corePropertiesPath = PathHelper.getFullPathForCoreProperties(propertiesFileData);
        // The backup is taken only on the first update of this path, so a second update in the
        // same test still restores to the untouched original and not to the already edited file.
        if (configuration.isBackupRequired(corePropertiesPath)) {
            configuration.addBackup(corePropertiesPath, new FileBackup(corePropertiesPath, FileSystemHelper.createFileBackup(corePropertiesPath)));
        }
        Properties properties = new Properties(corePropertiesPath);
        for (String line : StringHelper.asLines(propertiesData)) {
            // A leading dash marks a removal, so the line "-timeout" removes the key "timeout";
            // any other line is parsed into a key and value and set.
            if (line.startsWith("-")) {
                String key = line.substring(1);
                properties.remove(key);
            } else {
                Map.Entry<String, String> entry = StringHelper.asMapEntry(line);
                properties.set(entry.getKey(), entry.getValue());
            }
        }
        properties.save();
        Log.logScriptInfo(String.format("Core properties \"%s\" has been updated.", propertiesFileData));
    }
}
