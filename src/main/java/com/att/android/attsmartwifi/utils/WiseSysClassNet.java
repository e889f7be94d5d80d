/*
 * Reads network interface state from sysfs under /sys/class/net/<interface>. isUp checks the
 * carrier file, and getRxBytes and getTxBytes read the receive and transmit byte counters. All
 * three go through readLong, which parses the first line of the named file as a long.
 */
package com.att.android.attsmartwifi.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Simple tool to get sys class net bytes
 * 
 */
public class WiseSysClassNet {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private WiseSysClassNet() {
	}
	
	private static final String TAG = "WiseSysClassNet";
	private static final String SYS_CLASS_NET = "/sys/class/net/";
	private static final String CARRIER = "/carrier";
	private static final String RX_BYTES = "/statistics/rx_bytes";
	private static final String TX_BYTES = "/statistics/tx_bytes";

	public static boolean isUp(String inter) {
		final StringBuilder sb = new StringBuilder();

		sb.append(SYS_CLASS_NET).append(inter).append(CARRIER);
		File carrierFile = new File(sb.toString());
		// canRead is checked first, so a missing or unreadable file gives false without a read; a
		// carrier value other than 1, including -1 from a failed read, also counts as down.
		return carrierFile.canRead() && readLong(inter, CARRIER) == 1;
	}

	public static long getRxBytes(String inter) throws IOException {
		// readLong catches every exception, so a failed read returns -1 here rather than throwing
		// the declared IOException.
		long lVal = readLong(inter, RX_BYTES);
    Log.i(TAG, "info: rxb read for inter " + inter + ":: " + Long.toString(lVal));
    return lVal;
	}

	public static long getTxBytes(String inter) throws IOException {
		long lVal = readLong(inter, TX_BYTES);
    Log.i(TAG, "info: txb read for inter " + inter + ":: " + Long.toString(lVal));
    return lVal;
	}

  // Get RandomAccessFile Object for the given file for reading
	private static RandomAccessFile getFile(String filename) throws IOException{
    File f = new File(filename);
	  RandomAccessFile raFile;

    raFile = new RandomAccessFile(f, "r");
    return raFile;
	}

  // Read the given file and return its content as long value and return -1 if the read failed
  private static long readLong(final String inter, final String file) {
    final StringBuilder sb = new StringBuilder();
    long lVal = -1;
    RandomAccessFile raFile = null;

    sb.append(SYS_CLASS_NET).append(inter).append(file);
    try {
      raFile = getFile(sb.toString());
      // An empty file makes readLine return null and Long.valueOf throw, which also ends in -1; a
      // file holding "12345" yields 12345.
      lVal = Long.valueOf(raFile.readLine());
    } catch (Exception e) {
      return lVal;
    } finally {
      if (raFile != null) {
        try {
          // Closing is attempted even after a failed parse, and errors from close are ignored.
          raFile.close();
        } catch (IOException e) {
        }
      }
    }
    return lVal;
  }


	 // Reads the supplicant conf file looking for psk lines; matches are not used.
	void parseWifiSupplicantConf() {
		try {
			FileInputStream fIS = new FileInputStream("/data/misc/wifi/wpa_supplicant.conf");
			InputStreamReader iSR = new InputStreamReader(fIS);
			BufferedReader inRD = new BufferedReader(iSR);
			String text;
			try {
				while ((text = inRD.readLine()) != null) {
					if (text.contains("psk")) {
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing the BufferedReader also closes the wrapped reader and file stream.
					inRD.close();
				} catch (IOException e) {
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
