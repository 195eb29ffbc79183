package mobile.applibs.common;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

/**
* This class has methods that work with general controls that will be used
* at least several times on the different pages of the application.
*/
public final class GeneralControls {
	/** Locator of the page header. */
    public static StaticText stHeader() {
        // This matches every div, so the first div on the page is used.
        return new StaticText("//div");
    }
    
    /** Locator of the page header that contains the specified text. */
    public static StaticText stHeader(String sText) {
        // sText is placed inside a single-quoted XPath literal, so it must not contain a single
        // quote.
        return new StaticText(String.format("//div[contains(text(), '%s')]", sText));
    }

	/** Locator of the 'Back' link from different pages. */
	public static Link lnkBack() {
		// The "link=" locator matches a link by its visible text.
		return new Link("link=Back");
	}

	/** Locator of the 'Contact us' link. */
	public static Link lnkContactUs() {
		return new Link("link=Contact Us");
	}
}
