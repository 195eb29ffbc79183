/*
 * Waits for each widget in turn and stops at the first one that does not appear. Each widget gets
 * the full default timeout, so three widgets can take up to three timeouts.
 */
package mobile.applibs.common.helpers;

import core.webwidgets.WebWidget;

import mobile.applibs.common.MobileProperties;

public final class PageHelper {

    public static boolean waitForExistence(WebWidget... webWidgets) {

        for (WebWidget control : webWidgets) {
            if (!control.waitForExistence(MobileProperties.defaultTimeout)) {
                return false;
            }
        }

        return true;
    }
}
