package com.lorbebex.common.android.utils;

import com.lorbebex.common.android.file.FileAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLogFileWriter {

	private static SimpleDateFormat logTimeformatter = new SimpleDateFormat("HHmm-ss");
	private FileWriter debugFileWriter = null;
	private static String DEBUG_FILE_DIR_PATH = FileAccess.SD_CARD_PATH + "/cardiotrainer/logs";

	public DebugLogFileWriter(String fileName) {
		debugFileWriter = createDebugFileWriter(fileName);
	}

	/**
	 * Create debug file writer. If the debug log directory is not there create it. Inside that directory create
	 * one log writer with the file name passed as a parameter and a time stamp as part of the file name.
	 * 
	 * @param fileName
	 *            - log file name
	 * @return FileWriter, or null if it could not be created
	 */
	private FileWriter createDebugFileWriter(String fileName) {
		// The file name carries month, day, hour and minute, e.g. "log-Jan05-1432". Writers
		// created within the same minute append to the same file because append mode is on.
		SimpleDateFormat fileTimeFormatter = new SimpleDateFormat("MMMdd-HHmm");
		FileWriter fileWriter = null;
		File debugFileDir = new File(DEBUG_FILE_DIR_PATH);
		// If the directory can't be made, opening the FileWriter below fails and null is returned.
		if (!debugFileDir.exists()) {
			debugFileDir.mkdirs();
		}
		String filename = DEBUG_FILE_DIR_PATH + "/" + fileName + "-" + fileTimeFormatter.format(new Date());
		try {
			fileWriter = new FileWriter(filename, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileWriter;
	}
	/**
	 * Write log message in debug file
	 */
	public void writeLog(String tag, String message) {

		// Retries once under the name "log". If that also fails, the message is dropped.
		if (debugFileWriter == null) {
			debugFileWriter = createDebugFileWriter("log");
			DebugUtils.assertTrue(debugFileWriter != null);
			if (debugFileWriter == null) {
				return;
			}
		}

		try {
			debugFileWriter.write(getTimeStampedMessage(tag, message));
			// Flushes after every message, so the file stays current even if closeWriter is never
			// called.
			debugFileWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}
	/**
	 * Prefix the tag and message with a time stamp that includes milliseconds.
	 * 
	 * @return time stamped log message
	 */
	private static String getTimeStampedMessage(String tag, String message) {
		long timeStamp = System.currentTimeMillis();
		String stringId = logTimeformatter.format(timeStamp);
		// At 14:32:07.045 the prefix is "1432-07-45". Milliseconds are not zero-padded.
		String newMessageId = stringId + "-" + Long.toString(timeStamp % 1000L);
		return newMessageId + " " + tag + " " + message + "\n";
	}
	
	/**
	 * close debug file writer
	 */
	public void closeWriter(){
		try {
			if(debugFileWriter != null){
				debugFileWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
