package mobile.applibs.pages.locationfinder;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.RadioButton;
import core.webwidgets.StaticText;
import core.webwidgets.TextField;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.OpenablePage;

/**
 * <p><b><i>Class Description</i></b></p>
 * Represents the "Location Finder By ZIP Code" page in the Location Finder section of the application.
 */
public class LocationFinderByZipCodePage extends OpenablePage {

    private static final String sPAGE_NAME = "Location Finder By ZIP Code";     // Page name constant
    /**
     * The page is recognised by the label "ZIP Code:", which the exact equals check below relies
     * on.
     */
    private static final String sPAGE_HEADER = "ZIP Code:";     // Page header constant

    // Page Controls

    /**
     * Creates a StaticText object representing the page header.
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    /**
     * Creates a TextField object representing the ZIP Code text field.
     * @return a TextField object representing the ZIP Code text field.
     */
    public static TextField tfZipCode() {
        // The name p1 is shared with the City field on LocationFinderByRegionPage.
        return new TextField("//input[@name='p1']");
    }

    /**
     * Creates a RadioButton object representing the ATMs radio button.
     * @return a RadioButton object representing the ATMs radio button.
     */
    public static RadioButton rbATMs() {
        // This is position 1 among the p2 radio inputs; the choice depends on the order on the
        // page.
        return new RadioButton("(//input[@name='p2'])[1]", "ATMs");
    }

    /**
     * Creates a RadioButton object representing the Banking Centers radio button.
     * @return a RadioButton object representing the Banking Centers radio button.
     */
    public static RadioButton rbBankingCenters() {
        // This is position 2 among the p2 radio inputs.
        return new RadioButton("(//input[@name='p2'])[2]", "Banking Centers");
    }

    /**
     * Creates a Button object representing the Locate button.
     * @return a Button object representing the Locate button.
     */
    public static Button btnLocate() {
        return new Button("//input[@value='Locate']");
    }

    /**
     * Creates a Link object representing the "Or Find By Region" link.
     * @return a Link object representing the "Or Find By Region" link.
     */
    public static Link lnkOrFindByRegion() {
        // The link text is matched exactly, and "region" is lowercase here.
        return new Link("link=Or Find by region");
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // All four controls must be found and the header must equal "ZIP Code:" exactly before the
        // page counts as present.
        if(PageHelper.waitForExistence(tfZipCode(), btnLocate(), lnkOrFindByRegion(), stHeader())
                && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        }
        return false;
    }

    /**
     * Navigates to the Location Finder By ZIP Code page of the application.
     */
    @Override
    public void navigate() {
        // Starting from the main menu makes navigation independent of the page currently shown.
        MainMenuPage mainMenuPage = MainMenuPage.getInstance();
        mainMenuPage.open();
        MainMenuPage.lnkLocationFinder().click();
    }

    // Singleton

    private LocationFinderByZipCodePage() {
    }

    private static class SingletonHolder {
        public static final LocationFinderByZipCodePage sInstance = new LocationFinderByZipCodePage();
    }

    public static LocationFinderByZipCodePage getInstance() {
        return SingletonHolder.sInstance;
    }
}
