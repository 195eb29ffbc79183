/*
 * Stand-in for the in-house automation library's core.webwidgets.WebWidget: a page element found
 * by its locator in the browser that core.libs.Browser started. Locators: "link=Text" (a link whose
 * text is Text), "xpath=..." or a bare XPath.
 */
package core.webwidgets;

import core.libs.Log;
import core.libs.SeleniumCore;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;

public class WebWidget {

    private static final int POLL_INTERVAL = 100;

    public String sLocator;

    public WebWidget(String sLocator) {
        this.sLocator = sLocator;
    }

    /**
     * Every click on this site loads a new page: waits until the clicked element's page is gone and
     * the new one has loaded, so the next step sees the new page.
     */
    public void click() {
        WebElement element = find();
        element.click();
        long lDeadline = System.currentTimeMillis() + Log.giAutomationNormalTO * 1000L;
        try {
            while (System.currentTimeMillis() < lDeadline) {
                element.isEnabled();
                Thread.sleep(POLL_INTERVAL);
            }
        } catch (WebDriverException e) {
            // The element is gone (stale, or detached while the new page replaces the old one).
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        while (System.currentTimeMillis() < lDeadline && !isLoaded()) {
            Thread.yield();
        }
    }

    private static boolean isLoaded() {
        try {
            return "complete".equals(((JavascriptExecutor) SeleniumCore.driver).executeScript("return document.readyState"));
        } catch (WebDriverException e) {
            // Asked while the document was being replaced.
            return false;
        }
    }

    /** Looks once, without waiting. */
    public boolean isElementPresent() {
        return !matches().isEmpty();
    }

    public boolean isVisible() {
        try {
            for (WebElement element : matches()) {
                if (element.isDisplayed()) {
                    return true;
                }
            }
        } catch (StaleElementReferenceException e) {
            return false;
        }
        return false;
    }

    /** Waits up to iTimeout seconds for the element. */
    public boolean waitForExistence(int iTimeout) {
        long lDeadline = System.currentTimeMillis() + iTimeout * 1000L;
        while (!isElementPresent()) {
            if (System.currentTimeMillis() >= lDeadline) {
                return false;
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    public String getText() {
        return find().getText();
    }

    /** The elements the locator matches now. */
    protected List<WebElement> matches() {
        return SeleniumCore.driver.findElements(by());
    }

    /** The first match, waited for up to the default timeout. */
    protected WebElement find() {
        if (!waitForExistence(Log.giAutomationNormalTO)) {
            throw new NoSuchElementException(String.format("No element found by locator \"%s\".", sLocator));
        }
        return matches().get(0);
    }

    private By by() {
        if (sLocator.startsWith("link=")) {
            return By.linkText(sLocator.substring("link=".length()));
        }
        if (sLocator.startsWith("xpath=")) {
            return By.xpath(sLocator.substring("xpath=".length()));
        }
        return By.xpath(sLocator);
    }
}
