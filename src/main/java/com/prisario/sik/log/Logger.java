/*
 * Static logger that sends each message to Logcat when consoleEnabled is on and appends it to
 * app.log on external storage when fileEnabled is on. initialize should run first. It reads two
 * optional boolean resources to set both switches and opens the shared appending writers. File
 * output stays off if storage is not mounted or opening fails. Any later write or close failure
 * turns fileEnabled off until initialize runs again, so callers never see an exception.
 */
package com.prisario.sik.log;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	/**
	 * Filled as time, level, message; the message may carry a CRLF and a stack trace, so one
	 * record can span several lines.
	 */
	private static String logFormat = "[%s][%s] [%s]";
	private static String dateFormat = "yyyy-MM-dd kk:mm:ss";
	
	private static FileWriter fileWriter = null;
	private static BufferedWriter bufferedWriter = null;
	private static boolean consoleEnabled = true;
	private static boolean fileEnabled = false;

	public static void initialize(Context context){
		try {

			// getIdentifier returns 0 when the app defines no such bool, so a missing resource
			// keeps the default of console on and file off.
			int isWriteResId = context.getResources().getIdentifier("logger_write", "bool", context.getPackageName());
			int isWriteConsoleResId = context.getResources().getIdentifier("logger_print", "bool", context.getPackageName());

			if(isWriteResId != 0){
				Logger.fileEnabled = context.getResources().getBoolean(isWriteResId);
			}
			
			if(isWriteConsoleResId != 0){
				Logger.consoleEnabled = context.getResources().getBoolean(isWriteConsoleResId);
			}
			
			if (!Logger.fileEnabled) {
				Logger.fileEnabled = false;
				return;
			}

			String sdPath = "";

			// 判断SDCard是否存在并且是可用的
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				sdPath = Environment.getExternalStorageDirectory().getPath();
			} else {
				Logger.fileEnabled = false;
				return;
			}

			// The file sits at the top of external storage, and FileWriter opens it in append
			// mode, so earlier runs' lines are kept.
			File file = new File(sdPath + "/", "app.log");
			if (!file.exists()) {
				file.createNewFile();
			}
			// Writers are created only once; a repeated initialize reuses the open stream instead
			// of opening another handle.
			if(fileWriter == null){
				fileWriter = new FileWriter(file, true);
			}
			if(bufferedWriter == null){
				bufferedWriter = new BufferedWriter(fileWriter);
			}

		} catch (Exception e) {
			Log.e("ERROR", "instance logger error!!!!! \n stop write log file!!!!!", e);
			Logger.fileEnabled = false;
		}
	}

	private static void closeQuietly(Closeable closeable){
		try {
			closeable.close();
		} catch (Exception e) {
			e.printStackTrace();
			fileEnabled = false;
		}
	}
	
	public static void writeInfo(String msg) {
		info("INFO", msg);
	}

	/**
	 * Does not check fileEnabled itself, since the other methods gate it. If the writers were
	 * never opened, the write fails inside the try, which turns file logging off.
	 */
	public static void writeLine(String level, String msg) {
		if (msg == null) {
			msg = "null";
		}

		String line = String.format(logFormat, DateFormat.format(dateFormat, System.currentTimeMillis()).toString(), level, msg);
		try {
			bufferedWriter.write(line);
			bufferedWriter.newLine();
			// Pushes each line out of the buffer at once so it is not held back in memory between
			// messages.
			bufferedWriter.flush();
			fileWriter.flush();
		} catch (Exception e) {
			Log.e("ERROR", "write log error!!! \n stop write!!!!!!! ", e);
			Logger.fileEnabled = false;
		}
	}
	
	public static void writeLineWithStack(String level, String msg, Throwable tr) {
		if (msg == null) {
			msg = "null";
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Renders the throwable's full trace to a string, which is then appended after the
		// message.
		tr.printStackTrace(pw);
		String stack = sw.getBuffer().toString();

		String line = String.format(logFormat, DateFormat.format(dateFormat, System.currentTimeMillis()).toString(), level, msg + "\r\n" + stack);
		try {
			bufferedWriter.write(line);
			bufferedWriter.newLine();
			bufferedWriter.flush();
			fileWriter.flush();
		} catch (Exception e) {
			Log.e("ERROR", "write log error!!!!! \n stop write!!!!! ", e);
			Logger.fileEnabled = false;
		}finally{
			closeQuietly(sw);
			closeQuietly(pw);
		}
	}
	
	/**
	 * The Logcat tag is fixed to ERROR, so the first argument is the message text.
	 */
	public static void logError(String msg, Throwable tr){
		errorWithStack("ERROR", msg, tr);
	}

	public static void debug(String msg) {
		debug("DEBUG", msg);
	}
	
    /**
     * The tag reaches only Logcat; the file record always carries the fixed level name, here INFO.
     */
    public static void info(String tag, String msg) {
    	if(consoleEnabled){
    		Log.i(tag, msg != null ? msg : "null");
    	}
		writeToFile("INFO", msg);
    }
    
    /**
     * Unlike the other methods, checks fileEnabled directly and writes the stack trace as well as
     * the message.
     */
    public static void errorWithStack(String tag, String msg, Throwable tr){
    	if(consoleEnabled){
    		Log.e(tag, msg != null ? msg : "null", tr);
    	}
    	if(fileEnabled){
    		writeLineWithStack("ERROR", msg, tr);
    	}
    }
    
    public static void error(String msg) {
    	error("ERROR", msg);
    }

    public static void debug(String tag, String msg) {
    	if(consoleEnabled){
    		Log.d(tag, msg != null ? msg : "null");
    	}
		writeToFile("DEBUG", msg);
    }

    public static void warn(String tag, String msg) {
    	if(consoleEnabled){
    		Log.w(tag, msg != null ? msg : "null");
    	}
		writeToFile("WARNING", msg);
    }

    public static void error(String tag, String msg) {
    	if(consoleEnabled){
    		Log.e(tag, msg != null ? msg : "null");
    	}
		writeToFile("ERROR", msg);
    }
    
	private static void writeToFile(String level, String msg) {
		if(fileEnabled){
			writeLine(level, msg == null ? "null" : msg);
		}
	}
}
