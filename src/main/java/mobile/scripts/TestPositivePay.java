package mobile.scripts;

import core.libs.Log;
import core.webwidgets.Link;

import mobile.applibs.common.Assert;
import mobile.applibs.common.TestData;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.SingleTestCase;
import mobile.applibs.pages.positivepay.PositivePayAccountsPage;
import mobile.applibs.pages.positivepay.PositivePayDetailPage;
import mobile.applibs.pages.positivepay.PositivePayListPage;
import mobile.applibs.pages.positivepay.PositivePayPage;
import mobile.applibs.pages.positivepay.PositivePayViewImagePage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Story group contains test scripts, that check PositivePay
 */
public final class TestPositivePay extends BaseTestScript {
	// Possible execution scenarios
	public static final String gsFRAUD_OR_OTHER_RETURN_SHEET_NAME = "Fraud or Other Return";
	private static final String sBASIC_FUNCTIONALITY_SHEET_NAME = "Basic Functionality";
	private static final String sVIEW_IMAGE_SHEET_NAME = "View Image";
	private static final String sBACK_FUNCTIONALITY_SHEET_NAME = "Back Functionality";
	// Possible actions
	public static final String gsPAY_ACTION = "Pay";
	public static final String gsRETURN_ACTION = "Return";
	public static final String gsRETURN_FRAUD = "Return-Fraud";
	public static final String gsRETURN_OTHER = "Return-Other";
	public static final String gsVIEW_IMAGE = "View Image";
	// Messages of the image replacement checks
	private static final String sIMAGE_NOT_REPLACED = "The image is not replaced.";
	private static final String sIMAGE_REPLACED = "The original image successfully replaced on a new image.";
	private static final String sIMAGE_RESTORED = "The original image successfully restored.";

	/**
	 * @see mobile.applibs.common.scripting.BaseTestScript#getTestDataFileName()
	 */
	@Override
	protected String getTestDataFileName() {
		return "PositivePay_TestData";
	}

	@BeforeClass
	public static void setUp() {
		init(Thread.currentThread().getStackTrace()[1].getClassName(),
				"Richard Miles", "PositivePay");
	}

	@Test
	public void executeFraudOrOtherReturnFunctionalityScenario() {
		SingleTestCase singleTestCase = new SingleTestCase() {
			@Override
			public void execute() {
				executeSingleTestCase(gsFRAUD_OR_OTHER_RETURN_SHEET_NAME);
			}
		};
		// The same sheet name goes to executeTestGroup and, through the callback, to
		// performSpecificSteps, which dispatches on it. If the two differ, the rows run with no
		// specific steps.
		executeTestGroup(gsFRAUD_OR_OTHER_RETURN_SHEET_NAME, singleTestCase);
	}

	@Test
	public void executeBasicFunctionalityScenarios() {
		SingleTestCase singleTestCase = new SingleTestCase() {
			@Override
			public void execute() {
				executeSingleTestCase(sBASIC_FUNCTIONALITY_SHEET_NAME);
			}
		};
		executeTestGroup(sBASIC_FUNCTIONALITY_SHEET_NAME, singleTestCase);
	}

	@Test
	public void executeViewImageFunctionalityScenarios() {
		SingleTestCase singleTestCase = new SingleTestCase() {
			@Override
			public void execute() {
				executeSingleTestCase(sVIEW_IMAGE_SHEET_NAME);
			}
		};
		executeTestGroup(sVIEW_IMAGE_SHEET_NAME, singleTestCase);
	}

	@Test
	public void executeBackFunctionalityScenarios() {

		SingleTestCase singleTestCase = new SingleTestCase() {
			@Override
			public void execute() {
				executeSingleTestCase(sBACK_FUNCTIONALITY_SHEET_NAME);
			}
		};
		executeTestGroup(sBACK_FUNCTIONALITY_SHEET_NAME, singleTestCase);
	}
	
	/**
	 * Executes single test case
	 * 
	 * @param sSheetName
	 */
	private void executeSingleTestCase(String sSheetName) {
		startTestCase();
		PositivePayPage.getInstance().open();
		PositivePayPage.lnkNecessaryGroup(testCaseData.get("Group"))
				.click();
		// An empty "Account" skips the accounts and list pages. The specific steps then start
		// right after the group link is clicked.
		if (!testCaseData.get("Account").isEmpty()) {
			// The accounts page is built from the group name, so "Group" must match the group link
			// just clicked.
			PositivePayAccountsPage accounts = new PositivePayAccountsPage(
					testCaseData.get("Group"));
			accounts.checkForExistence();
			PositivePayAccountsPage.lnkAccount(testCaseData.get("Account"))
					.click();
			PositivePayListPage.getInstance().checkForExistence();
			PositivePayListPage.lnkNecessaryObject(sSheetName, testCaseData)
					.click();
		}
		performSpecificSteps(sSheetName, testCaseData);
	}

	/**
	 * Executes the steps specific to the given scenario
	 * 
	 * @param sSheetName
	 * @param hmTestDataRow
	 */
	protected void performSpecificSteps(String sSheetName,
			TestData hmTestDataRow) {
		// An unknown sheet name falls through to default and runs no steps. sVIEW_IMAGE_SHEET_NAME
		// and gsVIEW_IMAGE share the same text, but one names a sheet and the other an action
		// link.
		switch (sSheetName) {
		case sVIEW_IMAGE_SHEET_NAME:
			testViewImageFunctionalityScenario(hmTestDataRow);
			break;
		case sBASIC_FUNCTIONALITY_SHEET_NAME:
			testBasicFunctionalityScenario(hmTestDataRow);
			break;
		case gsFRAUD_OR_OTHER_RETURN_SHEET_NAME:
			testFraudOrOtherReturnFunctionalityScenario(hmTestDataRow);
			break;
		case sBACK_FUNCTIONALITY_SHEET_NAME:
			testBackFunctionalityScenario(hmTestDataRow);
			break;
		default:
			break;
		}
	}

