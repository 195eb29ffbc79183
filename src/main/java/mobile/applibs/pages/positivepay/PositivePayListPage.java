/*
 * Page object for the positive pay item list, where items are returned one at a time, in bulk, or
 * opened into a detail page. lnkNecessaryObject takes a TestData row and a sheet name and returns
 * the link to act on. It chooses among the bulk return links, an indexed single-item link and an
 * indexed detail link, and throws IllegalArgumentException for an unknown object type or bulk
 * action. Readiness requires the shared header to read exactly the list title. One lazily created
 * instance is served by getInstance.
 */
package mobile.applibs.pages.positivepay;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
* <code>PositivePayListPage</code> represents Positive Pay List Page information and functionality.
*
*/
public final class PositivePayListPage extends Page {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    private static final String sPAGE_NAME = "Positive Pay List";
    /**
     * Checked exactly, colon included, in waitForExistence. The name above is only what getName
     * reports.
     */
    private static final String sPAGE_HEADER = "Positive Pay List:";
    /**
     * This is the one-based position of the detail link among a row's anchors: 2 for most sheets
     * and 3 for the 'Fraud or Other Return' sheet. Both positions are kept as strings so they drop
     * straight into the XPath.
     */
    private static final String sGENERAL_DETAIL_PAGE_LINK_INDEX = "2";
    private static final String sFRAUD_OR_OTHER_DETAIL_PAGE_LINK_INDEX = "3";

   ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static Link lnkSingleObject(String sActionIndex, String sAction) {
        // The parentheses turn every match into one node set, so the index picks the Nth matching
        // link in the whole document, not among siblings. Action "X" with index "2" gives
        // xpath=(//a[contains(text(),'[X]')])[2].
        return new Link(String.format("xpath=(//a[contains(text(),'[%s]')])[%s]", sAction, sActionIndex));
    }

    public static Link lnkDetailPage(String sActionLineIndex, String sActionIndex) {
        // The first index picks the Nth div that has a link child, counted among siblings. The
        // second picks the Mth anchor inside that div. For example, ("3", "2") gives
        // //div[a][3]/a[2].
        return new Link(String.format("//div[a][%s]/a[%s]", sActionLineIndex, sActionIndex));
    }

    public static Link lnkReturnFraudAll() {
        // The bracketed letters are part of the visible link text and must appear as written.
        return new Link("link=[R]eturn-[F]raud All");
    }

    public static Link lnkReturnOtherAll() {
        return new Link("link=[R]eturn-[O]ther All");
    }

    public static Link lnkReturnAll() {
        return new Link("link=[R]eturn All");
    }

    public static Link lnkBack() {
        return GeneralControls.lnkBack();
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    public static Link lnkNecessaryObject(String sSheetName, TestData hmTestDataRow) {
        // Reads the 'Object Type' and 'Action Index' columns. The index stays a string because it
        // only ever fills an XPath position.
        String sOBJECT_TYPE = hmTestDataRow.get("Object Type");
        String sACTION_LINE_INDEX = hmTestDataRow.get("Action Index");

        // A switch on a String compares with equals, so case and spacing in the data must match
        // exactly. A null value here throws NullPointerException.
        switch(sOBJECT_TYPE) {
            case "all":
                String sACTION = hmTestDataRow.get("Action");
                // Bulk links take no position, so 'Action Index' is ignored in this branch.
                switch(sACTION) {
                    case "Return":
                        return lnkReturnAll();
                    case "Return-Fraud":
                        return lnkReturnFraudAll();
                    case "Return-Other":
                        return lnkReturnOtherAll();
                }
                // Reached only when no bulk action matched. Without this throw, control would fall
                // through into the '[item]' case.
                throw new IllegalArgumentException(String.format("Invalid param: \"%s\"", sACTION));
            case "[item]":
                // The variable was declared in the 'all' case but is in scope across the whole
                // switch block. It is assigned again here before use.
                sACTION = hmTestDataRow.get("Action");
                return lnkSingleObject(sACTION_LINE_INDEX, sACTION);
            case "link":
                // Only a sheet named exactly 'Fraud or Other Return' uses link position 3; every
                // other sheet name uses position 2.
                if (sSheetName.equals("Fraud or Other Return")) {
                    return lnkDetailPage(sACTION_LINE_INDEX, sFRAUD_OR_OTHER_DETAIL_PAGE_LINK_INDEX);
                } else {
                    return lnkDetailPage(sACTION_LINE_INDEX, sGENERAL_DETAIL_PAGE_LINK_INDEX);
                }
            default:
                throw new IllegalArgumentException(String.format("Invalid param: \"%s\"", sOBJECT_TYPE));
        }
    }

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    /**
     * Because && short-circuits, the header text is read only after the header appears. The
     * comparison is exact and case-sensitive.
     */
    @Override
    public boolean waitForExistence() {
        // page title validation
        if (PageHelper.waitForExistence(stHeader()) && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        } else {
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SINGLETON pattern
    ///////////////////////////////////////////////////////////////////////////
    private PositivePayListPage() {
    }

    private static class SingletonHolder {
        public static final PositivePayListPage instance = new PositivePayListPage();
    }

    public static PositivePayListPage getInstance() {
        return SingletonHolder.instance;
    }
}
