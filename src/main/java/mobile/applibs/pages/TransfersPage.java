/*
 * Transfers form, opened from the main menu: two account list boxes, an amount field and a submit
 * button, located by input name and value. It counts as loaded once both list boxes are present.
 */
package mobile.applibs.pages;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;

public class TransfersPage extends OpenablePage {

    private static final String sPAGE_NAME = "Transfers";

    private TransfersPage() {
    }

    public static ListBox lstTransferFrom() {
        return new ListBox("//select[@name='p1']");
    }

    public static ListBox lstTransferTo() {
        return new ListBox("//select[@name='p2']");
    }

    public static TextField tfAmount() {
        return new TextField("//input[@name='p3']");
    }

    public static Button btnSubmit() {
        return new Button("//input[@value='Submit']");
    }

    /**
     * Fills the form in order: source and target by label, the amount as given, then submit. It
     * does not navigate, so open the page first.
     */
    public static void performTransfer(String sTransferFrom, String sTransferTo, String sAmount) {
        lstTransferFrom().selectByLabel(sTransferFrom);
        lstTransferTo().selectByLabel(sTransferTo);
        tfAmount().setText(sAmount);
        btnSubmit().click();
    }

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    public boolean waitForExistence() {
        return PageHelper.waitForExistence(lstTransferFrom(), lstTransferTo());
    }

    public void navigate() {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkTransfers().click();
    }

    private static class SingletonHolder {
        public static final TransfersPage instance = new TransfersPage();
    }

    public static TransfersPage getInstance() {
        return SingletonHolder.instance;
    }
}
