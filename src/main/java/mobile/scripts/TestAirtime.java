/*
 * Buys airtime through three pages in order: airtime type, mobile network and transaction. Each
 * choice is selected by label from the current test case row, and the result page is then checked
 * against that row. Every case follows the same flow. Only the Recharge type swaps the
 * denomination list for a typed amount from the "Amount" column.
 */
package mobile.scripts;

import core.libs.Log;

import mobile.applibs.common.Assert;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.airtime.AirtimeTransactionPage;
import mobile.applibs.pages.airtime.AirtimeTypePage;
import mobile.applibs.pages.airtime.MobileNetworkPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestAirtime extends BaseTestScript {

    //column name
    private static class Column {
        /**
         * Most entries are column headers of the Airtime test data row, but sAIRTIME_TYPE_RECHARGE
         * is a cell value compared against the Airtime Type cell.
         */
        private static final String sAIRTIME_TYPE = "Airtime Type";
        private static final String sMOBILE_NETWORK = "Mobile Network";
        private static final String sPAYEE = "Pay From";
        private static final String sDENOMINATION = "Denomination";
        private static final String sDESTINATION_NUMBER = "Destination Number";
        private static final String sAIRTIME_TYPE_RECHARGE = "Recharge";
    }

    @BeforeClass
    public static void setUp() {
        // Frame 1 of the stack trace is setUp, so init receives this class's fully qualified name.
        init(Thread.currentThread().getStackTrace()[1].getClassName(),
                "Jane Tester", "Airtime");
    }

    @Test
    @TestGroup("Airtime")
    public void executeAllTests() {
        startTestCase();

        //Choose type airtime
        AirtimeTypePage.getInstance().open();
        // Each page's choice is submitted before the next page is checked for existence, so the
        // steps must stay in this order.
        AirtimeTypePage.lstAirtimeType().selectByLabel(testCaseData.get(Column.sAIRTIME_TYPE));
        AirtimeTypePage.btnSubmit().click();

        //Choose mobile network
        MobileNetworkPage.getInstance().checkForExistence();
        MobileNetworkPage.lstMobileNetwork().selectByLabel(testCaseData.get(Column.sMOBILE_NETWORK));
        MobileNetworkPage.btnSubmit().click();

        //Enter airtime data for transaction
        AirtimeTransactionPage.getInstance().checkForExistence();
        AirtimeTransactionPage.lstPayFrom().selectByLabel(testCaseData.get(Column.sPAYEE));

        //for Recharge airtime type not denomination, but amount
        if (testCaseData.get(Column.sAIRTIME_TYPE).equals(Column.sAIRTIME_TYPE_RECHARGE)) {
            // "Amount" is read by a literal header rather than through Column, and is used only
            // for Recharge.
            AirtimeTransactionPage.tfAmount().setText(testCaseData.get("Amount"));
        } else {
            AirtimeTransactionPage.lstDenomination().selectByLabel(testCaseData.get(Column.sDENOMINATION));
        }
        AirtimeTransactionPage.tfDestinationNumber().setText(testCaseData.get(Column.sDESTINATION_NUMBER));
        AirtimeTransactionPage.btnSubmit().click();

        //check result
        Assert.checkResultPage(testCaseData);
    }

    @Override
    protected String getTestDataFileName() {
        // Names the workbook that supplies testCaseData rows for this class.
        return "Airtime_TestData";
    }

    @AfterClass
    public static void tearDown() {
        // Closes the caption and then the log once all cases have run.
        terminateCaption();
        Log.terminate();
    }
}
