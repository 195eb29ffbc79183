/*
 * JUnit rule that turns a TestGroup-annotated test method into a test group. Instead of running
 * the method once, it calls executeTestGroup with the annotation's sheet name and the method body
 * wrapped as a SingleTestCase. Methods without the annotation run unchanged.
 */
package mobile.applibs.common.scripting;

import mobile.applibs.common.helpers.ExceptionHelper;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class TestGroupRule implements TestRule {

    private final BaseTestScript testScript;

    public TestGroupRule(BaseTestScript testScript) {
        this.testScript = testScript;
    }

    @Override
    public Statement apply(final Statement statement, Description description) {
        final TestGroup testGroup = description.getAnnotation(TestGroup.class);
        if(testGroup == null) {
            return statement;
        }
        // Each execute call evaluates the original method body again, so a single JUnit test runs
        // it once per row and branding group.
        final SingleTestCase singleTestCase = new SingleTestCase() {
            @Override
            public void execute() {
                try {
                    statement.evaluate();
                } catch (Throwable e) {
                    ExceptionHelper.unchecked(e);
                }
            }
        };
        final Statement newStatement = new Statement(){
            @Override
            public void evaluate() {
                testScript.executeTestGroup(testGroup.value(), singleTestCase);
            }
        };
        return newStatement;
    }
}
