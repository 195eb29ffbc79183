/*
 * Runs JUnit tests of mobile approval flows: each test calls startTestCase, works from the current
 * data row (testCaseData) and configuration inherited from BaseTestScript, drives page objects,
 * and compares a shown result message with the row's expected result. The approve, reject and memo
 * tests share executeCommonApprovalSteps, which enables out-of-band authentication before opening
 * a group and object; they call passIfNecessary only after every click, so the result is read once
 * authentication has finished. The Show All tests instead apply configuration from the row first
 * and then check whether the "Show All" group link appears. setUp must run before any test, and
 * tearDown runs once after all of them.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.OOBAuthentication;
import mobile.applibs.common.TestData;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.approvals.ApprovalDetailPage;
import mobile.applibs.pages.approvals.ApprovalGroupPage;
import mobile.applibs.pages.approvals.ApprovalsPage;
import mobile.applibs.pages.approvals.MemoPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestApprovals extends BaseTestScript {
	
	
	// Constants
	private static final String sLINK_SHOW_ALL = "Show All";
	
	public static final String gsAPPROVE_ACTION = "A";

	public static final String gsREJECT_ACTION = "R";
	
	
	
	// Worksheet names ////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static class Sheet {
		
		private static final String sQUICK_APPROVE = "Quick Approve";
		
		private static final String sQUICK_REJECT = "Quick Reject";
		
		private static final String sAPPROVE_ON_DETAIL_PAGE = "Approve on Detail Page";
		
		private static final String sREJECT_ON_DETAIL_PAGE = "Reject on Detail Page";
		
		private static final String sAPPROVE_ALL = "Approve All";
		
		private static final String sREJECT_ALL = "Reject All";
		
		private static final String sMEMO_PAGE = "Memo Page";
		
		private static final String sSHOW_ALL_TRUE = "Show All True";
		
		private static final String sSHOW_ALL_FALSE = "Show All False";
		
		private static final String sSHOW_ALL_DELETE = "Show All Not Present";
		
	}

	
	// Test setup /////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@BeforeClass
	public static void setUp() {
		// Stack trace element 1 is the frame of setUp itself, so this passes this class's fully
		// qualified name to init without spelling it out.
		init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", "Approvals");
	}
	
	
	// Common steps ///////////////////////////////////////////////////////////////////////////////////////////////////
	
	private void executeCommonApprovalSteps(final OOBAuthentication authentication) {
		// Called before any navigation, so whatever authentication the row requires is already set
		// when the object link is clicked.
		authentication.enableIfNecessary();
		
		// The group to open comes from the row's "Group" column.
		final ApprovalGroupPage approvalGroupPage = new ApprovalGroupPage(testCaseData.get("Group"));
		approvalGroupPage.open();
		
		// The object link is chosen from the whole data row, not from a single column.
		ApprovalGroupPage.lnkSpecificObject(testCaseData).click();
	}
	

	// Test cases /////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Test
	@TestGroup("Quick Approve")
	public void executeQuickApproveScenarios() {
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		authentication.passIfNecessary();
		
		// The message is taken from the authentication object, which is the one that completed the
		// flow.
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
	}
	
	
	@Test
	@TestGroup("Quick Reject")
	public void executeQuickRejectScenarios() {
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		authentication.passIfNecessary();
		
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
	}
	
	
	@Test
	@TestGroup("Approve on Detail Page")
	public void executeApproveOnDetailPageScenarios() {
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		// The row's "Action" column names the link clicked on the detail page.
		clickToActionOnDetailPage(testCaseData.get("Action"));
		
		authentication.passIfNecessary();
		
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
	}
	
	
	@Test
	@TestGroup("Reject on Detail Page")
	public void executeRejectOnDetailPageScenarios() {
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		clickToActionOnDetailPage(testCaseData.get("Action"));
		
		authentication.passIfNecessary();
		
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
	}
	
	
	@Test
	@TestGroup("Approve All")
	public void executeApproveAllScenarios() {
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		authentication.passIfNecessary();
		
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
	}
	
	
	@Test
	@TestGroup("Reject All")
	public void executeRejectAllScenarios() {
		
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		authentication.passIfNecessary();
		
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
		
	}
	
	
	@Test
	@TestGroup("Memo Page")
	public void executeMemoPageScenarios() {
		startTestCase();
		
		final OOBAuthentication authentication = new OOBAuthentication(testCaseConfiguration, testCaseData);
		
		executeCommonApprovalSteps(authentication);
		
		// When "Object Type" is "link", the detail page action must be clicked before the memo
		// page appears. For any other type, the memo page is expected right after the object
		// click.
		if(isMemoEnabled(testCaseData)) {
			clickToActionOnDetailPage(testCaseData.get("Action"));
		}
		
		// Confirms the memo page is shown before typing, so a missing page fails here rather than
		// at the text field.
		MemoPage.getInstance().checkForExistence();
		
		// The memo text comes from the row's "Memo Message" column.
		MemoPage.tfMemo().setText(testCaseData.get("Memo Message"));
		
		MemoPage.btnSubmit().click();
		
		authentication.passIfNecessary();
		
		Assert.equals(authentication.getResultMessage(), testCaseData.getExpectedResult());
		
	}

	
	@Test
	@TestGroup("Show All True")
	public void executeShowAllTrueScenarios() {
		startTestCase();
		
		// Enable "Show All" related properties
		testCaseConfiguration.updateFromTestData(testCaseData);
		
		// Opened only after the configuration update, so the page reflects the new Show All
		// settings.
		ApprovalsPage.getInstance().open();
		
		Assert.isPresent(ApprovalsPage.lnkGroup(sLINK_SHOW_ALL));
		
		ApprovalsPage.lnkGroup(sLINK_SHOW_ALL).click();
		
		ApprovalGroupPage.lnkSpecificObject(testCaseData).click();
		
		// No authentication runs in this flow, so the result is read straight from ResultPage.
		Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());
		
	}
	
	
	@Test
	@TestGroup("Show All False")
	public void executeShowAllFalseScenarios() {
		startTestCase();
		
		//Disable "Show All" related properties
		testCaseConfiguration.updateFromTestData(testCaseData);
		
		ApprovalsPage.getInstance().open();
		
		// With Show All turned off, the link must be absent, and the group is then reached by its
		// own name from the row.
		Assert.isNotPresent(ApprovalsPage.lnkGroup(sLINK_SHOW_ALL));
		
		ApprovalsPage.lnkGroup(testCaseData.get("Group")).click();
		
		ApprovalGroupPage.lnkSpecificObject(testCaseData).click();
		
		Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());
		
	}
	
	
	@Test
	@TestGroup("Show All Not Present")
	public void executeShowAllDeleteScenarios() {
		startTestCase();
		
		// Modify "Show All" related properties
		testCaseConfiguration.updateFromTestData(testCaseData);
		
		ApprovalsPage.getInstance().open();
		
		// Even after the properties are modified, the Show All link is still expected to be
		// present.
		Assert.isPresent(ApprovalsPage.lnkGroup(sLINK_SHOW_ALL));
		
		ApprovalsPage.lnkGroup(sLINK_SHOW_ALL).click();
		
		ApprovalGroupPage.lnkSpecificObject(testCaseData).click();
		
		Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.getExpectedResult());		
		
		
	}
	

	
	private static boolean isMemoEnabled (TestData hmTestDataRow) {
		// The comparison is case sensitive, so "Link" or "LINK" do not enable the extra detail
		// page click.
		return hmTestDataRow.get("Object Type").equals("link");
	}
	
	public void clickToActionOnDetailPage(String sAction) {
		// Waits until the detail page is confirmed before looking up the action link.
		ApprovalDetailPage.getInstance().checkForExistence();
		
		ApprovalDetailPage.lnkAction(sAction).click();
	}
	
	@Override
	protected String getTestDataFileName() {
		// Gives BaseTestScript the name of the data source from which the rows for these tests are
		// read.
		return "Approvals_TestData";
	}

	
	// Test tear down ///////////////////////////////////////////////////////////////////////////////////////////////
	
	@AfterClass
	public static void tearDown() {
		// Runs before Log.terminate, so logging is still open while the caption is terminated.
		terminateCaption();
		Log.terminate();
	}
	
}
