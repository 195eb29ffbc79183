package mobile.applibs.common;

/**
* This class is used to govern the use the branding groups
* in the application.
*/
public class BrandingGroup {
	/**
	 * These values are substituted into the URL templates in MobileProperties.
	 */
	public static final String sEP = "EP";
	public static final String sEPMFA = "EPMFA";
	public static final String sEPHOSTAUTH = "EPHOSTAUTH";
	public static final String sCID = "CID";
}
