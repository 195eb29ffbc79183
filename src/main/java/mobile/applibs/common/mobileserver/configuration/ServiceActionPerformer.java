package mobile.applibs.common.mobileserver.configuration;

import mobile.applibs.common.mobileserver.MobileService;

/**
 * Represents service action performer (restart).
 */
public class ServiceActionPerformer extends SimplePrePostActionPerformer {

    /**
     * Represents necessary test data columns with names.
     */
    private static class Column {
        private static final String SERVICE_RESTART = "Service Restart";
    }

    /**
     * Executes action - restarts mobile service.
     */
    @Override
    protected void executeAction() {
        // Runs during the pre action, the post action, or both, depending on the "Service Restart"
        // column values.
        MobileService.restart();
    }

    /**
     * Returns column name - "Service Restart".
     *
     * @return Column name.
     */
    @Override
    protected String getColumnName() {
        return Column.SERVICE_RESTART;
    }
}
