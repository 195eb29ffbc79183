/*
 * Models the approvals dashboard as an openable singleton. navigate opens the main menu page and
 * clicks its approvals link. waitForExistence requires the shared header to read exactly
 * "Approvals Dashboard:". lnkGroup builds a link locator for any group, which ApprovalGroupPage
 * uses to open a group's list.
 */
package mobile.applibs.pages.approvals;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

public class ApprovalsPage extends OpenablePage
{
    // Constants
    private static final String sPAGE_NAME = "Approvals";

    private static final String sPAGE_HEADER = sPAGE_NAME + " Dashboard:";

    // Singleton
    private ApprovalsPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final ApprovalsPage instance = new ApprovalsPage();

    }

    public static ApprovalsPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static StaticText stHeader()
    {
        return GeneralControls.stHeader();
    }

    public static Link lnkGroup(String sGroup)
    {
        // The group text goes into the XPath as-is inside single quotes, and matching uses
        // contains, so "Pending" also matches a link reading "Pending Items".
        return new Link(String.format("//a[contains(text(),'%s')]", sGroup));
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
                stHeader().getText().equals(sPAGE_HEADER))
        {
            return true;
        }
        return false;
    }

    @Override
    public void navigate()
    {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkApprovals().click();
    }
}
