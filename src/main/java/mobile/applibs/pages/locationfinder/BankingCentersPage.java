package mobile.applibs.pages.locationfinder;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
 * <p><b><i>Class Description</i></b></p>
 * Represents the "Banking Centers" page after searching using the Location Finder in the application.
 */
public class BankingCentersPage extends Page {

    private static final String sPAGE_NAME = "Banking Centers";     // Page name constant
    private static final String sPAGE_HEADER = "Available Banking Center(s):";     // Page header constant

    // Page Controls

    /**
     * Creates a StaticText object representing the page header.
     *
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        // The expected header text is passed into the StaticText; no separate equals check
        // follows.
        return new StaticText("//div[div[@class='text']]",sPAGE_HEADER);
    }

    /**
     * Creates a Link object representing the View Map link.
     *
     * @return a Link object representing the View Map link.
     */
    public static Link lnkViewMap() {
        // The text locator must match the visible link wording exactly.
        return new Link("link=View Map");
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // Both the View Map link and the header must be found; this mirrors ATMsPage, which uses
        // the same header locator.
        return (PageHelper.waitForExistence(lnkViewMap(),stHeader() ));
    }

    // Singleton

    private BankingCentersPage() {
    }

    private static class SingletonHolder {
        /**
         * The single instance is created on the first getInstance() call.
         */
        public static final BankingCentersPage sInstance = new BankingCentersPage();
    }

    public static BankingCentersPage getInstance() {
        return BankingCentersPage.SingletonHolder.sInstance;
    }
}
