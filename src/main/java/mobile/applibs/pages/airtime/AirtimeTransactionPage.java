/*
 * Models the airtime purchase form as a singleton page object. Each static widget method builds a
 * fresh handle from an XPath locator on every call. waitForExistence hands the pay-from list,
 * destination field and submit button to PageHelper and returns its result.
 */
package mobile.applibs.pages.airtime;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class AirtimeTransactionPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Airtime Transaction";

    // Singleton
    private AirtimeTransactionPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final AirtimeTransactionPage instance = new AirtimeTransactionPage();

    }

    public static AirtimeTransactionPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static ListBox lstPayFrom()
    {
        return new ListBox("//select[@name='p1']");
    }

    /**
     * Shares the name 'p3' with tfAmount; only the select versus input element in the XPath keeps
     * the two locators apart.
     */
    public static ListBox lstDenomination()
    {
        return new ListBox("//select[@name='p3']");
    }

    public static TextField tfAmount()
    {
        return new TextField("//input[@name='p3']");
    }

    public static TextField tfDestinationNumber()
    {
        return new TextField("//input[@name='p4']");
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
        // Denomination and amount are not passed here, so whether they are present does not affect
        // this result.
        return PageHelper.waitForExistence(lstPayFrom(), tfDestinationNumber(), btnSubmit());
    }
}
