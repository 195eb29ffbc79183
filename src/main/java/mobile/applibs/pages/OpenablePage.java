/*
 * A page that can be reached on its own: open navigates, then asserts that the page loaded.
 */
package mobile.applibs.pages;

public abstract class OpenablePage extends Page {

    public void open() {
        navigate();
        checkForExistence();
    }

    public abstract void navigate();
}
