/*
 * Models the personal payment form for a domestic mobile number. Its layout is the international
 * form's without the country code. Shared controls come from PersonalPaymentsCommonControls,
 * navigation runs through the Personal Payments menu, and each accessor builds a new widget.
 */
package mobile.applibs.pages.personalpayments;

import core.webwidgets.Button;
import core.webwidgets.Image;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

public class PayToMobileNumberPage extends OpenablePage {

	private static final String sPAGE_NAME = "Pay to Mobile Number";

	/**
	 * Same locator (name p6) as the international form's number field.
	 */
	public static TextField tfPayMobileNumber() { return new TextField("//input[@name='p6']"); }
	public static ListBox lstPayFrom() { return PersonalPaymentsCommonControls.lstPayFrom(); }
	public static TextField tfAmount() { return PersonalPaymentsCommonControls.tfAmount(); }
	public static TextField tfReference() { return PersonalPaymentsCommonControls.tfReference(); }
	public static ListBox lstReceiverType() { return PersonalPaymentsCommonControls.lstReceiverType(); }
	public static Button btnSubmit() { return PersonalPaymentsCommonControls.btnSubmit(); }
	public static Image imgPayPal() { return PersonalPaymentsCommonControls.imgPayPal(); }

	@Override
	public String getName() {
		return sPAGE_NAME;
	}

	@Override
	public boolean waitForExistence(){
		// Only the number and amount fields are checked, as on the email form. The international
		// form, by contrast, also checks pay-from, reference and receiver type.
		return PageHelper.waitForExistence(tfPayMobileNumber(), tfAmount());
	}

	/*************************************************************************************
	 * Specific interface - navigation
	 ************************************************************************************/
	
	@Override
	public void navigate(){
		// The parent menu is opened first so that its Pay To Mobile Number link can be clicked.
		PersonalPaymentsPage.getInstance().open();
		PersonalPaymentsPage.lnkPayToMobileNumber().click();
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private PayToMobileNumberPage() {}

	private static class SingletonHolder{
		public static final PayToMobileNumberPage instance = new PayToMobileNumberPage();
	}
	
	public static PayToMobileNumberPage getInstance(){
		return SingletonHolder.instance;
	}
}
