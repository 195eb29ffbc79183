/*
 * Base for page objects: checkForExistence calls the subclass's waitForExistence and throws
 * AssertException naming the page if it returns false; otherwise it logs the navigation.
 */
package mobile.applibs.pages;

import core.libs.Log;

import mobile.applibs.common.exceptions.AssertException;

public abstract class Page {

    public void checkForExistence() {
        if(!waitForExistence()) {
            throw new AssertException(String.format("Failed to load %s page.", getName()));
        }
        Log.logScriptInfo(String.format("Navigated to %s page.", getName()));
    }

    public abstract String getName();

    public abstract boolean waitForExistence();
}
