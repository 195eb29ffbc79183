/*
 * Holds the locators shared by every P2P detail form. The pages delegate to these methods so a
 * changed field name is edited in one place.
 */
package mobile.applibs.pages.p2ppayments;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.TextField;

public class P2PPaymentCommonControls {

	/**
	 * Positions p1, p3 and p4 are common to all forms. Position p2 is left to each page.
	 */
	public static ListBox lstPayFrom() { return new ListBox("//select[@name='p1']"); }
	public static TextField tfAmount() { return new TextField("//input[@name='p3']"); }
	public static TextField tfReference() { return new TextField("//input[@name='p4']"); }
	public static Button btnSubmit() { return new Button("//input[@value='Submit']"); }
}