	/**
	 * Test Fraud or Other return functionality scenario
	 * 
	 * @param hmTestDataRow
	 */
	private void testFraudOrOtherReturnFunctionalityScenario(
			TestData hmTestDataRow) {
		// Only link objects open the detail page and click the row's action. Other object types go
		// straight to the result page check.
		if (hmTestDataRow.get("Object Type").equals("link")) {
			PositivePayDetailPage.getInstance().checkForExistence();
			PositivePayDetailPage.lnkAction(hmTestDataRow.get("Action"))
					.click();
		}
		Assert.checkResultPage(hmTestDataRow);
	}

	/**
	 * Test Basic functionality scenarios
	 * 
	 * @param hmTestDataRow
	 */
	private void testBasicFunctionalityScenario(
			TestData hmTestDataRow) {
		// A Pay action also goes through the detail page, even when the object type is not a link.
		if (hmTestDataRow.get("Object Type").equals("link")
				|| hmTestDataRow.get("Action").equals(gsPAY_ACTION)) {
			PositivePayDetailPage.getInstance().checkForExistence();
			PositivePayDetailPage.lnkAction(hmTestDataRow.get("Action"))
					.click();
		}
		Assert.checkResultPage(hmTestDataRow);
	}

	/**
	 * Test View Image functionality scenario
	 * 
	 * @param hmTestDataRow
	 */
	private void testViewImageFunctionalityScenario(
			TestData hmTestDataRow) {
		PositivePayDetailPage.getInstance().checkForExistence();
		PositivePayDetailPage.lnkAction(gsVIEW_IMAGE).click();
		PositivePayViewImagePage.getInstance().checkForExistence();
		// The second-image link is passed as the original and the first-image link as the new one,
		// so the check starts on the second image.
		checkResultOfChangeImage(PositivePayViewImagePage.lnkSecondImage(), PositivePayViewImagePage.lnkFirstImage());
	}

	/**
	 * Checks whether the image is changed after clicking on the new image link
	 * and restored after clicking on the original image link again
	 * 
	 * @param lnkOriginalImage
	 * @param lnkNewImage
	 */
	private void checkResultOfChangeImage(Link lnkOriginalImage, Link lnkNewImage) {
		// Clicks on the original image
		lnkOriginalImage.click();
		// Saves the source of original image
		String sOriginalImage = mobile.applibs.pages.positivepay.PositivePayViewImagePage
				.imgView().toString();
		// Changes image
		lnkNewImage.click();
		// Saves the source of new image
		String sNewImage = mobile.applibs.pages.positivepay.PositivePayViewImagePage
				.imgView().toString();
		// Checks that the image is replaced
		Assert.isFalse(sOriginalImage.equals(sNewImage), sIMAGE_REPLACED,
				sIMAGE_NOT_REPLACED);
		// Images are compared by the string form of imgView(), taken after each click.
		lnkOriginalImage.click(); // Clicking on the original link
		// The restore check passes only when the source after returning equals the original. With
		// sources A, B, A it passes; with A, B, B or A, B, C it fails.
		String sReturnedOriginalImage = mobile.applibs.pages.positivepay.PositivePayViewImagePage
				.imgView().toString(); // Saving the source of the returned image
		// Checks that the image is restored
		Assert.isTrue(sOriginalImage.equals(sReturnedOriginalImage),
				sIMAGE_RESTORED, sIMAGE_NOT_REPLACED);
	}

	/**
	 * Test back functionality scenario
	 * 
	 * @param hmTestDataRow
	 */
	private void testBackFunctionalityScenario(
			TestData hmTestDataRow) {
		// Walks back one level at a time and checks each page: image view, detail, list, accounts,
		// then the group page. The row's action must open the image view. The row must also name
		// an account, since the list and accounts pages are expected on the way back.
		PositivePayDetailPage.getInstance().checkForExistence();
		PositivePayDetailPage.lnkAction(hmTestDataRow.get("Action"))
				.click();
		PositivePayViewImagePage.getInstance().checkForExistence();
		PositivePayViewImagePage.lnkBack().click();
		PositivePayDetailPage.getInstance().checkForExistence();
		PositivePayDetailPage.lnkAction("Back").click();
		PositivePayListPage.getInstance().checkForExistence();
		PositivePayListPage.lnkBack().click();
		// Built with the row's group, as on the way forward, so the expected accounts page
		// matches.
		PositivePayAccountsPage positivePayAccountsPage = new PositivePayAccountsPage(
				hmTestDataRow.get("Group"));
		positivePayAccountsPage.checkForExistence();
		PositivePayAccountsPage.lnkBack().click();
		PositivePayPage.getInstance().checkForExistence();
		Log.logScriptInfo("Back functionality is working properly.");
	}

	/**
	 * Finalizes the test class after all scenarios
	 */
	@AfterClass
	public static void tearDown() {
		terminateCaption();
		Log.terminate();
	}
}
