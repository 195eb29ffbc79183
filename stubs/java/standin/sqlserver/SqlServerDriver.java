/*
 * Stand-in for the SQL Server JDBC driver: jdbc:sqlserver: URLs open an H2 file database
 * (target/db/<databaseName>, SQL Server mode, shared by every process of the project through H2's
 * automatic server). The first open runs stubs/server/schema.sql: schema fundamo and its seed data.
 * Only the T-SQL forms that SQLQuery builds are rewritten for H2: EXEC sp_rename, SELECT * INTO and
 * "use ...; IF EXISTS (...) DROP TABLE".
 */
package standin.sqlserver;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself with DriverManager when the class loads. connect then opens the H2 database and
 * returns a proxied Connection, and each Statement from createStatement is proxied as well, so SQL
 * passed to either goes through rewrite before H2 runs it.
 */
public class SqlServerDriver implements java.sql.Driver {

    private static final String URL_PREFIX = "jdbc:sqlserver:";
    private static final Pattern DATABASE_NAME = Pattern.compile("(?i);databaseName=([^;]+)");
    private static final Pattern RENAME = Pattern.compile("(?is)\\s*EXEC\\s+sp_rename\\s+'(?:\\w+\\.)?(\\w+)\\.([^']+)'\\s*,\\s*'([^']+)'\\s*");
    private static final Pattern SELECT_INTO = Pattern.compile("(?is)\\s*SELECT\\s+\\*\\s+INTO\\s+(\\S+)\\s+FROM\\s+(\\S+)\\s*");
    private static final Pattern DROP_IF_EXISTS = Pattern.compile("(?is)\\s*use\\s+\\w+\\s*;\\s*IF\\s+EXISTS\\s*\\(.*\\)\\s*DROP\\s+TABLE\\s+(\\S+)\\s*");

    static {
        try {
            DriverManager.registerDriver(new SqlServerDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher name = DATABASE_NAME.matcher(url);
        String database = new File("target/db", name.find() ? name.group(1) : "master").getAbsolutePath();
        Connection connection = DriverManager.getConnection("jdbc:h2:file:" + database
                + ";MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;AUTO_SERVER=TRUE",
                info.getProperty("user", "sa"), info.getProperty("password", ""));
        try (Statement statement = connection.createStatement();
             ResultSet schema = statement.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'fundamo'")) {
            schema.next();
            if (schema.getInt(1) == 0) {
                statement.execute("RUNSCRIPT FROM '" + new File("stubs/server/schema.sql").getAbsolutePath() + "'");
            }
        }
        return (Connection) wrap(connection, Connection.class);
    }

    /** The T-SQL forms of SQLQuery in H2's words; any other SQL is handed on as it is. */
    static String rewrite(String sql) {
        Matcher matcher = RENAME.matcher(sql);
        if (matcher.matches()) {
            return String.format("ALTER TABLE %s.\"%s\" RENAME TO \"%s\"", matcher.group(1), matcher.group(2), matcher.group(3));
        }
        matcher = SELECT_INTO.matcher(sql);
        if (matcher.matches()) {
            return String.format("CREATE TABLE %s AS SELECT * FROM %s", table(matcher.group(1)), table(matcher.group(2)));
        }
        matcher = DROP_IF_EXISTS.matcher(sql);
        if (matcher.matches()) {
            return String.format("DROP TABLE IF EXISTS %s", table(matcher.group(1)));
        }
        return sql;
    }

    /** [db].[schema].[table] or [schema].[table] as schema."table". */
    private static String table(String name) {
        String[] parts = name.replace("[", "").replace("]", "").split("\\.");
        return String.format("%s.\"%s\"", parts[parts.length - 2], parts[parts.length - 1]);
    }

    /** Hands every call on; SQL passed to a Statement or Connection is rewritten first. */
    private static Object wrap(final Object target, Class<?> type) {
        return Proxy.newProxyInstance(SqlServerDriver.class.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("get")
                        && !method.getName().startsWith("set") && !method.getName().equals("unwrap")) {
                    args[0] = rewrite((String) args[0]);
                }
                try {
                    Object result = method.invoke(target, args);
                    return result instanceof Statement && method.getName().equals("createStatement")
                            ? wrap(result, Statement.class) : result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // Empty here, where the real driver describes the connection properties it accepts.
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        // Fixed at 1.0, where the real driver reports its own release version.
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Throws here, where the real driver returns a logger for its package.
        throw new SQLFeatureNotSupportedException();
    }
}
