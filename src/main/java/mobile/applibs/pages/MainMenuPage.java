/*
 * Main menu locators, and the way to reach the menu: navigate opens the balances page, which logs
 * in, then clicks the bottom Main Menu link. Several pages open the menu and then click one of
 * these links. For example, opening Transfers runs TransfersPage.navigate, MainMenuPage.open,
 * BalancesPage.open and the login, checking each page on the way.
 */
package mobile.applibs.pages;

import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;

public class MainMenuPage extends OpenablePage{

    private static final String sPAGE_NAME = "Main Menu";

	private MainMenuPage(){}

	public static Link lnkBalances(){
		return new Link("link=Balance");
	}
	
	public static Link lnkTransactions(){
		return new Link("link=Transactions");
	}
	
	public static Link lnkTransfers(){
		return new Link("link=Transfers");
	}
		
	public static Link lnkDetailedStatement() {
		return new Link("link=Detailed Statement");
	}
	
	public static Link lnkPay(){
		return new Link("link=Pay");
	}
	
	public static Link lnkLocationFinder() {
		return new Link("link=Location Finder");
	}
	
	public static Link lnkChangePIN(){
		return new Link("link=Change PIN");
	}
	
	public static Link lnkReportLostCard(){
		return new Link("link=Report Lost Card");
	}
	
	public static Link lnkContactUs() {
		return GeneralControls.lnkContactUs();
	}

    public static Link lnkRequestMCode() {
        return new Link("link=Request m-Code");
    }

    public static Link lnkApprovals() {
        return new Link("link=Approvals");
    }

    public static Link lnkPositivePay() {
        return new Link("link=Positive Pay");
    }

    public static Link lnkSwitchCompany() {
        return new Link("link=Switch Company");
    }

    public static Link lnkAirtime() {
        return new Link("link=Airtime");
    }

	/**
	 * Matches a link whose text equals linkText exactly, for menu entries without their own
	 * method.
	 */
	public static Link lnkLinkByName(String linkText) {
        return new Link(String.format("//a[text()='%s']", linkText));
    }

	/**
	 * Locates by the bare div tag, not by any message text.
	 */
	public static StaticText stLoggedCompanyMessage() {
        return new StaticText("//div");
    }

    @Override
    public String getName() {
        return "Main Menu";
    }

    /**
     * The Balance and Transactions links together identify the menu.
     */
    public boolean waitForExistence() {
        return PageHelper.waitForExistence(lnkBalances(), lnkTransactions());
    }

    @Override
    public void navigate() {
        BalancesPage.getInstance().open();
        BottomMenu.lnkMainMenu().click();
    }

    private static class SingletonHolder {
        public static final MainMenuPage instance = new MainMenuPage();
    }

    public static MainMenuPage getInstance() {
        return SingletonHolder.instance;
    }
}
