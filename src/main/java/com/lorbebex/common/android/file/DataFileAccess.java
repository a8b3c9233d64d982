/*
 * Resolves app data file names against either an override directory or the app's private files
 * area, then hands the stream, rename, delete and size work to FileAccess's static helpers. Each
 * method that takes a name prepends getBaseDir(). FileAccess then chooses external or package
 * storage by checking whether the combined path starts with the external storage path. Protocol
 * buffer messages are saved by writing a sibling .tmp file first and renaming it over the target.
 * deleteTempFiles clears leftover .tmp files from the data directory.
 */
package com.lorbebex.common.android.file;

import android.content.Context;

import com.google.protobuf.GeneratedMessageLite;
import com.lorbebex.common.android.utils.DebugUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File access helper.
 */
public class DataFileAccess {

    private Context appContext;
    /**
     * When null, names go to FileAccess bare and land in package storage. Otherwise this string is
     * prefixed to them directly, with no separator added between the two.
     */
    private String sdcardPathOverride;

    public DataFileAccess(Context appContext, String sdCardPathOverride) {
        this.appContext = appContext;
        this.sdcardPathOverride = sdCardPathOverride;
    }

    public File getDataFilesDir() {
        return sdcardPathOverride != null ? new File(sdcardPathOverride) : appContext.getFilesDir();
    }

    public FileOutputStream openForWriting(String filename, boolean append) {
        return FileAccess.openForWritingToPackageOrSdCard(appContext, getBaseDir() + filename, append);
    }

    /**
     * Only direct children of the data directory are checked, so .tmp files inside subdirectories
     * stay. A failed delete is ignored.
     */
    public void deleteTempFiles() {
        // Get a file
        File dataDir = getDataFilesDir();

        // Safety first...
        if (dataDir != null && dataDir.isDirectory() && dataDir.exists()) {
            // Walk file tree
            File[] dataDirListing = dataDir.listFiles();
            // listFiles can return null on an I/O error even when the directory exists, so the
            // loop is skipped in that case.
            if (dataDirListing != null) {
                for (File file : dataDirListing) {
                    if (file.isFile() && file.getName().endsWith(".tmp")) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when both the write and the rename succeed. When the write fails, the
     * rename is skipped and the .tmp file stays behind for deleteTempFiles to remove.
     */
    public boolean writeProtoBufferToFileSafely(GeneratedMessageLite message, String filePath) {
        String fullFilePath = getBaseDir() + filePath;
        File tempFile = FileAccess
                .getFileInPackageOrOnSdCard(appContext, fullFilePath + ".tmp");

        // Write to a temporary file first, then only if successful rename the file to the real filename.
        // This will reduce the number of times a corrupt file will be written.
        boolean writeSuccess = writeProtoToFile(message, tempFile);
        boolean renameSuccess = writeSuccess
                && FileAccess.renameFile(appContext, tempFile, fullFilePath);
        if (writeSuccess && renameSuccess) {
            DebugUtils.debugLog("OngoingExerciseSaver", "saveTrackToFile success.");
            return true;
        } else {
            DebugUtils.debugLog("OngoingExerciseSaver", "saveTrackToFile failed.");
            return false;
        }

    }

    /**
     * Any IOException from opening, writing or closing the stream prints its trace and yields
     * false.
     */
    private boolean writeProtoToFile(GeneratedMessageLite message, File targetFile) {
        try {
            FileOutputStream protobufOutputStream = new FileOutputStream(targetFile);
            message.writeTo(protobufOutputStream);
            protobufOutputStream.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return false;
        }
        return true;
    }

    public void writeStringToFile(String text, String filePath) {
        DataOutputStream os = null;
        try {
            // append is false, so an existing file is truncated. writeChars emits each char as two
            // big-endian bytes, so "ab" becomes four bytes.
            os = new DataOutputStream(openForWriting(filePath, false));
            os.writeChars(text);
        }
        catch (IOException e)
        {
            DebugUtils.debugLogException("Error saving string to file.", e);
            DebugUtils.assertError();
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    DebugUtils.debugLogException("Error saving string to file.", e);
                    DebugUtils.assertError();
                }
            }
        }
    }

    public FileInputStream openForReading(String filePath)
    {
        return FileAccess.openForReadingFromPackageOrSdCard(appContext, getBaseDir() + filePath);
    }

    public boolean deleteFile(String filePath)
    {
        return FileAccess.deleteFileFromPackageOrSdCard(appContext, getBaseDir() + filePath);
    }

    public long getFileSize(String filePath)
    {
        return FileAccess.getFileSize(appContext, getBaseDir() + filePath);
    }

    protected String getBaseDir()
    {
        return (sdcardPathOverride == null) ? "" : sdcardPathOverride;
    }
}
