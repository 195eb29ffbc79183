package mobile.applibs.common.exceptions;

/**
 * A check that failed; the message says what was expected. Unchecked, like AutomationException.
 */
public class AssertException extends RuntimeException {

    public AssertException(String message) {
        super(message);
    }
}
