/*
 * Page object for a terms acceptance screen. Its header control is the shared
 * GeneralControls.stHeader, which other pages may also show, so finding the controls is not enough
 * to identify the page. For that reason waitForExistence also compares the header text. There are
 * no action methods, so callers click btnAccept themselves.
 */
package mobile.applibs.pages.login;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class TermsAndConditionsPage extends Page {

    /**
     * The name is returned by getName, and the header is the exact text that the shown header must
     * equal.
     */
    private static final String sPAGE_NAME =      "Terms and Conditions acceptance";
    private static final String sPAGE_HEADER =    "Terms and Conditions";


    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static Link lnkTermsAndConditions() {
        return new Link("link=terms and conditions");
    }

    public static Button btnAccept() {
        return new Button("//input[@value='Accept']");
    }

    //--------------------------------------------------
    // Default Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // The check has two stages. The header text is read only after both controls are found,
        // and it must equal sPAGE_HEADER exactly, so a header reading "Terms and Conditions of
        // Use" fails. Either failure returns false.
        if (PageHelper.waitForExistence(stHeader(), btnAccept()))
            if (stHeader().getText().equals(sPAGE_HEADER))
                return true;
        return false;
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private TermsAndConditionsPage() {
        super();
    }

    private static class SingletonHolder {
        public static final TermsAndConditionsPage instance = new TermsAndConditionsPage();
    }

    public static TermsAndConditionsPage getInstance() {
        return SingletonHolder.instance;
    }

}
