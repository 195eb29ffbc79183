package mobile.applibs.common.mobileserver.configuration;

import mobile.applibs.common.mobileserver.MobileStubs;

/**
 * Represents stubs action performer (restart).
 */
public class StubsActionPerformer extends SimplePrePostActionPerformer {

    /**
     * Represents necessary test data columns with names.
     */
    private static class Column {
        private static final String STUBS_RESTART = "Stubs Restart";
    }

    /**
     * Executes action - restarts mobile stubs.
     */
    @Override
    protected void executeAction() {
        // Runs during the pre action, the post action, or both, depending on the "Stubs Restart"
        // column values.
        MobileStubs.restart();
    }

    /**
     * Returns column name - "Stubs Restart".
     *
     * @return Column name.
     */
    @Override
    protected String getColumnName() {
        return Column.STUBS_RESTART;
    }
}
