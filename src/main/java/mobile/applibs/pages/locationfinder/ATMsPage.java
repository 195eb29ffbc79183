package mobile.applibs.pages.locationfinder;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
 * <p><b><i>Class Description</i></b></p>
 * Represents the "ATMs" page after searching using the Location Finder in the application.
 */
public class ATMsPage extends Page {

    private static final String sPAGE_NAME = "ATMs";     // Page name constant
    private static final String sPAGE_HEADER = "Available ATMs:";     // Page header constant

    // Page Controls

    /**
     * Creates a StaticText object representing the page header.
     *
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        // The expected header text is handed to the StaticText itself; it is not compared through
        // getText() in waitForExistence.
        return new StaticText("//div[div[@class='text']]", sPAGE_HEADER);
    }

    /**
     * Creates a Link object representing the View Map link.
     *
     * @return a Link object representing the View Map link.
     */
    public static Link lnkViewMap() {
        // "link=" matches the link by its visible text, so the wording must match exactly.
        return new Link("link=View Map");
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // The page counts as present only when both the View Map link and the header are found.
        return (PageHelper.waitForExistence(lnkViewMap(), stHeader()));
    }

    // Singleton

    private ATMsPage() {
    }

    private static class SingletonHolder {
        /**
         * The single instance is created on the first getInstance() call.
         */
        public static final ATMsPage sInstance = new ATMsPage();
    }

    public static ATMsPage getInstance() {
        return ATMsPage.SingletonHolder.sInstance;
    }
}
