/*
 * Page object for the first step of an m-Code request, where a type is chosen from the p1 list and
 * submitted. It can be opened directly: navigate opens the main menu and then clicks its request
 * link. There is no action method for picking a type, so callers work with lstMCodeType and
 * btnSubmit directly. One shared instance is created lazily through the holder class.
 */
package mobile.applibs.pages.mcode;

import core.webwidgets.Button;
import core.webwidgets.ListBox;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

public class MCodeTypesPage extends OpenablePage {

    private static final String sPAGE_NAME =      "m-Code Type";

    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static ListBox lstMCodeType() {
        return new ListBox("//select[@name='p1']");
    }

    public static Button btnSubmit() {
        return new Button("//input[@value='Submit']");
    }

    
    //--------------------------------------------------
    // Page Action Methods
    //--------------------------------------------------
    
    @Override
    public void navigate() {
        // The main menu has to be opened first, because the link clicked next belongs to that
        // page.
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkRequestMCode().click();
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
        // The check passes when the type list and a Submit button are both found.
        return PageHelper.waitForExistence(lstMCodeType(), btnSubmit());
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private MCodeTypesPage() {
        super();
    }

    /**
     * The holder idiom makes the instance lazy and thread-safe.
     */
    private static class SingletonHolder {
        public static final MCodeTypesPage instance = new MCodeTypesPage();
    }

    public static MCodeTypesPage getInstance() {
        return SingletonHolder.instance;
    }

}
