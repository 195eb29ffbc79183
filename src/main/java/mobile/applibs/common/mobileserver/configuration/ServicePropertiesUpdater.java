package mobile.applibs.common.mobileserver.configuration;

import mobile.applibs.common.mobileserver.MobileService;

/**
 * Represents service property updater.
 */
public class ServicePropertiesUpdater extends SimplePrePostActionPerformer {

    /**
     * Represents necessary test data columns with names.
     */
    private static class Column {
        private static final String PROPERTIES_UPDATE = "Properties update";
    }

    /**
     * Updates properties of mobile service.
     */
    @Override
    protected void executeAction() {
        // Runs during the pre action, the post action, or both, depending on the "Properties
        // update" column values.
        MobileService.updateProperties();
    }

    /**
     * Returns column name - "Properties update".
     *
     * @return Column name.
     */
    @Override
    protected String getColumnName() {
        return Column.PROPERTIES_UPDATE;
    }
}
