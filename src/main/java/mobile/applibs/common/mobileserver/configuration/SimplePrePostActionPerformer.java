package mobile.applibs.common.mobileserver.configuration;

import java.util.Collection;

import mobile.applibs.common.TestData;
import mobile.applibs.common.helpers.StringHelper;

/**
 * Represents simple pre and post action performer.
 */
public abstract class SimplePrePostActionPerformer implements PrePostActionPerformer {

    /**
     * Represents action values in test data.
     */
    private static class Action {
        private static final String BEFORE = "Before";
        private static final String AFTER = "After";
    }

    /**
     * Set in the pre action and read in the post action. This ties one instance to one pre/post
     * cycle at a time.
     */
    private boolean isActionRequiredAfter = false;

    /**
     * Executes pre action from test data.
     *
     * @param testData Test data.
     */
    @Override
    public void executePreAction(TestData testData) {
        if (testData.isNotEmpty(getColumnName())) {
            Collection<String> serviceRestartActions = StringHelper.asList(testData.get(getColumnName()));
            // Values must match "Before" or "After" exactly. Both may be listed, and the action
            // then runs twice.
            if (serviceRestartActions.contains(Action.BEFORE)) {
                executeAction();
            }
            if (serviceRestartActions.contains(Action.AFTER)) {
                // The pre action only sets this flag and never clears it. The flag is reset only
                // after the post action has run.
                isActionRequiredAfter = true;
            }
        }
    }

    /**
     * Executes post action if was specified in test data.
     */
    @Override
    public void executePostAction() {
        if (isActionRequiredAfter) {
            executeAction();
            // Reset only after the action succeeds. If executeAction throws, the next post action
            // tries again.
            isActionRequiredAfter = false;
        }
    }

    /**
     * Returns column name to read respective data for action.
     *
     * @return Column name.
     */
    abstract protected String getColumnName();

    /**
     * Executes action.
     */
    abstract protected void executeAction();

}
