/*
 * Models the mobile network selection screen as a lazily created singleton page object with no
 * navigate step of its own. waitForExistence asks PageHelper to wait for the network list and
 * submit button, and returns its result.
 */
package mobile.applibs.pages.airtime;

import core.webwidgets.Button;
import core.webwidgets.ListBox;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class MobileNetworkPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Mobile Network";

    // Singleton
    private MobileNetworkPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final MobileNetworkPage instance = new MobileNetworkPage();
    }

    public static MobileNetworkPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static ListBox lstMobileNetwork()
    {
        // This select is named 'p2', unlike the 'p1' used for the first list on the other airtime
        // pages.
        return new ListBox("//select[@name='p2']");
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
        return PageHelper.waitForExistence(lstMobileNetwork(), btnSubmit());
    }
}
