/*
 * Describes the account details screen as a singleton page object. Static methods build widget
 * handles from locators. waitForExistence treats the page as showing once the shared header widget
 * appears and its text contains the page name.
 */
package mobile.applibs.pages.accountdetails;

import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class AccountDetailsPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Account Details";

    /**
     * Matched with contains rather than equals, so a header such as "Account Details for 1234"
     * still counts as this page.
     */
    private static final String sPAGE_HEADER = sPAGE_NAME;

    // Singleton
    private AccountDetailsPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final AccountDetailsPage instance = new AccountDetailsPage();
    }

    public static AccountDetailsPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static StaticText stHeader()
    {
        return GeneralControls.stHeader();
    }

    public static StaticText stDetails()
    {
        return new StaticText("//div[@class='text']");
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
        if (PageHelper.waitForExistence(stHeader()) &&
                stHeader().getText().contains(sPAGE_HEADER))
        {
            return true;
        }
        return false;
    }
}
