package mobile.scripts;

import core.libs.Log;

import java.util.Collection;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.MobileStubs;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.billpayments.BillPaymentsCancelPage;
import mobile.applibs.pages.billpayments.BillPaymentsDetailsPage;
import mobile.applibs.pages.billpayments.BillPaymentsMenuPage;
import mobile.applibs.pages.billpayments.BillPaymentsMenuPageCID;
import mobile.applibs.pages.billpayments.BillPaymentsSelectPayeePage;
import mobile.applibs.pages.billpayments.BillPaymentsSelectPaymentPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestBillPayments extends BaseTestScript
{
    /**
     * These names must match the column headers of the test data file exactly; "Amount" and
     * "Expected Result" are read by literal name further down.
     */
    private static final String sLINK_COLUMN_NAME = "Link";
    private static final String sDELIVERY_BY_COLUMN_NAME = "Delivery By";
    private static final String sACCOUNT_COLUMN_NAME = "Account";
    private static final String sPAYEE_INDEX_COLUMN_NAME = "Payee Id";
    private static final String sPAYMENT_INDEX_COLUMN_NAME = "Payment Id";
    private static final String sPRESENTED_ACCOUNTS_COLUMN_NAME = "Presented Accounts";
    private static final String sABSENT_ACCOUNTS_COLUMN_NAME = "Absent Accounts";
    private static final String sPAYMENT_ENABLED_COLUMN_NAME = "Payment Enabled";


    /**
     * Index 1 of the stack trace is the frame of this method, so init gets this class's name
     * without it being written out.
     */
    @BeforeClass
    public static void setUp()
    {
        // Initialize the test script.
        init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", "Bill payments");
    }
    
    @Test
    @TestGroup("Pay")
    public void executePayTestGroup()
    {
        startTestCase();

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            // Only "EP" and "CID" are handled; with any other branding group no menu is opened and
            // the existence check that follows runs on whatever screen is showing.
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }

        // Navigate to the Select Payee page.
        BillPaymentsSelectPayeePage.getInstance().checkForExistence();
        // The payee is picked by position, so "Payee Id" holds an index into the list. It must
        // stay within the number of payees the current account data shows.
        BillPaymentsSelectPayeePage.lstSelectPayee().selectByIndex(testCaseData.get(sPAYEE_INDEX_COLUMN_NAME));
        BillPaymentsSelectPayeePage.btnSubmit().click();

        // Navigate to the Bill Payments Details page.
        BillPaymentsDetailsPage.getInstance().checkForExistence();
        // The account is matched by its visible label, so the "Account" cell must equal the option
        // text exactly.
        BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
        BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
        BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
        BillPaymentsDetailsPage.btnSubmit().click();

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    /**
     * Cancel and Modify always open the EP menu page, whatever the branding group.
     */
    @Test
    @TestGroup("Cancel")
    public void executeCancelTestGroup()
    {
        startTestCase();

        // Navigate to the Bill Payments Menu page.
        BillPaymentsMenuPage.getInstance().open();
        BillPaymentsMenuPage.lnkCancelPayment().click();

        // Navigate to the Select Payment page.
        BillPaymentsSelectPaymentPage.getInstance().checkForExistence();
        // "Payment Id" is likewise an index into the list of existing payments.
        BillPaymentsSelectPaymentPage.lstSelectPayment().selectByIndex(testCaseData.get(sPAYMENT_INDEX_COLUMN_NAME));
        BillPaymentsSelectPaymentPage.btnSubmit().click();

        // Navigate to the Bill Payments Cancel page.
        BillPaymentsCancelPage.getInstance().checkForExistence();
        BillPaymentsCancelPage.btnCancelPayment().click();

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    @Test
    @TestGroup("Modify")
    public void executeModifyTestGroup()
    {
        startTestCase();

        // Navigate to the Bill Payments Menu page.
        BillPaymentsMenuPage.getInstance().open();
        BillPaymentsMenuPage.lnkModifyPayment().click();

        // Navigate to the Select Payment page.
        BillPaymentsSelectPaymentPage.getInstance().waitForExistence();
        BillPaymentsSelectPaymentPage.lstSelectPayment().selectByIndex(testCaseData.get(sPAYMENT_INDEX_COLUMN_NAME));
        BillPaymentsSelectPaymentPage.btnSubmit().click();

        // Navigate to the Bill Payments Details page.
        BillPaymentsDetailsPage.getInstance().waitForExistence();
        BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
        BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
        BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
        // Modify finishes with the modify button, not the submit button used by Pay.
        BillPaymentsDetailsPage.btnModifyPayment().click();

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    @Test
    @TestGroup("Get Accounts")
    public void executeGetAccountsTestGroup()
    {
        // The configuration update below comes before the menu opens, so the scenario's settings
        // are in place when the pages load.
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }

        // Navigate to the Select Payee page.
        BillPaymentsSelectPayeePage.getInstance().checkForExistence();
        BillPaymentsSelectPayeePage.lstSelectPayee().selectByIndex(testCaseData.get(sPAYEE_INDEX_COLUMN_NAME));
        BillPaymentsSelectPayeePage.btnSubmit().click();

        // Navigate to the Bill Payments Details page.
        BillPaymentsDetailsPage.getInstance().checkForExistence();
        // Both checks read the account dropdown of the details page, so they must follow that
        // page's existence check and come before an account is selected.
        verifyAccountsExistence();
        verifyAccountsAbsence();

        // When "Payment Enabled" is false this group ends after the account checks, with no
        // result-page assertion.
        if (testCaseData.getBoolean(sPAYMENT_ENABLED_COLUMN_NAME))
        {
            BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
            BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
            BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
            BillPaymentsDetailsPage.btnSubmit().click();

            // Check if results matching expected results (positive or negative) was got.
            ResultPage.getInstance().checkForExistence();
            Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
        }
    }

    /**
     * In this group the menu link is expected to lead straight to the result page, with no payee
     * step.
     */
    @Test
    @TestGroup("Get Accounts (Error)")
    public void executeGetAccountsErrorTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }
    
    @Test
    @TestGroup("No Accounts")
    public void executeNoAccountsTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }
    @Test
    @TestGroup("Account Permissions")
    public void executeAccountPermissionsTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);
        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }
        // When payment is disabled the payee and details pages are never checked for existence,
        // and the absence check reads the details dropdown straight after the menu link. The
        // result message is asserted in both branches.
        if(testCaseData.getBoolean(sPAYMENT_ENABLED_COLUMN_NAME))
        {
            // Navigate to the Select Payee page.
            BillPaymentsSelectPayeePage.getInstance().checkForExistence();
            BillPaymentsSelectPayeePage.lstSelectPayee().selectByIndex(testCaseData.get(sPAYEE_INDEX_COLUMN_NAME));
            BillPaymentsSelectPayeePage.btnSubmit().click();
            // Navigate to the Bill Payments Details page.
            BillPaymentsDetailsPage.getInstance().checkForExistence();
            verifyAccountsExistence();
            verifyAccountsAbsence();
            BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
            BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
            BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
            BillPaymentsDetailsPage.btnSubmit().click();
        }
        else
        {
            // Verify that the specified accounts are absent.
            verifyAccountsAbsence();
        }
        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }
    @Test
    @TestGroup("Account Nickname")
    public void executeAccountNicknameTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }

        // Unlike Get Accounts and Account Masking, the result message is asserted here whether or
        // not payment is enabled.
        if(testCaseData.getBoolean(sPAYMENT_ENABLED_COLUMN_NAME))
        {
            // Navigate to the Select Payee page.
            BillPaymentsSelectPayeePage.getInstance().checkForExistence();
            BillPaymentsSelectPayeePage.lstSelectPayee().selectByIndex(testCaseData.get(sPAYEE_INDEX_COLUMN_NAME));
            BillPaymentsSelectPayeePage.btnSubmit().click();
            // Navigate to the Bill Payments Details page.
            BillPaymentsDetailsPage.getInstance().checkForExistence();
            verifyAccountsExistence();
            verifyAccountsAbsence();
            BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
            BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
            BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
            BillPaymentsDetailsPage.btnSubmit().click();
        }

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }
    @Test
    @TestGroup("Account Masking")
    public void executeAccountMaskingTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
        }

        // Navigate to the Select Payee page.
        BillPaymentsSelectPayeePage.getInstance().checkForExistence();
        BillPaymentsSelectPayeePage.lstSelectPayee().selectByIndex(testCaseData.get(sPAYEE_INDEX_COLUMN_NAME));
        BillPaymentsSelectPayeePage.btnSubmit().click();

        // Navigate to the Bill Payments Details page.
        BillPaymentsDetailsPage.getInstance().checkForExistence();
        verifyAccountsExistence();
        verifyAccountsAbsence();

        if (testCaseData.getBoolean(sPAYMENT_ENABLED_COLUMN_NAME))
        {
            BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
            BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
            BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
            BillPaymentsDetailsPage.btnSubmit().click();

            // Check if results matching expected results (positive or negative) was got.
            ResultPage.getInstance().checkForExistence();
            Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
        }
    }
    /**
     * Stubs run only while the menu page opens; they are stopped before any link is clicked, so
     * the click and the result page come after the stub service is down. Keep this start-open-stop
     * order when adding steps.
     */
    @Test
    @TestGroup("Host Error Code")
    public void executeHostErrorCodeTestGroup()
    {
        startTestCase();

        // Start mobile stubs service.
        MobileStubs.start();

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                break;
        }

        // Stop mobile stubs service.
        MobileStubs.stop();

        // Operate with page elements depending on the link type.
        switch (testCaseData.get(sLINK_COLUMN_NAME))
        {
            // "Cancel", "Modify" and "Pay Bill" click links on the EP menu page, the rest on the
            // CID menu page, so the Link value has to fit the branding group opened above. A value
            // not listed here clicks nothing and the result check runs on the menu page.
            case "Cancel":
                BillPaymentsMenuPage.lnkCancelPayment().click();
                break;
            case "Modify":
                BillPaymentsMenuPage.lnkModifyPayment().click();
                break;
            case "Pay Bill":
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "Mobile Number":
                BillPaymentsMenuPageCID.lnkMobileNumber().click();
                break;
            case "Account":
                BillPaymentsMenuPageCID.lnkAccount().click();
                break;
            case "Beneficiary":
                BillPaymentsMenuPageCID.lnkBeneficiary().click();
                break;
            case "Bill":
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
            case "Card":
                BillPaymentsMenuPageCID.lnkCard().click();
                break;
        }

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().waitForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    @Test
    @TestGroup("Bill Error Code")
    public void executeBillErrorCodeTestGroup()
    {
        startTestCase();

        // Same steps as Host Error Code but without starting stubs or updating the configuration.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                break;
        }

        switch (testCaseData.get(sLINK_COLUMN_NAME))
        {
            case "Cancel":
                BillPaymentsMenuPage.lnkCancelPayment().click();
                break;
            case "Modify":
                BillPaymentsMenuPage.lnkModifyPayment().click();
                break;
            case "Pay Bill":
                BillPaymentsMenuPage.lnkPayBill().click();
                break;
            case "Mobile Number":
                BillPaymentsMenuPageCID.lnkMobileNumber().click();
                break;
            case "Account":
                BillPaymentsMenuPageCID.lnkAccount().click();
                break;
            case "Beneficiary":
                BillPaymentsMenuPageCID.lnkBeneficiary().click();
                break;
            case "Bill":
                BillPaymentsMenuPageCID.lnkBill().click();
                break;
            case "Card":
                BillPaymentsMenuPageCID.lnkCard().click();
                break;
        }

        ResultPage.getInstance().waitForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    @Test
    @TestGroup("Error Code")
    public void executeErrorCodeTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                break;
        }

        // Only "Cancel" and "Modify" walk a flow here; any other Link value leaves the menu page
        // untouched and goes straight to the result check.
        switch (testCaseData.get(sLINK_COLUMN_NAME))
        {
            case "Cancel":
                BillPaymentsMenuPage.lnkCancelPayment().click();

                BillPaymentsSelectPaymentPage.getInstance().checkForExistence();
                BillPaymentsSelectPaymentPage.lstSelectPayment().selectByIndex(testCaseData.get(sPAYMENT_INDEX_COLUMN_NAME));
                BillPaymentsSelectPaymentPage.btnSubmit().click();

                BillPaymentsCancelPage.getInstance().checkForExistence();
                BillPaymentsCancelPage.btnCancelPayment().click();
                break;
            case "Modify":
                BillPaymentsMenuPage.lnkModifyPayment().click();

                BillPaymentsSelectPaymentPage.getInstance().waitForExistence();
                BillPaymentsSelectPaymentPage.lstSelectPayment().selectByIndex(testCaseData.get(sPAYMENT_INDEX_COLUMN_NAME));
                BillPaymentsSelectPaymentPage.btnSubmit().click();

                BillPaymentsDetailsPage.getInstance().waitForExistence();
                BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
                BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
                BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
                BillPaymentsDetailsPage.btnModifyPayment().click();
                break;
        }

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().waitForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    @Test
    @TestGroup("Specific Error Code")
    public void executeSpecificErrorCodeTestGroup()
    {
        startTestCase();

        // Update test case configuration with parameters of the current test scenario.
        testCaseConfiguration.updateFromTestData(testCaseData);

        // Navigate to the Bill Payments Menu page.
        switch (MobileProperties.brandingGroup)
        {
            case "EP":
                BillPaymentsMenuPage.getInstance().open();
                break;
            case "CID":
                BillPaymentsMenuPageCID.getInstance().open();
                break;
        }

        // Same flows as the Error Code group; any Link other than "Cancel" or "Modify" goes
        // straight to the result check.
        switch (testCaseData.get(sLINK_COLUMN_NAME))
        {
            case "Cancel":
                BillPaymentsMenuPage.lnkCancelPayment().click();
                BillPaymentsSelectPaymentPage.getInstance().checkForExistence();
                BillPaymentsSelectPaymentPage.lstSelectPayment().selectByIndex(testCaseData.get(sPAYMENT_INDEX_COLUMN_NAME));
                BillPaymentsSelectPaymentPage.btnSubmit().click();
                BillPaymentsCancelPage.getInstance().checkForExistence();
                BillPaymentsCancelPage.btnCancelPayment().click();
                break;
            case "Modify":
                BillPaymentsMenuPage.lnkModifyPayment().click();
                BillPaymentsSelectPaymentPage.getInstance().waitForExistence();
                BillPaymentsSelectPaymentPage.lstSelectPayment().selectByIndex(testCaseData.get(sPAYMENT_INDEX_COLUMN_NAME));
                BillPaymentsSelectPaymentPage.btnSubmit().click();
                BillPaymentsDetailsPage.getInstance().waitForExistence();
                BillPaymentsDetailsPage.lstAccountNumber().selectByLabel(testCaseData.get(sACCOUNT_COLUMN_NAME));
                BillPaymentsDetailsPage.tfAmount().setText(testCaseData.get("Amount"));
                BillPaymentsDetailsPage.tfDeliveryByDate().setText(testCaseData.get(sDELIVERY_BY_COLUMN_NAME));
                BillPaymentsDetailsPage.btnModifyPayment().click();
                break;
        }

        // Check if results matching expected results (positive or negative) was got.
        ResultPage.getInstance().waitForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    /**
     * Verifies that the specified accounts are presented in the dropdown list.
     */
    private void verifyAccountsExistence()
    {
        // If needed, verify that all accounts in the list are presented in the page.
        if (!testCaseData.get(sPRESENTED_ACCOUNTS_COLUMN_NAME).isEmpty())
        {
            // An empty cell skips the check. Otherwise the cell is split into account names, and
            // every one must be an option of the dropdown; the first missing one fails the test.
            Collection<String> accounts = StringHelper.asList(testCaseData.get(sPRESENTED_ACCOUNTS_COLUMN_NAME));
            for (String account : accounts)
                Assert.listboxContainsOption(BillPaymentsDetailsPage.lstAccountNumber(), account);
        }
    }

    /**
     * Verifies that the specified accounts are not presented in the dropdown list.
     */
    private void verifyAccountsAbsence()
    {
        // If needed, verify that no account in the list is presented in the page.
        if (!testCaseData.get(sABSENT_ACCOUNTS_COLUMN_NAME).isEmpty())
        {
            // Every listed account must be missing from the dropdown; one present option fails the
            // test.
            Collection<String> accounts = StringHelper.asList(testCaseData.get(sABSENT_ACCOUNTS_COLUMN_NAME));
            for (String account : accounts)
                Assert.listboxNotContainsOption(BillPaymentsDetailsPage.lstAccountNumber(), account);
        }
    }

    /**
     * All groups of this class read their rows from the data file with this name.
     */
    @Override
    protected String getTestDataFileName()
    {
        return "BillPayments_TestData";
    }

    /**
     * Runs once after every group of this class; the mobile service is restarted before the
     * caption and the log are shut down.
     */
    @AfterClass
    public static void tearDown()
    {
        // Stop and start the mobile service.
        MobileService.restart();

        terminateCaption();

        // The log is terminated last, so the steps above can still write to it.
        Log.terminate();
    }
}
