/*
 * Page object for the mini statement inquiry screen. It locates the available balance line, a
 * message slot, text rows by position, and detail links by partial text. Readiness means only that
 * a div containing the available balance label appears. There is no singleton; the class is
 * created through its implicit public constructor.
 */
package mobile.applibs.pages.transactions;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
* <code>MiniStatementInquiryPage</code> represents Mini-Statement Inquiry Page information and functionality.
*
*/
public final class MiniStatementInquiryPage extends Page {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    private static final String sAVAILABLE_BALANCE = "Available Balance:";

    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stAvailableBalance() {
        // Substring match, so the div may also hold the amount after the label.
        return new StaticText(String.format("//div[contains(text(),'%s')]", MiniStatementInquiryPage.sAVAILABLE_BALANCE));
    }

    public static StaticText stNoEntriesFoundMessage() {
        // A positional locator with no text check. //div[2] matches every div that is the second
        // div child of its parent, so it depends on page layout rather than on the message
        // wording.
        return new StaticText("//div[2]");
    }

    public static StaticText stDivTextItem(String sDivIndex) {
        // Positions are one-based and sibling-relative; 3 gives //div[@class='text'][3]. The class
        // must equal 'text' exactly, so a div with several classes does not match.
        return new StaticText(String.format("//div[@class='text'][%s]", sDivIndex));
    }

    public static StaticText stDivTextItem(int iDivIndex) {
        // Integer form for loops. It builds the same locator as the String form.
        return new StaticText(String.format("//div[@class='text'][%s]", iDivIndex));
    }

    public static Link lnkDetailPage(String sDetailName) {
        // Concatenated into a substring match on link text, so any link containing the detail name
        // matches.
        return new Link("//a[contains(text(),'" + sDetailName + "')]");
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getName() {
        return "Mini Statement Inquiry";
    }

    @Override
    public boolean waitForExistence() {
        return PageHelper.waitForExistence(stAvailableBalance());
    }
}
