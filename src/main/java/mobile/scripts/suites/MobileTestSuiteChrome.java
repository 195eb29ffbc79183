/*
 * Runs the inherited suite list in Google Chrome, choosing the browser after the shared logging
 * setup.
 */
package mobile.scripts.suites;

import mobile.applibs.common.Automation;

import org.junit.BeforeClass;

public class MobileTestSuiteChrome extends MobileTestSuite {

	@BeforeClass
	public static void setUp() {

		MobileTestSuite.setUp();

		Automation.setBrowser("Google Chrome");

	}

}
