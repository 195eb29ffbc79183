/*
 * Page object for the m-Code Accounts screen, where the user enters an amount and picks an
 * account. The account list may render with the name p4 or the name p3. For that reason
 * lstMCodeAccounts picks one of them at call time, while waitForExistence matches both with a
 * single XPath. One shared instance is created lazily through the holder class.
 */
package mobile.applibs.pages.mcode;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class MCodeAccountsPage extends Page {

    private static final String sPAGE_NAME =      "m-Code Accounts";

    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------

    public static TextField tfAmount() {
        return new TextField("//input[@name='p2']");
    }

    public static ListBox lstMCodeAccounts() {
        // The method tries p4 first and, when p4 is absent, returns a p3 widget without checking
        // that it exists. For example, on a page with only p3, the first check fails and the p3
        // ListBox is returned.
        ListBox lstObj = new ListBox("//select[@name='p4']");
        if (lstObj.isElementPresent())
            return lstObj;
        else
            return new ListBox("//select[@name='p3']");
    }

    public static Button btnSubmit() {
        return new Button("//input[@value='Submit']");
    }
    

    //--------------------------------------------------
    // Default Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    /**
     * The amount field is not part of the check, so the page counts as present even if that field
     * is not rendered.
     */
    @Override
    public boolean waitForExistence() {
        // The list may be named p4 or p3, so the wait accepts either, whichever renders.
        return PageHelper.waitForExistence(new ListBox("//select[@name='p4' or @name='p3']"), btnSubmit());
    }


    //--------------------------------------------------
    // Singleton Definition
    //--------------------------------------------------

    private MCodeAccountsPage() {
        super();
    }

    private static class SingletonHolder {
        public static final MCodeAccountsPage instance = new MCodeAccountsPage();
    }

    public static MCodeAccountsPage getInstance() {
        return SingletonHolder.instance;
    }

}
