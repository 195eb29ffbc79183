/*
 * Page object for the account selection step of transactions: an account dropdown, a submit button
 * and the shared header. navigate opens the main menu and clicks its transactions link.
 * selectAccount then picks an account by visible label and submits, leaving the browser on
 * whatever page follows. Readiness needs the dropdown and header present and the header to read
 * exactly the selection prompt. One lazily created instance is served by getInstance.
 */
package mobile.applibs.pages.transactions;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

/**
* <code>TransactionsPage</code> represents Transactions Page information and functionality.
*
*/
public class TransactionsPage extends OpenablePage {
    ///////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////
    // Contants
    private static final String sPAGE_HEADER = "Select account for transactions:";

    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static ListBox lstAccountsList() {
        // Located by the form field name 'p1'. lstAccounts builds the same locator, so both return
        // equivalent widgets.
        return new ListBox("//select[@name='p1']");
    }

    public static Button btnSubmit() {
        return new Button("//input[@value='Submit']");
    }

    ///////////////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///////////////////////////////////////////////////////////////////////////
    public static ListBox lstAccounts() {
        // Same XPath as lstAccountsList; selectAccount uses this one.
        return new ListBox("//select[@name='p1']");
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getName() {
        return "Transactions";
    }

    @Override
    public boolean waitForExistence() {
        // The && short-circuits, so getText runs only after both the dropdown and the header
        // appear. The header must equal the prompt exactly, colon included.
        if (PageHelper.waitForExistence(lstAccountsList(), stHeader()) && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is static and does not call waitForExistence, so the dropdown must already be on
     * screen when it runs.
     */
    public static void selectAccount(String sAccount){
        // Selects by visible label, not option value. This must happen before the submit click,
        // because submit sends whatever is selected at that moment.
        lstAccounts().selectByLabel(sAccount);
        btnSubmit().click();
    }

    @Override
    public void navigate() {
        // The main menu must be open first because the transactions link is looked up on that
        // page.
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkTransactions().click();
    }

    ///////////////////////////////////////////////////////////////////////////
    // SINGLETON pattern
    ///////////////////////////////////////////////////////////////////////////
    private TransactionsPage() {
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it. Class
     * initialization runs that creation once.
     */
    private static class SingletonHolder {
        public static final TransactionsPage instance = new TransactionsPage();
    }

    public static TransactionsPage getInstance() {
        return SingletonHolder.instance;
    }
}
