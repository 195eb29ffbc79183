/*
 * Replaces or edits stub response files for each branding group listed in test data. For each
 * group, the global branding group is set first, and it then selects both the group-specific
 * column names and the test stubs folder used by replace. Every file is backed up once through the
 * shared Configuration before it is overwritten or edited, so restore returns it to its pre-test
 * state. The replace columns map original responses to test responses, and the update columns list
 * per-file value changes in blank-line-separated blocks.
 */
package mobile.applibs.common.mobileserver.configuration;

import core.libs.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.FileSystemHelper;
import mobile.applibs.common.helpers.PathHelper;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.helpers.XMLHelper;

/**
 * Represents stubs responses updater.
 */
public class StubsResponseUpdater extends ConfigurationUpdater {

    /**
     * Represents necessary test data columns with names.
     */
    private static class Column {
        private static final String REPLACE_STUBS_RESPONSES = "Stubs Responses (%s)";
        private static final String UPDATE_STUBS_RESPONSES = "Update Stubs Responses (%s)";
    }

    /**
     * Replaces and updates responses of stubs for each branding group.
     *
     * @param testData Test data.
     */
    @Override
    public void updateFromTestData(TestData testData) {
        // MobileProperties.setBrandingGroup must run before replace, because replace reads
        // MobileProperties.brandingGroup to pick the folder of test responses.
        for (String brandingGroup : StringHelper.asList(testData.get("Branding Groups"))) {
            MobileProperties.setBrandingGroup(brandingGroup);

            // For a group named X, this reads the column "Stubs Responses (X)", and the update
            // column below becomes "Update Stubs Responses (X)".
            String replaceStubsResponsesColumn = String.format(Column.REPLACE_STUBS_RESPONSES, MobileProperties.brandingGroup);
            if (testData.isNotEmpty(replaceStubsResponsesColumn))
                replace(testData.get(replaceStubsResponsesColumn));

            String updateStubsResponsesColumn = String.format(Column.UPDATE_STUBS_RESPONSES, MobileProperties.brandingGroup);
            if (testData.isNotEmpty(updateStubsResponsesColumn))
                change(testData.get(updateStubsResponsesColumn));
        }
    }

    /**
     * Replace response files of stubs.
     *
     * @param replaceStubsResponsesData Data about responses for replace.
     */
    public void replace(String replaceStubsResponsesData) {
        if (replaceStubsResponsesData.isEmpty())
            return;

        Configuration configuration = getConfiguration();
        for (Map.Entry<String, String> entry : StringHelper.asMap(replaceStubsResponsesData).entrySet()) {
            String originalResponse = entry.getKey();
            String testResponse = entry.getValue();
            // The key is a file relative to the live stubs folder, and the value is a file
            // relative to the branding group's subfolder of the test stubs folder.
            Path originalResponseFullPath = PathHelper.join(MobileProperties.stubsDir, originalResponse);
            Path testResponseFullPath = PathHelper.join(MobileProperties.testStubsDir, MobileProperties.brandingGroup, testResponse);

            // When several groups replace the same original, only the first registers a backup, so
            // restore brings back the pre-test file and not an earlier group's copy.
            if (configuration.isBackupRequired(originalResponseFullPath))
                configuration.addBackup(originalResponseFullPath, new FileBackup(originalResponseFullPath, FileSystemHelper.createFileBackup(originalResponseFullPath)));

            FileSystemHelper.copy(testResponseFullPath, originalResponseFullPath);
            Log.logScriptInfo(String.format("Response \"%s\" has been successfully replaced with \"%s\".", originalResponse, testResponse));
        }
    }

    /**
     * Update response files of stubs.
     *
     * @param updateStubsResponsesData Data about responses for updates.
     */
    public void change(String updateStubsResponsesData) {
        if (updateStubsResponsesData.isEmpty())
            return;
        Configuration configuration = getConfiguration();
        try {
            BufferedReader bufferedReader = new BufferedReader(new StringReader(updateStubsResponsesData));
            // Each block starts with a response file name, followed by entry lines up to a blank
            // line or the end. For example, the lines r1.xml, e1, e2, blank, r2.xml, e3 give
            // r1.xml the entries e1 and e2 and give r2.xml the entry e3.
            String line = bufferedReader.readLine();
            while (line != null) {
                String response = line;
                line = bufferedReader.readLine();
                // Entries go into a HashMap, so a key repeated within one block keeps its last
                // value, and a block with no entry lines yields an empty map.
                Map<String, String> map = new HashMap<>();
                while (line != null && !line.isEmpty()) {
                    Map.Entry<String, String> entry = StringHelper.asMapEntry(line);
                    map.put(entry.getKey(), entry.getValue());
                    line = bufferedReader.readLine();
                }
                // Only one blank line is skipped between blocks, so the line after it is always
                // read as the next response name.
                if (line != null && line.isEmpty()) {
                    line = bufferedReader.readLine();
                }
                Path responseFullPath = PathHelper.getFullPathForStubs(response);
                if (configuration.isBackupRequired(responseFullPath))
                    configuration.addBackup(responseFullPath, new FileBackup(responseFullPath, FileSystemHelper.createFileBackup(responseFullPath)));
                XMLHelper.replaceValues(responseFullPath.toString(), map);
                Log.logScriptInfo(String.format("Response \"%s\" has been succefully updated with values %s.", response, map));
            }
        } catch (IOException e) {
            // Reading from a StringReader is in memory; the checked IOException is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
