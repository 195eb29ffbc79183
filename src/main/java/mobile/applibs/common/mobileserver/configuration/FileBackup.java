package mobile.applibs.common.mobileserver.configuration;

import java.nio.file.Path;

import mobile.applibs.common.helpers.FileSystemHelper;

/**
 * Represents file backup.
 */
public class FileBackup implements Backup {

    // Internal attributes
    private final Path original;
    private final Path backup;
    /**
     * When true, restore copies the backup's content into the original instead of copying the file
     * as a whole.
     */
    private final boolean restoreViaCopyContent;

    // Public

    /**
     * Create file backup.
     *
     * @param original Original file.
     * @param backup Backup file.
     */
    public FileBackup(Path original, Path backup) {
        // Defaults to restoring by copying the whole file.
        this(original, backup, false);
    }

    /**
     * Creates file backup.
     *
     * @param original Original file.
     * @param backup Backup file.
     * @param restoreViaCopyContent Specifies is backup should be restored via copying content or via copying file as whole.
     */
    public FileBackup(Path original, Path backup, boolean restoreViaCopyContent) {
        this.original = original;
        this.backup = backup;
        this.restoreViaCopyContent = restoreViaCopyContent;
    }

    // Backup implementation

    /**
     * Restores original state of file from backup.
     */
    @Override
    public void restore() {
        // The backup is the source and the original is the target.
        FileSystemHelper.restoreFileBackup(backup, original, restoreViaCopyContent);
    }

    /**
     * Returns description of backup.
     *
     * @return Description.
     */
    @Override
    public String describe() {
        // The quoted path is used in restore log messages, e.g. "/x/a.properties" has been
        // restored.
        return "\"" + original + "\"";
    }
}
