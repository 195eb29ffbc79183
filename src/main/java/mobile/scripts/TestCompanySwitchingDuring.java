/*
 * JUnit tests that check Company Switching reached during and right after login, one test per
 * sheet of test data. Each case usually prepares the server and database from the row, logs in
 * with the row's login type, and then switches company, verifies balances, checks the company list
 * or checks a result message. The General group chooses its browser steps by the row's index
 * rather than by a column. Small private helpers share the repeated steps: login, balance check,
 * company switch, and the formatted result-message check. tearDown restarts the mobile service
 * after the last case.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.configuration.DatabaseUpdater;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.BottomMenu;
import mobile.applibs.pages.CompanySwitchingPage;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.login.BusinessLoginPage;
import mobile.applibs.pages.login.ChallengePage;
import mobile.applibs.pages.login.PasswordPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests the entitlements to enable/disable Company Switching.
 */
public class TestCompanySwitchingDuring extends BaseTestScript {

	/**
	 * Row indexes of the General sheet that pick the branch in executeGeneralGroupTests; they must
	 * match the row order in the data.
	 */
	private static final int iCOMPANY_SWITCHING_LOGIN_INDEX = 1;
	private static final int iCOMPANY_SWITCHING_MFA_LOGIN_CHALLENGE_QUESTION_INDEX = 2;
	private static final int iCOMPANY_SWITCHING_MFA_LOGIN_TOKEN_QUESTION_INDEX = 3;
	private static final int iCOMPANY_SWITCHING_NO_COMPANIES_LOGIN_INDEX = 4;
	private static final int iCOMPANY_SWITCHING_PARENT_COMPANY_NO_CHILDREN_LOGIN_INDEX = 5;
	private static final int iCOMPANY_SWITCHING_COMPANY_ID_NOT_PRESENT_LOGIN_INDEX = 6;
	private static final int iCOMPANY_SWITCHING_COMPANY_NAME_NOT_PRESENT_LOGIN_INDEX = 7;

	/**
	 * Exact Login Type and Landing Page values compared with equals; the comparison is
	 * case-sensitive.
	 */
	private static final String sPERSONAL = "Personal";
	private static final String sBUSINESS = "Business";
	private static final String sCOMPANY_SWITCHING = "Company Switching";


	private static class SheetColumn {

		private static final String sSWITCH_COMPANY = "Switch Company";
		private static final String sCOMPANY_NAME = "Company Name";
		private static final String sALLOW_MFA = "Allow MFA";
		private static final String sALLOW_HOST_AUTH = "Allow Host Authentication";
		private static final String sMFA_PROVIDER = "MFA Provider";
		private static final String sLOGIN_TYPE = "Login Type";
		private static final String sSQL_FOR_UPDATE_DB = "SQL For Update DB";
		private static final String sOPTION = "Option";
		private static final String sANSWER = "Answer";
		private static final String sUPDATE_STUBS_PROPERTIES = "Update Stubs Properties";
		private static final String sLANDING_PAGE = "Landing Page";
		private static final String sTEST_ACCOUNT_NAME = "Test Account Name";
		private static final String sMENU_ENABLED = "Menu Enabled";
		private static final String sMULTIFACTOR_AUTHENTICATION_ENABLED = "MultiFactor Authentication Enabled";
	}


	@BeforeClass
	public static void setUp() {
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", "Company Switching (During)");
	}

	@Test
	@TestGroup("General")
	public void executeGeneralGroupTests() {
		startTestCase();

		prepareServerAndDatabase();

		// An index that matches none of the constants runs no browser steps, so such a row only
		// performs the preparation above.
		switch (testCaseIndex) {
			case iCOMPANY_SWITCHING_LOGIN_INDEX:
				// Row 1 takes the company to choose from the Option column, while row 5 uses
				// Company Name.
				browserStepsForLoginCase(testCaseData.get(SheetColumn.sOPTION));
				break;
			// Rows 2 and 3 share the challenge-question flow.
			case iCOMPANY_SWITCHING_MFA_LOGIN_TOKEN_QUESTION_INDEX:
			case iCOMPANY_SWITCHING_MFA_LOGIN_CHALLENGE_QUESTION_INDEX:
				browserStepsForLoginChallengeCase();
				break;
			// Row 4 expects login to end on the result page instead of the company list.
			case iCOMPANY_SWITCHING_NO_COMPANIES_LOGIN_INDEX:
				browserStepsForNoCompaniesLoginCase();
				break;
			case iCOMPANY_SWITCHING_PARENT_COMPANY_NO_CHILDREN_LOGIN_INDEX:
				browserStepsForLoginCase(testCaseData.get(SheetColumn.sCOMPANY_NAME));
				break;
			// Rows 6 and 7 both expect the Option value to be missing from the company list.
			case iCOMPANY_SWITCHING_COMPANY_ID_NOT_PRESENT_LOGIN_INDEX:
			case iCOMPANY_SWITCHING_COMPANY_NAME_NOT_PRESENT_LOGIN_INDEX:
				browserStepsForCompanyNotPresentLoginCase();
				break;
		}
	}

