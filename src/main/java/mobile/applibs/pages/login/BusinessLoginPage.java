/*
 * Page object for the business login screen. Each control method builds a fresh widget from a
 * locator, and several of these locators come from LoginCommonControls and GeneralControls. The
 * page cannot be loaded directly: navigate first opens the personal login page and then follows
 * its business link. Once the page is shown, login fills the company id, the username and, if
 * present, the password, and then submits. Callers share one instance, created through the holder
 * class.
 */
package mobile.applibs.pages.login;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.TextField;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

public class BusinessLoginPage extends OpenablePage {


    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static TextField tfCompanyId() {
        // Nothing is cached, so every call builds a new TextField for the same XPath and always
        // sees the current page.
        return new TextField("//input[@name='companyId']");
    }

    public static TextField tfUsername() {
        return LoginCommonControls.tfUsername();
    }

    public static TextField tfPassword() {
        return LoginCommonControls.tfPassword();
    }

    public static Button btnLogin() {
        return LoginCommonControls.btnLogin();
    }

    public static Link lnkPersonalBankingUsers() {
        return new Link("link=Personal Banking users click here");
    }

    public static Link lnkLocationFinder() {
        return LoginCommonControls.lnkLocationFinder();
    }

    public static Link lnkContactUs() {
        return GeneralControls.lnkContactUs();
    }


    //--------------------------------------------------
    // Defalt Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return "Business Login";
    }

    @Override
    public boolean waitForExistence() {
        // All six controls are handed to the helper, so the page is recognised only if the footer
        // links and the switch link render along with the form.
        return PageHelper.waitForExistence(
            tfCompanyId(), tfUsername(), btnLogin(),
            lnkPersonalBankingUsers(), lnkLocationFinder(), lnkContactUs()
        );
    }

    @Override
    public void navigate() {
        // The order matters, because the link clicked next exists only on the personal login page,
        // which has to be opened first.
        PersonalLoginPage.getInstance().open();
        PersonalLoginPage.lnkBusinessBankingUsers().click();
    }


    //--------------------------------------------------
    // Page Action Methods
    //--------------------------------------------------

    public void login(String sCompanyId, String sUsername, String sPassword) {
        tfCompanyId().setText(sCompanyId);
        tfUsername().setText(sUsername);
        // The password is optional here. When the field is absent, sPassword is ignored and the
        // click submits only the company id and the username.
        if (tfPassword().isElementPresent())
            tfPassword().setText(sPassword);
        btnLogin().click();
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private BusinessLoginPage() {
        super();
    }

    /**
     * The holder class creates the instance the first time getInstance runs, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static final BusinessLoginPage instance = new BusinessLoginPage();
    }

    public static BusinessLoginPage getInstance() {
        return SingletonHolder.instance;
    }

}
