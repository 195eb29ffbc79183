/*
 * Page object for a screen that shows only the password field and the Login button, both taken
 * from LoginCommonControls. The pass method verifies the page with checkForExistence and then
 * calls login. Calling login alone types the password and clicks with no check. One shared
 * instance is created lazily through the holder class.
 */
package mobile.applibs.pages.login;

import core.webwidgets.Button;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class PasswordPage extends Page {


    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static TextField tfPassword() {
        return LoginCommonControls.tfPassword();
    }

    public static Button btnLogin() {
        return LoginCommonControls.btnLogin();
    }


    //--------------------------------------------------
    // Page Action Methods
    //--------------------------------------------------

    public static void login(String sPassword) {
        // Both controls are assumed to be present, since there is no optional-field check like the
        // one in the login pages.
        tfPassword().setText(sPassword);
        btnLogin().click();
    }

    public static void pass(String sPassword) {
        // The existence check has to come before login, because login itself never verifies which
        // page is showing.
        getInstance().checkForExistence();
        login(sPassword);
    }

    //--------------------------------------------------
    // Defalt Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return "Password entry";
    }

    @Override
    public boolean waitForExistence() {
        // Both controls are shared with the login pages, so any screen that shows a password field
        // and a Login button satisfies this check.
        return PageHelper.waitForExistence(tfPassword(), btnLogin());
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private PasswordPage() {
        super();
    }

    private static class SingletonHolder {
        public static final PasswordPage instance = new PasswordPage();
    }

    public static PasswordPage getInstance() {
        return SingletonHolder.instance;
    }

}
