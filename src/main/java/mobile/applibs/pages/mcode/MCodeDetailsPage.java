/*
 * Page object that confirms a result screen shows three expected values. Unlike the other pages,
 * it is not a singleton: callers build it with the m-Code, validity and reference they expect. The
 * waitForExistence method then looks for a div whose text contains each of these values.
 */
package mobile.applibs.pages.mcode;

import core.webwidgets.StaticText;

import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.Page;

public class MCodeDetailsPage extends Page {

    private static final String sPAGE_NAME =      "m-Code Details";

    private String  sMCode;
    private String  sValidUntil;
    private String  sReference;

    /**
     * The three values are stored only for waitForExistence, and each one becomes a text locator
     * there.
     */
    public MCodeDetailsPage( String sMCode, String sValidUntil, String sReference ) {
        this.sMCode = sMCode;
        this.sValidUntil = sValidUntil;
        this.sReference = sReference;
    }
    
    //--------------------------------------------------
    // Page Controls
    //--------------------------------------------------
  
    public static StaticText stMCodeDetail( String sDetailName ) {
        // The value is placed inside single quotes as-is, so it must not contain a single quote.
        // For example, "1234" gives //div[contains(text(), '1234')], which also matches a div
        // whose text is longer than 1234.
        return new StaticText(String.format("//div[contains(text(), '%s')]", sDetailName));
    }


    //--------------------------------------------------
    // Default Page Methods
    //--------------------------------------------------

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        return PageHelper.waitForExistence( stMCodeDetail( sMCode ), stMCodeDetail( sValidUntil ), stMCodeDetail( sReference ) );
    }
}
