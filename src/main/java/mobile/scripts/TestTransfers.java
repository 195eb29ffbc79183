/*
 * Performs transfers between two accounts on the Transfers page and checks the resulting page or
 * message for each data row. Several groups share executeOobaScenario, which switches on
 * out-of-band authentication when the row asks for it, performs the transfer and completes the
 * authentication step before comparing the result message. One test writes a Spanish copy of the
 * English messages file for the length of its group and deletes it afterwards, including on
 * failure. The service is restarted once all tests of the class have run.
 */
package mobile.scripts;

import core.libs.Log;

import java.io.IOException;
import java.nio.file.Files;

import mobile.applibs.common.Assert;
import mobile.applibs.common.OOBAuthentication;
import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.FileSystemHelper;
import mobile.applibs.common.helpers.PathHelper;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.scripting.BaseTestScript;
import mobile.applibs.common.scripting.SingleTestCase;
import mobile.applibs.common.scripting.TestGroup;
import mobile.applibs.pages.TransfersPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestTransfers extends BaseTestScript
{
    private static final String sTRANSFER_FROM_COLUMN_NAME = "Transfer From";
    private static final String sTRANSFER_TO_COLUMN_NAME = "Transfer To";
    
    @BeforeClass
    public static void setUp()
    {
        // Index 1 of the stack trace is the frame of setUp, giving this class's name for init.
        init(Thread.currentThread().getStackTrace()[1].getClassName(), "John Smith", "Transfers");
    }
    
    @Test
    @TestGroup("General Scenarios")
    public void executeGeneralTestCase()
    {
        startTestCase();
        
        TransfersPage.getInstance().open();
        
        TransfersPage.performTransfer(testCaseData.get(sTRANSFER_FROM_COLUMN_NAME), 
                                      testCaseData.get(sTRANSFER_TO_COLUMN_NAME), 
                                      testCaseData.get("Amount"));
        
        Assert.checkResultPage(testCaseData);
    }
    
    @Test
    @TestGroup("OOBA Scenarios")
    public void executeOobaTestCase()
    {
        // These three groups run the same steps and differ only in the rows of their sheet groups.
        executeOobaScenario();
    }
    
    @Test
    @TestGroup("MBG Codes")
    public void testMbgCode()
    {
        executeOobaScenario();
    }
    
    @Test
    @TestGroup("MBG Codes Custom Messages")
    public void testMbgCodeCustomMessage()
    {
        executeOobaScenario();
    }
    
    @Test
    public void testMbgCodeCustomLocale()
    {
        // The Spanish messages file is a copy of the English one and is removed after the group
        try
        {
            // If any error escapes the copy or the group, the Spanish file is deleted and the
            // error rethrown; if that deletion fails, its IOException wrapped in a
            // RuntimeException is thrown in place of the original error.
            FileSystemHelper.copy(PathHelper.getFullPathForLocalization("xhtmlMessages_en.properties"), PathHelper.getFullPathForLocalization("xhtmlMessages_es.properties"));
            
            executeTestGroup("MBG Codes Custom Locale", new SingleTestCase()
            {
                @Override
                public void execute()
                {
                    executeOobaScenario();
                }
            });
        }
        catch (Throwable e) 
        {
            try
            {
                Files.deleteIfExists(PathHelper.getFullPathForLocalization("xhtmlMessages_es.properties"));
            } 
            catch (IOException e1)
            {
                throw new RuntimeException(e1);
            }
            
            throw e;
        }
        
        try
        {
            // On success the copied file is deleted here, so later groups see only the English
            // messages.
            Files.deleteIfExists(PathHelper.getFullPathForLocalization("xhtmlMessages_es.properties"));
        } 
        catch (IOException e) 
        {
            throw new RuntimeException(e);
        }
    }
    
    private void executeOobaScenario()
    {
        startTestCase();
        
        OOBAuthentication oobaAuth = new OOBAuthentication(testCaseConfiguration, testCaseData);
        // Authentication must be set up before the page is opened and completed after the transfer
        // submits, since passIfNecessary follows performTransfer.
        oobaAuth.enableIfNecessary();
        
        TransfersPage.getInstance().open();
        
        TransfersPage.performTransfer(testCaseData.get(sTRANSFER_FROM_COLUMN_NAME), 
                                      testCaseData.get(sTRANSFER_TO_COLUMN_NAME), 
                                      testCaseData.get("Amount"));
        
        oobaAuth.passIfNecessary();
        
        Assert.equals(oobaAuth.getResultMessage(), testCaseData.getExpectedResult());
    }
    
    @Test
    public void executeNoEntriesScenarios()
    {
        executeNoEntries(TransfersPage.getInstance());
    }
    
    @Override
    protected String getTestDataFileName()
    {
        return "Transfers_TestData";
    }
    
    @Override
    protected void executeSpecificNoEntriesScenario(int iTestCaseIndex, TestData hmTestDataRow)
    {
        // Every no-entries row takes the same steps whatever its index: navigate directly to the
        // page and check the result page against the row.
        TransfersPage.getInstance().navigate();
        
        Assert.checkResultPage(hmTestDataRow);
    }
    
    @AfterClass
    public static void tearDown()
    {
        terminateCaption();
        // Restarts the mobile service after the caption closes and before the log closes.
        MobileService.restart();
        Log.terminate();
    }
}
