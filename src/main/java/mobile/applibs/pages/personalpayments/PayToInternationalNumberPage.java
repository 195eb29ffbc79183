/*
 * Models the personal payment form for an international mobile number. It adds a country code
 * field to the mobile number field, and the remaining controls come from
 * PersonalPaymentsCommonControls. The page is reached through the Personal Payments menu and is
 * held as a lazily created single instance.
 */
package mobile.applibs.pages.personalpayments;

import core.webwidgets.Button;
import core.webwidgets.Image;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

public class PayToInternationalNumberPage extends OpenablePage {

	private static final String sPAGE_NAME = "Payment to International Number";

	/**
	 * Shares the name p6 with the domestic mobile number form.
	 */
	public static TextField tfPayMobileNumber() { return new TextField("//input[@name='p6']"); }
	/**
	 * The country code field (name p7) appears only on this form.
	 */
	public static TextField tfCountryCode() { return new TextField("//input[@name='p7']"); }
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
		// Readiness covers the mobile number, pay-from, amount, reference and receiver type
		// controls. Country code, submit and the image are not included.
		return PageHelper.waitForExistence(tfPayMobileNumber(), lstPayFrom(), tfAmount(), 
										   tfReference(), lstReceiverType());
	}

	/*************************************************************************************
	 * Specific interface - navigation
	 ************************************************************************************/
	
	@Override
	public void navigate(){
		// This opens Personal Payments, then clicks its international number link. The order
		// matters because that link exists only on the Personal Payments page.
		PersonalPaymentsPage.getInstance().open();
		PersonalPaymentsPage.lnkPayToInternationalNumber().click();
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private PayToInternationalNumberPage() {}

	private static class SingletonHolder{
		public static final PayToInternationalNumberPage instance = new PayToInternationalNumberPage();
	}
	
	public static PayToInternationalNumberPage getInstance(){
		return SingletonHolder.instance;
	}
}
