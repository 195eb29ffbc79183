/*
 * Stand-in for the in-house automation library's core.webwidgets.Link.
 */
package core.webwidgets;

public class Link extends WebWidget {

    public Link(String sLocator) {
        super(sLocator);
    }

    /** For href, the address as the browser resolved it. */
    public String getAttribute(String sName) {
        return find().getAttribute(sName);
    }
}
