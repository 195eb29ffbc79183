/*
 * Represents the airtime type selection screen as an openable singleton page. navigate reaches it
 * by opening the main menu page and clicking its airtime link. waitForExistence returns what
 * PageHelper reports for the airtime type list.
 */
package mobile.applibs.pages.airtime;

import core.webwidgets.Button;
import core.webwidgets.ListBox;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

public class AirtimeTypePage extends OpenablePage
{
    // Constants
    private static final String sPAGE_NAME = "Airtime type";

    // Singleton
    private AirtimeTypePage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final AirtimeTypePage instance = new AirtimeTypePage();

    }

    public static AirtimeTypePage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static ListBox lstAirtimeType()
    {
        return new ListBox("//select[@name='p1']");
    }

    public static Button btnSubmit()
    {
        return new Button("//input[@value='Submit']");
    }

    // APIs

    @Override
    public String getName()
    {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence()
    {
        return PageHelper.waitForExistence(lstAirtimeType());
    }

    @Override
    public void navigate()
    {
        // The main menu is opened first because the airtime link is looked up on that page before
        // it is clicked.
        MainMenuPage.getInstance().open();
        MainMenuPage.lnkAirtime().click();
    }
}
