/*
 * Runs the four P2P payment flows, one per data sheet: to an account number, a beneficiary, a card
 * number and a mobile number. Each test opens the payment page, follows the link for its target
 * type, fills that form from the current row, submits, and compares the result page message with
 * the row's Expected Result. The flows share the Pay From, Amount and Reference columns and differ
 * only in the target field. setUp must run init first, and tearDown closes captions and the log.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.ResultPage;
import mobile.applibs.pages.p2ppayments.P2PPaymentAccountNumberPage;
import mobile.applibs.pages.p2ppayments.P2PPaymentBeneficiaryPage;
import mobile.applibs.pages.p2ppayments.P2PPaymentCardNumberPage;
import mobile.applibs.pages.p2ppayments.P2PPaymentMobileNumberPage;
import mobile.applibs.pages.p2ppayments.P2PPaymentPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestP2PPayments extends BaseTestScript
{
  // P2P Payments Test data columns names
  private static final String sPAYEE_COLUMN_NAME = "Pay From";
  private static final String sCARD_NUMBER_COLUMN_NAME = "Card number";
  private static final String sMOBILE_NUMBER_COLUMN_NAME = "Mobile number";
  private static final String sACCOUNT_NUMBER_COLUMN_NAME = "Account number";
  /**
   * The Beneficiary cell is matched against list labels, not used as a numeric index.
   */
  private static final String sBENEFICIARY_INDEX_COLUMN_NAME = "Beneficiary";
  private static final String sREFERENCE_COLUMN_NAME = "Reference";
  // P2P Payments Test cases sheet names
  private static final String sP2P_PAYMENTS_TO_ACCOUNT_NUMBER_SHEET_NAME =
      "Payment to Account number";
  private static final String sP2P_PAYMENTS_TO_BENEFICIARY_SHEET_NAME =
      "Payment to Beneficiary";
  private static final String sP2P_PAYMENTS_TO_CARD_NUMBER_SHEET_NAME =
      "Payment to Card number";
  private static final String sP2P_PAYMENTS_TO_MOBILE_NUMBER_SHEET_NAME =
      "Payment to Mobile number";
  
  /* Test Methods */
  /* Initialize script. */
  @BeforeClass
  public static void setUp ()
  {
    // Frame 1 of the stack is normally setUp itself, so init receives this test class's name.
    init(Thread.currentThread().getStackTrace()[1].getClassName(),
        "Oleg Sorokin", "P2P Payments");
  }
  
  /* Execute "To Account number" P2P payment test. */
  @Test
  @TestGroup (sP2P_PAYMENTS_TO_ACCOUNT_NUMBER_SHEET_NAME)
  public void executePayToAccountNumberTestCase ()
  {
    startTestCase();
    
    P2PPaymentPage.getInstance().open();
    // The form page is checked after the click and before filling, so the field steps run only on
    // the expected form.
    P2PPaymentPage.lnkAccountNumber().click();
    P2PPaymentAccountNumberPage.getInstance().checkForExistence();
    P2PPaymentAccountNumberPage.tfAccountNumber().setText(
        testCaseData.get(sACCOUNT_NUMBER_COLUMN_NAME));
    // Pay From is chosen by visible label, so the cell must hold the exact option text.
    P2PPaymentAccountNumberPage.lstPayFrom().selectByLabel(
        testCaseData.get(sPAYEE_COLUMN_NAME));
    // The amount is typed exactly as given in the cell, with no parsing here.
    P2PPaymentAccountNumberPage.tfAmount().setText(
        testCaseData.get("Amount"));
    P2PPaymentAccountNumberPage.tfReference().setText(
        testCaseData.get(sREFERENCE_COLUMN_NAME));
    P2PPaymentAccountNumberPage.btnSubmit().click();
    
    // Success rows and failure rows both end on the result page; only the message text tells them
    // apart.
    ResultPage.getInstance().checkForExistence();
    Assert.equals(ResultPage.stResultMessage().getText(),
        testCaseData.get("Expected Result"));
  }
  
  /* Execute "To Beneficiary" P2P payment test. */
  @Test
  @TestGroup (sP2P_PAYMENTS_TO_BENEFICIARY_SHEET_NAME)
  public void executePayToBeneficiaryTestCase ()
  {
    startTestCase();
    
    P2PPaymentPage.getInstance().open();
    P2PPaymentPage.lnkBeneficiary().click();
    P2PPaymentBeneficiaryPage.getInstance().checkForExistence();
    // The beneficiary is picked from a list by label instead of being typed.
    P2PPaymentBeneficiaryPage.lstBeneficiary().selectByLabel(
        testCaseData.get(sBENEFICIARY_INDEX_COLUMN_NAME));
    P2PPaymentBeneficiaryPage.lstPayFrom().selectByLabel(
        testCaseData.get(sPAYEE_COLUMN_NAME));
    P2PPaymentBeneficiaryPage.tfAmount().setText(
        testCaseData.get("Amount"));
    P2PPaymentBeneficiaryPage.tfReference().setText(
        testCaseData.get(sREFERENCE_COLUMN_NAME));
    P2PPaymentBeneficiaryPage.btnSubmit().click();
    
    ResultPage.getInstance().checkForExistence();
    Assert.equals(ResultPage.stResultMessage().getText(),
        testCaseData.get("Expected Result"));
  }
  
  /* Execute "To Card number" P2P payment test. */
  @Test
  @TestGroup (sP2P_PAYMENTS_TO_CARD_NUMBER_SHEET_NAME)
  public void executePayToCardNumberTestCase ()
  {
    startTestCase();
    
    P2PPaymentPage.getInstance().open();
    P2PPaymentPage.lnkCardNumber().click();
    P2PPaymentCardNumberPage.getInstance().checkForExistence();
    // The card number is typed as given; the page does any format checks.
    P2PPaymentCardNumberPage.tfCardNumber().setText(
        testCaseData.get(sCARD_NUMBER_COLUMN_NAME));
    P2PPaymentCardNumberPage.lstPayFrom().selectByLabel(
        testCaseData.get(sPAYEE_COLUMN_NAME));
    P2PPaymentCardNumberPage.tfAmount().setText(
        testCaseData.get("Amount"));
    P2PPaymentCardNumberPage.tfReference().setText(
        testCaseData.get(sREFERENCE_COLUMN_NAME));
    P2PPaymentCardNumberPage.btnSubmit().click();
    
    ResultPage.getInstance().checkForExistence();
    Assert.equals(ResultPage.stResultMessage().getText(),
        testCaseData.get("Expected Result"));
  }
  
  /* Execute "To Mobile number" P2P payment test. */
  @Test
  @TestGroup (sP2P_PAYMENTS_TO_MOBILE_NUMBER_SHEET_NAME)
  public void executePayToMobileNumberTestCase ()
  {
    startTestCase();
    
    P2PPaymentPage.getInstance().open();
    P2PPaymentPage.lnkMobileNumber().click();
    P2PPaymentMobileNumberPage.getInstance().checkForExistence();
    // The mobile number is typed as given; the page does any format checks.
    P2PPaymentMobileNumberPage.tfMobileNumber().setText(
        testCaseData.get(sMOBILE_NUMBER_COLUMN_NAME));
    P2PPaymentMobileNumberPage.lstPayFrom().selectByLabel(
        testCaseData.get(sPAYEE_COLUMN_NAME));
    P2PPaymentMobileNumberPage.tfAmount().setText(
        testCaseData.get("Amount"));
    P2PPaymentMobileNumberPage.tfReference().setText(
        testCaseData.get(sREFERENCE_COLUMN_NAME));
    P2PPaymentMobileNumberPage.btnSubmit().click();
    
    ResultPage.getInstance().checkForExistence();
    Assert.equals(ResultPage.stResultMessage().getText(),
        testCaseData.get("Expected Result"));
  }
  
  /* Test Data file name getter. */
  @Override
  protected String getTestDataFileName ()
  {
    return "P2PPayments_TestData";
  }
  
  /* Cleanups after execution. */
  @AfterClass
  public static void tearDown ()
  {
    // Runs once after every test in the class has finished.
    terminateCaption();
    Log.terminate();
  }
}
