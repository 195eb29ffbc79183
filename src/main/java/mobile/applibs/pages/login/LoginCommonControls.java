/*
 * Shared locators for the username, password, Login button and Location Finder link, reused by the
 * personal, business and password login pages. Each method returns a new widget object on every
 * call.
 */
package mobile.applibs.pages.login;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.TextField;

public class LoginCommonControls {

    //--------------------------------------------------
    // Common Controls
    //--------------------------------------------------

    public static TextField tfUsername() {
        return new TextField("//input[@name='j_username']");
    }

    public static TextField tfPassword() {
        return new TextField("//input[@name='j_password']");
    }

    public static Button btnLogin() {
        return new Button("//input[@value='Login']");
    }

    public static Link lnkLocationFinder() {
        // This control is located by its visible link text through the link= prefix rather than by
        // XPath.
        return new Link("link=Location Finder");
    }

}
