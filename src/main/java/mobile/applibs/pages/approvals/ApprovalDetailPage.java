/*
 * Models the approval detail screen as a singleton page object. lnkAction maps a one-letter action
 * code to the Approve or Reject link. waitForExistence needs both the shared header and the
 * Summary link, then an exact header text match.
 */
package mobile.applibs.pages.approvals;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class ApprovalDetailPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Approval Detail";

    /**
     * The exact text waitForExistence expects is "Approval Detail:", including the trailing colon.
     */
    private static final String sPAGE_HEADER = sPAGE_NAME + ":";

    // Singleton
    private ApprovalDetailPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final ApprovalDetailPage instance = new ApprovalDetailPage();

    }

    public static ApprovalDetailPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static StaticText stHeader()
    {
        return GeneralControls.stHeader();
    }

    /**
     * Codes are case sensitive: "A" gives Approve, "R" gives Reject, and anything else, such as
     * "a", throws IllegalArgumentException with the value quoted. A null code throws
     * NullPointerException from the string switch.
     */
    public static Link lnkAction(String sAction)
    {
        switch (sAction)
        {
            case "A":
                return new Link("link=Approve");

            case "R":
                return new Link("link=Reject");

            default:
                throw new IllegalArgumentException(String.format("Invalid param: \"%s\"", sAction));
        }
    }

    public static Link lnkSummary()
    {
        return new Link("link=Summary");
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
        if (PageHelper.waitForExistence(stHeader(), lnkSummary()) &&
                stHeader().getText().equals(sPAGE_HEADER))
        {
            return true;
        }
        return false;
    }
}
