/*
 * Page object for the payment history list, reached through the personal payments page. Every
 * entry locator is built on one shared XPath for entry divs, so the indexed, counting and
 * name-based lookups agree on what counts as an entry. navigate opens the parent page and follows
 * its history link. Readiness is judged by the shared PayPal image. One lazily created instance is
 * served by getInstance.
 */
package mobile.applibs.pages.personalpayments.history;

import core.webwidgets.Image;
import core.webwidgets.Link;
import core.webwidgets.StaticText;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;
import mobile.applibs.pages.personalpayments.PersonalPaymentsCommonControls;
import mobile.applibs.pages.personalpayments.PersonalPaymentsPage;

/**
 * <code>PaymentHistoryPage</code> represents "Payment History" page.
 */
public class PaymentHistoryPage extends OpenablePage {
    ///////////////////////////////////////////////////////////////////////////
    // CONTROLS
    ///////////////////////////////////////////////////////////////////////////

    public static Image imgPayPal() {
        return PersonalPaymentsCommonControls.imgPayPal();
    }

    /**
     * Matches each div that has a direct child link whose href contains 'paymentDetail'. The entry
     * and link helpers below append to this string.
     */
    private static final String PAYMENT_ENTRY_LOCATOR = "//div[a[contains(@href, 'paymentDetail')]]";

    /**
     * @param index One-based index.
     * @return Payment entry by one-based index.
     */
    public static StaticText stPaymentEntry(int index) {
        // XPath positions are one-based and relative to siblings. Index 2 gives
        // //div[a[contains(@href, 'paymentDetail')]][2], the second such div under its parent, not
        // necessarily the second in the whole document.
        return new StaticText(String.format("%s[%s]", PAYMENT_ENTRY_LOCATOR, index));
    }

    /**
     * @return Number of payment entries on screen.
     */
    public static int getPaymentEntryCount() {
        // Counts matches of the locator with no index; zero means no entries are shown.
        return new StaticText(PAYMENT_ENTRY_LOCATOR).countXpaths();
    }

    /**
     * @param index One-based index.
     * @return Link to the details
     */
    public static Link lnkPaymentEntryDetails(int index) {
        // Points to the anchor inside the indexed entry, the link that opens that entry's details.
        return new Link(String.format("%s[%s]/a", PAYMENT_ENTRY_LOCATOR, index));
    }

    /**
     * @param name Name of the details
     * @return Link to the details
     */
    public static Link lnkPaymentEntryDetails(String name) {
        // Matches the link's full text exactly (text() equality), unlike the substring checks used
        // elsewhere, so the name must match character for character.
        return new Link(String.format("%s/a[text()='%s']", PAYMENT_ENTRY_LOCATOR, name));
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void navigate() {
        // The parent page must be open first because the history link is looked up on that page.
        PersonalPaymentsPage.getInstance().open();
        PersonalPaymentsPage.lnkPaymentHistory().click();
    }

    @Override
    public String getName() {
        return "Payment History";
    }

    @Override
    public boolean waitForExistence() {
        // Uses the PayPal image from the shared personal payments controls as the sign that the
        // page has loaded.
        return PageHelper.waitForExistence(imgPayPal());
    }

    ///////////////////////////////////////////////////////////////////////////
    // SINGLETON pattern
    ///////////////////////////////////////////////////////////////////////////
    private PaymentHistoryPage() {
    }

    private static class SingletonHolder {
        public static final PaymentHistoryPage instance = new PaymentHistoryPage();
    }

    public static PaymentHistoryPage getInstance() {
        return SingletonHolder.instance;
    }
}
