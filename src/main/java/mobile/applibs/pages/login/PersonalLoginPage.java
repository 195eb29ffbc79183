/*
 * Page object for the personal login screen, which is where the login flow starts. The navigate
 * method loads the configured mobile base URL directly. BusinessLoginPage reaches its own screen
 * by opening this page and clicking lnkBusinessBankingUsers. The login method fills the username
 * and, only if the field is shown, the password, and then submits. One shared instance is created
 * lazily through the holder class.
 */
package mobile.applibs.pages.login;

import core.libs.Browser;
import core.libs.Log;
import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.StaticText;
import core.webwidgets.TextField;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

public class PersonalLoginPage extends OpenablePage {


    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static TextField tfUsername() {
        return LoginCommonControls.tfUsername();
    }

    public static TextField tfPassword() {
        return LoginCommonControls.tfPassword();
    }

    public static Button btnLogin() {
        return LoginCommonControls.btnLogin();
    }

    public static Link lnkBusinessBankingUsers() {
        return new Link("link=Business Banking users click here");
    }

    public static Link lnkLocationFinder() {
        return LoginCommonControls.lnkLocationFinder();
    }

    public static Link lnkContactUs() {
        return GeneralControls.lnkContactUs();
    }

    public static StaticText stError() {
        // This locator is the same bold-in-div one that ChallengePage uses, so it matches the
        // first bold text inside any div.
        return new StaticText("//div/b");
    }


    //--------------------------------------------------
    // Defalt Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return "Personal Login";
    }

    @Override
    public boolean waitForExistence() {
        // The password field is left out of the check because login treats that field as optional.
        return PageHelper.waitForExistence(tfUsername(), btnLogin());
    }

    @Override
    public void navigate() {
        // No other page has to be opened first, because the URL comes straight from
        // MobileProperties; BusinessLoginPage.navigate relies on this.
        Browser.loadURL(MobileProperties.mobileBaseUrl, Log.giAutomationPause1TO);
    }


    //--------------------------------------------------
    // Page Action Methods
    //--------------------------------------------------

    public void login(String sUsername, String sPassword) {
        tfUsername().setText(sUsername);
        // When the password field is absent, sPassword is ignored and only the username is
        // submitted.
        if (tfPassword().isElementPresent())
            tfPassword().setText(sPassword);
        btnLogin().click();
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private PersonalLoginPage() {
        super();
    }

    /**
     * The holder idiom makes the instance lazy and thread-safe.
     */
    private static class SingletonHolder {
        public static final PersonalLoginPage instance = new PersonalLoginPage();
    }

    public static PersonalLoginPage getInstance() {
        return SingletonHolder.instance;
    }

}
