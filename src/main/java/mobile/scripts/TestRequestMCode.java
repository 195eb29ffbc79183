/*
 * Drives the m-Code request flow through three pages and checks the outcome against one row of the
 * "M-Code_TestData" sheet: choose an m-Code type, choose an account and maybe an amount, submit,
 * then read the details page. Each test method is bound to a sheet group by its TestGroup
 * annotation and calls startTestCase before reading testCaseData. Most methods apply the row's
 * configuration with updateFromTestData and then restart the mobile service, so the row's settings
 * take effect before the pages are opened. Detail lines are located by their on-screen label and
 * compared by regular expression in verifyMCodeDetail.
 */
package mobile.scripts;

import core.libs.Log;

import java.util.Collection;

import mobile.applibs.common.Assert;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.MainMenuPage;
import mobile.applibs.pages.Page;
import mobile.applibs.pages.mcode.MCodeAccountsPage;
import mobile.applibs.pages.mcode.MCodeDetailsPage;
import mobile.applibs.pages.mcode.MCodeTypesPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestRequestMCode extends BaseTestScript
{
    /**
     * Column headings of the test data sheet, used as keys for testCaseData.get and getBoolean;
     * the value under sMOBILE_NUMBER_DETAIL_LABEL is itself a label text that is looked up on the
     * page.
     */
    private static final class Column
    {
        private static final String sMCODE_TYPE = "m-Code Type";
        private static final String sACCOUNT = "Account";
        private static final String sAMOUNT = "Amount";
        private static final String sMCODE_DETAIL = "m-code";
        private static final String sREFERENCE_DETAIL = "Reference";
        private static final String sVALID_UNTIL_DETAIL = "Valid until";
        private static final String CHECK_PRESENCE = "Check Presence";
        private static final String EXPECTED_MESSAGE = "Expected Message";
        private static final String sMOBILE_NUMBER_DETAIL = "Mobile number";
        private static final String sMOBILE_NUMBER_DETAIL_LABEL = "Expected mobile number message";
        
        /**
         * These two columns are read as booleans and decide, per row, whether the service is
         * restarted or only its properties reloaded before the flow starts.
         */
        private static final String sIS_SERVICE_RESTART = "Service Restart";
        private static final String sIS_PROPERTIES_UPDATE = "Properties Update";
    }
    
    /**
     * Label texts shown on the details page; each is both the lookup key for stMCodeDetail and the
     * prefix of the expected text built in verifyMCodeDetail.
     */
    private static final String sMCODE_DETAIL_LABEL = "m-Code:";
    private static final String sREFERENCE_DETAIL_LABEL = "Reference:";
    private static final String sAMOUNT_DETAIL_LABEL = "Amount:";
    private static final String sVALID_UNTIL_DETAIL_LABEL = "Valid until:";
    
    /**
     * Shared page object used by testErrorSendingSmsNotification; the other flows build their own
     * MCodeDetailsPage locally.
     */
    private final Page mcodeDetailsPage = new MCodeDetailsPage(sMCODE_DETAIL_LABEL, sVALID_UNTIL_DETAIL_LABEL, sREFERENCE_DETAIL_LABEL);
    
    @BeforeClass
    public static void setUp()
    {
        // Index 1 of the current stack trace is the frame of setUp itself, so this passes this
        // class's name without spelling it out.
        init(Thread.currentThread().getStackTrace()[1].getClassName(), "Jane Doe", "Request m-Code");
    }
    
    @Test
    @TestGroup("M-Code Details")
    public void executeMCodeDetails()
    {
        startTestCase();
        
        // Both flags can be set on one row; each branch reapplies the row's configuration first,
        // then restarts the service or reloads its properties.
        if (testCaseData.getBoolean(Column.sIS_SERVICE_RESTART))
        {
            testCaseConfiguration.updateFromTestData(testCaseData);
            MobileService.restart();
        }
        
        if (testCaseData.getBoolean(Column.sIS_PROPERTIES_UPDATE))
        {
            testCaseConfiguration.updateFromTestData(testCaseData);
            MobileService.updateProperties();
        }
        
        MCodeTypesPage.getInstance().open();
        MCodeTypesPage.lstMCodeType().selectByLabel(testCaseData.get(Column.sMCODE_TYPE));
        MCodeTypesPage.btnSubmit().click();
        
        MCodeAccountsPage.getInstance().checkForExistence();
        MCodeAccountsPage.lstMCodeAccounts().selectByLabel(testCaseData.get(Column.sACCOUNT));
        // The amount is typed only when the page shows the field and the row has a non-empty
        // amount, so rows for types without an amount leave the field alone.
        if ((MCodeAccountsPage.tfAmount().isElementPresent()) && (!testCaseData.get(Column.sAMOUNT).isEmpty()))
        {
            MCodeAccountsPage.tfAmount().setText(testCaseData.get(Column.sAMOUNT));
        }
        MCodeAccountsPage.btnSubmit().click();
        
        MCodeDetailsPage pageMCodeDetails = new MCodeDetailsPage(sMCODE_DETAIL_LABEL, sVALID_UNTIL_DETAIL_LABEL, sREFERENCE_DETAIL_LABEL);
        
        // No m-Code label means the request did not reach a details page, so the result page is
        // checked against the row's expectation instead.
        if (!MCodeDetailsPage.stMCodeDetail(sMCODE_DETAIL_LABEL).isElementPresent())
        {
            Assert.checkResultPage(testCaseData);
        }
        else
        {
            pageMCodeDetails.checkForExistence();
            
            verifyMCodeDetail(Column.sMCODE_DETAIL, sMCODE_DETAIL_LABEL, false);
            verifyMCodeDetail(Column.sVALID_UNTIL_DETAIL, sVALID_UNTIL_DETAIL_LABEL, false);
            verifyMCodeDetail(Column.sREFERENCE_DETAIL, sREFERENCE_DETAIL_LABEL, false);
            
            // The amount line is checked with the dollar sign form only when the page shows it;
            // otherwise its absence is asserted.
            if (MCodeDetailsPage.stMCodeDetail(sAMOUNT_DETAIL_LABEL).isElementPresent())
            {
                verifyMCodeDetail(Column.sAMOUNT, sAMOUNT_DETAIL_LABEL, true);
            }
            else
            {
                Assert.isNotPresent(MCodeDetailsPage.stMCodeDetail(sAMOUNT_DETAIL_LABEL));
            }
            
            // With both the label column and the mobile number set, the number must follow the
            // label; with the label set and the number empty, that label must not appear at all;
            // with no label nothing is checked.
            if ((!testCaseData.get(Column.sMOBILE_NUMBER_DETAIL_LABEL).isEmpty())
                    && (!testCaseData.get(Column.sMOBILE_NUMBER_DETAIL).isEmpty()))
            {
                verifyMCodeDetail(Column.sMOBILE_NUMBER_DETAIL, testCaseData.get(Column.sMOBILE_NUMBER_DETAIL_LABEL), false);
            }
            else if ((!testCaseData.get(Column.sMOBILE_NUMBER_DETAIL_LABEL).isEmpty())
                    && (testCaseData.get(Column.sMOBILE_NUMBER_DETAIL).isEmpty()))
            {
                Assert.isNotPresent(MCodeDetailsPage.stMCodeDetail(testCaseData.get(Column.sMOBILE_NUMBER_DETAIL_LABEL)));
            }
            else if (!testCaseData.get(Column.sMOBILE_NUMBER_DETAIL_LABEL).isEmpty())
            {
                verifyMCodeDetail(Column.sMOBILE_NUMBER_DETAIL, testCaseData.get(Column.sMOBILE_NUMBER_DETAIL_LABEL), false);
            }
        }
    }
    
    @Test
    @TestGroup("M-Code Types dropdown")
    public void executeMCodeTypesDropdown()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        MobileService.restart();
        
        MCodeTypesPage.getInstance().open();
        
        // The option count is compared as text with the expected result, so a list of 3 types
        // needs "3" in the sheet.
        Assert.equals(String.valueOf(MCodeTypesPage.lstMCodeType().getListValues().size()), testCaseData.getExpectedResult());
    }
    
    @Test
    @TestGroup("Messages Presence")
    public void executeMessagePresenceGroup()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        
        MCodeTypesPage.getInstance().open();
        MCodeTypesPage.lstMCodeType().selectByLabel(testCaseData.get(Column.sMCODE_TYPE));
        MCodeTypesPage.btnSubmit().click();
        
        MCodeAccountsPage.getInstance().checkForExistence();
        MCodeAccountsPage.lstMCodeAccounts().selectByLabel(testCaseData.get(Column.sACCOUNT));
        
        MCodeAccountsPage.tfAmount().setText(testCaseData.get(Column.sAMOUNT));
        
        MCodeAccountsPage.btnSubmit().click();
        
        MCodeDetailsPage mcodeDetailsPage = new MCodeDetailsPage(sMCODE_DETAIL_LABEL, sVALID_UNTIL_DETAIL_LABEL, "");
        mcodeDetailsPage.checkForExistence();
        
        if (testCaseData.getBoolean(Column.CHECK_PRESENCE))
        {
            Assert.isPresent(MCodeDetailsPage.stMCodeDetail(testCaseData.get(Column.EXPECTED_MESSAGE)));
        }
        else
        {
            Assert.isNotPresent(MCodeDetailsPage.stMCodeDetail(testCaseData.get(Column.EXPECTED_MESSAGE)));
        }
    }
    
    @Test
    @TestGroup("M-Code Specific Test Cases")
    public void executeMCodeSpecificScenarios()
    {
        // Each test case index of this group is a distinct scenario
        if (testCaseIndex == 1)
        {
            // Index 1 reaches the feature from the main menu link and expects the result page
            // described by the row; indexes not listed below run no steps at all, not even
            // startTestCase.
            startTestCase();
            testCaseConfiguration.updateFromTestData(testCaseData);
            MobileService.restart();
            
            MainMenuPage.getInstance().open();
            MainMenuPage.lnkRequestMCode().click();
            
            Assert.checkResultPage(testCaseData);
        }
        else if (testCaseIndex == 2)
        {
            testErrorSendingSmsNotification();
        }
        else if (testCaseIndex == 3)
        {
            startTestCase();
            testCaseConfiguration.updateFromTestData(testCaseData);
            MobileService.restart();
            
            // Index 3 uses navigate instead of open and expects to land directly on the accounts
            // page.
            MCodeTypesPage.getInstance().navigate();
            
            Assert.pageLoaded(MCodeAccountsPage.getInstance());
        }
        else if ((testCaseIndex == 4) || (testCaseIndex == 5))
        {
            testAccountsPermissions();
        }
    }
    
    @Test
    @TestGroup("M-Code Error Scenarios")
    public void executeMCodeErrorScenarios()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        MobileService.restart();
        
        MCodeTypesPage.getInstance().open();
        // Submits without selecting a type, then compares the number of offered accounts, as text,
        // with the expected result.
        MCodeTypesPage.btnSubmit().click();
        
        MCodeAccountsPage.getInstance().checkForExistence();
        Assert.equals(String.valueOf(MCodeAccountsPage.lstMCodeAccounts().getListValues().size()), testCaseData.getExpectedResult());
    }
    
    private void testAccountsPermissions()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        MobileService.restart();
        
        MCodeTypesPage.getInstance().open();
        MCodeTypesPage.lstMCodeType().selectByLabel(testCaseData.get(Column.sMCODE_TYPE));
        MCodeTypesPage.btnSubmit().click();
        
        // The Expected Result cell is split by StringHelper.asList into account labels, and each
        // one must be an option in the accounts list.
        Collection<String> lsAccounts = StringHelper.asList(testCaseData.get("Expected Result"));
        
        for (String sAccount : lsAccounts)
        {
            Assert.listboxContainsOption(MCodeAccountsPage.lstMCodeAccounts(), sAccount);
        }
    }
    
    private void testErrorSendingSmsNotification()
    {
        startTestCase();
        testCaseConfiguration.updateFromTestData(testCaseData);
        
        MCodeTypesPage.getInstance().open();
        MCodeTypesPage.lstMCodeType().selectByLabel(testCaseData.get(Column.sMCODE_TYPE));
        MCodeTypesPage.btnSubmit().click();
        
        MCodeAccountsPage.getInstance().checkForExistence();
        MCodeAccountsPage.lstMCodeAccounts().selectByLabel(testCaseData.get(Column.sACCOUNT));
        
        MCodeAccountsPage.tfAmount().setText(testCaseData.get(Column.sAMOUNT));
        
        MCodeAccountsPage.btnSubmit().click();
        
        // Uses the shared page object built with the m-Code, valid-until and reference labels; the
        // row's expected text must then be shown as a detail.
        mcodeDetailsPage.checkForExistence();
        
        Assert.isPresent(MCodeDetailsPage.stMCodeDetail(testCaseData.get("Expected Result")));
    }
    
    /**
     * Reads the detail text found by its label and matches it against the label, one or more
     * whitespace characters and the row's value; for amounts exactly one literal dollar sign sits
     * before the value. For label "Amount:" and value "10.00" the pattern is "Amount:\s+\$10.00"
     * and the readable form "Amount: $10.00". The value goes into the pattern unescaped, so a '.'
     * in it matches any character.
     */
    private void verifyMCodeDetail(String sColumnName, String sDetailLabelName, boolean isAmount)
    {
        String sVerifiableMessage = MCodeDetailsPage.stMCodeDetail(sDetailLabelName).getText();
        
        String sRegularExpression;
        String sExpectedMessage;
        if (isAmount)
        {
            sRegularExpression = sDetailLabelName + "\\s+\\${1}" + testCaseData.get(sColumnName);
            sExpectedMessage = sDetailLabelName + " $" + testCaseData.get(sColumnName);
        }
        else
        {
            sRegularExpression = sDetailLabelName + "\\s+" + testCaseData.get(sColumnName);
            sExpectedMessage = sDetailLabelName + " " + testCaseData.get(sColumnName);
        }
        
        Assert.equalsRegEx(sVerifiableMessage, sRegularExpression, sExpectedMessage);
    }
    
    @Override
    protected String getTestDataFileName()
    {
        // Name of the test data source whose rows feed every group in this script.
        return "M-Code_TestData";
    }
    
    @AfterClass
    public static void tearDown()
    {
        // Runs once after all tests of the class to close the caption and then the log.
        terminateCaption();
        Log.terminate();
    }
}
