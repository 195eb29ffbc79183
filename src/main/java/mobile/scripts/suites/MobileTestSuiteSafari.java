/*
 * Runs the inherited suite list in Apple Safari, choosing the browser after the shared logging
 * setup.
 */
package mobile.scripts.suites;

import mobile.applibs.common.Automation;

import org.junit.BeforeClass;

public class MobileTestSuiteSafari extends MobileTestSuite {

	@BeforeClass
	public static void setUp() {

		MobileTestSuite.setUp();

		Automation.setBrowser("Apple Safari");

	}

}
