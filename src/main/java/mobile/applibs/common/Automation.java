package mobile.applibs.common;

import core.libs.Log;

import mobile.applibs.common.helpers.PathHelper;

/**
 * Switches the browser used by the automation.
 * Names of the supported browsers:
 * Firefox
 * Opera
 * Internet Explorer
 * Google Chrome
 * Apple Safari
 */
public class Automation {

	public static final String sBROWSER_NAME_FIREFOX = "Firefox";
	public static final String sBROWSER_NAME_OPERA = "Opera";
	public static final String sBROWSER_NAME_IE = "Internet Explorer";
	public static final String sBROWSER_NAME_CHROME = "Google Chrome";
	public static final String sBROWSER_NAME_SAFARI = "Apple Safari";

	/**
	 * This file name is resolved against the properties directory.
	 */
	private static final String gsAutoPropFile = "Automation.properties";
	private static final String sSEARCH_KEY = "gsAutomationTestBrowser";
	private static String sCurrentBrowser;

	/** Set the current browser type in the Automation.properties file, remembering the previous one. */
	public static void setBrowser(String browserName) {

		final String gsAutoPropFilePath = PathHelper.join(Log.getPropertiesDir(), gsAutoPropFile).toString();

		// The previous value is read before it is overwritten so restoreDefaultBrowser can put it
		// back. A second call without a restore in between stores the first override instead.
		sCurrentBrowser = Log.getPropertyFromFile(sSEARCH_KEY, gsAutoPropFilePath);

		Log.setAutomationProperty(gsAutoPropFile, sSEARCH_KEY, browserName);
	}

	/** Restore the previous browser type in the Automation.properties file. */
	public static void restoreDefaultBrowser() {

		// Writes back whatever the last setBrowser read. Before any setBrowser call, this field is
		// null.
		Log.setAutomationProperty(gsAutoPropFile, sSEARCH_KEY, sCurrentBrowser);
	}
}
