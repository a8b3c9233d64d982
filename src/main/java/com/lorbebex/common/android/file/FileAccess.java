/*
 * Static helpers that send each file operation either to a plain java.io path on external storage
 * or to the Context's private files API. The choice depends on whether the path starts with
 * SD_CARD_PATH. The write, temp-file and rename helpers first create any missing parent
 * directories when the path is on external storage. The remaining helpers report file size, free
 * space and mount state, returning -1 when a file is missing or the card is not mounted.
 */
package com.lorbebex.common.android.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileAccess {
    /**
     * Read once when the class loads, so a later change of the external storage location is not
     * seen.
     */
    public final static String SD_CARD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * Returns null instead of throwing when the file cannot be opened, so callers must check for
     * null.
     */
    public static FileInputStream openForReadingFromPackageOrSdCard(Context context,
                                                                    String fullPath) {
        try {
            if (doesPathReferenceSdCard(fullPath)) {
                return new FileInputStream(fullPath);
            } else {
                return context.openFileInput(fullPath);
            }
        } catch (FileNotFoundException ex) {
            // If an exception is thrown file probably doesn't exist.
            return null;
        }
    }

    /**
     * Prints the trace and returns null if the stream cannot be opened.
     */
    public static FileOutputStream openForWritingToPackageOrSdCard(Context context,
                                                                   String fullPath, boolean append) {
        try {
            if (doesPathReferenceSdCard(fullPath)) {
                FileAccess.maybeCreateCompleteFilePathOnSdCard(fullPath);
                return new FileOutputStream(fullPath, append);
            } else {
                return context.openFileOutput(fullPath, getOpenMode(append));
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static File getFileInPackageOrOnSdCard(Context context, String fullPath) {
        File tempFile;
        if (doesPathReferenceSdCard(fullPath)) {
            FileAccess.maybeCreateCompleteFilePathOnSdCard(fullPath);
            tempFile = new File(fullPath);
        } else {
            tempFile = context.getFileStreamPath(fullPath);
        }
        return tempFile;
    }

    /**
     * Relies on File.renameTo, which reports failure by returning false rather than by throwing.
     */
    public static boolean renameFile(Context context, File fileToRename, String newFullPath) {
        File newFileName;
        if (doesPathReferenceSdCard(newFullPath)) {
            FileAccess.maybeCreateCompleteFilePathOnSdCard(newFullPath);
            newFileName = new File(newFullPath);
        } else {
            newFileName = context.getFileStreamPath(newFullPath);
        }
        return fileToRename.renameTo(newFileName);
    }

    /**
     * MODE_PRIVATE truncates an existing file, while MODE_APPEND writes after its current end.
     */
    private static int getOpenMode(boolean append) {
        return append ? Context.MODE_APPEND : Context.MODE_PRIVATE;
    }

    /**
     * mkdirs also returns false when the directory already exists, so false does not mean the
     * directory is missing.
     */
    public static boolean maybeCreateCompleteFilePathOnSdCard(
            String fullPath) {
        String absFilePath = getFullDirectoryPath(fullPath);

        // Setup absolute path to file; including full dir structure. Including
        // create those dirs too.
        File parentDir = new File(absFilePath);
        return parentDir.mkdirs();
    }

    /**
     * Example: /mnt/sdcard/app/track.bin gives /mnt/sdcard/app. A path with no separator makes
     * lastIndexOf return -1 and substring throw. Callers in this class only pass external storage
     * paths, which contain a separator.
     */
    private static String getFullDirectoryPath(String path) {
        return path.substring(0, path.lastIndexOf(File.separatorChar));
    }

    /**
     * Returns the file size of a file that might be in package or on sdcard.
     */
    public static long getFileSize(Context context, String localFilename) {
        File file;
        if (doesPathReferenceSdCard(localFilename)) {
            file = new File(localFilename);
        } else {
            file = new File(context.getFilesDir(), localFilename);
        }
        return getFileSize(file);
    }

    /**
     * Returns -1 both for a missing file and for a directory.
     */
    public static long getFileSize(File file) {
        return file.exists() && file.isFile() ? file.length() : -1L;
    }

    public static boolean deleteFileFromPackageOrSdCard(Context context, String targetFullPath) {
        if (doesPathReferenceSdCard(targetFullPath)) {
            File file = new File(targetFullPath);
            return file.delete();
        } else {
            return context.deleteFile(targetFullPath);
        }
    }

    /**
     * Case-insensitive prefix test. If SD_CARD_PATH were /mnt/sdcard, both /MNT/SDCARD/x.bin and
     * /mnt/sdcardX/y would match.
     */
    private static boolean doesPathReferenceSdCard(String path)
    {
        return path.toLowerCase().startsWith(SD_CARD_PATH.toLowerCase());
    }

    public static boolean isSdCardPresent()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Gets the number of available bytes on the SD card.
     *
     * @return Number of bytes available. Returns -1 if no SD card present.
     */
    public static long getAvailableBytesOnSdCard()
    {
        return getAvailableBytesForPath(SD_CARD_PATH);
    }

    /**
     * A path that is not an existing directory, including a file that does not exist yet, is
     * measured through its parent directory.
     */
    public static long getAvailableBytesForPath(String path) {
        String fullPath = path;
        File fullPathObj = new File(fullPath);
        File f = fullPathObj.isDirectory() ? fullPathObj : fullPathObj
                .getParentFile();
        fullPath = f.getAbsolutePath();
        if (doesPathReferenceSdCard(fullPath) && !isSdCardPresent()) {
            return -1;
        }
        StatFs fs = new StatFs(fullPath);
        // The cast to long happens before multiplying. So 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 instead of overflowing int's maximum of 2,147,483,647.
        return (long) fs.getAvailableBlocks() * fs.getBlockSize();
    }

    /**
     * Returns only the filename, no path.
     * For example, converts "/path/filename.txt" into "filename.txt".
     */
    public static String getFilenameWithoutPath(String filePath) {
        File file = new File(filePath);
        return file.getName();
    }

}
