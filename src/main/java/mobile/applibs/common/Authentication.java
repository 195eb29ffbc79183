package mobile.applibs.common;

import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;

/**
* This class is responsible for logging in the application
* using one of two alternative ways depending on what value
* than a user passes as a method's parameter.
* These two ways are the following: login on personal or
* business banking pages.
*/
public final class Authentication {
	/** Represents the name of the column in the test data file dedicated to banking type
	 * under which login should happen.
	 *
	 * If banking type is set to "Personal", then personal login page will be used.
	 * If banking type is set to "Business", then business login page will be used.
	 */
	public class Column {
		/**
		 * This is the header text of the test data column whose value is passed to pass.
		 */
		public final static String gsBANKING_TYPE = "Banking Type";

		/**
		 * The values of these constants are matched exactly, case included, by the switch in pass.
		 */
		private static final String sPERSONAL_TYPE	= "Personal";
		private static final String sBUSINESS_TYPE	= "Business";
	}

	// user name and password used for login
	private String sUserName;
	private String sPassword;
	private String sCompanyId; // doesn't have test data value, so should be set up to some constant real value

	/**
	 * Is_autoEnrollment field indicates in which enrollment type automation is going to works.
	 */
	public Authentication(boolean isAutoEnrollment) {
        // Auto-enrollment uses fixed credentials instead of the USERNAME and PASSWORD values from
        // mobile.properties.
        if (isAutoEnrollment) {
            this.sUserName = "new user";
        	this.sPassword = "new password";
        } else {
        	this.sUserName = MobileProperties.username;
        	this.sPassword = MobileProperties.password;
        }
    }


	/**
	 * Performs login to an autobank according to the login type
	 * that is passed to the method as a String value.
	 *
	 * @param sBankingType - the name of the type under which login should happen.
	 * For example: "Personal".
	 */
	public void pass(String sBankingType) {
		// a) Personal
		//		-> User Name
		//		-> Password
		// b) Business
		//		-> Company ID
		//		-> User ID
		//		-> Password

		switch (sBankingType) {

		// A null type throws NullPointerException from the switch. Any other unmatched type falls
		// to default and performs no login.
		case Column.sPERSONAL_TYPE:

			PersonalLoginPage.getInstance().open();

			PersonalLoginPage.getInstance().login(sUserName, sPassword);

			break;

		case Column.sBUSINESS_TYPE:

			// Business login always uses this fixed company id.
			sCompanyId = "54321";

			BusinessLoginPage.getInstance().open();

			BusinessLoginPage.getInstance().login(sCompanyId, sUserName, sPassword);
			break;

		default:
			break;
		}
	}

	/**
	 * This method makes login in two steps: entering loginID/userID etc. and entering the password.
	 * First step is actually in <b>pass<b> method and second step is in <b>passPasswordPage<b> method.
	 *
	 * @param sBankingType - the name of the type under which login should happen.
	 * For example: "Personal".
	 */
	public void passLoginPasswordSeparately(String sBankingType) {

		pass(sBankingType);
		passPasswordPage();
	}




	/** Enter password. */
    public void passPasswordPage() {
    	// When the password field is absent, this step is skipped without failing.
    	if (PasswordPage.tfPassword().isElementPresent()){
		    PasswordPage.getInstance().checkForExistence();
		    PasswordPage.login(sPassword);
	    }
	}
}
