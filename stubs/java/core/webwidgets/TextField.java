/*
 * Stand-in for the in-house automation library's core.webwidgets.TextField.
 */
package core.webwidgets;

import org.openqa.selenium.WebElement;

public class TextField extends WebWidget {

    public TextField(String sLocator) {
        super(sLocator);
    }

    /** Replaces the field's text, as typed, so a field that caps its length keeps the capped text. */
    public void setText(String sText) {
        WebElement element = find();
        element.clear();
        element.sendKeys(sText);
    }

    public String getValue() {
        return find().getAttribute("value");
    }
}
