package mobile.applibs.common.helpers;

/**
 * Polls a condition.
 */
public final class TaskHelper {

    public interface Condition {
        boolean check();
    }

    /**
     * Checks the condition every iSleep ms until it holds (true) or iLimit ms have passed
     * (false).
     */
    public static boolean waitFor(Condition condition, int iSleep, int iLimit) throws InterruptedException {
        long lDeadline = System.currentTimeMillis() + iLimit;
        while (!condition.check()) {
            if (System.currentTimeMillis() >= lDeadline) {
                return false;
            }
            Thread.sleep(iSleep);
        }
        return true;
    }
}
