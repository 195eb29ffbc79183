/*
 * Models the P2P menu, which holds links to the card, mobile number, account and beneficiary
 * forms. As an OpenablePage it supplies navigate, which reaches the menu from the main menu. Each
 * link accessor builds a new Link from a link-text locator.
 */
package mobile.applibs.pages.p2ppayments;

import core.webwidgets.Link;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

public class P2PPaymentPage extends OpenablePage {

	/**
	 * Unlike the other pages, this name field is not declared final.
	 */
	private static String sPAGE_NAME = "P2P";
	
	public static Link lnkCardNumber() { return new Link("link=Card"); }
	public static Link lnkMobileNumber() { return new Link("link=Mobile Number"); }
	public static Link lnkAccountNumber() { return new Link("link=Account"); }
	public static Link lnkBeneficiary() { return new Link("link=Beneficiary"); }	

	@Override
	public String getName() {
		return sPAGE_NAME; 
	}
	
	@Override
	public boolean waitForExistence(){
		// All four destination links are passed, so readiness reflects the whole menu.
		return PageHelper.waitForExistence(lnkCardNumber(), lnkMobileNumber(), lnkAccountNumber(),
				                           lnkBeneficiary());
	}
	
	/*************************************************************************************
	 * Specific interface - navigation
	 ************************************************************************************/
	
	@Override
	public void navigate(){
		// The main menu is opened first so that its Pay link is on screen for the click that
		// follows.
		MainMenuPage.getInstance().open();
		MainMenuPage.lnkPay().click();
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private P2PPaymentPage() {}

	private static class SingletonHolder{
		public static final P2PPaymentPage instance = new P2PPaymentPage();
	}
	
	public static P2PPaymentPage getInstance(){
		return SingletonHolder.instance;
	}
}
