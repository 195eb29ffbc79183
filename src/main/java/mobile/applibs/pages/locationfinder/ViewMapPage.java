package mobile.applibs.pages.locationfinder;

import core.webwidgets.Image;
import core.webwidgets.Link;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
 * <p><b><i>Class Description</i></b></p>
 * Represents the "View Map" page in the Location Finder section of the application.
 */
public class ViewMapPage extends Page {

    /**
     * There is no header constant: this page has no header check and is recognised by its controls
     * alone.
     */
    private static final String sPAGE_NAME = "View Map";     // Page name constant

    // Page Controls

    /**
     * Creates an Image object representing the map image.
     * @return an Image object representing the map image.
     */
    public static Image imgMapImage() {
        // The image is found by its alt text, so that text must stay "Map image".
        return new Image("//img[@alt='Map image']");
    }

    /**
     * Creates a Link object representing the Back link.
     * @return a Link object representing the Back link.
     */
    public static Link lnkBack() {
        // This uses a text locator of its own, not the shared GeneralControls Back link.
        return new Link("link=Back");
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // The page counts as present only when both the map image and the Back link are found.
        return (PageHelper.waitForExistence(imgMapImage(), lnkBack()));
    }

    // Singleton

    private ViewMapPage() {
    }

    private static class SingletonHolder {
        public static final ViewMapPage sInstance = new ViewMapPage();
    }

    public static ViewMapPage getInstance() {
        return ViewMapPage.SingletonHolder.sInstance;
    }
}
