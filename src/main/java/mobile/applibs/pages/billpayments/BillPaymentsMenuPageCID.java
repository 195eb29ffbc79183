/*
 * Represents a bill payments menu reached by a different route from BillPaymentsMenuPage. It is
 * reached by opening the main menu page and clicking its pay link. It is recognised by five
 * payee-type links (Bill, Card, Mobile Number, Account, Beneficiary), which are passed to
 * PageHelper.
 */
package mobile.applibs.pages.billpayments;

import core.webwidgets.Link;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

public class BillPaymentsMenuPageCID extends OpenablePage
{
    // Constants
    private static final String sPAGE_NAME = "Bill Payments";

    // Singleton
    private BillPaymentsMenuPageCID()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final BillPaymentsMenuPageCID instance = new BillPaymentsMenuPageCID();

    }

    public static BillPaymentsMenuPageCID getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static Link lnkBill()
    {
        return new Link("link=Bill");
    }

    public static Link lnkCard()
    {
        return new Link("link=Card");
    }

    public static Link lnkMobileNumber()
    {
        return new Link("link=Mobile Number");
    }

    public static Link lnkAccount()
    {
        return new Link("link=Account");
    }

    public static Link lnkBeneficiary()
    {
        return new Link("link=Beneficiary");
    }

    // APIs

    @Override
    public String getName()
    {
        // Returns the same name as BillPaymentsMenuPage, so the name alone does not tell the two
        // menus apart.
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence()
    {
        return PageHelper.waitForExistence(lnkBill(), lnkCard(), lnkMobileNumber(),
                lnkAccount(), lnkBeneficiary());
    }

    @Override
    public void navigate()
    {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkPay().click();
    }
}
