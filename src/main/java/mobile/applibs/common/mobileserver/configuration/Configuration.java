package mobile.applibs.common.mobileserver.configuration;

import com.google.common.base.Preconditions;

import core.libs.Log;

import java.util.HashMap;
import java.util.Map;

import mobile.applibs.common.TestData;
import mobile.applibs.common.exceptions.AutomationException;

/**
 * Represents configuration manager.
 */
public class Configuration implements AutoCloseable {

    // Internal attributes
    private final Map<Class<? extends ConfigurationUpdater>, ConfigurationUpdater> configurationUpdaters = new HashMap<>();
    /**
     * Each updater and performer type is registered at most once. HashMap iteration order is
     * unspecified, so updaters and performers do not run in registration order.
     */
    private final Map<Class<? extends PrePostActionPerformer>, PrePostActionPerformer> prePostActionPerformers = new HashMap<>();
    /**
     * Keyed by the backed-up object itself: a Path for files, a table name String for tables. Keys
     * are compared with equals(), so one file or table gets at most one backup.
     */
    private final Map<Object, Backup> backups = new HashMap<>();

    /**
     * Creates configuration manager and registers configuration updaters.
     */
    public Configuration() {
        // Registration only fills the maps. It does not fix the order in which updaters run.
        registerUpdater(StubsResponseUpdater.class);
        registerUpdater(StubsPropertiesUpdater.class);
        registerUpdater(DatabaseUpdater.class);
        registerUpdater(LocalizationUpdater.class);
        registerUpdater(CorePropertiesUpdater.class);
        registerPrePostActionPerformer(ServiceActionPerformer.class);
        registerPrePostActionPerformer(ServicePropertiesUpdater.class);
        registerPrePostActionPerformer(StubsActionPerformer.class);
    }

    /**
     * Updates configuration from test data.
     *
     * @param testData Test data.
     */
    public void updateFromTestData(TestData testData) {
        // Every updater runs before any pre action. A "Before" restart therefore sees the updated
        // files and tables.
        for (ConfigurationUpdater configurationUpdater : configurationUpdaters.values())
            configurationUpdater.updateFromTestData(testData);

        for (PrePostActionPerformer prePostActionPerformer : prePostActionPerformers.values())
            prePostActionPerformer.executePreAction(testData);
    }

    /**
     * Restores configuration to it's original state.
     */
    public void restore() {
        // Restoring goes on past a failure so that the other backups still get restored. The
        // failure is reported once, after the post actions have run.
        boolean isRestoreFailed = false;
        for (Backup backup : backups.values()) {
            try {
                backup.restore();
                Log.logScriptInfo(backup.describe() + " has been restored.");
            } catch (Exception e) {
                Log.errorHandler("Failed to restore " + backup.describe() + ".", e);
                isRestoreFailed = true;
            }
        }
        // Cleared even when a restore failed. A second call, such as close() after restore(),
        // never restores the same backup twice.
        backups.clear();

        for (PrePostActionPerformer prePostActionPerformer : prePostActionPerformers.values())
            prePostActionPerformer.executePostAction();

        if (isRestoreFailed)
            throw new AutomationException("Failed to restore configuration.");
    }

    /**
     * Restores configuration to it's original state.
     */
    @Override
    public void close() {
        // The try-with-resources path. Backups were already cleared by any earlier restore, so
        // calling both is harmless.
        restore();
    }

    /**
     * Registers configuration updater.
     *
     * @param configurationUpdaterType Configuration updater type.
     */
    public void registerUpdater(Class<? extends ConfigurationUpdater> configurationUpdaterType) {
        // A duplicate registration is ignored and the first instance is kept.
        if (configurationUpdaters.containsKey(configurationUpdaterType))
            return;

        ConfigurationUpdater configurationUpdaterInstance;
        try {
            // Needs an accessible no-argument constructor.
            configurationUpdaterInstance = configurationUpdaterType.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Initialized before being stored, so getConfiguration() works inside any updater that can
        // be looked up. Pre/post performers get no Configuration.
        configurationUpdaterInstance.initialize(this);
        configurationUpdaters.put(configurationUpdaterType, configurationUpdaterInstance);
    }

    /**
     * Registers configuration action performer.
     *
     * @param prePostActionPerformerType Pre post action performer type.
     */
    public void registerPrePostActionPerformer(Class<? extends PrePostActionPerformer> prePostActionPerformerType) {
        if (prePostActionPerformers.containsKey(prePostActionPerformerType))
            return;

        PrePostActionPerformer prePostActionPerformerInstance;
        try {
            prePostActionPerformerInstance = prePostActionPerformerType.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        prePostActionPerformers.put(prePostActionPerformerType, prePostActionPerformerInstance);
    }

    /**
     * Returns configuration updater by type.
     *
     * @param configurationUpdaterType Configuration updater type.
     * @param <T>                      Configuration updater type.
     * @return Configuration updater.
     */
    public <T extends ConfigurationUpdater> T getUpdater(Class<T> configurationUpdaterType) {
        // An unregistered type throws IllegalArgumentException instead of returning null.
        Preconditions.checkArgument(configurationUpdaters.containsKey(configurationUpdaterType), "%s was not registered.", configurationUpdaterType.getSimpleName());
        return configurationUpdaterType.cast(configurationUpdaters.get(configurationUpdaterType));
    }

    /**
     * Checks whether backup is required for object. It is required if backup has not been added yet.
     *
     * @param object Object for backup.
     * @return true if backup is required; otherwise, false.
     */
    public boolean isBackupRequired(Object object) {
        return !backups.containsKey(object);
    }

    /**
     * Adds backup for object.
     *
     * @param object Object for backup.
     * @param backup Backup.
     */
    public void addBackup(Object object, Backup backup) {
        // Callers must check isBackupRequired first. Keeping only the first backup means restore
        // returns to the state before the first change.
        Preconditions.checkArgument(!backups.containsKey(object), "Backup was already added for object %s.", object);
        backups.put(object, backup);
    }
}
