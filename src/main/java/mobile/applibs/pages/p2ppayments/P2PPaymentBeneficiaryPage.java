/*
 * Models the form for a P2P payment to a saved beneficiary. It has the same shape as the account
 * number page, but position p2 is a select list instead of a text input. Shared controls are
 * delegated to P2PPaymentCommonControls, and each accessor call builds a new widget.
 */
package mobile.applibs.pages.p2ppayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class P2PPaymentBeneficiaryPage extends Page {

	private static final String sPAGE_NAME = "P2P Payment to beneficiary details";

	//Common controls
	public static ListBox lstPayFrom() { return P2PPaymentCommonControls.lstPayFrom(); }
	/**
	 * Matches a select named p2. The card, mobile and account pages use an input with that same
	 * name, so the element type is what tells this form apart.
	 */
	public static ListBox lstBeneficiary() { return new ListBox("//select[@name='p2']"); }
	public static TextField tfAmount() { return P2PPaymentCommonControls.tfAmount(); }
	public static TextField tfReference() { return P2PPaymentCommonControls.tfReference(); }
	public static Button btnSubmit() { return P2PPaymentCommonControls.btnSubmit(); }

	@Override
	public String getName() {
		return sPAGE_NAME;
	}

	@Override
	public boolean waitForExistence(){
		// Readiness covers the beneficiary list and the shared pay-from, amount and reference
		// controls. Submit is not included.
		return PageHelper.waitForExistence(lstBeneficiary(), lstPayFrom(), tfAmount(), 
				                           tfReference());
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private P2PPaymentBeneficiaryPage() {}

	private static class SingletonHolder{
		public static final P2PPaymentBeneficiaryPage instance = new P2PPaymentBeneficiaryPage();
	}

	public static P2PPaymentBeneficiaryPage getInstance(){
		return SingletonHolder.instance;
	}
}
