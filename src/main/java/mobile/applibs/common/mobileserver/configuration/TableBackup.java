package mobile.applibs.common.mobileserver.configuration;

import mobile.applibs.common.mobileserver.MobileDatabase;

/**
 * Represents database table backup.
 */
public class TableBackup implements Backup {

    // Internal attributes
    private final String table;
    /**
     * The name of the copy returned by MobileDatabase.createBackupTable, used as the source on
     * restore.
     */
    private final String tableBackup;

    /**
     * Creates table backup.
     *
     * @param table Table.
     * @param tableBackup Backup table.
     */
    public TableBackup(String table, String tableBackup) {
        this.table = table;
        this.tableBackup = tableBackup;
    }

    // Backup implementation

    /**
     * Restores original state of table.
     */
    @Override
    public void restore() {
        // Puts the original table's content back from the backup table.
        MobileDatabase.restoreOriginalTable(table, tableBackup);
    }

    /**
     * Returns table description.
     *
     * @return Description.
     */
    @Override
    public String describe() {
        // Used in restore log messages, e.g. "users table has been restored."
        return this.table + " table";
    }
}
