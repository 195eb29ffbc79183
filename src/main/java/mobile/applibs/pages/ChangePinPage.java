/*
 * Change PIN form, opened from the main menu: the three PIN fields and the submit button are
 * located by input name and value.
 */
package mobile.applibs.pages;

import core.webwidgets.Button;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;

public class ChangePinPage extends OpenablePage {

    private static final String sPAGE_NAME = "Change PIN";

    private ChangePinPage(){}

    public static TextField tfCurrentMobilePin() {
        return new TextField("//input[@name='p1']");
    }

    public static TextField tfNewMobilePin() {
        return new TextField("//input[@name='p2']");
    }

    public static TextField tfReEnterNewPin() {
        return new TextField("//input[@name='p3']");
    }

    public static Button btnSubmit() {
        return new Button("//input[@value='Submit']");
    }

    public String getName() {
        return sPAGE_NAME;
    }

    /**
     * The page counts as loaded only when all three fields and the button are present.
     */
    public boolean waitForExistence() {
        return PageHelper.waitForExistence(tfCurrentMobilePin(), tfNewMobilePin(), tfReEnterNewPin(), btnSubmit());
    }

    /**
     * Opening the main menu runs its own chain through the balances page, so each open starts with
     * a login.
     */
    public void navigate() {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkChangePIN().click();
    }

    private static class SingletonHolder {
        public static final ChangePinPage instance = new ChangePinPage();
    }

    public static ChangePinPage getInstance() {
        return SingletonHolder.instance;
    }
}
