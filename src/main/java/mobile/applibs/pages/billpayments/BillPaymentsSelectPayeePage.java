/*
 * Models the payee selection screen as a singleton page object. waitForExistence passes the payee
 * list and submit button to PageHelper and returns its result.
 */
package mobile.applibs.pages.billpayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class BillPaymentsSelectPayeePage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Select Payee";

    // Singleton
    private BillPaymentsSelectPayeePage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final BillPaymentsSelectPayeePage instance = new BillPaymentsSelectPayeePage();

    }

    public static BillPaymentsSelectPayeePage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static ListBox lstSelectPayee()
    {
        // Uses the same 'p1' select name and Submit locator as other bill payment pages, so these
        // widgets match those pages too; only the page object the caller picks separates them.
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
        return PageHelper.waitForExistence(lstSelectPayee(), btnSubmit());
    }
}
