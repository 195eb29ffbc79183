/*
 * Stand-in for the in-house automation library's core.webwidgets.Button.
 */
package core.webwidgets;

public class Button extends WebWidget {

    public Button(String sLocator) {
        super(sLocator);
    }
}
