/*
 * Stand-in for the in-house automation library's core.webwidgets.Image.
 */
package core.webwidgets;

public class Image extends WebWidget {

    public Image(String sLocator) {
        super(sLocator);
    }

    /** The source the image shows now. */
    @Override
    public String toString() {
        return find().getAttribute("src");
    }
}
