/*
 * Pay section page, opened through the main menu's Pay link. It counts as loaded once both the
 * Bill Payments and the Personal Payments links are present. Like the other pages, it keeps one
 * lazily created instance.
 */
package mobile.applibs.pages;

import core.webwidgets.Link;

import mobile.applibs.common.helpers.PageHelper;

public class PayPage extends OpenablePage {

    private static final String sPAGE_NAME = "Pay";

    private PayPage() {
    }

    public static Link lnkBillPayments() {
        return new Link("link=Bill Payments");
    }

    public static Link lnkPersonalPayments() {
        return new Link("link=Personal Payments");
    }

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    public boolean waitForExistence() {
        return PageHelper.waitForExistence(lnkBillPayments(), lnkPersonalPayments());
    }

    public void navigate() {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkPay().click();
    }

    private static class SingletonHolder {
        public static final PayPage instance = new PayPage();
    }

    public static PayPage getInstance() {
        return SingletonHolder.instance;
    }
}
