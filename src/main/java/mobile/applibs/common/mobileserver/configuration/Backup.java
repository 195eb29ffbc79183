package mobile.applibs.common.mobileserver.configuration;

/**
 * Represents some object backup that should be restored in post-processing.
 */
public interface Backup {

    /**
     * Restore backup.
     */
    void restore();

    /**
     * Returns some description of backup.
     *
     * @return Description.
     */
    String describe();
}
