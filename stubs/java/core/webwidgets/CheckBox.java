/*
 * Stand-in for the in-house automation library's core.webwidgets.CheckBox.
 */
package core.webwidgets;

public class CheckBox extends WebWidget {

    public CheckBox(String sLocator) {
        super(sLocator);
    }
}
