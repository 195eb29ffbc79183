/*
 * Page object for the SMS verification step where the user asks for a code to be sent. The page is
 * identified by an h2 header and an input named submit, and it has no navigate method, so it is
 * reached through other flows. The next step, SmsVerificationSubmitPage, uses the same two
 * locators.
 */
package mobile.applibs.pages.oobauthentication;

import core.webwidgets.Button;
import core.webwidgets.StaticText;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class SmsVerificationRequestPage extends Page {

    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static StaticText stHeader() {
        // This control matches the first h2 on the page, and its text is never compared.
        return new StaticText("//h2");
    }

    public static Button btnRequestSmsCode() {
        return new Button("//input[@name='submit']");
    }

    //--------------------------------------------------
    // Default Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return "OOBA Authentication (Sms code requesting step)";
    }

    @Override
    public boolean waitForExistence() {
        // Both locators also match SmsVerificationSubmitPage, so this check is satisfied on that
        // page as well.
        return PageHelper.waitForExistence(stHeader(), btnRequestSmsCode());
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private SmsVerificationRequestPage() {
        super();
    }

    private static class SingletonHolder {
        public static final SmsVerificationRequestPage instance = new SmsVerificationRequestPage();
    }

    public static SmsVerificationRequestPage getInstance() {
        return SingletonHolder.instance;
    }

}
