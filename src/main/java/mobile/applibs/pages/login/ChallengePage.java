/*
 * Page object for a challenge screen that asks for a single answer. It has no navigate method, so
 * it is only ever reached as the result of some earlier action. The pass method confirms the page
 * through the inherited checkForExistence before it calls authenticate, which types the answer and
 * clicks Authenticate. The stError control exposes the bold message text so callers can assert on
 * it.
 */
package mobile.applibs.pages.login;

import core.webwidgets.Button;
import core.webwidgets.StaticText;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class ChallengePage extends Page {


    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static TextField tfAnswer() {
        return new TextField("//input[@name='r0']");
    }

    public static Button btnAuthenticate() {
        return new Button("//input[@value='Authenticate']");
    }

    public static StaticText stError() {
        // This locator matches any bold element inside a div, not a dedicated error container.
        return new StaticText("//div/b");
    }


    //--------------------------------------------------
    // Page Action Methods
    //--------------------------------------------------

    public static void authenticate(String sAnswer) {
        // There is no existence check here; use pass when the page may not be showing yet.
        tfAnswer().setText(sAnswer);
        btnAuthenticate().click();
    }


    //--------------------------------------------------
    // Page Action Methods
    //--------------------------------------------------

    public static void pass(String sAnswer) {
        // Verification runs first, so the answer is typed only after the inherited check has been
        // done.
        getInstance().checkForExistence();
        authenticate(sAnswer);
    }

    //--------------------------------------------------
    // Defalt Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return "Authentication Required";
    }

    @Override
    public boolean waitForExistence() {
        // The error text is not required, so the page is recognised whether or not a message is
        // shown.
        return PageHelper.waitForExistence(tfAnswer(), btnAuthenticate());
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private ChallengePage() {
        super();
    }

    /**
     * The holder idiom makes the instance lazy and thread-safe.
     */
    private static class SingletonHolder {
        public static final ChallengePage instance = new ChallengePage();
    }

    public static ChallengePage getInstance() {
        return SingletonHolder.instance;
    }

}
