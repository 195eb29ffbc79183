/*
 * Page object for the check image viewer in positive pay. It exposes the image itself, links to
 * switch between the first and second image, two zoom levels, and the shared back link. Readiness
 * requires both the image and the single-zoom link to appear, with no header text check. One
 * lazily created instance is served by getInstance.
 */
package mobile.applibs.pages.positivepay;

import core.webwidgets.Image;
import core.webwidgets.Link;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
 * <code>PositivePayViewImagePage</code> represents Positive Pay View Image Page information and functionality.
 */
public class PositivePayViewImagePage extends Page{
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    // Contants
    private static final String sPAGE_NAME = "View Image";

    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static Image imgView() {
        // Found by its alt attribute, so it matches any img with that alt text, whichever image
        // link was chosen.
        return new Image("//img[@alt='Check image']");
    }

    public static Link lnkFirstImage() {
        // Uses link= locators, which select by visible link text rather than XPath. The same
        // applies to the other image and zoom links.
        return new Link("link=Image 1");
    }

    public static Link lnkSecondImage() {
        return new Link("link=Image 2");
    }

    public static Link lnkSingleZoom() {
        // The single-zoom link also serves as a readiness marker in waitForExistence.
        return new Link("link=Zoom x1");
    }

    public static Link lnkDoubleZoom() {
        return new Link("link=Zoom x2");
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

    /**
     * PageHelper waits for both the image and the zoom link. The if/else only passes that result
     * through.
     */
    @Override
    public boolean waitForExistence() {
        if (PageHelper.waitForExistence(imgView(), lnkSingleZoom())) {
            return true;
        } else {
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SINGLETON pattern
    ///////////////////////////////////////////////////////////////////////////
    private PositivePayViewImagePage() {
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it. Class
     * initialization runs that creation once, even across threads.
     */
    private static class SingletonHolder {
        public static final PositivePayViewImagePage instance = new PositivePayViewImagePage();
    }

    public static PositivePayViewImagePage getInstance() {
        return SingletonHolder.instance;
    }
}
