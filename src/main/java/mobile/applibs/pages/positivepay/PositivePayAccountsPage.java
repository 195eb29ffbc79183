/*
 * Page object for the positive pay account selection screen. Unlike its sibling pages it has no
 * singleton: callers construct it with a display name, and getName reports that name. Readiness
 * requires the back link and header to appear and the header text to equal the accounts title
 * exactly. Account links are found by partial text.
 */
package mobile.applibs.pages.positivepay;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
* <code>PositivePayAccountsPage</code> represents Positive Pay Accounts Page information and functionality.
*
*/
public final class PositivePayAccountsPage extends Page {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    private final String sPAGE_HEADER = "Positive Pay Accounts:";
    // Attributes
    private String sPageName;

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    public PositivePayAccountsPage(String sCurrentPageName) {
        // Stored as given and returned by getName unchanged, so a null here becomes a null page
        // name.
        sPageName = sCurrentPageName;
    }

    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static Link lnkBack() {
        return GeneralControls.lnkBack();
    }

    public static Link lnkAccount(String sAccount) {
        // Built by string concatenation as a substring match on link text. An account label such
        // as "1234" matches any link whose text contains it.
        return new Link("//a[contains(text(),'" + sAccount + "')]");
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getName() {
        return sPageName;
    }

    /**
     * The && short-circuits, so the header text is read only after both widgets appear. The
     * comparison is exact and case-sensitive, so a missing colon or an extra space fails the
     * check.
     */
    @Override
    public boolean waitForExistence() {
        // page title validation
        if (PageHelper.waitForExistence(lnkBack(), stHeader()) && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        } else {
            return false;
        }
    }
}
