/*
 * Drives spreadsheet-based test groups under JUnit. A test method marked with TestGroup is wrapped
 * by TestGroupRule and passed to executeTestGroup as a SingleTestCase. For every data row of the
 * named sheet, and every branding group of that row, the test body runs with a fresh
 * Configuration; afterwards the app is logged out and the configuration restored. Failures inside
 * one run go to the ErrorCollector instead of being thrown, so later rows and brandings still run.
 * init must run first as static setup, and subclasses name the workbook through
 * getTestDataFileName.
 */
package mobile.applibs.common.scripting;

import core.libs.Browser;
import core.libs.Excel;
import core.libs.Log;
import core.libs.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import jxl.read.biff.BiffException;

import mobile.applibs.common.Assert;
import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.TestData;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.helpers.ExceptionHelper;
import mobile.applibs.common.helpers.StringHelper;
import mobile.applibs.common.mobileserver.MobileService;
import mobile.applibs.common.mobileserver.MobileStubs;
import mobile.applibs.common.mobileserver.configuration.Configuration;
import mobile.applibs.common.mobileserver.configuration.StubsPropertiesUpdater;
import mobile.applibs.pages.BottomMenu;
import mobile.applibs.pages.OpenablePage;
import mobile.applibs.pages.oobauthentication.SmsVerificationSubmitPage;

import org.junit.Rule;
import org.junit.rules.ErrorCollector;
import org.junit.rules.RuleChain;

public abstract class BaseTestScript {

    /**
     * The Presets sheet holds per-group settings; each of its rows names the sheet it applies to
     * in the Sheet Name column.
     */
    private static final String PRESETS_SHEET_NAME = "Presets";
    private static final String SHEET_COLUMN_NAME = "Sheet Name";

    /**
     * Per-run state shared with subclasses: executeTestCases replaces these for each row or
     * branding, so a test body reads the current values while it executes.
     */
    protected Configuration testCaseConfiguration = null;
    protected StubsPropertiesUpdater stubsProperties = null;
    protected TestData testCaseData = null;
    protected int testCaseIndex = 0;
    /**
     * Set by executeTestGroup and executeNoEntries; the log captions and every row lookup read it.
     */
    private String currentSheet = null;

    protected static final int iNO_ENTRIES_FOUND_TEST_CASE_INDEX = 3;

    private TestGroupRule testGroupRule = new TestGroupRule(this);
    private ErrorCollector errorCollector = new ErrorCollector();
    /**
     * The error collector is the outer rule, so it wraps the whole test group and reports the
     * collected errors only after executeTestGroup has returned.
     */
    @Rule
    public RuleChain ruleChain = RuleChain.outerRule(errorCollector).around(testGroupRule);

    /**
     * Call before any test group runs. It sets up logging, starts the mobile service and the stubs
     * only if they are not running, then starts the browser. A failure is logged before it is
     * rethrown, so the script's log reports it.
     */
    public static void init(String sScriptName, String sScriptAuthor, String sTestDescription) {
        Log.gsScriptName = sScriptName;
        Log.gsScriptDescription = String.format("%s feature tests.", sTestDescription);
        Log.gsScriptAuthor = sScriptAuthor;

        // Dots in the script name become backslashes, so a name such as a.b.Script gives the
        // project path followed by a\b\Script.
        Log.gsScriptTestArea = Platform.getCurrentProjectPath() + Log.gsScriptName.replace(".", "\\");
        Log.initialize();
        Log.logBanner(String.format("Setup for %s tests", sTestDescription));

        try {
            if (!MobileService.isStarted()) {
                MobileService.start();
            }

            if (!MobileStubs.isStarted()) {
                MobileStubs.start();
            }
            Browser.start();
        } catch (Exception e) {
            Log.errorHandler(e.getMessage(), e);
            // init declares no checked exceptions, so the returned throwable must be unchecked for
            // this throw to compile.
            throw ExceptionHelper.unchecked(e);
        }
    }

