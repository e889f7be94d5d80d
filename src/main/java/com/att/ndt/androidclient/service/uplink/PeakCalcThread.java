package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.service.TestListener;
import logging.Logger;
import timer.ByteCountListener;

/**
 * Thread only used when doing the Uplink Sampling to calculate the peak 
 * bitrate. Every second it notifies an optional TestListener with the bytes
 * sent in that second and whether a new peak was reached.
 */
public class PeakCalcThread implements Runnable  {
	
	private Thread thread;
	private boolean running;
	private UploadCounter counter;
	private int previousBytes;
	private TestListener listener;
	ByteCountListener byteListener;
	
	/**
	 * The sampling thread starts at once, and byteCountListener must be non-null because it is
	 * called every second.
	 */
	PeakCalcThread(UploadCounter reg, TestListener l, ByteCountListener byteCountListener) {
		listener = l;
		byteListener=byteCountListener;
		
		running = true;
		counter = reg;
		thread = new Thread(this);
		thread.start();
	}
	
	public void stop() {
		// The interrupt wakes the one-second sleep, so the thread exits at once instead of after
		// up to a second.
		running = false;
		thread.interrupt();
	}
	
	
	@Override
	public void run() {
		try {
		while (running) {
			Thread.sleep(1000);
			
			// previousBytes starts at zero, so the first sample is the whole count so far, header
			// bytes included.
			final int currentBytes = counter.bytesCount;
			final int additionalBytesTransmitted = currentBytes - previousBytes;
			Logger.debug(PeakCalcThread.this, "UploadPeakCalc:additionalBytesTransmitted:" + 
					additionalBytesTransmitted + "currentReg(BytesCount):" + counter.bytesCount);
			//Set when this sample is a new peak, passed on to the listener.
			boolean peak = false;
			if (additionalBytesTransmitted > counter.peakBytes) {
				counter.peakBytes = additionalBytesTransmitted;
				Logger.debug(PeakCalcThread.this, "UploadPeakCalc:newPeak:" + counter.peakBytes);
				peak = true;
			}
			if (listener != null) {
				listener.onUploadProgress(additionalBytesTransmitted, peak);
			}
			
			counter.samples.add(additionalBytesTransmitted);
			// Save the current register value
			previousBytes = currentBytes;
			// This callback may terminate the test, which stops this thread from inside its own
			// loop.
			byteListener.onBytesReceived(previousBytes);
		}
		}  catch (InterruptedException ie) {
			// Allowed
		} catch (Exception e) {
			Logger.error(this, "UplinkPeakThread exception", e);
		}
	}
}
