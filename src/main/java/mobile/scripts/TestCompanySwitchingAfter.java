/*
 * JUnit tests that check how Company Switching behaves after login, for each test data row. Every
 * case first runs updateConfiguration, which applies the row's settings, runs the row's SQL
 * template if one is given, and restarts the mobile service. Each case then runs performLogin,
 * which picks the personal or business login from the row. It then opens the main menu, checks
 * that the switch-company link is present or absent, or switches company, and may compare a
 * formatted result message. tearDown restarts the service once more after the last case.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.MobileStubs;
import mobile.applibs.common.mobileserver.configuration.DatabaseUpdater;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.BottomMenu;
import mobile.applibs.pages.CompanySwitchingPage;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests the entitlements to enable/disable Company Switching.
 */

public class TestCompanySwitchingAfter extends BaseTestScript {

	/**
	 * Accepted values of the Login Type column; performLogin matches them exactly and is
	 * case-sensitive.
	 */
	private static final String sPERSONAL = "Personal";
	private static final String sBUSINESS = "Business";

	/**
	 * Column headers read from the current test data row.
	 */
	private static class SheetColumn {

		private static final String sSWITCH_COMPANY = "Switch Company";
		private static final String sCOMPANY_SWITCHING_MENU_ENABLED = "Company Switching Menu Enabled";
		private static final String sCOMPANY_SWITCHING_ENABLED = "Company Switching Enabled";
		private static final String sSTUBS_SHUT_DOWN = "Stubs Shut Down";
		private static final String sCOMPANY_NAME = "Company Name";
		private static final String sALLOW_MFA = "Allow MFA";
		private static final String sALLOW_HOST_AUTH = "Allow Host Authentication";
		private static final String sMFA_PROVIDER = "MFA Provider";
		private static final String sLOGIN_TYPE = "Login Type";
		private static final String sSQL_FOR_UPDATE_DB = "SQL For Update DB";

	}


	@BeforeClass
	public static void setUp() {
		// Element 1 of the stack trace is this setUp frame, so its class name names this test
		// class.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", "Company Switching (After)");
	}