    /**
     * The sheet must exist, or IllegalArgumentException is thrown before currentSheet changes. The
     * presets configuration lasts for the whole group and is closed in finally, after the
     * tear-down caption, whether or not the rows succeed. A workbook read error or missing
     * branding groups ends the group with an unchecked exception.
     */
    protected void executeTestGroup(String sheetName, SingleTestCase singleTestCase) {
        if (!Excel.isSheetExists(getTestDataFileName(), sheetName)) {
            throw new IllegalArgumentException(String.format("There is no such sheet: \"%s\".", sheetName));
        }
        currentSheet = sheetName;
        final Configuration presetsConfiguration = new Configuration();
        try {
            Collection<String> testGroupBrandings = processPresets(presetsConfiguration);
            executeTestCases(singleTestCase, testGroupBrandings);
        } catch (Exception e) {
            Log.errorHandler(e.getMessage(), e);
            throw ExceptionHelper.unchecked(e);
        } finally {
            presetConfigurationTearDownCaption();
            presetsConfiguration.close();
        }
    }

    /**
     * Reads every Presets row from index 1 and applies each row whose Sheet Name equals
     * currentSheet, in order, so later matching rows update the configuration after earlier ones.
     * The last matching row with a non-empty Branding Groups cell supplies the list. With no
     * Presets sheet or no match, the list stays empty and each test row must name its own groups.
     */
    private Collection<String> processPresets(Configuration presetsConfiguration) throws IOException, BiffException {
        Collection<String> testGroupBrandings = new ArrayList<String>();
        if (Excel.isSheetExists(getTestDataFileName(), PRESETS_SHEET_NAME)) {
            int iPresetRowsCount = Excel.getXlsRowCount(getTestDataFileName(), PRESETS_SHEET_NAME);
            for (int iPresetRowIndex = 1; iPresetRowIndex < iPresetRowsCount; iPresetRowIndex++) {
                final TestData presetsTestData = new TestData(getTestDataFileName(), PRESETS_SHEET_NAME, iPresetRowIndex);
                if (presetsTestData.get(SHEET_COLUMN_NAME).equals(currentSheet)) {
                    presetConfigurationSetupCaption();
                    if (presetsTestData.isNotEmpty("Branding Groups")) {
                        testGroupBrandings = StringHelper.asList(presetsTestData.get("Branding Groups"));
                    }
                    presetsConfiguration.updateFromTestData(presetsTestData);
                }
            }
            return testGroupBrandings;
        }

        return testGroupBrandings;
    }

    /**
     * A row's own Branding Groups cell overrides the preset list. If both are empty,
     * AutomationException stops the group at that row, after earlier rows have run. A row listing
     * two groups runs the body twice. Each run gets a new Configuration and the row's cell
     * overwritten with the single group being run.
     */
    private void executeTestCases(SingleTestCase singleTestCase, Collection<String> testGroupBrandings) throws IOException, BiffException {
        final int iTEST_CASE_COUNT = Excel.getXlsRowCount(getTestDataFileName(), currentSheet);
        // The loop variable is the protected field, so the running body can read which row it is
        // on.
        for (testCaseIndex = 1; testCaseIndex < iTEST_CASE_COUNT; testCaseIndex++) {
            testCaseData = new TestData(getTestDataFileName(), currentSheet, testCaseIndex);

            Collection<String> testCaseBrandings = testGroupBrandings;
            if (testCaseData.isNotEmpty("Branding Groups")) {
                testCaseBrandings = StringHelper.asList(testCaseData.get("Branding Groups"));
            }

            if (testCaseBrandings.isEmpty()) {
                throw new AutomationException("Branding groups have not been specified (neither in Presets nor in test data row).");
            }
            for (String sBrandingGroup : testCaseBrandings) {
                testCaseConfiguration = new Configuration();
                stubsProperties = testCaseConfiguration.getUpdater(StubsPropertiesUpdater.class);
                try {
                    MobileProperties.setBrandingGroup(sBrandingGroup);
                    testCaseData.set("Branding Groups", sBrandingGroup);
                    singleTestCase.execute();
                } catch (Exception e) {
                    // The failure is recorded and the loop goes on to the next branding group.
                    handleError(e);
                } finally {
                    // Logging out and restoring in finally give the next run a logged-out app and
                    // the prior configuration, even after a failure.
                    appLogOut();
                    testCaseConfiguration.restore();
                }
            }
        }
    }

