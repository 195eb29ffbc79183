/*
 * Models the Personal Payments menu, with links to the email, mobile, international number and
 * payment history screens. The three payment form pages open this page in their navigate before
 * clicking one of these links. Its own navigate goes one level up, to PayPage.
 */
package mobile.applibs.pages.personalpayments;

import core.webwidgets.Image;
import core.webwidgets.Link;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;
import mobile.applibs.pages.PayPage;

public class PersonalPaymentsPage extends OpenablePage {

	private static final String sPAGE_NAME = "Personal Payments";
	
	public static Link lnkPayToEmail() { return new Link("link=Pay To Email"); }
	public static Link lnkPayToMobileNumber() { return new Link("link=Pay To Mobile Number"); }
	public static Link lnkPayToInternationalNumber() { return new Link("link=Pay To International Number"); }
	public static Link lnkPaymentHistory() { return new Link("link=Payment History"); }
	/**
	 * This is the same image locator the payment forms expose, delegated to the common controls.
	 */
	public static Image imgPayPal() { return PersonalPaymentsCommonControls.imgPayPal(); }

	@Override
	public String getName() {
		return sPAGE_NAME;
	}
	
	@Override
	public boolean waitForExistence(){
		// All four menu links are checked. The image is not.
		return PageHelper.waitForExistence(lnkPayToEmail(), lnkPayToMobileNumber(), 
				                           lnkPayToInternationalNumber(), lnkPaymentHistory());
	}

	/*************************************************************************************
	 * Specific interface - navigation
	 ************************************************************************************/
	
	@Override
	public void navigate(){
		// PayPage is opened before clicking because the Personal Payments link is read from
		// PayPage.
		PayPage.getInstance().open();
		PayPage.lnkPersonalPayments().click();
	}

	/*************************************************************************************
	 * Private constructor and getInstance() method to make it a singleton 
	 ************************************************************************************/	
	
	private PersonalPaymentsPage() {}
	
	private static class SingletonHolder{
		public static final PersonalPaymentsPage instance = new PersonalPaymentsPage();
	}
	
	public static PersonalPaymentsPage getInstance(){
		return SingletonHolder.instance;
	}
}
