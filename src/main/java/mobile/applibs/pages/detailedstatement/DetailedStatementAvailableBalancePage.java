package mobile.applibs.pages.detailedstatement;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
 * <p>
 * <b><i>Class description</i></b>
 * </p>
 * Represents the "Available Balance" page in the detailed statement section of the application.
 */
public final class DetailedStatementAvailableBalancePage extends Page {

    // Page name constant
    private static final String sPAGE_NAME = "Available Balance";

    // Page header constant
    private static final String sPAGE_HEADER = "Available Balance:";

    /**
     * Creates a StaticText object representing the page header.
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    /**
     * Creates a StaticText object representing the transaction detail ex: day of transaction, description, etc.
     * @param sIndex - the index of the div holding the transaction detail.
     * @return a StaticText object representing the transaction detail.
     */
    public static StaticText stTransactionInfo(String sIndex) {
        // The index goes into the predicate unquoted, so it must be a numeric XPath position
        // counted from 1. For example, "2" selects the second matching div.
        return new StaticText("//div[" + sIndex + "]");
    }

    /**
     * Creates a StaticText object representing the "No entries found..." message.
     * @return a StaticText object representing the "No entries found..." message.
     */
    public static StaticText stNoEntriesFoundMessage() {
        // This is a fixed positional locator. It finds the message only while the message is the
        // third div on the page.
        return new StaticText("//div[3]");
    }

    /**
     * Creates a Link object representing a drill down link.
     * @param sDetailName - the name of the link representing a certain balance detail
     * @return a Link object representing the drill down link containing the given name.
     */
    public static Link lnkDetailPage(String sDetailName) {
        // The name sits inside a single-quoted XPath literal, so it must not contain a single
        // quote. Because contains() matches partial text, the first link whose text includes the
        // name is returned.
        return  new Link("//a[contains(text(),'"+ sDetailName + "')]");
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // This uses contains(), not equals(), so a header with extra text around the label still
        // passes. The && keeps getText() from running until the header exists.
        if (PageHelper.waitForExistence(stHeader()) && stHeader().getText().contains(sPAGE_HEADER)) {
            return true;
        }
        return false;
    }

    // Singleton

    private DetailedStatementAvailableBalancePage() {
    }

    /**
     * The holder class is loaded only on the first getInstance() call, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static class SingletonHolder {
        public static final DetailedStatementAvailableBalancePage instance = new DetailedStatementAvailableBalancePage();
    }

    public static DetailedStatementAvailableBalancePage getInstance() {
        return SingletonHolder.instance;
    }
}
