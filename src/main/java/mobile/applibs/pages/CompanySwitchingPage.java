/*
 * Company selection page: a list box of companies and a submit button under the shared header. It
 * is reached from the main menu's Switch Company link, or checked in place through pass.
 */
package mobile.applibs.pages;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;

public class CompanySwitchingPage extends OpenablePage {

    private static final String sPAGE_HEADER = "Select a company:";

    private CompanySwitchingPage() {
    }

    public static StaticText stHeader() {
		return GeneralControls.stHeader();
	}
	
	public static ListBox lstCompaniesList() {
		return new ListBox("//select[@name='r0']");
	}

	public static Button btnSubmit() {
		return new Button("//input[@value='Submit']");
	}

	/**
	 * Selects sCompanyName in the list by label, then submits.
	 */
	public static void switchCompany(String sCompanyName) {
		lstCompaniesList().selectByLabel(sCompanyName);
		btnSubmit().click();
	}

    /**
     * Does not navigate: checkForExistence throws AssertException unless the page is already
     * showing, and only then is the company switched.
     */
    public static void pass(String sCompanyName) {
        getInstance().checkForExistence();
        switchCompany(sCompanyName);
    }

    @Override
    public String getName() {
        return "Company Switching";
    }

    /**
     * The header locator is shared with other pages, so its text must also equal the
     * select-company header before this page counts as loaded.
     */
    public boolean waitForExistence() {
        if(PageHelper.waitForExistence(lstCompaniesList(), stHeader())){
            if(stHeader().getText().equals(sPAGE_HEADER)){
                return true;
            }
        }
        return false;
    }

    public void navigate() {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkSwitchCompany().click();
    }

    private static class SingletonHolder {
        public static final CompanySwitchingPage instance = new CompanySwitchingPage();
    }

    public static CompanySwitchingPage getInstance() {
        return SingletonHolder.instance;
    }
}
