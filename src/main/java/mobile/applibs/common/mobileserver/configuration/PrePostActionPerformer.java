package mobile.applibs.common.mobileserver.configuration;

import mobile.applibs.common.TestData;

/**
 * Represents pre and post action performer.
 */
public interface PrePostActionPerformer {

    /**
     * Executes pre action.
     *
     * @param testData Test data.
     */
    void executePreAction(TestData testData);

    /**
     * Executes post action.
     */
    void executePostAction();
}
