/*
 * Runs SQL over a single JDBC connection opened when the class is first used. Table backup and
 * restore are built on executeUpdate and the query strings from SQLQuery.
 */
package mobile.applibs.common.mobileserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mobile.applibs.common.MobileProperties;

public class MobileDatabase {

    private static Connection connection;

    static {
        // A failure here surfaces as ExceptionInInitializerError, and the class stays unusable for
        // the rest of the run.
        try {
            Class.forName(MobileProperties.jdbcDriverName);
            connection = DriverManager.getConnection(MobileProperties.jdbcConnectionUrl, MobileProperties.jdbcUser, MobileProperties.jdbcPassword);
        } catch (ClassNotFoundException | SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static ResultSet executeSelect(String sQuery) {

        try {
            // The statement is left open because closing it would also close the returned
            // ResultSet, so the caller owns both.
            Statement statement = connection.createStatement();
            return statement.executeQuery(sQuery);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static int executeUpdate(String sQuery) {

        try (Statement statement = connection.createStatement()) {
            return statement.executeUpdate(sQuery);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static String createBackupTable(String sTableName) {

        String tableBackup = sTableName + MobileProperties.generateBackupSuffix();
        // The original table is renamed to the backup name, then a copy is made under the original
        // name. Tests work on the copy while the renamed table keeps the untouched data.
        executeUpdate(SQLQuery.renameTable(sTableName, tableBackup));
        executeUpdate(SQLQuery.createTableBackup(tableBackup, sTableName));

        return tableBackup;
    }

    public static void restoreOriginalTable(String sTableName, String sTableBackupName) {

        // Dropping first frees the original name, which the rename back needs.
        executeUpdate(SQLQuery.dropTable(sTableName));
        executeUpdate(SQLQuery.renameTable(sTableBackupName, sTableName));
    }
}
