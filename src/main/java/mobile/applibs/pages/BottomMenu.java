/*
 * Locators for the Main Menu and Log Out links in the bottom menu.
 */
package mobile.applibs.pages;

import core.webwidgets.Link;

public final class BottomMenu {

    public static Link lnkMainMenu() {
        return new Link("link=Main Menu");
    }

    public static Link lnkLogOut() {
        return new Link("link=Log Out");
    }
}
