/*
 * Drives the detailed statement screens through JUnit, with BaseTestScript supplying each data row
 * in testCaseData and running the no-entries scenario. Each row test opens the statement page,
 * picks an account, searches, and then checks the available balance page. The transaction detail
 * test also follows a link into one transaction and either matches its text or goes back. setUp
 * must run init before any test, and tearDown closes captions and the log once all tests finish.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.TestData;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.detailedstatement.DetailedStatementAvailableBalancePage;
import mobile.applibs.pages.detailedstatement.DetailedStatementPage;
import mobile.applibs.pages.detailedstatement.DetailedStatementTransactionDetailPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public final class TestDetailedStatement extends BaseTestScript
{
  /* Constants */
  // Test Case Sheet Names
  private static final String sAVAILABLE_BALANCE_SHEET_NAME =
      "Available Balance";
  private static final String sTRANSACTION_DETAIL_SHEET_NAME =
      "Transaction Detail";
  
  @BeforeClass
  public static void setUp ()
  {
    // Frame 1 of the current thread's stack is normally setUp itself, so this passes this test
    // class's name to init along with the script title.
    init(Thread.currentThread().getStackTrace()[1].getClassName(),
        "Pavel Orlov", "Detailed Statement");
  }
  
  @Test
  @TestGroup (sAVAILABLE_BALANCE_SHEET_NAME)
  public void executeAvailableBalanceTest ()
  {
    startTestCase();
    
    DetailedStatementPage.getInstance().open();
    
    DetailedStatementPage.lbTransactionAccount().selectByLabel(
        testCaseData.get("Account"));
    DetailedStatementPage.btnSearch().click();
    
    DetailedStatementAvailableBalancePage.getInstance().checkForExistence();
    // An empty Available Balance cell skips the balance check and falls through to the transaction
    // line check; if both cells are empty, only the page existence check has run.
    if (!testCaseData.get("Available Balance").isEmpty())
    {
      // The pattern allows an optional leading minus and a trailing asterisk, so header text like
      // -$12.50* fits it.
      Assert.equalsRegEx(DetailedStatementAvailableBalancePage.stHeader()
          .getText(), "-?\\$\\d+.\\d{2}\\*?",
          testCaseData.get("Available Balance"));
    }
    else if (!testCaseData.get("Transaction Line Index").isEmpty())
    {
      // The transaction line at the row's index must start with two two-digit day-like fields and
      // a four-digit year beginning 19 or 20, then a description, then a dollar amount with two
      // decimals.
      Assert.matches(DetailedStatementAvailableBalancePage
          .stTransactionInfo(testCaseData.get("Transaction Line Index"))
          .getText(),
          "(0[1-9]|[12][0-9]|3[01])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d\\d\\s+\\d?_?[a-zA-Z|\\s*]+\\.*\\s+-?\\$\\d+\\.\\d{2}\\*?.*");
    }
  }
  
  @Test
  @TestGroup (sTRANSACTION_DETAIL_SHEET_NAME)
  public void executeTransactionDetailTest ()
  {
    startTestCase();
    
    DetailedStatementPage.getInstance().open();
    
    DetailedStatementPage.lbTransactionAccount().selectByLabel(
        testCaseData.get("Account"));
    DetailedStatementPage.btnSearch().click();
    
    DetailedStatementAvailableBalancePage.getInstance().checkForExistence();
    // The link is found by the name in the row's Detail Page Name cell.
    DetailedStatementAvailableBalancePage
        .lnkDetailPage(testCaseData.get("Detail Page Name"))
        .click();
    
    DetailedStatementTransactionDetailPage.getInstance().checkForExistence();
    // Action Match checks the payment detail text, and Back returns and expects the balance page
    // again; any other value ends after the existence check.
    if (testCaseData.get("Action").equals("Match"))
    {
      Assert.matches(DetailedStatementTransactionDetailPage.stPaymentDetail()
          .getText(),
          "(0[1-9]|[12][0-9]|3[01])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d\\d\\s+-?\\$\\d+.\\d{2}\\*?.*");
    }
    else if (testCaseData.get("Action").equals("Back"))
    {
      DetailedStatementTransactionDetailPage.lnkBack().click();
      DetailedStatementAvailableBalancePage.getInstance().checkForExistence();
    }
  }
  
  @Test
  public void executeNoEntriesScenario ()
  {
    // The base class's executeNoEntries is given the statement page; the steps for this screen
    // live in the override below.
    executeNoEntries(DetailedStatementPage.getInstance());
  }
  
  @Override
  protected void executeSpecificNoEntriesScenario (int iTestCaseIndex,
      TestData hmTestDataRow)
  {
    // Only the no-entries-found row is handled here. Any other index does nothing in this override.
    if (iTestCaseIndex == iNO_ENTRIES_FOUND_TEST_CASE_INDEX)
    {
      // Reads from the hmTestDataRow argument rather than testCaseData, so it acts on the row
      // handed in by the caller.
      DetailedStatementPage.getInstance().open();
      
      DetailedStatementPage.lbTransactionAccount().selectByLabel(
          hmTestDataRow.get("Account"));
      DetailedStatementPage.btnSearch().click();
      
      // The no-entries message must equal the row's Expected Result text.
      Assert
          .equals(DetailedStatementAvailableBalancePage
              .stNoEntriesFoundMessage().getText(), hmTestDataRow
              .get("Expected Result"));
    }
  }
  
  @Override
  protected String getTestDataFileName ()
  {
    return "DetailedStatement_TestData";
  }
  
  @AfterClass
  public static void tearDown ()
  {
    terminateCaption();
    
    Log.terminate();
  }
}
