/*
 * Builds T-SQL text for renaming, copying and conditionally dropping tables in the fundamo schema
 * of one fixed database. Names are inserted into the text as they are, so they must not contain
 * quotes or brackets.
 */
package mobile.applibs.common.mobileserver;

public final class SQLQuery {

    public static String renameTable(String sOldTableName, String sNewTableName) {

        // sp_rename takes the qualified old name but only the bare new name.
        return String.format("EXEC sp_rename 'S1Mobile.fundamo.%s', '%s'", sOldTableName, sNewTableName);
    }

    public static String createTableBackup(String sExistingTableName, String sNewTableName) {

        return String.format("SELECT * INTO [S1Mobile].[fundamo].[%s] FROM [S1Mobile].[fundamo].[%s]", sNewTableName, sExistingTableName);
    }

    public static String dropTable(String sTableName) {

        // The table is dropped only when sys.objects holds a user table (type U) of that name, so
        // a missing table is skipped without error.
        return String.format("use S1Mobile; IF  EXISTS (SELECT * FROM sys.objects WHERE object_id = OBJECT_ID(N'[fundamo].[%s]') AND type in (N'U')) DROP TABLE [fundamo].[%s]", sTableName, sTableName);
    }
}
