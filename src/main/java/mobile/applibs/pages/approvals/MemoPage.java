/*
 * Models the memo entry screen as a singleton page object. waitForExistence passes the shared
 * header widget, the memo field and the submit button to PageHelper and returns its result.
 */
package mobile.applibs.pages.approvals;

import core.webwidgets.Button;
import core.webwidgets.StaticText;
import core.webwidgets.TextField;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class MemoPage extends Page
{
    // Constants
    private static final String sPAGE_NAME = "Memo";

    // Singleton
    private MemoPage()
    {
    }

    private static class SingletonHolder
    {
        // Thread-safety guaranteed by JVM
        public static final MemoPage instance = new MemoPage();

    }

    public static MemoPage getInstance()
    {
        return SingletonHolder.instance;
    }

    // Widgets
    public static StaticText stLabel()
    {
        // Returns the shared header widget from GeneralControls under a label name; unlike the
        // other header checks, its text is never compared here.
        return GeneralControls.stHeader();
    }

    public static TextField tfMemo()
    {
        return new TextField("//input[@name='p9']");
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
        return PageHelper.waitForExistence(stLabel(), tfMemo(), btnSubmit());
    }
}
