/*
 * Report Lost Card page, opened through the main menu link.
 */
package mobile.applibs.pages;

import mobile.applibs.common.helpers.PageHelper;

public class ReportLostCardPage extends OpenablePage{

    private static final String sPAGE_NAME = "Report Lost Card";

    private ReportLostCardPage(){}

    @Override
    public String getName() {
        return "Report Lost Card";
    }

    /**
     * Only the bottom Main Menu link is awaited, and other pages show it too. Success therefore
     * confirms that some page with the bottom menu loaded after the click.
     */
    public boolean waitForExistence() {
        return PageHelper.waitForExistence(BottomMenu.lnkMainMenu());
    }

    @Override
    public void navigate() {
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkReportLostCard().click();
    }

    private static class SingletonHolder {
        public static final ReportLostCardPage instance = new ReportLostCardPage();
    }

    public static ReportLostCardPage getInstance() {
        return SingletonHolder.instance;
    }
}
