/*
 * Copies, moves and backs up files, wrapping every IOException in a RuntimeException.
 * createFileBackup puts a suffixed copy in MobileProperties.backupsDir, creating that directory on
 * demand. restoreFileBackup puts the copy back over the original and removes the directory once no
 * backups remain, so the two calls are meant to be paired.
 */
package mobile.applibs.common.helpers;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import mobile.applibs.common.MobileProperties;

public class FileSystemHelper {

    public static void copy(Path source, Path target, CopyOption... options) {

        // Defaults apply only when no option is passed, and any supplied options replace the whole
        // set. The defaults overwrite the target, keep attributes and copy a symbolic link itself
        // rather than its target.
        if (options.length == 0) {
            options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS};
        }

        try {
            Files.copy(source, target, options);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void move(Path source, Path target, CopyOption... options) {

        if (options.length == 0) {
            // With ATOMIC_MOVE, Files.move fails with AtomicMoveNotSupportedException when the
            // move cannot be done atomically, for example across file stores.
            options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE};
        }

        try {
            Files.move(source, target, options);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Path createFileBackup(Path file) {

        if (!Files.exists(MobileProperties.backupsDir, LinkOption.NOFOLLOW_LINKS)) {
            try {
                Files.createDirectories(MobileProperties.backupsDir);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // The backup name is the original file name followed by the generated suffix, resolved
        // inside backupsDir.
        Path fileBackup = MobileProperties.backupsDir.resolve(file.getFileName() + MobileProperties.generateBackupSuffix());
        copy(file, fileBackup);

        return fileBackup;
    }

    public static void restoreFileBackup(Path backup, Path original, boolean restoreViaCopyContent) {

        try {
            if (restoreViaCopyContent) {
                // Writing bytes over the existing path keeps the original file in place rather
                // than replacing it as move does. The backup is deleted only after the write
                // succeeds.
                Files.write(original, Files.readAllBytes(backup));
                Files.delete(backup);
            } else {
                move(backup, original);
            }

            // The directory is removed only once no other backups remain in it.
            if (isDirectoryEmpty(MobileProperties.backupsDir)) {
                Files.delete(MobileProperties.backupsDir);
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws a RuntimeException when dir does not exist or is not a directory.
     */
    public static boolean isDirectoryEmpty(Path dir) {

        try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(dir)) {
            return !directoryStream.iterator().hasNext();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
