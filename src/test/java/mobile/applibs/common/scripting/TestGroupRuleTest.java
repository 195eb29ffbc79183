/*
 * Checks that TestGroupRule hands the test body to the script's executeTestGroup, with the sheet
 * named by the TestGroup annotation. It also checks that a checked exception thrown by the body
 * reaches that method wrapped in an unchecked one, with the original as its cause, rather than
 * being dropped.
 */
package mobile.applibs.common.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class TestGroupRuleTest {

    /**
     * Set only when the body's exception reaches executeTestGroup.
     */
    private Throwable thrownFromBody;

    /**
     * Exists only to carry the annotation used to build the Description below; it is never run.
     */
    @TestGroup("Rows")
    public void annotated() {
    }

    @Test
    public void failingBodyReachesTheGroup() throws Throwable {
        BaseTestScript script = new BaseTestScript() {
            @Override
            protected String getTestDataFileName() {
                return "unused";
            }

            @Override
            protected void executeTestGroup(String sheetName, SingleTestCase singleTestCase) {
                assertEquals("Rows", sheetName);
                try {
                    singleTestCase.execute();
                } catch (RuntimeException e) {
                    thrownFromBody = e;
                }
            }
        };
        Statement failingBody = new Statement() {
            @Override
            public void evaluate() throws Throwable {
                throw new IOException("row failed");
            }
        };
        // The annotation is attached to the Description, which is where the rule finds the group
        // name "Rows".
        Description description = Description.createTestDescription(getClass(), "annotated",
                getClass().getMethod("annotated").getAnnotation(TestGroup.class));

        new TestGroupRule(script).apply(failingBody, description).evaluate();

        // Without this check, a rule that caught and dropped the exception would still pass.
        if (thrownFromBody == null) {
            fail("the failure of the body was swallowed");
        }
        assertEquals("row failed", thrownFromBody.getCause().getMessage());
    }
}
