/*
 * Appends timestamped lines, wrapped in HTML break tags, to AttSmartWifi.html in a given
 * directory. The stream, writer and line count are static, so every caller shares them.
 * openLogFile opens the file in append mode on a new thread, so lines written before that thread
 * sets the writer are skipped. Each level method adds its tag and passes the text to writeLine.
 * writeLine flushes every line and empties the file once the count reaches 5000. logMessage writes
 * only to the Android log.
 */
package com.att.android.attsmartwifi;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public final class FileLogger {

    /**
     * Line count at which writeLine empties the file before writing. Opening the file also adds
     * one to the count.
     */
    private static final int CUTOFF = 5000;
    private static final String TAG = "v";

    private static FileOutputStream logStream = null;
    private static OutputStreamWriter myOutWriter = null;
    private static int lineCount = 0;

    public static void openLogFile(final File dataDir) {
        Thread background = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    File file = new File(dataDir, "AttSmartWifi.html");
                    // Opening counts as a line, and the count rises even if the stream below then
                    // fails to open.
                    FileLogger.setLineCount(FileLogger.getLineCount() + 1);
                    // Append mode keeps what earlier opens wrote, so the count carried over is
                    // what drives truncation.
                    FileLogger.setLogStream(new FileOutputStream(file, true));
                    FileLogger.setLogWriter(new OutputStreamWriter(FileLogger.getLogStream()));
                } catch (Exception e) {
                    Log.e(FileLogger.getTag(), e.getMessage(), e);
                }
            }
        });
        background.start();
    }

    /**
     * Prevent public construction.
     */
    private FileLogger() {
        super();
    }

    static String getTag() {
        return TAG;
    }

    public static void logMessage(final String message) {
        Log.i("logToFile", message);
        final Calendar cal = Calendar.getInstance();
    }

    public static void closeLog() {
        try {
            if(myOutWriter!=null) {
                myOutWriter.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /*For Debugging Purpose Only. It log the message directly into a .html file with time and date stamped   */
    public static void writeLine(final String message) {
        final Calendar cal = Calendar.getInstance();
        if (lineCount >= CUTOFF) {
            try {
                // Truncating through the channel empties the file. The append-mode stream then
                // writes at the new end, so the file restarts with this message and the count
                // becomes 1.
                logStream.getChannel().truncate(0);
                lineCount = 0;
                if(myOutWriter!=null) {
                    // Calendar months start at 0, hence the +1. Fields are not zero-padded:
                    // message "x" at 14:07:09 on March 5 gives "<BR>x   3/5 - 14:7:9:</BR>".
                    myOutWriter.write("<BR>" + message + "   " + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) +
                            " - " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + ":" + "</BR>");
                    // Flushing each line pushes it through the writer's buffer to the file at
                    // once.
                    myOutWriter.flush();
                    lineCount++;
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            try {
                // With no writer yet, or after a failed open, nothing is written and the count
                // stays the same.
                if(myOutWriter!=null) {
                    myOutWriter.write("<BR>" + message + "   " + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) +
                            " - " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + ":" + "</BR>");
                    myOutWriter.flush();
                    lineCount++;
                }

            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Every level method below writes the same format, so the level does not appear in the file.
     * Each line is "TAG: message", and the WithThrowable variants add a space and the throwable's
     * string, which is "null" for a null throwable.
     */
    public static void debug(final String TAG, final String message) {
        writeLine(TAG + ": " + message);
    }

    public static void debugWithThrowable(final String TAG, final String message, final Throwable t) {
        writeLine(TAG + ": " + message + " " + t);
    }

    public static void info(final String TAG, final String message) {
        writeLine(TAG + ": " + message);
    }

    public static void infoWithThrowable(final String TAG, final String message, final Throwable t) {
        writeLine(TAG + ": " + message + " " + t);
    }

    public static void warn(final String TAG, final String message) {
        writeLine(TAG + ": " + message);
    }

    public static void warnWithThrowable(final String TAG, final String message, final Throwable t) {
        writeLine(TAG + ": " + message + " " + t);
    }

    public static void error(final String TAG, final String message) {
        writeLine(TAG + ": " + message);
    }

    public static void errorWithThrowable(final String TAG, final String message, final Throwable t) {
        writeLine(TAG + ": " + message + " " + t);
    }

    public static void verbose(final String TAG, final String message) {
        writeLine(TAG + ": " + message);
    }

    public static void verboseWithThrowable(final String TAG, final String message, final Throwable t) {
        writeLine(TAG + ": " + message + " " + t);
    }

    static FileOutputStream getLogStream() {
        return logStream;
    }

    static int getLineCount() {
        return lineCount;
    }

    static void setLogStream(final FileOutputStream logStream) {
        FileLogger.logStream = logStream;
    }

    static void setLineCount(final int lineCount) {
        FileLogger.lineCount = lineCount;
    }

    static void setLogWriter(final OutputStreamWriter outStreamWriter) {
        FileLogger.myOutWriter = outStreamWriter;
    }
}
