/*
 * Runs an update query from test data against the mobile database, after backing up the tables the
 * test declares as affected. Table backups are registered with the shared Configuration under the
 * table name, so each listed table is restored when the configuration is restored.
 */
package mobile.applibs.common.mobileserver.configuration;

import core.libs.Log;

import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.mobileserver.MobileDatabase;

/**
 * Represents database updater.
 */
public class DatabaseUpdater extends ConfigurationUpdater {

    /**
     * Represents necessary test data columns with names.
     */
    private static class Column {
        private static final String DB_UPDATE_QUERY = "DB Update Query";
        private static final String DB_AFFECTED_TABLES = "DB Affected Tables";
    }

    /**
     * Updates database from test data.
     *
     * @param testData Test data.
     */
    @Override
    public void updateFromTestData(TestData testData) {
        // Backups must be created before the query runs; in the reverse order they would capture
        // already modified rows and restore would not undo the change.
        if (testData.isNotEmpty(Column.DB_AFFECTED_TABLES)) {
            createTableBackups(testData.get(Column.DB_AFFECTED_TABLES));
        }
        if (testData.isNotEmpty(Column.DB_UPDATE_QUERY)) {
            // With branding groups, the query is used as a format pattern and runs once per group.
            // For example, "... WHERE grp='%s'" with groups A and B runs twice, once with each
            // name substituted.
            if (testData.isNotEmpty("Branding Groups")) {
                for (String brandingGroup : StringHelper.asList(testData.get("Branding Groups"))) {
                    executeQuery(String.format(testData.get(Column.DB_UPDATE_QUERY), brandingGroup));
                }
            } else {
                // Without branding groups, the query text is executed as is, without formatting.
                executeQuery(testData.get(Column.DB_UPDATE_QUERY));
            }
        }
    }

    /**
     * Executes some database update query.
     * @param query Some database update query.
     */
    public static void executeQuery(String query) {
        MobileDatabase.executeUpdate(query);
        Log.logScriptInfo("Update query has been successfully executed.");
    }

    private void createTableBackups(String tableBackupsData) {

        if (tableBackupsData.isEmpty())
            return;

        Configuration configuration = getConfiguration();
        for (String tableName : StringHelper.asList(tableBackupsData)) {
            // A table that already has a backup in this cycle is skipped, and nothing is logged
            // for it, so the first snapshot stays the one that is restored.
            if (configuration.isBackupRequired(tableName)) {
                configuration.addBackup(tableName, new TableBackup(tableName, MobileDatabase.createBackupTable(tableName)));
                Log.logScriptInfo(String.format("Backup of %s table has been successfully created.", tableName));
            }
        }
    }
}
