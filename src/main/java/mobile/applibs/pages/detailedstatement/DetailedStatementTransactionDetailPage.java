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
 * Represents the "Transaction Detail" page in the detailed statement section of the application.
 */
public final class DetailedStatementTransactionDetailPage extends Page {

    // Page name constant
    private static final String sPAGE_NAME = "Transaction Detail";

    // Page header constant
    private static final String sPAGE_HEADER = "Transaction Detail:";

    /**
     * Creates a StaticText object representing the page header.
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    /**
     * Creates a StaticText object representing the transaction details.
     * @return a StaticText object representing the transaction details.
     */
    public static StaticText stPaymentDetail() {
        // This is a fixed positional locator: the details must stay in the second div of the page.
        return new StaticText("//div[2]");
    }

    /**
     * Creates a Link object representing the Back link.
     * @return a Link object representing the Back link.
     */
    public static Link lnkBack() {
        // The shared Back control is reused, so a change in GeneralControls affects this page too.
        return GeneralControls.lnkBack();
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // The header must equal "Transaction Detail:" exactly. The wait must succeed before the
        // text is read.
        if (PageHelper.waitForExistence(stHeader()) && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        }
        return false;
    }

    // Singleton

    private DetailedStatementTransactionDetailPage() {
    }

    /**
     * The holder defers creation until the first getInstance() call.
     */
    private static class SingletonHolder {
        public static final DetailedStatementTransactionDetailPage instance = new DetailedStatementTransactionDetailPage();
    }

    public static DetailedStatementTransactionDetailPage getInstance() {
        return SingletonHolder.instance;
    }
}
