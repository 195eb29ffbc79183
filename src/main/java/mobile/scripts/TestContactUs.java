/*
 * A JUnit test that opens one of three screens, chosen by the test case index, and checks the href
 * of that screen's Contact Us link against the row's Expected Result. Index 1 opens the personal
 * login page, 2 the main menu and 3 the business login page; any other index fails the case. setUp
 * registers the class before the cases run, and tearDown ends logging afterwards.
 */
package mobile.scripts;

import core.libs.Log;
import core.webwidgets.Link;

import mobile.applibs.common.Assert;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests functionality of Contact Us link.
 */
public class TestContactUs extends BaseTestScript {

	/**
	 * Sheet name given to TestGroup for the only test.
	 */
	private static final String sGENERAL_SHEET_NAME = "General";

	@BeforeClass
	public static void setUp() {
		// Element 1 of the stack trace is this setUp frame, so its class name names this test
		// class.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "John Roe", "Contact Us");
	}

	/**
	 * Verifies that the Contact Us link points to the expected address.
	 */
	@Test
	@TestGroup(sGENERAL_SHEET_NAME)
	public void executeGeneralTestCase() {
		startTestCase();

		Link lnkContactUs = null;
		switch (testCaseIndex) {
			case 1:
				PersonalLoginPage.getInstance().open();
				lnkContactUs = PersonalLoginPage.lnkContactUs();
				break;
			case 2:
				MainMenuPage.getInstance().open();
				lnkContactUs = MainMenuPage.lnkContactUs();
				break;
			case 3:
				BusinessLoginPage.getInstance().open();
				lnkContactUs = BusinessLoginPage.lnkContactUs();
				break;
			// Throwing on an unknown index guarantees that lnkContactUs is set before the
			// assertion below.
			default:
				throw new IllegalStateException(String.format("Illegal test case index: %s.", testCaseIndex));
		}

		// Uses Assert.contains rather than an exact match between the href attribute and the
		// Expected Result cell.
		Assert.contains(lnkContactUs.getAttribute("href"), testCaseData.get("Expected Result"));
	}

	@Override
	protected String getTestDataFileName() {
		return "ContactUs_TestData";
	}

	@AfterClass
	public static void tearDown() {
		terminateCaption();

		Log.terminate();
	}

}