    /**
     * Uses the bottom Log Out link, or else cancels an open SMS verification page; when neither is
     * present nothing is clicked.
     */
    protected void appLogOut() {
        if (BottomMenu.lnkLogOut().isElementPresent()) {
            BottomMenu.lnkLogOut().click();
        } else if(SmsVerificationSubmitPage.lnkCancel().isElementPresent()) {
            SmsVerificationSubmitPage.lnkCancel().click();
        }
    }

    /**
     * The ErrorCollector fails the JUnit test at the end, so the current loop keeps going.
     */
    protected void handleError(Exception e) {
        Log.errorHandler(e.getMessage(), e);
        errorCollector.addError(e);
    }

    /**
     * Needs testCaseData to be set; before any row is loaded it is null and this throws
     * NullPointerException.
     */
    protected void startTestCase() {
        Log.startTestCase(testCaseData.getDescription());
    }

    /**
     * Runs the fixed No Entries sheet against page. Rows 1 and 2 navigate to the page and check
     * the result page against the row; every other row goes to executeSpecificNoEntriesScenario.
     * Unlike executeTestCases, there is no Presets fallback, and each run's Configuration is
     * updated from the row and closed afterwards. The testCaseIndex field is left unchanged;
     * subclasses get the row index only as the scenario argument.
     */
    protected void executeNoEntries(OpenablePage page) {
        try {
            currentSheet = "No Entries";
            int iTestCaseCount = Excel.getXlsRowCount(getTestDataFileName(), currentSheet);
            for (int iTestCaseIndex = 1; iTestCaseIndex < iTestCaseCount; iTestCaseIndex++) {
                testCaseData = new TestData(getTestDataFileName(), currentSheet, iTestCaseIndex);
                final Collection<String> testCaseBrandings = StringHelper.asList(testCaseData.get("Branding Groups"));
                for (String sBrandingGroup : testCaseBrandings) {
                    final Configuration configuration = new Configuration();
                    try {
                        MobileProperties.setBrandingGroup(sBrandingGroup);
                        testCaseData.set("Branding Groups", sBrandingGroup);
                        startTestCase();
                        // Done inside the try, so a failing update is collected like a test
                        // failure and the configuration is still closed in finally.
                        configuration.updateFromTestData(testCaseData);
                        final int iNO_ACCOUNTS_TEST_CASE_INDEX = 1;
                        final int iINCORRECT_ACCOUNTS_TEST_CASE_INDEX = 2;
                        if(iTestCaseIndex == iNO_ACCOUNTS_TEST_CASE_INDEX || iTestCaseIndex == iINCORRECT_ACCOUNTS_TEST_CASE_INDEX) {
                            page.navigate();
                            Assert.checkResultPage(testCaseData);
                        } else {
                            executeSpecificNoEntriesScenario(iTestCaseIndex, testCaseData);
                        }
                    } catch (Exception e) {
                        handleError(e);
                    } finally {
                        appLogOut();
                        configuration.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.errorHandler(e.getMessage(), e);
            throw ExceptionHelper.unchecked(e);
        }
    }

    /**
     * The default does nothing, so rows beyond 2 run no checks unless a subclass overrides this.
     */
    protected void executeSpecificNoEntriesScenario(int iTestCaseIndex, TestData hmTestDataRow){
        //default implementation for override
    }

    /**
     * Every sheet lookup in this class reads this workbook.
     */
    protected abstract String getTestDataFileName();

    protected static void terminateCaption() {
        Log.logScriptInfo("==============================================================================", 3);
        Log.logScriptInfo("Script tear down", 3);
        Log.logScriptInfo("==============================================================================", 3);
    }

    /**
     * Both captions print currentSheet, so they only make sense after executeTestGroup has set it.
     */
    private void presetConfigurationSetupCaption() {
        Log.logScriptInfo("==============================================================================", 3);
        Log.logScriptInfo(String.format("Setup preset configuration for '%s' test group", currentSheet), 3);
        Log.logScriptInfo("==============================================================================", 3);
    }

    private void presetConfigurationTearDownCaption() {
        Log.logScriptInfo("==============================================================================", 3);
        Log.logScriptInfo(String.format("Restore original configuration for '%s' test group", currentSheet), 3);
        Log.logScriptInfo("==============================================================================", 3);
    }
}
