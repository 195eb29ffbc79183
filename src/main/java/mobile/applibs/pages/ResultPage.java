/*
 * Page shown after an action. It has no navigate, so tests only check for it after the step that
 * leads there.
 */
package mobile.applibs.pages;

import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;

public class ResultPage extends Page {

    private static final String sPAGE_NAME = "Result";

    private ResultPage() {
    }

    public static StaticText stResultMessage() {
		return GeneralControls.stHeader();
	}

    /**
     * Overload taking any locator, for result messages that are not in the shared header.
     */
    public static StaticText stResultMessage(String locator) {
        return new StaticText(locator);
    }

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    public boolean waitForExistence() {
        return PageHelper.waitForExistence(stResultMessage());
    }

    private static class SingletonHolder {
        public static final ResultPage instance = new ResultPage();
    }

    public static ResultPage getInstance() {
        return SingletonHolder.instance;
    }
}
