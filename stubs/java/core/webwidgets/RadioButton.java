/*
 * Stand-in for the in-house automation library's core.webwidgets.RadioButton: the label names the
 * option in the log.
 */
package core.webwidgets;

public class RadioButton extends WebWidget {

    private final String sLabel;

    public RadioButton(String sLocator, String sLabel) {
        super(sLocator);
        this.sLabel = sLabel;
    }

    /** Choosing an option loads no page. */
    @Override
    public void click() {
        find().click();
    }

    @Override
    public String toString() {
        return sLabel;
    }
}
