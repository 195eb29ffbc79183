/*
 * Models the form for a P2P payment to an account number. Static accessors each build a fresh
 * widget from an XPath locator, and a single instance reports the page name and readiness. The
 * pay-from, amount, reference and submit controls come from P2PPaymentCommonControls, so only the
 * account number field is defined here.
 */
package mobile.applibs.pages.p2ppayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class P2PPaymentAccountNumberPage extends Page {

	private static final String sPAGE_NAME = "P2P Payment to account number details";

	//Common controls
	public static ListBox lstPayFrom() { return P2PPaymentCommonControls.lstPayFrom(); }
	/**
	 * This uses the same locator (name p2) as the card and mobile number fields, so the value it
	 * reaches depends on which P2P form is on screen.
	 */
	public static TextField tfAccountNumber() { return new TextField("//input[@name='p2']"); }
	public static TextField tfAmount() { return P2PPaymentCommonControls.tfAmount(); }
	public static TextField tfReference() { return P2PPaymentCommonControls.tfReference(); }
	public static Button btnSubmit() { return P2PPaymentCommonControls.btnSubmit(); }

	@Override
	public String getName() {
		return sPAGE_NAME;
	}

	@Override
	public boolean waitForExistence(){
		// This passes the account field plus three shared controls to PageHelper and returns that
		// boolean unchanged. The submit button is not among them.
		return PageHelper.waitForExistence(tfAccountNumber(), lstPayFrom(), tfAmount(), 
				                           tfReference());
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private P2PPaymentAccountNumberPage() {}

	/**
	 * The JVM initialises this holder once, on first access, so the single instance is built on
	 * the first getInstance call and not when the outer class loads.
	 */
	private static class SingletonHolder{
		public static final P2PPaymentAccountNumberPage instance = new P2PPaymentAccountNumberPage();
	}

	public static P2PPaymentAccountNumberPage getInstance(){
		return SingletonHolder.instance;
	}
}
