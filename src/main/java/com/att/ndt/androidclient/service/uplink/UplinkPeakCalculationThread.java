/*
 * Samples upload progress once a second on its own thread, which the constructor starts. Each tick
 * reads the shared register's byte counter and takes the difference from the previous tick as that
 * second's throughput. It raises the register's peak when that value is exceeded, reports the
 * value to the listener and appends it to the per-second sample list. stopProcessing ends the loop
 * by clearing the flag and interrupting the sleep.
 */
package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.NdtEventListener;

/**
 * A thread dedicated to calculate the peak uplinkthroughput during the upload sampling. It records 1 second throughput measurements in currentTestRegister.sampleEachSecond
 * collection.
 */
public class UplinkPeakCalculationThread implements Runnable
{
	private Thread thread;
	private boolean active;
	private UplinkTestRegister currentTestRegister;
	private NdtEventListener  listener;
	/**
	 * Counter value seen at the previous tick; it starts at zero, so the first sample is the whole
	 * counter value at that tick.
	 */
	private int previouslyProcessedBytes;
	
	UplinkPeakCalculationThread( UplinkTestRegister newCurrentTestRegister, NdtEventListener newListener )
	{
		listener = newListener;
		active = true;
		currentTestRegister = newCurrentTestRegister;
		thread = new Thread(this);
		thread.start();
	}
	
	public void run() 
	{
		try
		{
			while( active == true )
			{
				Thread.sleep(1000);
				int currentBytesCount = currentTestRegister.packetBytesCount;
				// For example, a counter of 50,000 at one tick and 80,000 at the next gives a
				// sample of 30,000 bytes.
				int newBytesTransmitted = currentBytesCount - previouslyProcessedBytes;
				Logger.debugMessage(this, "UploadPeakCalc:additionalBytesTransmitted:" + newBytesTransmitted );
				boolean isPeak = false;
				if( newBytesTransmitted > currentTestRegister.peakThroughput )
				{
					currentTestRegister.peakThroughput = newBytesTransmitted;
					Logger.debugMessage(this, "UploadPeakCalc:newPeak:" + newBytesTransmitted );
					isPeak = true;
				}
				// Call listener - stopwatch for current speed
				if( listener != null )
				{
					listener.currentUplinkThroughput( newBytesTransmitted, isPeak );
				}
				currentTestRegister.sampleEachSecond.add(newBytesTransmitted );
	            previouslyProcessedBytes = currentBytesCount;
			}
		}
		catch( InterruptedException e)
		{
		}
		catch( Exception ex )
		{
			 Logger.errorMessage(this, "UplinkPeakThread exception" ,  ex );
		}
	}

	public void stopProcessing()
	{
		active = false;
		thread.interrupt();
	}
}
