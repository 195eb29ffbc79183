/*
 * Runs a fixed list of mobile test classes through the JUnit Suite runner, with shared logging
 * setup and teardown. RunWith and SuiteClasses are inherited annotations, so each browser subclass
 * runs this same list. A subclass BeforeClass method calls setUp first and then picks a browser.
 * tearDown runs once after the whole suite.
 */
package mobile.scripts.suites;

import core.libs.Log;
import core.libs.Platform;

import mobile.applibs.common.Automation;
import mobile.scripts.TestAccountBalance;
import mobile.scripts.TestAirtime;
import mobile.scripts.TestApprovals;
import mobile.scripts.TestBillPayments;
import mobile.scripts.TestChangePin;
import mobile.scripts.TestCompanySwitchingAfter;
import mobile.scripts.TestCompanySwitchingDuring;
import mobile.scripts.TestContactUs;
import mobile.scripts.TestDetailedStatement;
import mobile.scripts.TestLocationFinder;
import mobile.scripts.TestMainMenu;
import mobile.scripts.TestP2PPayments;
import mobile.scripts.TestPaymentHistory;
import mobile.scripts.TestPersonalPayments;
import mobile.scripts.TestPositivePay;
import mobile.scripts.TestRequestMCode;
import mobile.scripts.TestTransactions;
import mobile.scripts.TestTransfers;
import mobile.scripts.login.TestAutoEnrollment;
import mobile.scripts.login.TestChallengeQuestionAuth39;
import mobile.scripts.login.TestChallengeQuestionAuth719;
import mobile.scripts.login.TestFailedLoginLimit;
import mobile.scripts.login.TestLoginDeviceID;
import mobile.scripts.login.TestLoginOOBA;
import mobile.scripts.login.TestTokenChallenge;
import mobile.scripts.login.TestTokenChallenge717;

import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ TestAccountBalance.class, TestAirtime.class, TestApprovals.class, TestBillPayments.class,
		TestPersonalPayments.class, TestP2PPayments.class, TestTransfers.class, TestChangePin.class,
		TestPositivePay.class, TestAutoEnrollment.class, TestDetailedStatement.class, TestMainMenu.class,
		TestLocationFinder.class, TestTransactions.class, TestCompanySwitchingAfter.class,
		TestCompanySwitchingDuring.class, TestContactUs.class,
		TestChallengeQuestionAuth39.class, TestFailedLoginLimit.class, TestTokenChallenge.class, TestLoginOOBA.class,
		TestLoginDeviceID.class, TestChallengeQuestionAuth719.class, TestTokenChallenge717.class,
		TestPaymentHistory.class, TestRequestMCode.class })
public abstract class MobileTestSuite {

	// Carries no BeforeClass annotation, so it runs only when a subclass's own setUp calls it.
	public static void setUp() {
		// Index 0 is getStackTrace itself and index 1 is this method, so the name is always
		// mobile.scripts.suites.MobileTestSuite, even when a subclass calls it.
		Log.gsScriptName = Thread.currentThread().getStackTrace()[1].getClassName();
		Log.gsScriptDescription = "Mobile test suite.";
		Log.gsScriptAuthor = "Test Author";
		// Dots become backslashes, e.g. mobile\scripts\suites\MobileTestSuite appended to the
		// project path.
		Log.gsScriptTestArea = Platform.getCurrentProjectPath() + Log.gsScriptName.replace(".", "\\");

		// Resets the counters before any test runs; tearDown reports them.
		Log.initializeSuiteStats();
	}

	@AfterClass
	public static void tearDown() {
		// Undoes the browser choice made by the subclass setUp.
		Automation.restoreDefaultBrowser();
		Log.logSuiteStats();
	}
}
