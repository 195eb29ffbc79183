/*
 * Stand-in for the in-house automation library's core.webwidgets.StaticText. Given an expected
 * text, only an element whose text holds it counts as present.
 */
package core.webwidgets;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.WebElement;

public class StaticText extends WebWidget {

    private final String sExpectedText;

    public StaticText(String sLocator) {
        this(sLocator, null);
    }

    public StaticText(String sLocator, String sExpectedText) {
        super(sLocator);
        this.sExpectedText = sExpectedText;
    }

    /** How many elements the locator matches. */
    public int countXpaths() {
        return matches().size();
    }

    @Override
    protected List<WebElement> matches() {
        List<WebElement> elements = super.matches();
        if (sExpectedText == null) {
            return elements;
        }
        List<WebElement> withText = new ArrayList<WebElement>();
        for (WebElement element : elements) {
            if (element.getText().contains(sExpectedText)) {
                withText.add(element);
            }
        }
        return withText;
    }
}
