/*
 * Request m-Code page, opened from the main menu: a list box of code types and a submit button
 * under the shared header.
 */
package mobile.applibs.pages;

import core.webwidgets.Button;
import core.webwidgets.ListBox;
import core.webwidgets.StaticText;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;

public class RequestMCodePage extends OpenablePage {

    private static final String sPAGE_NAME = "Request m-code";
    private static final String sPAGE_HEADER = "m-Code Type:";

    private RequestMCodePage() {
    }

    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    public static ListBox lstMCodeType() {
        return new ListBox("//select[@name='p1']");
    }

    public static Button btnSubmit() {
        return new Button("//input[@value='Submit']");
    }

    @Override
    public String getName() {
        return "Request m-code";
    }

    /**
     * Requires the list box, the header, and header text equal to the code type label, because the
     * header locator alone is shared with other pages.
     */
    public boolean waitForExistence() {
        if(PageHelper.waitForExistence(lstMCodeType(), stHeader())){
            if(stHeader().getText().equals(sPAGE_HEADER)){
                return true;
            }
        }
            return false;
    }

    @Override
    public void navigate() {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkRequestMCode().click();
    }

    private static class SingletonHolder {
        public static final RequestMCodePage instance = new RequestMCodePage();
    }

    public static RequestMCodePage getInstance() {
        return SingletonHolder.instance;
    }
}
