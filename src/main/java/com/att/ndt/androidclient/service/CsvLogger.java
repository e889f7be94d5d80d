/*
 * Appends timestamped comma-separated lines to researchLog/NDT.csv on external storage through one
 * shared instance. The first writeLine opens the file in append mode, and a header row is written
 * each time the file is opened. close flushes the file and drops the writer, so the next writeLine
 * opens it again.
 */
package com.att.ndt.androidclient.service;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.Logger;

public class CsvLogger {

	private static CsvLogger instance = new CsvLogger();
	private FileWriter writer;
	private SimpleDateFormat dateFormat = new SimpleDateFormat();

	/**
	 * Setting writer to null makes the next writeLine reopen the file, which also writes the
	 * header row again.
	 */
	public void close() {
		try {
			writer.flush();
			writer.close();
			writer = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeLine(String line) {

		// Opens on demand; if storage is not mounted or opening fails, writer stays null, the line
		// is silently lost, and the next call tries again.
		if (writer == null) {
			open();
		}
		// appends a timestamped line to the file
		if (writer != null) {

			try {
				StringBuilder stringBuilder = new StringBuilder();
				// SimpleDateFormat built with no pattern uses the device locale's default, so the
				// format of this first column can differ between devices.
				stringBuilder.append(dateFormat.format(new Date()));
				stringBuilder.append(",");
				stringBuilder.append(line);
				stringBuilder.append("\r\n");

				writer.write(stringBuilder.toString());
				// Flushing after each line keeps the file complete up to the last write.
				writer.flush();
			} catch (IOException e) {
				Logger.error(this, "Error while writing to file", e);
				e.printStackTrace();
			}

		}

	}

	public boolean open() {
		boolean mounted = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
		if (mounted) {

			// gets the SD card directory and creates the
			// researchLog folder on it.
			Logger.debug(this, "External Storage folder:"
					+ Environment.getExternalStorageDirectory().toString());

			File file = new File(Environment.getExternalStorageDirectory(),
					"researchLog/");
			file.mkdirs();
			// creates the file
			File csvFile = new File(file, "NDT.csv");
			try {
				// true means append, so rows from earlier sessions are kept.
				writer = new FileWriter(csvFile, true);
				// The header goes through writeLine, so it also gets a timestamp first column;
				// writer is already set here, so writeLine does not call open again.
				writeHeader();
				return true;
			} catch (Throwable e) {
				// Any Throwable is caught, so a failure only makes open return false.
				Logger.error(this, "Error while opening file", e);
			}
		}
		return false;
	}

	public static CsvLogger getInstance() {
		return instance;
	}

	private void writeHeader() {

		StringBuilder headerBuilder = new StringBuilder();
		headerBuilder.append("DataConnectionType,");
		headerBuilder.append("DataConnectionTypeId,");
		headerBuilder.append("http latency avg(ms),");
		headerBuilder.append("http latency min(ms),");
		headerBuilder.append("http latency max(ms),");
		headerBuilder.append("icmp latency avg(ms),");
		headerBuilder.append("icmp latency min(ms),");
		headerBuilder.append("icmp latency max(ms),");
		headerBuilder.append("ttfb (ms),");
		headerBuilder.append("downlink - trunc mean (kbps),");
		headerBuilder.append("downlink - avg(kbps),");
		headerBuilder.append("downlink - peak(kbps),");
		headerBuilder.append("uplink - trunc mean (kbps),");
		headerBuilder.append("uplink - avg(kbps),");
		headerBuilder.append("uplink - peak(kbps), ");
		headerBuilder.append("uplink estimated, ");
		headerBuilder.append("uplink CS - trunc mean (kbps),");
		headerBuilder.append("uplink CS - avg(kbps),");
		headerBuilder.append("uplink CS - peak(kbps)");

		writeLine(headerBuilder.toString());
	}

}
