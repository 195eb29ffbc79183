/*
 * Models the screen for picking a bill payment as a singleton page object. waitForExistence passes
 * the payment list and submit button to PageHelper and returns its result.
 */
package mobile.applibs.pages.billpayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class BillPaymentsSelectPaymentPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Select payment";

    // Singleton
    private BillPaymentsSelectPaymentPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final BillPaymentsSelectPaymentPage instance = new BillPaymentsSelectPaymentPage();

    }

    public static BillPaymentsSelectPaymentPage getInstance()
    {
        // The holder class is loaded on the first call, so the instance is created then and shared
        // by every later caller.
        return SingletonHolder.instance;
    }

    // Widgets
    public static ListBox lstSelectPayment()
    {
        return new ListBox("//select[@name='p1']");
    }

    public static Button btnSubmit()
    {
        return new Button("//input[@value='Submit']");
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
        return PageHelper.waitForExistence(lstSelectPayment(), btnSubmit());
    }
}