	@Test
	@TestGroup("General")
	public void executeGeneralGroupCase() {
		// Records whether this case stopped the stubs, so the post-switch checks can be skipped.
		boolean bStubsStopped = false;

		startTestCase();
		updateConfiguration();

		performLogin();
		// When the menu entry is enabled, the case opens Switch Company from the main menu;
		// otherwise it only asserts that the link is absent.
		if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_MENU_ENABLED)) {
			Assert.userAuthenticated();
			BottomMenu.lnkMainMenu().click();
			MainMenuPage.lnkSwitchCompany().click();

			// Stopping the stubs after the switch page is opened and before a company is chosen
			// makes the switch itself run without them.
			if (testCaseData.getBoolean(SheetColumn.sSTUBS_SHUT_DOWN)) {
				MobileStubs.stop();
				bStubsStopped = true;
			}

			try {
				CompanySwitchingPage.getInstance().checkForExistence();
				CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY_NAME));
				// With the stubs stopped, the balances and menu checks are skipped, and only the
				// result message below is checked.
				if (!bStubsStopped) {
					BalancesPage.getInstance().checkForExistence();
					BottomMenu.lnkMainMenu().click();
					MainMenuPage.getInstance().checkForExistence();
					Assert.isPresent(MainMenuPage.lnkSwitchCompany());
				}
			} finally {
				// Stubs restart before the result message is checked, and also when a step above
				// fails, so later cases start with them running.
				if (testCaseData.getBoolean(SheetColumn.sSTUBS_SHUT_DOWN)) {
					MobileStubs.start();
					bStubsStopped = false;
				}
			}
		} else {
			Assert.isNotPresent(MainMenuPage.lnkSwitchCompany());
		}

		// A row with an empty Expected Result ends here. Otherwise the expected text is a format
		// string: for example "Switched to %s" with company "Company B" becomes "Switched to
		// Company B".
		if (testCaseData.isNotEmpty("Expected Result")) {
			ResultPage.getInstance().checkForExistence();
			Assert.equals(ResultPage.stResultMessage().getText(), String.format(testCaseData.getExpectedResult(), testCaseData.get(SheetColumn.sCOMPANY_NAME)));

		}
	}

	@Test
	@TestGroup("Default Company")
	public void executeDefaultCompanyGroupCase() {
		startTestCase();
		updateConfiguration();

		performLogin();
		// A row whose Switch Company is false goes straight to the result check, with no menu
		// assertions.
		if (testCaseData.getBoolean(SheetColumn.sSWITCH_COMPANY)) {

			if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_MENU_ENABLED)) {
				Assert.userAuthenticated();
				BottomMenu.lnkMainMenu().click();
				MainMenuPage.getInstance().checkForExistence();

				// The switch happens only when both the menu entry and the switching flag are
				// enabled. Either way the link must still be in the menu afterwards.
				if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_ENABLED)) {
					MainMenuPage.lnkSwitchCompany().click();
					CompanySwitchingPage.getInstance().checkForExistence();
					CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY_NAME));
					BalancesPage.getInstance().checkForExistence();

					BottomMenu.lnkMainMenu().click();
					MainMenuPage.getInstance().checkForExistence();
				}
				Assert.isPresent(MainMenuPage.lnkSwitchCompany());
			} else {
				Assert.isNotPresent(MainMenuPage.lnkSwitchCompany());
			}
		}

		if (testCaseData.isNotEmpty("Expected Result")) {
			ResultPage.getInstance().checkForExistence();
			Assert.equals(ResultPage.stResultMessage().getText(), String.format(testCaseData.getExpectedResult(), testCaseData.get(SheetColumn.sCOMPANY_NAME)));

		}
	}

	/**
	 * Checks only whether the switch-company link appears in the main menu after login, as the
	 * row's menu flag expects.
	 */
	@Test
	@TestGroup("Menu Entitlement")
	public void executeMenuEntitlementGroupCase() {
		startTestCase();
		updateConfiguration();

		performLogin();
		Assert.userAuthenticated();
		BottomMenu.lnkMainMenu().click();
		MainMenuPage.getInstance().checkForExistence();
		if (testCaseData.getBoolean(SheetColumn.sCOMPANY_SWITCHING_MENU_ENABLED)) {
			Assert.isPresent(MainMenuPage.lnkSwitchCompany());
		} else {
			Assert.isNotPresent(MainMenuPage.lnkSwitchCompany());
		}

	}

	/**
	 * Opens the company list and asserts that the row's company name is not offered as an option.
	 */
	@Test
	@TestGroup("Response Fields")
	public void executeResponseFieldsGroupCase() {
		startTestCase();
		updateConfiguration();

		performLogin();
		Assert.userAuthenticated();
		BottomMenu.lnkMainMenu().click();
		MainMenuPage.getInstance().checkForExistence();
		MainMenuPage.lnkSwitchCompany().click();
		CompanySwitchingPage.getInstance().checkForExistence();
		Assert.listboxNotContainsOption(CompanySwitchingPage.lstCompaniesList(), testCaseData.get(SheetColumn.sCOMPANY_NAME));

	}


	/**
	 * The SQL cell is a format template whose %s slots are filled in this order: branding group,
	 * Allow Host Authentication, Allow MFA, MFA Provider. A template with more slots than these
	 * four makes String.format throw. The service is restarted on every call, even when no SQL
	 * ran.
	 */
	private void updateConfiguration() {
		testCaseConfiguration.updateFromTestData(testCaseData);

		if (!testCaseData.get(SheetColumn.sSQL_FOR_UPDATE_DB).isEmpty()) {
			DatabaseUpdater.executeQuery(String.format(
					testCaseData.get(SheetColumn.sSQL_FOR_UPDATE_DB),
					MobileProperties.brandingGroup,
					testCaseData.get(SheetColumn.sALLOW_HOST_AUTH),
					testCaseData.get(SheetColumn.sALLOW_MFA),
					testCaseData.get(SheetColumn.sMFA_PROVIDER)));
		}

		MobileService.restart();
	}

	private void performLogin() {
		// Personal login passes username and password; business login takes an extra first
		// argument, given here as an empty string.
		if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sPERSONAL)) {
			PersonalLoginPage.getInstance().open();
			PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
		} else if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sBUSINESS)) {
			BusinessLoginPage.getInstance().open();
			BusinessLoginPage.getInstance().login("", MobileProperties.username, MobileProperties.password);
		} else {
			// Any login type other than the two constants stops the case with an
			// AutomationException that names the value.
			throw new AutomationException(String.format("Incorrect login type: %s.", testCaseData.get(SheetColumn.sLOGIN_TYPE)));
		}
	}


	@Override
	protected String getTestDataFileName() {
		return "CompanySwitchingAfter_TestData";
	}


	@AfterClass
	public static void tearDown() {
		terminateCaption();
		// Restarting the service again after all cases runs after the last case's database and
		// configuration changes.
		MobileService.restart();
		Log.terminate();
	}

}
