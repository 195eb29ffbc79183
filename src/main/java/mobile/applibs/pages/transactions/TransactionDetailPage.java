/*
 * Page object for a single transaction's detail screen. It builds its own header locator from the
 * title text, so readiness needs a div containing that title and the back link to appear, with no
 * separate text comparison. The description locator is driven by text the caller passes in.
 */
package mobile.applibs.pages.transactions;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
* <code>TransactionDetailPage</code> represents Transaction Detail Page information and functionality.
*
*/
public final class TransactionDetailPage extends Page {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    private static final String sPAGE_NAME = "Transaction Detail";
    private static final String sPAGE_HEADER = "Transaction Detail:";

    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stHeader() {
        // The title is matched inside the XPath itself, so the widget existing already implies the
        // header text. That is why no getText check is needed.
        return new StaticText(String.format("//div[contains(text(), '%s')]", TransactionDetailPage.sPAGE_HEADER));
    }

    public static StaticText stTransactionDateAndAmount() {
        // Matches any div whose text contains a dollar sign. If several amounts are on screen,
        // more than one div matches.
        return new StaticText("//div[contains(text(), '$')]");
    }

    public static StaticText stTransactionDescription(String sDetailPageName) {
        // A substring match on the caller's text. A short value can match other divs as well.
        return new StaticText(String.format("//div[contains(text(), '%s')]", sDetailPageName));
    }

    public static Link lnkBack() {
        return GeneralControls.lnkBack();
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        return PageHelper.waitForExistence(stHeader(), lnkBack());
    }
}
