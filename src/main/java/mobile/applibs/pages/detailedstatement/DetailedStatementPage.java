package mobile.applibs.pages.detailedstatement;

import core.webwidgets.Button;
import core.webwidgets.CheckBox;
import core.webwidgets.ListBox;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

/**
 * <p>
 * <b><i>Class description</i></b>
 * </p>
 * Represents the "Detailed Statement" page in the detailed statement section of the application.
 */
public final class DetailedStatementPage extends OpenablePage {

    // Page name constant
    private static final String sPAGE_NAME = "Detailed Statement";

    // Page header constant
    private static final String sPAGE_HEADER = "Select account for transactions:";

    /**
     * Creates a StaticText object representing the page header.
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    /**
     * Creates a ListBox object representing the account/card for which you want to search transactions drop down list.
     * @return a ListBox object representing the account/card for which you want to search transactions drop down list.
     */
    public static ListBox lbTransactionAccount() {
        // The form fields use generic names p1 through p9, so each locator is tied to the field's
        // name attribute, not its label.
        return new ListBox("//select[@name='p1']");
    }

    /**
     * Creates a CheckBox object representing the check box that, if checked, you will be able to search by a date for the transactions.
     * @param sChoiceIndex - the index starting from 1 to select a certain choice.
     * @return a CheckBox object representing the check box that, if checked, you will be able to search by a date for the transactions.
     */
    public static CheckBox cbTransactionDate(String sChoiceIndex) {
        // The index counts from 1 among all p7 inputs in the document, for example "2" selects the
        // second choice. Unlike the other locators here, this one carries an explicit "xpath="
        // prefix because it starts with a parenthesis.
        return new CheckBox("xpath=(//input[@name='p7'])[" + sChoiceIndex + "]");
    }

    /**
     * Creates a ListBox object representing the day from drop down list.
     * @return a ListBox object representing the day from drop down list.
     */
    public static ListBox lbTransactionDayFrom() {
        return new ListBox("//select[@name='p8']");
    }

    /**
     * Creates a ListBox object representing the month from drop down list.
     * @return a ListBox object representing the month from drop down list.
     */
    public static ListBox lbTransactionMonthAndYearFrom() {
        // A single list holds both month and year, so there is no separate year control.
        return new ListBox("//select[@name='p4']");
    }

    /**
     * Creates a ListBox object representing the day to drop down list.
     * @return a ListBox object representing the day to drop down list.
     */
    public static ListBox lbTransactionDayTo() {
        return new ListBox("//select[@name='p9']");
    }

    /**
     * Creates a ListBox object representing the month to drop down list.
     * @return a ListBox object representing the month to drop down list.
     */
    public static ListBox lbTransactionMonthAndYearTo() {
        return new ListBox("//select[@name='p6']");
    }

    /**
     * Creates a Button object representing the Search button.
     * @return a Button object representing the Search button.
     */
    public static Button btnSearch() {
        return new Button("//input[@value='Search']");
    }

    /**
     * Navigates to the Detailed Statement page.
     */
    @Override
    public void navigate() {
        // Opening the main menu first lets navigation start from a known page, whatever page is
        // currently shown.
        MainMenuPage mainMenuPage = MainMenuPage.getInstance();
        mainMenuPage.open();
        // This is a static locator on MainMenuPage, so it is valid only after open() has brought
        // that page up.
        MainMenuPage.lnkDetailedStatement().click();
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // The match is exact, so any extra whitespace or text in the header makes the page count
        // as absent. getText() runs only after the wait succeeds.
        if (PageHelper.waitForExistence(stHeader()) && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        }
        return false;
    }

    // Singleton

    private DetailedStatementPage() {
    }

    /**
     * The holder defers creation until the first getInstance() call.
     */
    private static class SingletonHolder {
        public static final DetailedStatementPage instance = new DetailedStatementPage();
    }

    public static DetailedStatementPage getInstance() {
        return SingletonHolder.instance;
    }
}
