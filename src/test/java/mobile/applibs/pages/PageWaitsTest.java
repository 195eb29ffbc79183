/*
 * Checks that a page object's waitForExistence waits for content that appears late. The browser is
 * started once for the class and quit at the end. Each page is a data URL whose script fills the
 * body after 500 ms, so a check made at once would find nothing.
 */
package mobile.applibs.pages;

import static org.junit.Assert.assertTrue;

import core.libs.Browser;
import core.libs.SeleniumCore;

import mobile.applibs.pages.mcode.MCodeAccountsPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages' waits, on pages whose content shows half a second after they have loaded, as a page
 * still loading does.
 */
public class PageWaitsTest {

    @BeforeClass
    public static void startBrowser() {
        Browser.start();
    }

    @AfterClass
    public static void quitBrowser() {
        SeleniumCore.driver.quit();
        // Cleared after quitting, so no later code uses the ended session.
        SeleniumCore.driver = null;
    }

    private static void loadLate(String sHtml) {
        // sHtml goes inside single quotes in the script, so it must contain no single quote. The
        // markup below uses unquoted attributes for that reason.
        SeleniumCore.driver.get("data:text/html,<body><script>setTimeout(function() { document.body.innerHTML = '"
                + sHtml + "'; }, 500);</script></body>");
    }

    @Test
    public void theBalancesPageWithNoAccountsIsFound() {
        loadLate("<div>No accounts found.</div>");
        assertTrue(BalancesPage.getInstance().waitForExistence());
    }

    @Test
    public void theMCodeAccountsPageWithTheListNamedP4IsFound() {
        loadLate("<select name=p4><option>Checking 1234</option></select><input type=submit value=Submit>");
        assertTrue(MCodeAccountsPage.getInstance().waitForExistence());
    }
}
