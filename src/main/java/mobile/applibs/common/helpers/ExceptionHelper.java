package mobile.applibs.common.helpers;

/**
 * Rethrows any Throwable without a throws clause.
 */
public final class ExceptionHelper {

    /**
     * Always throws: a RuntimeException or an Error as it is, a checked exception wrapped in a
     * RuntimeException. It is declared to return one so callers may write
     * "throw ExceptionHelper.unchecked(e)".
     */
    public static RuntimeException unchecked(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
