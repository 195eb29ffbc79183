/*
 * Page object for the positive pay dashboard, reached from the main menu. navigate opens the main
 * menu page and clicks its positive pay link. Readiness then means the shared header shows exactly
 * the dashboard title. Group links are found by partial text, and one lazily created instance is
 * served through getInstance.
 */
package mobile.applibs.pages.positivepay;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

/**
* <code>PositivePayPage</code> represents Positive Pay General Page information and functionality.
*
*/
public final class PositivePayPage extends OpenablePage {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    private static final String sPAGE_NAME = "Positive Pay";
    /**
     * The exact header text checked in waitForExistence. It differs from sPAGE_NAME, which is only
     * what getName reports.
     */
    private static final String sPAGE_HEADER = "Positive Pay Dashboard:";

   ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static Link lnkNecessaryGroup(String sGroup) {
        // Substring match on link text, so a group name matches any link whose text contains it.
        // For example, "Pending" also matches "Pending Items".
        return new Link(String.format("//a[contains(text(),'%s')]", sGroup));
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void navigate() {
        // The main menu must be open first because the positive pay link is looked up on that
        // page.
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkPositivePay().click();
    }

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    /**
     * The && short-circuits, so the header text is read only once the header exists. It must then
     * equal "Positive Pay Dashboard:" exactly.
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
    private PositivePayPage() {
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it. Class
     * initialization guarantees the creation happens once.
     */
    private static class SingletonHolder {
        public static final PositivePayPage instance = new PositivePayPage();
    }

    public static PositivePayPage getInstance() {
        return SingletonHolder.instance;
    }
}