	@Test
	@TestGroup("Error")
	public void executeErrorGroupTests() {
		startTestCase();

		prepareServerAndDatabase();

		performLogin();
		Assert.userAuthenticated();
		verifyAccountBalances();
		// Stubs properties change only after login and the balance check have passed, so only the
		// menu navigation and the switch run with the new settings. Unlike Success, this group
		// always applies the cell, even when it is empty.
		stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES));

		BottomMenu.lnkMainMenu().click();
		MainMenuPage.getInstance().checkForExistence();
		MainMenuPage.lnkSwitchCompany().click();

		switchCompany();

		// When Switch Company is false, the switch is expected to lead somewhere other than
		// balances, so the case goes straight to the result message.
		if (testCaseData.getBoolean(SheetColumn.sSWITCH_COMPANY)) {
			BalancesPage.getInstance().checkForExistence();
			BottomMenu.lnkMainMenu().click();
			MainMenuPage.getInstance().checkForExistence();
		}

		verifyResultMessage();
	}

	@Test
	@TestGroup("Success")
	public void executeSuccessGroupTests() {
		startTestCase();
		prepareServerAndDatabase();

		performLogin();
		// An empty cell leaves the stubs properties unchanged.
		if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES).isEmpty()) {
			stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES));
		}

		// When login lands on the company list, the switch comes before the balance check.
		// Otherwise the user first sees balances and then reaches the list through the main menu.
		if (testCaseData.get(SheetColumn.sLANDING_PAGE).equals(sCOMPANY_SWITCHING)) {
			switchCompany();
			Assert.userAuthenticated();
			verifyAccountBalances();
		} else {
			Assert.userAuthenticated();
			verifyAccountBalances();

			BottomMenu.lnkMainMenu().click();
			MainMenuPage.getInstance().checkForExistence();

			MainMenuPage.lnkSwitchCompany().click();
			switchCompany();
		}

		BottomMenu.lnkMainMenu().click();
		MainMenuPage.getInstance().checkForExistence();
		verifyResultMessage();
	}

	@Test
	@TestGroup("Landing Page")
	public void executeLandingPageGroupTests() {
		startTestCase();
		prepareServerAndDatabase();

		performLogin();

		// On the company-list landing page, the check is only that the Option value is offered; no
		// switch is made.
		if (testCaseData.get(SheetColumn.sLANDING_PAGE).equals(sCOMPANY_SWITCHING)) {
			CompanySwitchingPage.getInstance().checkForExistence();

			Assert.listboxContainsOption(CompanySwitchingPage.lstCompaniesList(), testCaseData.get(SheetColumn.sOPTION));
		} else {
			verifyAccountBalances();
		}
	}

	@Test
	@TestGroup("Allow MFA=0")
	public void executeAllowMfaZeroGroupTests() {
		startTestCase();
		// Only the row's configuration is applied here; no SQL runs and the service is not
		// restarted before login.
		testCaseConfiguration.updateFromTestData(testCaseData);
		performLogin();

		if (!testCaseData.get(SheetColumn.sLANDING_PAGE).equals(sCOMPANY_SWITCHING)) {
			verifyAccountBalances();
			BottomMenu.lnkMainMenu().click();
			MainMenuPage.getInstance().checkForExistence();
			MainMenuPage.lnkSwitchCompany().click();
		}

		switchCompany();
		verifyAccountBalances();

		BottomMenu.lnkMainMenu().click();
		MainMenuPage.getInstance().checkForExistence();
		if (testCaseData.getBoolean(SheetColumn.sMENU_ENABLED)) {
			Assert.isPresent(MainMenuPage.lnkSwitchCompany());
		} else {
			Assert.isNotPresent(MainMenuPage.lnkSwitchCompany());
		}
	}

	@Test
	@TestGroup("Allow MFA=1")
	public void executeAllowMfaOneGroupTests() {
		startTestCase();
		prepareServerAndDatabase();
		performLogin();

		if (!testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES).isEmpty()) {
			stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES));
		}

		// With MFA enabled, a password page follows login and must be passed before the company
		// list appears.
		if (testCaseData.getBoolean(SheetColumn.sMULTIFACTOR_AUTHENTICATION_ENABLED)) {
			PasswordPage.getInstance().checkForExistence();
			PasswordPage.login(MobileProperties.password);
		}

		switchCompany();
		verifyAccountBalances();

		BottomMenu.lnkMainMenu().click();
		MainMenuPage.getInstance().checkForExistence();
		if (testCaseData.getBoolean(SheetColumn.sMENU_ENABLED)) {
			Assert.isPresent(MainMenuPage.lnkSwitchCompany());
		} else {
			Assert.isNotPresent(MainMenuPage.lnkSwitchCompany());
		}
	}


	@Override
	protected String getTestDataFileName() {
		return "CompanySwitchingDuring_TestData";
	}


	/**
	 * Logs in, picks the given company on the list shown right after login, waits for balances,
	 * opens the main menu, and checks the optional result message.
	 */
	private void browserStepsForLoginCase(String sCompanyName) {
		performLogin();
		CompanySwitchingPage.getInstance().checkForExistence();
		CompanySwitchingPage.switchCompany(sCompanyName);

		BalancesPage.getInstance().checkForExistence();

		BottomMenu.lnkMainMenu().click();
		verifyResultMessage();
	}

	/**
	 * The challenge answer comes from the Answer column. The stubs properties are updated only
	 * after authentication, so the challenge itself uses the previous settings.
	 */
	private void browserStepsForLoginChallengeCase() {
		performLogin();
		ChallengePage.getInstance().checkForExistence();
		ChallengePage.authenticate(testCaseData.get(SheetColumn.sANSWER));

		stubsProperties.update(testCaseData.get(SheetColumn.sUPDATE_STUBS_PROPERTIES));

		switchCompany();

		BalancesPage.getInstance().checkForExistence();
		BottomMenu.lnkMainMenu().click();
		verifyResultMessage();
	}

	private void browserStepsForNoCompaniesLoginCase() {
		performLogin();
		ResultPage.getInstance().checkForExistence();
		// Unlike verifyResultMessage, the Expected Result cell is compared as is, without
		// formatting in the company name, and the comparison always runs.
		Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
	}

	private void browserStepsForCompanyNotPresentLoginCase() {
		performLogin();
		CompanySwitchingPage.getInstance().checkForExistence();
		Assert.listboxNotContainsOption(CompanySwitchingPage.lstCompaniesList(), testCaseData.get(SheetColumn.sOPTION));
	}


	/**
	 * Applies the row's settings. The SQL template's %s slots are filled in order with branding
	 * group, Allow Host Authentication, Allow MFA and MFA Provider, and a template with more slots
	 * makes String.format throw. The service restarts only when SQL ran.
	 */
	private void prepareServerAndDatabase() {
		testCaseConfiguration.updateFromTestData(testCaseData);

		if (!testCaseData.get(SheetColumn.sSQL_FOR_UPDATE_DB).isEmpty()) {
			DatabaseUpdater.executeQuery(String.format(
					testCaseData.get(SheetColumn.sSQL_FOR_UPDATE_DB),
					MobileProperties.brandingGroup,
					testCaseData.get(SheetColumn.sALLOW_HOST_AUTH),
					testCaseData.get(SheetColumn.sALLOW_MFA),
					testCaseData.get(SheetColumn.sMFA_PROVIDER)));
			MobileService.restart();
		}
	}

	/**
	 * Any Login Type other than Personal or Business throws an AutomationException that names the
	 * value; business login passes an empty string as its first argument.
	 */
	private void performLogin() {
		if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sPERSONAL)) {
			PersonalLoginPage.getInstance().open();
			PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
		} else if (testCaseData.get(SheetColumn.sLOGIN_TYPE).equals(sBUSINESS)) {
			BusinessLoginPage.getInstance().open();
			BusinessLoginPage.getInstance().login("", MobileProperties.username, MobileProperties.password);
		} else {
			throw new AutomationException(String.format("Incorrect login type: %s.", testCaseData.get(SheetColumn.sLOGIN_TYPE)));
		}
	}


	/**
	 * Waits for the balances page, finds the link by the Test Account Name cell, and asserts that
	 * its text equals that same name.
	 */
	private void verifyAccountBalances() {
		BalancesPage.getInstance().checkForExistence();
		Assert.equals(BalancesPage.lnkAccountByName(testCaseData.get(SheetColumn.sTEST_ACCOUNT_NAME)).getText(), testCaseData.get(SheetColumn.sTEST_ACCOUNT_NAME));
	}

	/**
	 * Skipped when Expected Result is empty. Otherwise %s in the expected text is replaced by
	 * Company Name: for example "Switched to %s" with "Company B" gives "Switched to Company B".
	 */
	private void verifyResultMessage() {
		if (testCaseData.isNotEmpty("Expected Result")) {
			ResultPage.getInstance().checkForExistence();
			Assert.equals(ResultPage.stResultMessage().getText(), String.format(testCaseData.getExpectedResult(), testCaseData.get(SheetColumn.sCOMPANY_NAME)));
		}
	}

	/**
	 * Waits for the company list before choosing Company Name from it.
	 */
	private void switchCompany() {
		CompanySwitchingPage.getInstance().checkForExistence();
		CompanySwitchingPage.switchCompany(testCaseData.get(SheetColumn.sCOMPANY_NAME));
	}


	@AfterClass
	public static void tearDown() {
		terminateCaption();
		// Restarts the service after the last case, after the changes made by
		// prepareServerAndDatabase.
		MobileService.restart();
		Log.terminate();
	}

}
