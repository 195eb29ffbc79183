/*
 * Locators and navigation for the account balances page, which is reached by logging in. open()
 * logs in with the configured username and password, then waits for either balances header, so
 * both an account list and an empty account page count as loaded. MainMenuPage reaches the menu
 * through this page.
 */
package mobile.applibs.pages;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.login.PersonalLoginPage;

public class BalancesPage extends OpenablePage {

    private BalancesPage(){}

    /**
     * Either header can appear. The locator matches both the "No accounts found." and the
     * "Account Balances" header, so waitForExistence accepts the empty and the normal page.
     */
    public static StaticText stHeader() {
        return new StaticText(String.format("%s | %s", GeneralControls.stHeader("No accounts found.").sLocator,
                GeneralControls.stHeader("Account Balances").sLocator));
    }

    public String getName() {
        return "Balances";
    }

    public static StaticText stAccounts() {
        return new StaticText("//div[a[contains(@href,'accountDetail')]]");
    }

    public static StaticText stAccountWithBalanceByName(String accountName) {
        return new StaticText(String.format("//div[a[text()='%s']]", accountName));
    }

    /**
     * Matches a link whose whole text equals linkText, placed between single quotes in the XPath.
     */
    public static Link lnkAccountByName(String linkText) {
        return new Link(String.format("//a[text()='%s']", linkText));
    }

    public static Link lnkNextPage() {
        return new Link("//a[text()='Next']");
    }

    public static Link lnkPreviousPage() {
        return new Link("//a[text()='Previous']");
    }

    public static StaticText stTextMessage(String message) {
        return new StaticText(String.format("//div[contains(text(), '%s')]", message));
    }

    public boolean waitForExistence() {
        return PageHelper.waitForExistence(stHeader());
    }


    /**
     * open() checks only for the header after this, so login has to land on this page.
     */
    public void navigate() {
        PersonalLoginPage.getInstance().open();
        PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
    }

    /**
     * The holder class loads on the first getInstance call, which creates the single instance
     * lazily.
     */
    private static class SingletonHolder {
        public static final BalancesPage instance = new BalancesPage();
    }

    public static BalancesPage getInstance() {
        return SingletonHolder.instance;
    }
}
