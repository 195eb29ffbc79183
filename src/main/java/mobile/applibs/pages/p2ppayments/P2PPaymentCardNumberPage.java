/*
 * Models the form for a P2P payment to a card number. Its accessors mirror the other P2P detail
 * pages, and the shared controls come from P2PPaymentCommonControls. It is held as a lazily
 * created single instance.
 */
package mobile.applibs.pages.p2ppayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class P2PPaymentCardNumberPage extends Page {

	private static final String sPAGE_NAME = "P2P Payment to card details";

	//Common controls
	public static ListBox lstPayFrom() { return P2PPaymentCommonControls.lstPayFrom(); }
	/**
	 * This is the same input locator (name p2) that the account and mobile number pages use.
	 */
	public static TextField tfCardNumber() { return new TextField("//input[@name='p2']"); }
	public static TextField tfAmount() { return P2PPaymentCommonControls.tfAmount(); }
	public static TextField tfReference() { return P2PPaymentCommonControls.tfReference(); }
	public static Button btnSubmit() { return P2PPaymentCommonControls.btnSubmit(); }

	@Override
	public String getName() {
		return sPAGE_NAME;
	}

	@Override
	public boolean waitForExistence(){
		// Only the card number field is passed here, while the sibling detail pages also pass
		// pay-from, amount and reference. Readiness on this page therefore rests on that one
		// field.
		return PageHelper.waitForExistence(tfCardNumber());
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private P2PPaymentCardNumberPage() {}

	private static class SingletonHolder{
		public static final P2PPaymentCardNumberPage instance = new P2PPaymentCardNumberPage();
	}

	public static P2PPaymentCardNumberPage getInstance(){
		return SingletonHolder.instance;
	}
}
