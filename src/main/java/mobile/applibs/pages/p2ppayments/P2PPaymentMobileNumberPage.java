/*
 * Models the form for a P2P payment to a mobile number. The pay-from, amount, reference and submit
 * controls come from P2PPaymentCommonControls. The page is exposed as a lazily created single
 * instance with a name and a readiness check.
 */
package mobile.applibs.pages.p2ppayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class P2PPaymentMobileNumberPage extends Page {

	private static final String sPAGE_NAME = "P2P Payment to mobile number details";

	//Common controls
	public static ListBox lstPayFrom() { return P2PPaymentCommonControls.lstPayFrom(); }
	/**
	 * Same locator (name p2) as the card and account number fields.
	 */
	public static TextField tfMobileNumber() { return new TextField("//input[@name='p2']"); }
	public static TextField tfAmount() { return P2PPaymentCommonControls.tfAmount(); }
	public static TextField tfReference() { return P2PPaymentCommonControls.tfReference(); }
	public static Button btnSubmit() { return P2PPaymentCommonControls.btnSubmit(); }

	@Override
	public String getName() {
		return sPAGE_NAME;
	}

	@Override
	public boolean waitForExistence(){
		// Readiness covers the mobile number field and the three shared inputs. Submit is not
		// included.
		return PageHelper.waitForExistence(tfMobileNumber(), lstPayFrom(), tfAmount(), 
				                           tfReference());
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private P2PPaymentMobileNumberPage() {}

	private static class SingletonHolder{
		public static final P2PPaymentMobileNumberPage instance = new P2PPaymentMobileNumberPage();
	}

	public static P2PPaymentMobileNumberPage getInstance(){
		return SingletonHolder.instance;
	}
}
