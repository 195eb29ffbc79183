/*
 * Models one approval group's list, created per group header instead of as a singleton. navigate
 * opens ApprovalsPage and clicks the group link containing the header. waitForExistence checks for
 * the bulk action links on the "Show All" group, or for an exact header match otherwise.
 * lnkSpecificObject turns a test-data row into the link to act on.
 */
package mobile.applibs.pages.approvals;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

public class ApprovalGroupPage extends OpenablePage
{
    // Constants
    private static final String sSHOW_ALL_GROUP = "Show All";

    private static final String sDETAIL_LINK_INDEX = "3";

    // Variables
    private String sPageName;

    private String sPageHeader;

    public ApprovalGroupPage(String sPageHeader)
    {
        this.sPageHeader = sPageHeader;
        // For example, a header "Pending" yields the name "Approvals Summary List: Pending".
        this.sPageName = "Approvals Summary List: " + sPageHeader;
    }

    // Widgets
    public static StaticText stHeader()
    {
        return new StaticText("//div[2]");
    }

    /**
     * Dispatches on the row's "Object Type": "link" and "[item]" also read "Action Index", "all"
     * uses only "Action", and any other type throws IllegalArgumentException.
     */
    public static Link lnkSpecificObject(TestData hmRowTestCase)
    {
        String sOBJECT_TYPE = hmRowTestCase.get("Object Type");
        String sACTION = hmRowTestCase.get("Action");
        switch (sOBJECT_TYPE)
        {
            case "link":
            {
                String sACTION_INDEX = hmRowTestCase.get("Action Index");
                return lnkDetailPage(sACTION_INDEX);
            }

            case "all":
                return lnkActionForAll(sACTION);

            case "[item]":
            {
                String sACTION_INDEX = hmRowTestCase.get("Action Index");
                return lnkSingleObject(sACTION_INDEX, sACTION);
            }

            default:
                throw new IllegalArgumentException(String.format("Invalid param: \"%s\"", sOBJECT_TYPE));
        }
    }

    public static Link lnkSingleObject(String sLinkIndex, String sAction)
    {
        // With index "1" and action "Approve", this matches the link whose text contains "Approve"
        // inside the first div that holds links.
        return new Link(String.format("//div[a][%s]/a[contains(text(), '%s')]", sLinkIndex, sAction));
    }

    public static Link lnkDetailPage(String sLinkIndex)
    {
        // With index "2" the XPath is //div[a][2]/a[3], meaning the third link inside the second
        // link-holding div.
        return new Link(String.format("//div[a][%s]/a[%s]", sLinkIndex, sDETAIL_LINK_INDEX));
    }

    public static Link lnkActionForAll(String sAction)
    {
        switch (sAction)
        {
            case "A":
                return lnkApproveAll();

            case "R":
                return lnkRejectAll();

            default:
                throw new IllegalArgumentException(String.format("Invalid param: \"%s\"", sAction));
        }
    }

    public static Link lnkApproveAll()
    {
        return new Link("link=[A]pprove All");
    }

    public static Link lnkRejectAll()
    {
        return new Link("link=[R]eject All");
    }

    public static Link lnkDashboard()
    {
        return new Link("link=Dashboard");
    }

    // APIs

    @Override
    public String getName()
    {
        return sPageName;
    }

    @Override
    public boolean waitForExistence()
    {
        // The "Show All" view is recognised by its Approve All, Reject All and Dashboard links
        // instead of by the header text.
        if (sPageHeader.equals(sSHOW_ALL_GROUP))
        {
            return PageHelper.waitForExistence(lnkApproveAll(), lnkRejectAll(), lnkDashboard());
        }
        else
        {
            if (PageHelper.waitForExistence(stHeader(), lnkDashboard()) &&
                    stHeader().getText().equals(sPageHeader))
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public void navigate()
    {
        ApprovalsPage.getInstance().open();
        ApprovalsPage.lnkGroup(sPageHeader).click();
    }
}
