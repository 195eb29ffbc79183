/*
 * Models the personal payment form that sends money to an email address. Apart from the email
 * field, every control comes from PersonalPaymentsCommonControls. As an OpenablePage it defines
 * navigate through the Personal Payments menu, and each accessor returns a fresh widget.
 */
package mobile.applibs.pages.personalpayments;

import core.webwidgets.Button;
import core.webwidgets.Image;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

public class PayToEmailPage extends OpenablePage {

	private static final String sPAGE_NAME = "Pay to Email";

	/**
	 * Matches an input named p8. This name is not used by the mobile or international forms, which
	 * use p6 and p7.
	 */
	public static TextField tfPayEmail() { return new TextField("//input[@name='p8']"); }	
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
		// Only the email and amount fields are checked. Pay-from, reference, receiver type and the
		// image are not part of readiness.
		return PageHelper.waitForExistence(tfPayEmail(), tfAmount());
	}

	/*************************************************************************************
	 * Specific interface - navigation
	 ************************************************************************************/
	
	@Override
	public void navigate(){
		// Personal Payments is opened before clicking because the Pay To Email link belongs to
		// that page. Clicking first would look for the link on whatever screen is current.
		PersonalPaymentsPage.getInstance().open();
		PersonalPaymentsPage.lnkPayToEmail().click();
	}
	
	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/
	
	private PayToEmailPage() {}

	private static class SingletonHolder{
		public static final PayToEmailPage instance = new PayToEmailPage();
	}
	
	public static PayToEmailPage getInstance(){
		return SingletonHolder.instance;
	}
}
