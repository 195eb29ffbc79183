/*
 * Page object for a single positive pay item's detail screen. Action links are found by their
 * visible text through a link= locator. Readiness requires the shared header to appear and then
 * read exactly the detail title. One lazily created instance is served by getInstance.
 */
package mobile.applibs.pages.positivepay;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
* <code>PositivePayDetailPage</code> represents Positive Pay Detail Page information and functionality.
*
*/
public final class PositivePayDetailPage extends Page {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    private static final String sPAGE_NAME = "Positive Pay Detail";
    /**
     * The header must match this exactly, including the trailing colon. The page name above has no
     * colon and is only what getName reports.
     */
    private static final String sPAGE_HEADER = "Positive Pay Detail:";

    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static Link lnkAction(String sAction) {
        // Uses a link= locator, which selects by visible link text rather than XPath. An action
        // "X" gives "link=X".
        return new Link(String.format("link=%s", sAction));
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    /**
     * Because && short-circuits, getText runs only after the header has appeared. The text must
     * then equal the detail title exactly.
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
    private PositivePayDetailPage() {
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it. Class
     * initialization runs that creation once.
     */
    private static class SingletonHolder {
        public static final PositivePayDetailPage instance = new PositivePayDetailPage();
    }

    public static PositivePayDetailPage getInstance() {
        return SingletonHolder.instance;
    }
}
