/*
 * Stand-in for the in-house automation library's core.libs.Browser: starts the browser that
 * properties/Automation.properties names (key gsAutomationTestBrowser) through Selenium WebDriver.
 * "Google Chrome" is Debian's Chromium with its chromedriver, headless.
 */
package core.libs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.safari.SafariDriver;

public final class Browser {

    private static final String sBROWSER_KEY = "gsAutomationTestBrowser";
    private static final String sDEFAULT_BROWSER = "Google Chrome";
    private static boolean bShutdownHookAdded = false;

    /** Quits the browser an earlier start opened, then opens the one the settings name now. */
    public static void start() {
        quit();
        String sBrowser = Log.getPropertyFromFile(sBROWSER_KEY, new File(Log.getPropertiesDir(), "Automation.properties").getPath());
        if (sBrowser == null || sBrowser.isEmpty()) {
            sBrowser = sDEFAULT_BROWSER;
        }
        Log.logScriptInfo(String.format("Starting browser: %s", sBrowser));
        switch (sBrowser) {
            case "Google Chrome":
                SeleniumCore.driver = startChromium(null);
                break;
            case "Opera":
                // Opera is Chromium-based; its own binary is driven through chromedriver.
                SeleniumCore.driver = startChromium("opera");
                break;
            case "Firefox":
                SeleniumCore.driver = new FirefoxDriver();
                break;
            case "Internet Explorer":
                SeleniumCore.driver = new InternetExplorerDriver();
                break;
            case "Apple Safari":
                SeleniumCore.driver = new SafariDriver();
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown browser: \"%s\".", sBrowser));
        }
        if (!bShutdownHookAdded) {
            bShutdownHookAdded = true;
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    quit();
                }
            });
        }
    }

    /** Loads the URL and waits up to iTimeout seconds for the page to finish loading. */
    public static void loadURL(String sUrl, int iTimeout) {
        WebDriver driver = SeleniumCore.driver;
        driver.manage().timeouts().pageLoadTimeout(Duration.ofSeconds(Math.max(iTimeout, Log.giAutomationNormalTO)));
        driver.get(sUrl);
        long lDeadline = System.currentTimeMillis() + iTimeout * 1000L;
        while (!"complete".equals(((JavascriptExecutor) driver).executeScript("return document.readyState"))
                && System.currentTimeMillis() < lDeadline) {
            Thread.yield();
        }
    }

    private static WebDriver startChromium(String sBinary) {
        try {
            ChromeOptions options = new ChromeOptions();
            options.setBinary(sBinary != null ? sBinary : "/usr/bin/chromium");
            options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                    "--disable-background-networking", "--disable-component-update", "--disable-sync",
                    "--user-data-dir=" + Files.createTempDirectory("chromium-profile"));
            ChromeDriverService service = new ChromeDriverService.Builder()
                    .usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
            return new ChromeDriver(service, options);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void quit() {
        if (SeleniumCore.driver != null) {
            try {
                SeleniumCore.driver.quit();
            } catch (RuntimeException e) {
                // The browser is gone already.
            }
            SeleniumCore.driver = null;
        }
    }
}
