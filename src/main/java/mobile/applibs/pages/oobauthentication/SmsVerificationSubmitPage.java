/*
 * Page object for the SMS verification step where the personal code (p5) and the SMS code (p6) are
 * entered. The form holds two inputs named submit: the first submits the codes and the second
 * requests a new SMS code. The page is told apart from SmsVerificationRequestPage by requiring
 * both code fields. There are no action methods, so callers drive the controls directly.
 */
package mobile.applibs.pages.oobauthentication;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.StaticText;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class SmsVerificationSubmitPage extends Page {

    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static StaticText stHeader() {
        return new StaticText("//h2");
    }

    public static StaticText stExpiryTimeAndPartialNumberDiv() {
        // This control matches the first div directly inside a form, whatever that div contains.
        return new StaticText("//form/div");
    }

    public static StaticText stErrorMessage() {
        // This locator is the same bold-in-div one used on the login and challenge pages.
        return new StaticText("//div/b");
    }

    public static Link lnkCancel() {
        return new Link("link=Cancel");
    }

    public static TextField tfPersonalCode() {
        return new TextField("//input[@name='p5']");
    }

    public static TextField tfSmsCode() {
        return new TextField("//input[@name='p6']");
    }

    public static Button btnSubmitCodes() {
        // The XPath matches both submit inputs, while btnRequestNewSMSCode selects the second by
        // position, so the order of the two buttons in the form matters.
        return new Button("//input[@name='submit']");
    }

    public static Button btnRequestNewSMSCode() {
        // XPath indexes start at 1, so [2] selects the second submit input in document order. The
        // xpath= prefix is spelled out because the expression starts with a parenthesis rather
        // than //.
        return new Button("xpath=(//input[@name='submit'])[2]");
    }


    //--------------------------------------------------
    // Default Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return "OOBA Authentication (Personal and sms codes entering step)";
    }

    @Override
    public boolean waitForExistence() {
        // The buttons are not required here, because the two code fields alone separate this page
        // from the request step.
        return PageHelper.waitForExistence(stHeader(), tfPersonalCode(), tfSmsCode());
    }



    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private SmsVerificationSubmitPage() {
        super();
    }

    private static class SingletonHolder {
        public static final SmsVerificationSubmitPage instance = new SmsVerificationSubmitPage();
    }

    public static SmsVerificationSubmitPage getInstance() {
        return SingletonHolder.instance;
    }

}
