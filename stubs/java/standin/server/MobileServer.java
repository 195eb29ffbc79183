/*
 * Stand-in for the mobile banking server (the Windows service S1Mobile): a plain web site on the
 * JDK's HTTP server that lets the scripts run; not a rebuilt bank. Started by the "net start" stand-in
 * (stubs/bin). It reads properties/mobile.properties for its URL, folders, database and JMX address.
 * Pages take their data from the host responses that the back-end stubs serve, from the messages
 * files in LOCALIZATION_DIR, the settings files in CORE_PROPERTIES_DIR and the tables of schema
 * fundamo; settings and per-branding database settings are cached until the JMX operation
 * reloadProperties or a restart.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MobileServer implements MobileServerMBean {

    static Properties settings;
    static final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<String, Map<String, String>>();
    private static Connection database;
    private static volatile Properties coreProperties;
    private static final Map<String, Map<String, String>> brandingSettings = new ConcurrentHashMap<String, Map<String, String>>();

    public static void main(String[] args) throws Exception {
        settings = load(Paths.get("properties", "mobile.properties"));
        Class.forName(settings.getProperty("JDBC_DRIVER"));
        database = DriverManager.getConnection(settings.getProperty("JDBC_CONNECTION_URL"),
                settings.getProperty("JDBC_USER"), settings.getProperty("JDBC_PASSWORD"));

        JMXServiceURL jmxUrl = new JMXServiceURL(settings.getProperty("JMX_SERVICE_URL"));
        Matcher registry = Pattern.compile("rmi://([^:/]+):(\\d+)/").matcher(jmxUrl.getURLPath());
        if (registry.find()) {
            System.setProperty("java.rmi.server.hostname", registry.group(1));
            LocateRegistry.createRegistry(Integer.parseInt(registry.group(2)));
        }
        ManagementFactory.getPlatformMBeanServer().registerMBean(new MobileServer(),
                new ObjectName(settings.getProperty("MBEAN_OBJECT_NAME_SERVER_VERSION_5")));
        JMXConnectorServerFactory.newJMXConnectorServer(jmxUrl, null, ManagementFactory.getPlatformMBeanServer()).start();

        URL baseUrl = new URL(String.format(settings.getProperty("MOBILE_BASE_URL_TMPL"), "EP"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(baseUrl.getHost()), baseUrl.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
        System.out.println("Mobile banking server is listening on " + baseUrl.getPort() + ".");
    }

    @Override
    public void reloadProperties() {
        coreProperties = null;
        brandingSettings.clear();
        System.out.println("Properties reloaded.");
    }

    private static void respond(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            Request request = new Request(exchange);
            body = request.dispatch();
            if (request.redirect != null) {
                exchange.getResponseHeaders().set("Location", request.redirect);
                status = 303;
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = Request.html(String.format("Server error: %s", e), "");
            status = 500;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A setting of the .properties files in CORE_PROPERTIES_DIR, or the default. */
    static String setting(String key, String defaultValue) {
        Properties properties = coreProperties;
        if (properties == null) {
            properties = new Properties();
            try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(settings.getProperty("CORE_PROPERTIES_DIR")), "*.properties")) {
                for (Path file : files) {
                    properties.putAll(load(file));
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            coreProperties = properties;
        }
        return properties.getProperty(key, defaultValue);
    }

    /** A column of the branding group's row of fundamo.branding_settings. */
    static String brandingSetting(String brandingGroup, String column) {
        Map<String, String> row = brandingSettings.get(brandingGroup);
        if (row == null) {
            List<Map<String, String>> rows = query("SELECT * FROM fundamo.branding_settings WHERE branding_group = ?", brandingGroup);
            row = rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
            brandingSettings.put(brandingGroup, row);
        }
        return row.get(column);
    }

    /** A message of xhtmlMessages_<locale>.properties, read for each request. */
    static String message(String key) {
        return messages().getProperty(key, key);
    }

    private static Properties messages() {
        Path file = Paths.get(settings.getProperty("LOCALIZATION_DIR"), String.format("xhtmlMessages_%s.properties", setting("locale", "en")));
        try {
            return load(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The host's response for the gateway key, or null while the back-end stubs do not answer. */
    static Document host(String key) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(setting("host.url", "http://localhost:9901/") + key).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            // A response that is not well-formed XML.
            return null;
        }
    }

    /**
     * The message for a host response that cannot be used: the host-unavailable message while the
     * back-end stubs do not answer, the message of its errorCode when that is not 0; else null.
     */
    static String hostError(Document response) {
        if (response == null) {
            return message("host.unavailable");
        }
        NodeList codes = response.getElementsByTagName("errorCode");
        String code = codes.getLength() > 0 ? codes.item(0).getTextContent().trim() : "0";
        return code.equals("0") ? null : messages().getProperty("error." + code, String.format(message("error.unknown"), code));
    }

    /** The rows of a query, each a map of lower-case column name to value. */
    static synchronized List<Map<String, String>> query(String sql, Object... values) {
        try (PreparedStatement statement = database.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            if (statement.execute()) {
                ResultSet result = statement.getResultSet();
                while (result.next()) {
                    Map<String, String> row = new HashMap<String, String>();
                    for (int column = 1; column <= result.getMetaData().getColumnCount(); column++) {
                        row.put(result.getMetaData().getColumnLabel(column).toLowerCase(), result.getString(column));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file.toFile()), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }
}
