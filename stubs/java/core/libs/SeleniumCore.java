/*
 * Stand-in for the in-house automation library's core.libs.SeleniumCore: the WebDriver that
 * Browser.start() opened, which the widgets drive.
 */
package core.libs;

import org.openqa.selenium.WebDriver;

public final class SeleniumCore {

    public static WebDriver driver;
}
