package mobile.applibs.pages.locationfinder;

import core.webwidgets.Button;
import core.webwidgets.Link;
import core.webwidgets.RadioButton;
import core.webwidgets.StaticText;
import core.webwidgets.TextField;

import mobile.applibs.common.GeneralControls;
import mobile.applibs.common.helpers.PageHelper;
import mobile.applibs.pages.OpenablePage;

/**
 * <p><b><i>Class Description</i></b></p>
 * Represents the "Location Finder By Region" page in the Location Finder section of the application.
 */
public class LocationFinderByRegionPage extends OpenablePage {

    private static final String sPAGE_NAME = "Location Finder By Region";     // Page name constant
    /**
     * The page is recognised by its first field label, "City:", not by a title.
     */
    private static final String sPAGE_HEADER = "City:";     // Page header constant

    // Page Controls

    /**
     * Creates a StaticText object representing the page header.
     * @return a StaticText object representing the page header.
     */
    public static StaticText stHeader() {
        return GeneralControls.stHeader();
    }

    /**
     * Creates a TextField object representing the City text field.
     * @return a TextField object representing the City text field.
     */
    public static TextField tfCity() {
        // The name p1 is also used by the ZIP code field on LocationFinderByZipCodePage. The
        // locator alone cannot tell the two pages apart; waitForExistence does that.
        return new TextField("//input[@name='p1']");
    }

    /**
     * Creates a TextField object representing the State text field.
     * @return a TextField object representing the State text field.
     */
    public static TextField tfState() {
        return new TextField("//input[@name='p2']");
    }

    /**
     * Creates a RadioButton object representing the ATMs radio button.
     * @return a RadioButton object representing the ATMs radio button.
     */
    public static RadioButton rbATMs() {
        // This is position 1 among the p3 radio inputs. If the on-page order of the choices
        // changes, this locator and rbBankingCenters swap meaning.
        return new RadioButton("(//input[@name='p3'])[1]", "ATMs");
    }

    /**
     * Creates a RadioButton object representing the Banking Centers radio button.
     * @return a RadioButton object representing the Banking Centers radio button.
     */
    public static RadioButton rbBankingCenters() {
        // This is position 2 among the p3 radio inputs, so it depends on Banking Centers being
        // listed second.
        return new RadioButton("(//input[@name='p3'])[2]", "Banking Centers");
    }

    /**
     * Creates a Button object representing the Locate button.
     * @return a Button object representing the Locate button.
     */
    public static Button btnLocate() {
        return new Button("//input[@value='Locate']");
    }

    /**
     * Creates a Link object representing the "Or Find By ZIP Code" link.
     * @return a Link object representing the "Or Find By ZIP Code" link.
     */
    public static Link lnkOrFindByZipCode() {
        // The link text must match exactly, including "by" in lowercase, which differs from the
        // Javadoc.
        return new Link("link=Or Find by ZIP Code");
    }

    // Inherited Page methods

    @Override
    public String getName() {
        return sPAGE_NAME;
    }

    @Override
    public boolean waitForExistence() {
        // All five controls must appear and the header must equal "City:" exactly. getText() is
        // read only after the wait succeeds.
        if(PageHelper.waitForExistence(tfCity(), tfState(), btnLocate(), lnkOrFindByZipCode(), stHeader())
                && stHeader().getText().equals(sPAGE_HEADER)) {
            return true;
        }
        return false;
    }

    /**
     * Navigates to the Location Finder By Region page.
     */
    @Override
    public void navigate() {
        // This page is reached only through the ZIP code page's link, so that page is opened
        // first. Its own navigate() starts from the main menu.
        LocationFinderByZipCodePage locationFinderByZipCodePage = LocationFinderByZipCodePage.getInstance();
        locationFinderByZipCodePage.open();
        LocationFinderByZipCodePage.lnkOrFindByRegion().click();
    }

    // Singleton

    private LocationFinderByRegionPage() {
    }

    private static class SingletonHolder {
        public static final LocationFinderByRegionPage sInstance = new LocationFinderByRegionPage();
    }

    public static LocationFinderByRegionPage getInstance() {
        return LocationFinderByRegionPage.SingletonHolder.sInstance;
    }
}
