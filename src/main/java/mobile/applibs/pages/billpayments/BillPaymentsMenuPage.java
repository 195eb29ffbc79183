/*
 * Represents the bill payments menu reached from the pay page. navigate opens PayPage and clicks
 * its bill payments link. waitForExistence passes the Pay Bill, Cancel Payment and Modify Payment
 * links to PageHelper and returns its answer.
 */
package mobile.applibs.pages.billpayments;

import core.webwidgets.Link;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;
import mobile.applibs.pages.PayPage;

public class BillPaymentsMenuPage extends OpenablePage
{
    // Constants
    private static final String sPAGE_NAME = "Bill Payments";

    // Singleton
    private BillPaymentsMenuPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final BillPaymentsMenuPage instance = new BillPaymentsMenuPage();

    }

    public static BillPaymentsMenuPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static Link lnkPayBill()
    {
        // Each "link=" locator names the link by its visible text, so the text must match the menu
        // entry.
        return new Link("link=Pay Bill");
    }

    public static Link lnkCancelPayment()
    {
        return new Link("link=Cancel Payment");
    }

    public static Link lnkModifyPayment()
    {
        return new Link("link=Modify Payment");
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
        return PageHelper.waitForExistence(lnkPayBill(), lnkCancelPayment(), lnkModifyPayment());
    }

    @Override
    public void navigate()
    {
        // PayPage is opened first, through its own open(), so that its bill payments link is on
        // screen when clicked.
        PayPage.getInstance().open();
        PayPage.lnkBillPayments().click();
    }
}
