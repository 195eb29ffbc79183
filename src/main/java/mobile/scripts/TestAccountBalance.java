/*
 * Runs balance-related mobile checks driven by a spreadsheet. The inherited testCaseIndex picks
 * one scenario in executeTests. Each scenario compares what the balances, account details or
 * result page shows against rows of the "Accounts" sheet or against the current test case row.
 * Each scenario reached starts with startTestCase and then applies the case row to
 * testCaseConfiguration before it opens a page. A second dispatch on the branding group runs the
 * permission check for indexes reserved to EP or CID. One scenario runs an SQL query taken from
 * the test data and refreshes service properties, and class teardown refreshes them once more.
 */
package mobile.scripts;

import core.libs.Excel;
import core.libs.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.read.biff.BiffException;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.TestData;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.configuration.DatabaseUpdater;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.BalancesPage;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.accountdetails.AccountDetailsPage;
import mobile.applibs.pages.login.PersonalLoginPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestAccountBalance extends BaseTestScript {

    /**
     * sACCOUNT_BALANCE is passed to init at class setup, while sACCOUNT_BALANCE_LIST is read row
     * by row through TestData for expected account values.
     */
    private static final class Sheet {
        //typical tab names in Test data file
        private static final String sACCOUNT_BALANCE_LIST = "Accounts";
        private static final String sACCOUNT_BALANCE = "Account Balance";
    }

    //patterns
    private static final String sACCOUNT_BALANCE_REGEX = "-?[$]\\d+[.]\\d+";
    /**
     * Expected details text for any group other than EP. Lines are joined by \n, so the whole
     * block must match the page text exactly. The five placeholders are filled in the order
     * number, current, available, ledger, type.
     */
    private static final String sCID_ACCOUNT_DETAILS_MESSAGE = "Account Details\nNumber: %s\nCurrent Balance: %s\nAvailable Balance: %s\nLedger Balance: %s\nType: %s";
    /**
     * The EP layout drops current balance and adds next payment date and overdue payment, for six
     * placeholders in all.
     */
    private static final String sEP_ACCOUNT_DETAILS_MESSAGE = "Account Details\nNumber: %s\nAvailable balance: %s\nLedger balance: %s\nNext Payment Date: %s\nOverdue payment: %s\nType: %s";
    /**
     * The EP multi-currency layout has nine placeholders, including three default-currency
     * balances, filled in testAccountBalanceMultiCurrency.
     */
    private static final String sEP_ACCOUNT_MULTI_CURRENCY_DETAILS_MESSAGE = "Account Details\nNumber: %s\nAvailable balance: %s\nLedger balance: %s\nAvailable Balance (Default Currency): %s\nLedger Balance (Default Currency): %s\nCurrent Balance (Default Currency): %s\nNext Payment Date: %s\nOverdue payment: %s\nType: %s";
    /**
     * Filled with the account name and the expected and actual presence flags computed in
     * testSetPermission.
     */
    private static final String sSET_PERMISSION_ERROR_MESSAGE = "Permission Fail. Account: %s Expected displayed: %s, Actual displayed: %s";
    private static final String sSET_PERMISSION_SUCCESS_MESSAGE = "Permission Pass. Account: %s Displayed: %s";

    //Accounts sheet constants:
    private static final String sACCOUNT_DISPLAYING_NAME_COLUMN_NAME = "Displaying Name";
    /**
     * These header names are keys for TestData.get on a row of the Accounts sheet.
     */
    private static final String sACCOUNT_CURRENT_BALANCE_COLUMN_NAME = "Current Balance";
    private static final String sACCOUNT_LEDGER_BALANCE_COLUMN_NAME = "Ledger Balance";
    private static final String sACCOUNT_AVAILABLE_BALANCE_COLUMN_NAME = "Available Balance";
    private static final String sACCOUNT_CURRENT_BALANCE_DEFAULT_CURRENCY_COLUMN_NAME = "Current Balance default currency";
    private static final String sACCOUNT_LEDGER_BALANCE_DEFAULT_CURRENCY_COLUMN_NAME = "Ledger Balance default currency";
    private static final String sACCOUNT_AVAILABLE_BALANCE_DEFAULT_CURRENCY_COLUMN_NAME = "Available Balance default currency";
    private static final String sACCOUNT_NEXT_PAYMENT_DATE_COLUMN_NAME = "Next Payment Date";
    private static final String sACCOUNT_OVERDUE_PAYMENT_COLUMN_NAME = "Overdue payment";
    private static final String sACCOUNT_TYPE_COLUMN_NAME = "Type";
    private static final String sACCOUNT_EXPECTED_ACCOUNT_NAME_COLUMN_NAME = "Expected account name";
    /**
     * SQL Query and Accounts count are read from the current test case row (testCaseData), not
     * from the Accounts sheet.
     */
    private static final String sSQL_QUERY_COLUMN_NAME = "SQL Query";
    private static final String sACCOUNTS_COUNT_COLUMN_NAME = "Accounts count";

    //Cases
    private static final int iNO_ACCOUNTS_DISPLAYING_TEST_CASE_INDEX = 1;
    /**
     * testCaseIndex is matched against these values in executeTests. Values 10 to 20 belong to the
     * permission lists below, and 21 to 23 do work only under EP.
     */
    private static final int iCOUNT_DISPLAYING_ACCOUNTS_TEST_CASE_INDEX = 2;
    private static final int iDISPLAYING_ACCOUNTS_TEST_CASE_INDEX = 3;
    private static final int iDISPLAYING_ACCOUNT_BALANCE_TEST_CASE_INDEX = 4;
    private static final int iDISPLAYING_ACCOUNT_DETAILS_TEST_CASE_INDEX = 5;
    private static final int iLINKS_TEST_CASE_INDEX = 6;
    private static final int iACCOUNTS_COUNT_EQUALLY_DEFAULT_LIMIT_TEST_CASE_INDEX = 7;
    private static final int iSETTED_LIMIT_TEST_CASE_INDEX = 8;
    private static final int iACCOUNTS_COUNT_ON_PAGES_TEST_CASE_INDEX = 9;
    //EP and CID
    //EP
    private static List<Integer> liACCOUNT_SET_PERMISSION_EP_CASE_INDEXES = Arrays.asList(10, 11, 12);
    //CID
    private static List<Integer> liACCOUNT_SET_PERMISSION_CID_CASE_INDEXES = Arrays.asList(13, 14, 15, 16, 17, 18, 19, 20);
    //only EP
    private static final int iACCOUNT_BALANCE_ERROR_TEST_CASE_INDEX = 21;
    /**
     * These scenarios, like index 21, return without doing anything, not even startTestCase,
     * unless the branding group is EP.
     */
    private static final int iACCOUNT_BALANCE_MULTI_CURRENCY_TEST_CASE_INDEX = 22;
    private static final int iACCOUNT_BALANCE_PARTIAL_LIST_TEST_CASE_INDEX = 23;

    /**
     * These are row indexes in the Accounts sheet: row 1 supplies the account for the plain
     * details check and row 4 the multi-currency account.
     */
    private static final int iACCOUNT_INDEX = 1;
    private static final int iACCOUNT_MULTI_CURRENCY_INDEX = 4;

    @BeforeClass
    public static void setUp() {
        // Frame 0 is getStackTrace itself and frame 1 is setUp, so init receives this class's
        // fully qualified name.
        init(Thread.currentThread().getStackTrace()[1].getClassName(),
                "Jane Tester", Sheet.sACCOUNT_BALANCE);
    }

    @Test
    @TestGroup("Account Balance")
    public void executeTests() throws BiffException, IOException {
        // The index ranges of the two switches don't overlap, so one call runs at most one
        // scenario. Indexes 1 to 9 and 21 to 23 are handled here, and 10 to 20 fall through to the
        // branding switch. Any other index runs nothing.
        switch (testCaseIndex) {
            case iNO_ACCOUNTS_DISPLAYING_TEST_CASE_INDEX:
                testNoAccountsDisplaying();
                break;
            case iCOUNT_DISPLAYING_ACCOUNTS_TEST_CASE_INDEX:
                testCountDisplayingAccounts();
                break;
            case iDISPLAYING_ACCOUNTS_TEST_CASE_INDEX:
                testDisplayingAccounts();
                break;
            case iDISPLAYING_ACCOUNT_BALANCE_TEST_CASE_INDEX:
                testDisplayingAccountBalance();
                break;
            case iDISPLAYING_ACCOUNT_DETAILS_TEST_CASE_INDEX:
                testDisplayingAccountDetails();
                break;
            case iLINKS_TEST_CASE_INDEX:
                testLinks();
                break;
            case iACCOUNTS_COUNT_EQUALLY_DEFAULT_LIMIT_TEST_CASE_INDEX:
                testDefaultLimit();
                break;
            case iSETTED_LIMIT_TEST_CASE_INDEX:
                testSettingLimitWork();
                break;
            case iACCOUNTS_COUNT_ON_PAGES_TEST_CASE_INDEX:
                testAccountsCountOnPages();
                break;
            case iACCOUNT_BALANCE_ERROR_TEST_CASE_INDEX:
                testAccountBalanceError();
                break;
            case iACCOUNT_BALANCE_MULTI_CURRENCY_TEST_CASE_INDEX:
                testAccountBalanceMultiCurrency();
                break;
            case iACCOUNT_BALANCE_PARTIAL_LIST_TEST_CASE_INDEX:
                testAccountBalancePartialList();
                break;
        }
        // A String switch throws NullPointerException if brandingGroup is null. A group other than
        // EP or CID skips permission checks. An index from the other group's list also runs
        // nothing, e.g. 12 under CID.
        switch (MobileProperties.brandingGroup) {
            case "EP":
                if (liACCOUNT_SET_PERMISSION_EP_CASE_INDEXES.contains(testCaseIndex)) {
                    testSetPermission();
                }
                break;
            case "CID":
                if (liACCOUNT_SET_PERMISSION_CID_CASE_INDEXES.contains(testCaseIndex)) {
                    testSetPermission();
                }
                break;
        }
    }

    /**
     * Checks if no accounts are displayed for user with no accounts.
     */
    public void testNoAccountsDisplaying() {
        // Logs in with the configured credentials and passes when the result page message equals
        // the case row's Expected Result.
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        PersonalLoginPage.getInstance().open();
        PersonalLoginPage.getInstance().login(MobileProperties.username, MobileProperties.password);
        ResultPage.getInstance().checkForExistence();
        Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
    }

    /**
     * Checks if count of displaying accounts is equal to count of accounts in test data file.
     */
    public void testCountDisplayingAccounts() throws BiffException, IOException {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        BalancesPage.getInstance().open();
        // Counts account links on the page first shown, without paging. For example, a reported
        // row count of 7 expects 5 accounts.
        Assert.equals(BalancesPage.stAccounts().countXpaths(), Excel.getXlsRowCount(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST) - 2, //sheet rows minus two
                "Account count.");
    }

    /**
     * Checks if displaying accounts equal to accounts from test data file
     */
    public void testDisplayingAccounts() throws BiffException, IOException {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        // The loop reads rows 1 to the count minus one, so a count of 6 checks that five accounts
        // are present by their Displaying Name.
        int iACCOUNTS_COUNT_TEST_DATA_FILE = Excel.getXlsRowCount(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST);
        BalancesPage.getInstance().open();
        for (int iAccountIndex = 1; iAccountIndex < iACCOUNTS_COUNT_TEST_DATA_FILE; iAccountIndex++) {
            TestData hmAccount = new TestData(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST, iAccountIndex);
            Assert.isPresent(BalancesPage.lnkAccountByName(hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME)));
        }
    }

    /**
     * Checks if Balance value equals to balance from test data file
     */
    public void testDisplayingAccountBalance() throws BiffException, IOException {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        String sAccountBalance = "";
        int iACCOUNTS_COUNT_TEST_DATA_FILE = Excel.getXlsRowCount(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST);
        BalancesPage.getInstance().open();
        // With a row count of 6, this reads rows 1 to 4 only.
        for (int iAccountIndex = 1; iAccountIndex < iACCOUNTS_COUNT_TEST_DATA_FILE - 1; iAccountIndex++) {//skips the header and the last account row
            TestData hmAccount = new TestData(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST, iAccountIndex);
            String sAccountName = hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME);
            // Matches an optional minus, a dollar sign, digits, a dot and digits, e.g. "-$12.50".
            // The while loop keeps the last match found in the account's text. sAccountBalance is
            // declared outside the loop, so a row whose text has no match is compared with the
            // previous row's value, or "" for the first row.
            Pattern pattern = Pattern.compile(sACCOUNT_BALANCE_REGEX);
            Matcher matcher = pattern.matcher(BalancesPage.stAccountWithBalanceByName(sAccountName).getText());
            while (matcher.find()) {
                sAccountBalance = matcher.group(0);
            }
            Assert.equals(sAccountBalance, hmAccount.get(sACCOUNT_CURRENT_BALANCE_COLUMN_NAME), "Balance displaying.");
        }
    }

    /**
     * Checks if details of account equal to details from test data file
     */
    public void testDisplayingAccountDetails() {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        String sAccountDetails;
        BalancesPage.getInstance().open();
        // Always uses the fixed row iACCOUNT_INDEX, clicks that account's link and compares the
        // whole details block.
        TestData hmAccount = new TestData(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST, iACCOUNT_INDEX);
        BalancesPage.lnkAccountByName(hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME)).click();
        AccountDetailsPage.getInstance().checkForExistence();
        // Any group other than EP, including CID, gets the CID layout with its different field
        // order.
        if (MobileProperties.brandingGroup.equals("EP")) {
            sAccountDetails = String.format(sEP_ACCOUNT_DETAILS_MESSAGE,
                    hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_AVAILABLE_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_LEDGER_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_NEXT_PAYMENT_DATE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_OVERDUE_PAYMENT_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_TYPE_COLUMN_NAME));
        } else {
            sAccountDetails = String.format(sCID_ACCOUNT_DETAILS_MESSAGE,
                    hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_CURRENT_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_AVAILABLE_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_LEDGER_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_TYPE_COLUMN_NAME));
        }
        Assert.equals(AccountDetailsPage.stDetails().getText(), sAccountDetails);
    }

    /**
     * Checks if Previous and Next buttons working correctly
     */
    public void testLinks() {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        BalancesPage.getInstance().open();
        // Expected Result holds the number of forward clicks. For example, 2 walks pages 1→2→3 and
        // expects no Next link on page 3. It then walks back and expects no Previous link on page
        // 1. Non-numeric text makes Integer.valueOf throw NumberFormatException.
        int pageCount = Integer.valueOf(testCaseData.get("Expected Result"));
        for (int i = 1; i <= pageCount; i++) {
            Assert.waitForExistence(BalancesPage.lnkNextPage());
            BalancesPage.lnkNextPage().click();
        }
        Assert.isPresent(BalancesPage.lnkPreviousPage());
        Assert.isNotPresent(BalancesPage.lnkNextPage());
        for (int i = 1; i <= pageCount; i++) {
            Assert.waitForExistence(BalancesPage.lnkPreviousPage());
            BalancesPage.lnkPreviousPage().click();
        }
        Assert.isNotPresent(BalancesPage.lnkPreviousPage());
    }

    /**
     * Checks if next page link isn't present and accounts count equal to default limit.
     */
    public void testDefaultLimit() {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        BalancesPage.getInstance().open();
        // Counts only the first page; the missing Next link shows that all accounts fit on it.
        int iAccountsCount = BalancesPage.stAccounts().countXpaths();
        Assert.isNotPresent(BalancesPage.lnkNextPage());
        Assert.equals(iAccountsCount, testCaseData.getInt(sACCOUNTS_COUNT_COLUMN_NAME), "Checking accounts count.");
    }

    /**
     * Checks if accounts count equal to a limit from test data file.
     */
    public void testSettingLimitWork() {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        // The case row's SQL text is a format string: its first %s gets the branding group and the
        // second the accounts count. Properties are refreshed after the query and before the page
        // opens, and again after the check.
        DatabaseUpdater.executeQuery(String.format(testCaseData.get(sSQL_QUERY_COLUMN_NAME), MobileProperties.brandingGroup, testCaseData.get(sACCOUNTS_COUNT_COLUMN_NAME)));
        MobileService.updateProperties();
        BalancesPage.getInstance().open();
        int iACCOUNTS_COUNT = BalancesPage.stAccounts().countXpaths();
        Assert.equals(iACCOUNTS_COUNT, testCaseData.getInt(sACCOUNTS_COUNT_COLUMN_NAME), "Test set limit.");
        MobileService.updateProperties();
    }

    /**
     * Checks if accounts count on pages equal to accounts count from test data file.
     */
    public void testAccountsCountOnPages() {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        BalancesPage.getInstance().open();
        int iAccountsCount = 0;
        // Each page's accounts are added before clicking Next. The last page has no Next link, so
        // it is counted after the loop, e.g. 10 + 10 + 3 = 23.
        while (BalancesPage.lnkNextPage().isElementPresent()) {
            iAccountsCount += BalancesPage.stAccounts().countXpaths();
            BalancesPage.lnkNextPage().click();
        }
        iAccountsCount += BalancesPage.stAccounts().countXpaths();
        Assert.equals(iAccountsCount, testCaseData.getInt(sACCOUNTS_COUNT_COLUMN_NAME), "Check accounts count on all pages.");
    }

    /**
     * Checks if the expected account is displayed or hidden according to the test data.
     */
    public void testSetPermission() {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        BalancesPage.getInstance().open();
        // Boolean.valueOf gives true only for "true" in any case, so blank or other text means the
        // account is expected to be hidden.
        boolean accountExpectedPresent = Boolean.valueOf(testCaseData.get("Expected Result"));
        boolean accountActualPresent = BalancesPage.lnkAccountByName(testCaseData.get(sACCOUNT_EXPECTED_ACCOUNT_NAME_COLUMN_NAME)).isElementPresent();
        // Passes when presence matches expectation either way; the first message is used on a pass
        // and the second on a failure.
        Assert.isTrue(accountActualPresent == accountExpectedPresent,
                String.format(sSET_PERMISSION_SUCCESS_MESSAGE,
                        testCaseData.get(sACCOUNT_EXPECTED_ACCOUNT_NAME_COLUMN_NAME),
                        accountExpectedPresent),
                String.format(sSET_PERMISSION_ERROR_MESSAGE,
                        testCaseData.get(sACCOUNT_EXPECTED_ACCOUNT_NAME_COLUMN_NAME),
                        accountExpectedPresent,
                        accountActualPresent));
    }

    /**
     * Checks if account balance error message is displaying correctly.
     */
    public void testAccountBalanceError() {
        if (MobileProperties.brandingGroup.equals("EP")) {
            startTestCase();
            testCaseConfiguration.updateFromTestData(testCaseData);
            PersonalLoginPage.getInstance().open();
            // Fills the username and password fields and clicks the button step by step rather
            // than calling login(), then expects the result page message from the case row.
            PersonalLoginPage.tfUsername().setText(MobileProperties.username);
            PersonalLoginPage.tfPassword().setText(MobileProperties.password);
            PersonalLoginPage.btnLogin().click();
            ResultPage.getInstance().checkForExistence();
            Assert.equals(ResultPage.stResultMessage().getText(), testCaseData.get("Expected Result"));
        }
    }

    /**
     * Checks if account balance with multicurrency displaying correctly.
     */
    public void testAccountBalanceMultiCurrency() {
        if (MobileProperties.brandingGroup.equals("EP")) {
            startTestCase();
            testCaseConfiguration.updateFromTestData(testCaseData);
            String sAccountDetails = null;
            BalancesPage.getInstance().open();
            // Row 4 is read for the multi-currency account, and its details page must match the
            // nine-field EP layout exactly.
            TestData hmAccount = new TestData(getTestDataFileName(), Sheet.sACCOUNT_BALANCE_LIST, iACCOUNT_MULTI_CURRENCY_INDEX);
            BalancesPage.lnkAccountByName(hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME)).click();
            AccountDetailsPage.getInstance().checkForExistence();
            sAccountDetails = String.format(sEP_ACCOUNT_MULTI_CURRENCY_DETAILS_MESSAGE,
                    hmAccount.get(sACCOUNT_DISPLAYING_NAME_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_AVAILABLE_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_LEDGER_BALANCE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_AVAILABLE_BALANCE_DEFAULT_CURRENCY_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_LEDGER_BALANCE_DEFAULT_CURRENCY_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_CURRENT_BALANCE_DEFAULT_CURRENCY_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_NEXT_PAYMENT_DATE_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_OVERDUE_PAYMENT_COLUMN_NAME),
                    hmAccount.get(sACCOUNT_TYPE_COLUMN_NAME));
            Assert.equals(AccountDetailsPage.stDetails().getText(), sAccountDetails);
        }
    }

    /**
     * Checks if the expected text message is displayed on the balances page.
     */
    public void testAccountBalancePartialList() {
        if (MobileProperties.brandingGroup.equals("EP")) {
            startTestCase();
            testCaseConfiguration.updateFromTestData(testCaseData);
            BalancesPage.getInstance().open();
            // Passes when the text given as Expected Result is present on the balances page.
            Assert.isPresent(BalancesPage.stTextMessage(testCaseData.get("Expected Result")));
        }
    }

    @Override
    protected String getTestDataFileName() {
        // Every TestData and Excel read in this class names this workbook.
        return "AccountBalance_TestData";
    }

    @AfterClass
    public static void tearDown() {
        // Properties are refreshed once more, after the whole class, so the last settings that
        // testSettingLimitWork or configuration updates applied are reloaded before the log
        // closes.
        terminateCaption();
        MobileService.updateProperties();
        Log.terminate();
    }
}
