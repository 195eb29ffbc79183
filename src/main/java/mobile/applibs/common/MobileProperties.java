package mobile.applibs.common;

import core.libs.Log;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobile.applibs.common.helpers.PathHelper;

/**
* This class is used for initialization of the variables that contain global data
* which is reused by many of the classes and is loaded from the singular mobile.properties file.
*/
public class MobileProperties {
	/**
	 * This is loaded once, during class initialization. get throws IllegalArgumentException for a
	 * missing key, so any absent key makes the whole class fail to initialize.
	 */
	private static final Properties properties = new Properties(PathHelper.join(Log.getPropertiesDir(), "mobile.properties"));

	/**
	 * Keep these above the URL fields: static initializers run in textual order, and the URLs are
	 * formatted from these templates. Each template takes the branding group through its format
	 * specifier.
	 */
	private static final String mobileBaseUrlTmpl = properties.get("MOBILE_BASE_URL_TMPL");
	private static final String mobileMenuUrlTmpl = properties.get("MOBILE_MENU_URL_TMPL");

	/**
	 * Default wait timeout in automation framework.
	 */
	public static final int defaultTimeout = Log.giAutomationNormalTO;

	/**
	 * Directory with the test stubs.
	 */
	public static final String testStubsDir = properties.get("TEST_STUBS_DIR");

	/**
	 * Username of the general test case.
	 */
	public static final String username = properties.get("USERNAME");

	/**
	 * Password of the general test case.
	 */
	public static final String password = properties.get("PASSWORD");

	/**
	 * Name of the JDBC Driver class.
	 */
	public static final String jdbcDriverName = properties.get("JDBC_DRIVER");

	/**
	 *  JDBC Driver connection url.
	 */
	public static final String jdbcConnectionUrl = properties.get("JDBC_CONNECTION_URL");

	/**
	 * User name for the JDBC Driver connection.
	 */
	public static final String jdbcUser = properties.get("JDBC_USER");

	/**
	 * Password for the JDBC Driver connection.
	 */
	public static final String jdbcPassword = properties.get("JDBC_PASSWORD");

	/**
	 * Path to the stubs directory.
	 */
	public static final String stubsDir = properties.get("STUBS_DIR");

	/**
	 * Gateway properties file that contains information about current DB Gateway test stubs context.
	 */
	public static final Path gatewayPropertiesFile = PathHelper.join(stubsDir, properties.get("GATEWAY_PROPERTIES_FILE"));
	

	/**
	 * Branding group of the whole application: EP, EPHOSTAUTH, CID and so on...
	 * Default branding group is EP.
	 */
	public static String brandingGroup = BrandingGroup.sEP;
	
	/**
	 * Base URL of the whole application.
	 * Default branding group is EP.
	 */
	public static String mobileBaseUrl = String.format(mobileBaseUrlTmpl, brandingGroup);
	
	/**
	 * Base Menu URL of the whole application.
	 * Default branding group is EP.
	 */
	public static String mobileMenuUrl = String.format(mobileMenuUrlTmpl, brandingGroup);

	/**
	 * Localization directory.
	 */
	public static final String localizationDir = properties.get("LOCALIZATION_DIR");

	/**
	 * Backups directory.
	 */
	public static final Path backupsDir = Paths.get(properties.get("BACKUPS_DIR"));

	/**
	 * Path to the directory with core properties.
	 */
	public static final String corePropertiesDir = properties.get("CORE_PROPERTIES_DIR");
	
	/**
	 * JMX Service Url for the application server.
	 */
	public static final String jmx_service_url= properties.get("JMX_SERVICE_URL");
	
	
	//----------------------------MBeanServer object names for current bean ------------------------------------------------//
	
	/**
	 * JMX MBean object name for MobileServer version 4.
	 */
	public static final String mbean_object_name_server_version_4= properties.get("MBEAN_OBJECT_NAME_SERVER_VERSION_4");
	
	/**
	 * JMX MBean object name for MobileServer version 5.
	 */
	public static final String mbean_object_name_server_version_5= properties.get("MBEAN_OBJECT_NAME_SERVER_VERSION_5");
	
	/**
	 * This changes global state for every caller. A string that was read from mobileBaseUrl or
	 * mobileMenuUrl before this call keeps the old URL.
	 */
	public static void setBrandingGroup(String sBrandingGroup){
		brandingGroup = sBrandingGroup;
		updateProperties();
	}

	/** Generates backup suffix. */
	public static String generateBackupSuffix() {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
		// suffix starts with a hyphen and has millisecond precision, so suffixes sort in time
		// order.
		DateFormat dateFormat = new SimpleDateFormat("-yyyy-MM-dd-HH-mm-ss-SSS");
		return dateFormat.format(Calendar.getInstance().getTime());
	}

	/**
	 * Both URLs are rebuilt together so they always carry the same branding group.
	 */
	private static void updateProperties() {
		mobileBaseUrl = String.format(mobileBaseUrlTmpl, brandingGroup);
		mobileMenuUrl = String.format(mobileMenuUrlTmpl, brandingGroup);
	}
}
