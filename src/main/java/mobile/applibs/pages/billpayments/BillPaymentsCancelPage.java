/*
 * Models the cancel payment screen as a singleton page object whose only widget is the Cancel
 * Payment button, which waitForExistence also uses as its sole check for the page.
 */
package mobile.applibs.pages.billpayments;

import core.webwidgets.Button;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class BillPaymentsCancelPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Cancel Payment";

    // Singleton
    private BillPaymentsCancelPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final BillPaymentsCancelPage instance = new BillPaymentsCancelPage();

    }

    public static BillPaymentsCancelPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static Button btnCancelPayment()
    {
        // The button is found by its value attribute, so a change to its caption breaks both this
        // locator and the existence check.
        return new Button("//input[@value='Cancel Payment']");
    }

    // APIs

    @Override
    public String getName()
    {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence()
    {
        return PageHelper.waitForExistence(btnCancelPayment());
    }
}
