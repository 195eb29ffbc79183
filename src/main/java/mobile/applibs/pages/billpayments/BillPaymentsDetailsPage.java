/*
 * Models the bill payment detail form as a singleton page object. Static methods build fresh input
 * and button handles from XPath locators on every call. waitForExistence waits only on the account
 * list, amount field and delivery date field through PageHelper.
 */
package mobile.applibs.pages.billpayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class BillPaymentsDetailsPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Payment detail";

    // Singleton
    private BillPaymentsDetailsPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final BillPaymentsDetailsPage instance = new BillPaymentsDetailsPage();

    }

    public static BillPaymentsDetailsPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static ListBox lstAccountNumber()
    {
        return new ListBox("//select[@name='p1']");
    }

    public static TextField tfAmount()
    {
        return new TextField("//input[@name='p2']");
    }

    public static TextField tfDeliveryByDate()
    {
        return new TextField("//input[@name='p3']");
    }

    public static Button btnSubmit()
    {
        return new Button("//input[@value='Submit']");
    }

    public static Button btnModifyPayment()
    {
        return new Button("//input[@value='Modify Payment']");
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
        // Neither button is passed here, so the result does not depend on whether Submit or Modify
        // Payment is present.
        return PageHelper.waitForExistence(lstAccountNumber(), tfAmount(), tfDeliveryByDate());
    }
}
