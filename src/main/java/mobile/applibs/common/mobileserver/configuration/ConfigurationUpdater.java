package mobile.applibs.common.mobileserver.configuration;

import com.google.common.base.Preconditions;

import mobile.applibs.common.TestData;

/**
 * Represents configuration updater.
 */
public abstract class ConfigurationUpdater {

    // Internal attributes
    private Configuration configuration = null;

    /**
     * Updates configuration from test data.
     *
     * @param testData Test data.
     */
    public abstract void updateFromTestData(TestData testData);

    /**
     * Initializes configuration updater. This method is called by configuration manager.
     *
     * @param configuration Configuration.
     */
    public void initialize(Configuration configuration) {
        // Called once by Configuration.registerUpdater before the updater is stored.
        this.configuration = configuration;
    }

    /**
     * Returns configuration.
     *
     * @return Configuration. Not null.
     */
    protected Configuration getConfiguration() {
        // Fails with IllegalStateException if used on an instance created outside Configuration.
        Preconditions.checkState(configuration != null, "Configuration updater has not been initialized.");
        return configuration;
    }
}
