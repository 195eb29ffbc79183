/*
 * Edits a localization properties file from test data, where "Localization File" names the file
 * and "Localization Properties" lists the changes. The updater registers a FileBackup of the file
 * with the shared Configuration the first time the path is touched, then applies each change line
 * and saves once. Configuration.restore later copies the backup over the file.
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
 * Represents localization properties updater.
 */
public class LocalizationUpdater extends ConfigurationUpdater {

    /**
     * Represents necessary test data columns with names.
     */
    private class Column {
        private static final String LOCALIZATION_PROPERTIES = "Localization Properties";
        private static final String LOCALIZATION_FILE = "Localization File";
    }

    /**
     * Updates localization from test data.
     *
     * @param testData Test data.
     */
    @Override
    public void updateFromTestData(TestData testData) {
        // Nothing is done unless both the file name and the change list are present.
        if (testData.isNotEmpty(Column.LOCALIZATION_FILE) && testData.isNotEmpty(Column.LOCALIZATION_PROPERTIES)) {
            update(testData.get(Column.LOCALIZATION_FILE), testData.get(Column.LOCALIZATION_PROPERTIES));
        }
    }

    /**
     * Updates localization properties data.
     *
     * @param localizationFileData Localization properties file data.
     * @param localizationPropertiesData Localization properties data.
     */
    public void update(String localizationFileData, String localizationPropertiesData) {
        Configuration configuration = getConfiguration();
        Path localizationPath = PathHelper.getFullPathForLocalization(localizationFileData);
        // The backup is keyed by the resolved path, so repeated updates of one file in the same
        // test keep the very first snapshot, which holds the pre-test content.
        if (configuration.isBackupRequired(localizationPath)) {
            configuration.addBackup(localizationPath, new FileBackup(localizationPath, FileSystemHelper.createFileBackup(localizationPath)));
        }
        Properties properties = new Properties(localizationPath);
        for (String line : StringHelper.asLines(localizationPropertiesData)) {
            // For example, "-title" removes the key "title", while any line without the dash is
            // split into a key and value that are set, adding the key or overwriting it.
            if (line.startsWith("-")) {
                String key = line.substring(1);
                properties.remove(key);
            } else {
                Map.Entry<String, String> entry = StringHelper.asMapEntry(line);
                properties.set(entry.getKey(), entry.getValue());
            }
        }
        // Saving happens once, after every line is applied, so the file on disk reflects all
        // changes together.
        properties.save();
        Log.logScriptInfo(String.format("Localization \"%s\" has been updated.", localizationFileData));
    }
}
