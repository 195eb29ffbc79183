/*
 * Holds the locators shared by the personal payment forms and their menu, so each page delegates
 * to one definition per control.
 */
package mobile.applibs.pages.personalpayments;

import core.webwidgets.Button;
import core.webwidgets.Image;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

public class PersonalPaymentsCommonControls {
	
	public static ListBox lstPayFrom() { return new ListBox("//select[@name='p1']"); }
	public static TextField tfAmount() { return new TextField("//input[@name='p3']"); }
	/**
	 * Reference is named p13 here, while the P2P forms use p4. The two families share only the
	 * pay-from, amount and submit locators.
	 */
	public static TextField tfReference() { return new TextField("//input[@name='p13']"); }	
	public static ListBox lstReceiverType() { return new ListBox("//select[@name='p12']"); }
	public static Button btnSubmit() { return new Button("//input[@value='Submit']"); }	
	public static Image  imgPayPal() { return new Image("//img[@alt='Powered by PayPal']"); }
}
