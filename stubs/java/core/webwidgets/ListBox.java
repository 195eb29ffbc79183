/*
 * Stand-in for the in-house automation library's core.webwidgets.ListBox: a select element.
 */
package core.webwidgets;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

public class ListBox extends WebWidget {

    public ListBox(String sLocator) {
        super(sLocator);
    }

    public void selectByLabel(String sLabel) {
        new Select(find()).selectByVisibleText(sLabel);
    }

    /** sIndex counts the options from 0. */
    public void selectByIndex(String sIndex) {
        new Select(find()).selectByIndex(Integer.parseInt(sIndex.trim()));
    }

    /** The labels of the options, in order. */
    public List<String> getListValues() {
        List<String> values = new ArrayList<String>();
        for (WebElement option : new Select(find()).getOptions()) {
            values.add(option.getText());
        }
        return values;
    }
}
