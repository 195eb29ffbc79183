/*
 * Page object for the payment details screen. Controls defined here build a new widget from an
 * XPath each time they are called, and the back link comes from the shared general controls. One
 * lazily created instance reports the page name and judges readiness.
 */
package mobile.applibs.pages.personalpayments.history;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

/**
 * <code>PaymentDetailsPage</code> represents "Payment Details" page.
 */
public class PaymentDetailsPage extends Page {
    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////

    public static Link lnkBack() {
        // Delegates to the shared back link, which is also the control that waitForExistence waits
        // on.
        return GeneralControls.lnkBack();
    }

    public static Button btnCancel() {
        return new Button("//input[@value='Cancel Payment']");
    }

    /**
     * @param text Text of the payment details
     * @return "Payment Details" static text
     */
    public static StaticText stDetailsEntry(String text) {
        // Matches any div whose own text contains the given substring. For example, "Amount" gives
        // //div[contains(text(), 'Amount')]. More than one div may match.
        return new StaticText(String.format("//div[contains(text(), '%s')]", text));
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public String getName() {
        return "Payment Details";
    }

    @Override
    public boolean waitForExistence() {
        // Readiness rests on the back link alone, and PageHelper's result is returned unchanged.
        return PageHelper.waitForExistence(lnkBack());
    }

    ///////////////////////////////////////////////////////////////////////////
    // SINGLETON pattern
    ///////////////////////////////////////////////////////////////////////////
    private PaymentDetailsPage() {
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        public static final PaymentDetailsPage instance = new PaymentDetailsPage();
    }

    public static PaymentDetailsPage getInstance() {
        return SingletonHolder.instance;
    }
}
