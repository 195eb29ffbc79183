package mobile.applibs.common.exceptions;

/**
 * A failure of the automation itself: a service, the stubs or the test data. Unchecked, so a
 * failing row is collected by BaseTestScript.handleError and the next row still runs.
 */
public class AutomationException extends RuntimeException {

    public AutomationException(String message) {
        super(message);
    }

    public AutomationException(String message, Throwable cause) {
        super(message, cause);
    }
}
