/*
 * Checks the transaction pages reached by choosing an account on the Transactions page, which
 * leads to the mini statement inquiry page. Depending on which columns of the row are filled, a
 * scenario checks the order of listed dates, the available balance format, the count of
 * well-formed transaction lines, the format of a single line, or the detail page and its back
 * link. The sorted-list column is picked by the current branding group, so one sheet can hold an
 * expected order for each group. Rows of the no-entries case are routed through executeNoEntries
 * in the base class, which calls back into executeSpecificNoEntriesScenario.
 */
package mobile.scripts;

import core.libs.Log;

import java.util.ArrayList;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.RegEx;
import mobile.applibs.common.TestData;
import mobile.applibs.common.exceptions.AssertException;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.detailedstatement.DetailedStatementAvailableBalancePage;
import mobile.applibs.pages.transactions.MiniStatementInquiryPage;
import mobile.applibs.pages.transactions.TransactionDetailPage;
import mobile.applibs.pages.transactions.TransactionsPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public final class TestTransactions extends BaseTestScript
{
    private static final String sTRANSACTION_LIST_SHEET_NAME = "Transaction List";
    private static final String sTRANSACTION_DISPLAY_SHEET_NAME = "Transaction Display";
    private static final String sBACK_FUNCTIONALITY_SHEET_NAME = "Back Functionality";
    /**
     * Filled with MobileProperties.brandingGroup; for a group named "A" the column read is "Sorted
     * Transaction List (A)".
     */
    private static final String sSORTED_TRANSACTION_LIST_COLUMN_NAME_TMPL = "Sorted Transaction List (%s)";
    private static final String sEXPECTED_TRANSACTION_COUNT_COLUMN_NAME = "Expected Transaction Count";
    /**
     * A transaction line such as "05/03/2024 Deposit $10.00": a date, a description and a signed
     * dollar amount with an optional trailing asterisk.
     */
    private static final String sTRANSACTION_LINE_REGEX = "(0[1-9]|[12][0-9]|3[01])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d\\d\\s+\\d?_?[a-zA-Z|\\s*]+\\.*\\s+-?\\$\\d+\\.\\d{2}\\*?.*";
    
    @BeforeClass
    public static void setUp()
    {
        // Index 1 of the stack trace is the frame of setUp, giving this class's name for init.
        init(Thread.currentThread().getStackTrace()[1].getClassName(), "John Smith", "Transactions");
    }
    
    @Test
    @TestGroup(sBACK_FUNCTIONALITY_SHEET_NAME)
    public void executeBackFunctionalityScenario()
    {
        // The mini statement page is checked twice: once before opening the detail link and again
        // after the back link, proving the back link returns to it.
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        
        TransactionsPage.getInstance().open();
        TransactionsPage.selectAccount(testCaseData.get("Account"));
        
        MiniStatementInquiryPage miniStatementPage = new MiniStatementInquiryPage();
        miniStatementPage.checkForExistence();
        
        MiniStatementInquiryPage.lnkDetailPage(testCaseData.get("Detail Page Name")).click();
        
        TransactionDetailPage detailPage = new TransactionDetailPage();
        detailPage.checkForExistence();
        
        TransactionDetailPage.lnkBack().click();
        
        miniStatementPage.checkForExistence();
    }
    
    @Test
    @TestGroup(sTRANSACTION_LIST_SHEET_NAME)
    public void executeTransactionListScenario()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        
        navigateToMiniStatementInquiryPage();
        
        // The branches are tried in order: a non-empty sorted list for this branding group wins,
        // then a non-empty Available Balance, and only rows with neither get the transaction count
        // check.
        if (!testCaseData.get(String.format(sSORTED_TRANSACTION_LIST_COLUMN_NAME_TMPL, MobileProperties.brandingGroup)).isEmpty())
        {
            checkDisplayOrderLastTransactions(testCaseData);
        }
        else if (!testCaseData.get("Available Balance").isEmpty())
        {
            // The header must look like an optionally negative dollar amount with two decimals and
            // an optional trailing asterisk; the row's balance value is passed as the third
            // argument.
            Assert.equalsRegEx(DetailedStatementAvailableBalancePage.stHeader().getText(), 
                               "-?\\$\\d+.\\d{2}\\*?",
                               testCaseData.get("Available Balance"));
        }
        else
        {
            checkLastTransactionMapping(testCaseData);
        }
    }
    
    @Test
    @TestGroup(sTRANSACTION_DISPLAY_SHEET_NAME)
    public void executeTransactionDisplayScenario()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        
        navigateToMiniStatementInquiryPage();
        
        if (testCaseData.get("Detail Page Name").isEmpty())
        {
            // Without a detail page name the row names one list item by index, and its text must
            // match the full transaction line pattern.
            Assert.matches(MiniStatementInquiryPage.stDivTextItem(testCaseData.get("Transaction Line Index")).getText(), 
                           sTRANSACTION_LINE_REGEX);
        }
        else
        {
            MiniStatementInquiryPage.lnkDetailPage(testCaseData.get("Detail Page Name")).click();
            
            TransactionDetailPage detailPage = new TransactionDetailPage();
            detailPage.checkForExistence();
            
            // The detail page shows a date followed by the signed dollar amount, with no
            // description between them.
            Assert.matches(TransactionDetailPage.stTransactionDateAndAmount().getText(), 
                           "(0[1-9]|[12][0-9]|3[01])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d\\d\\s+-?\\$\\d+.\\d{2}\\*?.*");
        }
    }
    
    @Test
    public void executeNoEntriesScenario()
    {
        // The base class drives the no-entries rows for this page; the row-specific steps come
        // from executeSpecificNoEntriesScenario below.
        executeNoEntries(TransactionsPage.getInstance());
    }
    
    private void navigateToMiniStatementInquiryPage()
    {
        TransactionsPage.getInstance().open();
        TransactionsPage.selectAccount(testCaseData.get("Account"));
        
        MiniStatementInquiryPage miniStatementPage = new MiniStatementInquiryPage();
        miniStatementPage.checkForExistence();
    }
    
    private void checkDisplayOrderLastTransactions(TestData hmTestDataRow)
    {
        ArrayList<String> lsStandardSortedTransaction = StringHelper.asList(
                hmTestDataRow.get(String.format(sSORTED_TRANSACTION_LIST_COLUMN_NAME_TMPL, MobileProperties.brandingGroup)));
        
        int iDateCount = 0;
        // Items are probed from index 1 upward and the loop stops at the first index with no
        // element; hidden items are skipped. With expected dates [01/02/2024, 03/02/2024] and
        // visible dates 01/02/2024, 02/02/2024, 03/02/2024 the count goes 1, 1, 2 and the check
        // passes.
        for (int iDivItemIndex = 1; MiniStatementInquiryPage.stDivTextItem(iDivItemIndex).isElementPresent(); iDivItemIndex++)
        {
            if (MiniStatementInquiryPage.stDivTextItem(iDivItemIndex).isVisible())
            {
                String sDivItemText = MiniStatementInquiryPage.stDivTextItem(iDivItemIndex).getText();
                String sTransactionDate = RegEx.getValue("(0[1-9]|[12][0-9]|3[01])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d\\d", sDivItemText);

                // Expected dates must appear in the listed order. Visible items whose date does
                // not match the next expected one, or that come after the last expected date, are
                // passed over, so other transactions may sit between and after them.
                if ((sTransactionDate != null) && (iDateCount < lsStandardSortedTransaction.size())
                        && (sTransactionDate.equals(lsStandardSortedTransaction.get(iDateCount))))
                {
                    iDateCount++;
                }
            }
        }
        
        // A count short of the list length means some expected date was missing or appeared out of
        // order.
        if (iDateCount != lsStandardSortedTransaction.size())
        {
            throw new AssertException("Display sequence of transactions is incorrect.");
        }
        
        Log.logScriptInfo("Display sequence of transactions is correct.");
    }
    
    private void checkLastTransactionMapping(TestData hmTestDataRow)
    {
        int iCountTransactions = 0;
        
        for (int iDivItemIndex = 1; MiniStatementInquiryPage.stDivTextItem(iDivItemIndex).isElementPresent(); iDivItemIndex++)
        {
            if (MiniStatementInquiryPage.stDivTextItem(iDivItemIndex).isVisible())
            {
                String sDivItemText = MiniStatementInquiryPage.stDivTextItem(iDivItemIndex).getText();

                // matches needs the whole item text to fit the pattern, so headers or other
                // visible items are not counted.
                if (sDivItemText.matches(sTRANSACTION_LINE_REGEX))
                {
                    iCountTransactions++;
                }
            }
        }
        // The count is compared as text, so the sheet holds it as a plain number such as "5".
        Assert.equals(String.valueOf(iCountTransactions), hmTestDataRow.get(sEXPECTED_TRANSACTION_COUNT_COLUMN_NAME));
    }
    
    @Override
    protected void executeSpecificNoEntriesScenario(int iTestCaseIndex, TestData testCaseData)
    {
        // Only the no-entries-found row has its own steps here; it opens the page directly and
        // selects an account before reading the message.
        if (iTestCaseIndex == iNO_ENTRIES_FOUND_TEST_CASE_INDEX)
        {
            // navigate is used here instead of open before choosing the account and reading the
            // message.
            TransactionsPage.getInstance().navigate();
            TransactionsPage.selectAccount(testCaseData.get("Account"));
            
            Assert.equals(MiniStatementInquiryPage.stNoEntriesFoundMessage().getText(), testCaseData.getExpectedResult());
        }
    }
    
    @Override
    protected String getTestDataFileName()
    {
        // Name of the test data source for every group in this script.
        return "Transactions_TestData";
    }
    
    @AfterClass
    public static void tearDown()
    {
        terminateCaption();
        Log.terminate();
    }
}
