package com.att.ndt.androidclient.service.downlink;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.DataConnectionType;
import com.att.ndt.androidclient.service.NdtEventListener;
import com.att.ndt.androidclient.service.SystemCancellationException;
import com.att.ndt.androidclient.service.SystemConfigManager;
import com.att.ndt.androidclient.service.TestDurationExpiredException;
import com.att.ndt.androidclient.service.TraceLog;
import com.att.ndt.androidclient.service.Util;
import com.att.util.CancellationTimer;
import com.att.util.ICancellationTimerEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implementation class for the downlink throughput test framework
 */
public class DownlinkThroughputTesterImpl implements IDownlinkThroughputTester {

    /** Number of seconds given for the download test on connections other than LTE/WiFi */
    private int downloadTestDurationOther;

    /** Number of seconds given for the download test on LTE/WiFi */
    private int downloadTestDurationLteWiFi;

    /** Timeout value in milliseconds for the downstream HTTP connections */
    private int defaultConnectionTimeoutSecs;

    /** Timer for keeping track of the time allotted for test */
    private CancellationTimer cancellationTimer;

    /** Mutex used for connection disconnection */
    private Object connectionConnectDisconnectMutex;

    /** HTTP connection for downstream tests */
    private HttpURLConnection httpConnection;

    /** Indication that the downlot test is running and in progress */
    private boolean downloadTestInProgress;

    /** Thread that will calculate the peak downlink speed */
    private Thread peakCalculationThread;

    /** Indication whether the test has been terminated */
    private boolean terminated;

    /** Creates the tester with the durations and timeout from the system configuration */
    public DownlinkThroughputTesterImpl(SystemConfigManager sysConfigManager) {
        connectionConnectDisconnectMutex = new Object();

        downloadTestDurationOther = sysConfigManager.getDownlinkTestDuration();
        // Despite the field name, this holds milliseconds, because HttpURLConnection timeouts take
        // ms. For example, 30 in the properties gives 30000.
        defaultConnectionTimeoutSecs = sysConfigManager.getDefaultConnectionTimeoutSecs() * 1000;

        downloadTestDurationLteWiFi = sysConfigManager.getDownlinkTestDurationLteWifi();
    }

    /**
     * Initializes the testing framework for the new net throughput test
     */
    private void initTest() {
        terminated = false;
    }

    /**
     * Activates the global timer for downlink test execution
     * 
     * @param period
     *        time after which the test is terminated
     */
    private void activateCancellationTimer(int period) {
        cancellationTimer = new CancellationTimer(period, new ICancellationTimerEventListener() {
            @Override
            public void timeElapsed() {
                terminateTest();
            }
        });
    }

    /**
     * Computes the application layer throughput speed for Download - at every second computes the application layer throughput and raises an event through
     * <code>listener</code>
     */
    @Override
    public synchronized DownlinkThroughput computeDownloadSpeed(
            final String webApplicationURL, final TraceLog currentTraceLog, final NdtEventListener listener, final DataConnectionType dataConnectionType)
            throws SystemCancellationException {
        boolean errorResponseReceived = false;
        boolean serverUnreachable = false;

        long startTime;

        int testDuration;
        // Only LTE and WIFI use the LTE/WiFi duration. Every other type, including null, gets the
        // other duration.
        if (dataConnectionType == DataConnectionType.LTE || dataConnectionType == DataConnectionType.WIFI) {
            testDuration = downloadTestDurationLteWiFi;
        } else {
            testDuration = downloadTestDurationOther;
        }

        // Number of seconds the LTE/WiFi run is shorter than the other duration. For example, 20 -
        // 10 gives 10. It is 0 for non-LTE/WiFi types, and a negative value means no padding.
        int stretchCount = downloadTestDurationOther - testDuration;

        Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Test duration:" + testDuration);

        // Reset test
        initTest();

        // Must be true before the sampling thread starts, or its loop and the receive loop below
        // would exit at once.
        downloadTestInProgress = true;

        Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Testing download speed");
        final DownlinkThroughput speed = new DownlinkThroughput();

        // Create the timer thread to terminate the test after the specified
        // number of seconds
        activateCancellationTimer(testDuration);

        // Counters shared between the receiving loop (writer) and the sampling thread (reader).
        class DownloadCalculationRegister {

            int packetBytesCount = 0;

            int peakDownload = 0;

            ArrayList<Integer> sampleEachSecond;

            DownloadCalculationRegister(int sampleCapacity) {
                this.sampleEachSecond = new ArrayList<Integer>(sampleCapacity);
            }
        };

        // Capacity is one sample per second of planned test time.
        final DownloadCalculationRegister downloadCalRegister = new DownloadCalculationRegister(testDuration);

        // Create the thread
        peakCalculationThread = new Thread() {
            // Running total at the previous sample, so each sample is a one-second delta.
            int previouslyProcessedBytes;

            @Override
            public void run() {
                try {
                    final int sleepTimeMS = 1000;

                    while (downloadTestInProgress) {
                        // Sleeping first makes the first sample cover a full second. An interrupt
                        // from terminateTest ends the thread here, so the final partial second is
                        // not sampled.
                        sleep(sleepTimeMS);

                        // Bytes received in the last second, which is a bytes-per-second figure.
                        // For example, totals of 5000000 then 6200000 give 1200000.
                        final int additionalBytesReceived = downloadCalRegister.packetBytesCount - previouslyProcessedBytes;

                        Logger.debugMessage(this, "DownloadPeakCalc:additionalBytesReceived:" + additionalBytesReceived); //$NON-NLS-1$

                        // A strict comparison against a peak that starts at 0 means a zero-byte
                        // second is never reported as a peak.
                        final boolean newPeak = additionalBytesReceived > downloadCalRegister.peakDownload;
                        if (newPeak) {
                            downloadCalRegister.peakDownload = additionalBytesReceived;
                            Logger.debugMessage(this, "DownloadPeakCalc:newPeak:" + additionalBytesReceived); //$NON-NLS-1$
                        }

                        // If we have a listener, raise the event for download
                        // progress
                        if (listener != null) {
                            listener.currentDownlinkThroughput(additionalBytesReceived, newPeak);
                        }

                        // Add to the sample pool
                        downloadCalRegister.sampleEachSecond.add(additionalBytesReceived);

                        previouslyProcessedBytes = downloadCalRegister.packetBytesCount;
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        // Start the thread
        peakCalculationThread.start();

        // Record the download start time
        startTime = System.currentTimeMillis();
        // Receive data from server
        boolean firstByteCalculated;
        boolean firstResponseReceived = false;
        final byte[] inputBufferByteArr = new byte[100 * 1024];
        // Requests /DownloadTest repeatedly until the timer terminates the test. A finished or
        // failed download immediately starts another request.
        while (downloadTestInProgress) {
            // Reset on each pass so the IOException handler can tell a failed connect from a
            // failure mid-stream.
            firstByteCalculated = false;
            try {
                final URL url = new URL(webApplicationURL + "/DownloadTest"); //$NON-NLS-1$

                openConnection(url, defaultConnectionTimeoutSecs);
                // Reached only after connect() succeeds. Any later IOException is therefore logged
                // as UNEXPECTED_END_OF_STREAM.
                firstByteCalculated = true;

                final int httpResponseCode = httpConnection.getResponseCode();
                if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                    // Measured from startTime on the first OK response only. startTime is then
                    // reset so the throughput duration excludes connection setup.
                    if (!firstResponseReceived) {
                        firstResponseReceived = true;
                        speed.setTimeToFirstByte((int) (System.currentTimeMillis() - startTime));

                        if (listener != null) {
                            listener.timeToFirstByteCalculated(speed.getTimeToFirstByte());
                        }

                        // Reset the download start time
                        startTime = System.currentTimeMillis();
                    }
                    Logger.debugMessage(this, "Download Speed - HTTP OK Response");

                    final InputStream is = httpConnection.getInputStream();

                    // Reads until end of stream. A disconnect from terminateTest makes the read
                    // fail, which leaves through the IOException handler.
                    while (true) {
                        final int bytesRead = is.read(inputBufferByteArr, 0, inputBufferByteArr.length);
                        if (bytesRead < 0) {
                            break;
                        }
                        // Update global packet bytes received
                        downloadCalRegister.packetBytesCount += bytesRead;
                    }
                } else {
                    errorResponseReceived = true;
                    Logger.errorMessage(this, "HTTP OK not received, Response Code:" + httpConnection.getResponseCode(), null);

                    currentTraceLog.addActionMessage("download_test", "<error type=\"INVALID_RESPONSE\">" //$NON-NLS-1$
                            + "<response_obj>!NULL</response_obj>" //$NON-NLS-1$
                            + "<http_status_code>" + httpResponseCode //$NON-NLS-1$
                            + "</http_status_code></error>"); //$NON-NLS-1$
                }
            } catch (IOException ex) {
                Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Exception while testing download speed", ex);
                if (firstByteCalculated) {
                    currentTraceLog.addActionMessage("download_test", "<error type=\"UNEXPECTED_END_OF_STREAM\"/>"); //$NON-NLS-1$
                } else {
                    currentTraceLog.addActionMessage("download_test", "<error type=\"CANNOT_INIT_CONNECTION\"/>"); //$NON-NLS-1$
                }
                // Set for any IOException, including one that happens mid-stream.
                serverUnreachable = true;
            } catch (Throwable ex) {
                Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Exception while testing download speed", ex);
                currentTraceLog.addActionMessage("download_test", //
                        "<error type=\"ERROR_RESPONSE\"><reason>" + ex.getLocalizedMessage() //$NON-NLS-1$
                                + "</reason><description>" //$NON-NLS-1$
                                + Util.getXmlExceptionStackTraceDescription(ex) + "</description></error>"); //$NON-NLS-1$
            }
        }

        try {
            peakCalculationThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        // Record time at th end of the download
        final long endTime = System.currentTimeMillis();
        // Whole seconds since the first OK response. Integer division truncates, so 9800 ms gives
        // 9.
        long downloadTestDuration = (endTime - startTime) / 1000;

        // With no bytes received, an error status (-2) takes precedence over an IOException (-1).
        // If neither flag is set, processing continues to the statistics.
        if (downloadCalRegister.packetBytesCount == 0) {
            if (errorResponseReceived) {
                speed.setTruncatedMean(-2);
                speed.setAverage(-2);
                speed.setPeak(-2);
                return speed;
            } else if (serverUnreachable) {
                speed.setTruncatedMean(-1);
                speed.setAverage(-1);
                speed.setPeak(-1);
                return speed;
            }
        }

        ArrayList<Integer> sampleEachSecond = downloadCalRegister.sampleEachSecond;
        // If the test ended within the first second, the list is empty and the last sample is
        // taken as 0.
        int lastElementIndex = sampleEachSecond.size() - 1;
        int lastSample = lastElementIndex >= 0 ? sampleEachSecond.get(lastElementIndex) : 0;

        // If the last sample is not zero, pad the samples with it up to the
        // full test duration, updating the total bytes and the duration too
        if (lastSample > 0) {
            // Example: LTE duration 10, other duration 20, last sample 500000. This adds 10
            // samples of 500000, 5000000 bytes and 10 seconds.
            while (stretchCount > 0) {
                Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Stretch(" + lastSample + "):" + stretchCount);
                stretchCount--;

                sampleEachSecond.add(lastSample);
                downloadCalRegister.packetBytesCount += lastSample;
                downloadTestDuration++;
            }
        }

        int testDurationIntVal = sampleEachSecond.size();
        double topSpeedRemovalProportion = .1;
        double bottomSpeedRemovalProportion = .3;

        // Trimmed mean drops the top 10% and bottom 30% of sorted samples. With 20 samples, that
        // drops 2 and 6 and averages indices 6 to 17. The divisor is at least 0.6 of the sample
        // count, so it is never 0 when one sample exists.
        int topSpeedRemovalCount = (int) (testDurationIntVal * topSpeedRemovalProportion);
        int bottomSpeedRemovalCount = (int) (testDurationIntVal * bottomSpeedRemovalProportion);

        long truncatedMeanDividend = 0;

        // Sorts in place, so the samples are no longer in time order after this.
        Collections.sort(sampleEachSecond);

        for (int i = bottomSpeedRemovalCount; i < testDurationIntVal - topSpeedRemovalCount; i++) {
            truncatedMeanDividend += sampleEachSecond.get(i);
        }

        speed.setTruncatedMean(testDurationIntVal > 0 ? ((double) truncatedMeanDividend) / (testDurationIntVal - topSpeedRemovalCount - bottomSpeedRemovalCount) : 0);

        Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Download test duration:" + downloadTestDuration);
        Logger.debugMessage(DownlinkThroughputTesterImpl.this, "Download bytes received:" + downloadCalRegister.packetBytesCount);

        if (downloadTestDuration > 0) {
            // Long division truncates to whole bytes per second. Padded bytes and seconds are
            // included.
            speed.setAverage(downloadCalRegister.packetBytesCount / downloadTestDuration);
            speed.setTotalBytesTransferred(downloadCalRegister.packetBytesCount);
        } else {
            speed.setAverage(0);
        }
        // The peak comes only from the sampling thread. Padding repeats the last sample, which can
        // never exceed it.
        speed.setPeak(downloadCalRegister.peakDownload);

        // The raw average goes in the attribute, and the truncated mean is the element value.
        currentTraceLog.addActionMessage( //
                "download_test", //
                "<success>" + "<start_time>" + startTime + "</start_time>" //$NON-NLS-1$ //$NON-NLS-2$
                        + "<end_time>" + endTime + "</end_time>" //$NON-NLS-1$ //$NON-NLS-2$
                        + "<duration>" + downloadTestDuration + "</duration>" //$NON-NLS-1$ //$NON-NLS-2$
                        + "<bytes_received>" + downloadCalRegister.packetBytesCount + "</bytes_received>" //$NON-NLS-1$ //$NON-NLS-2$
                        + "<average_bytes_per_sec raw=\"" + speed.average + "\">" //$NON-NLS-1$ //$NON-NLS-2$
                        + speed.truncatedMean + "</average_bytes_per_sec>" //$NON-NLS-1$ //
                        + "<peak_bytes_per_sec>" + speed.peak + "</peak_bytes_per_sec>" //$NON-NLS-1$ //$NON-NLS-2$
                        + "</success>"); //$NON-NLS-1$

        Logger.debugMessage(this, "Download Speed Avg:" + speed.truncatedMean);
        Logger.debugMessage(this, "Download Speed Peak:" + speed.peak);

        return speed;
    }

    /**
     * Terminates this test
     */
    private void terminateTest() {
        Logger.debugMessage(this, "Terminating test");

        // Flags are cleared before the interrupt and disconnect, so both loops stop on their next
        // check. This method is not synchronized because computeDownloadSpeed holds the object
        // lock for the whole test.
        terminated = true;
        downloadTestInProgress = false;

        if (peakCalculationThread != null) {
            peakCalculationThread.interrupt();
        }

        // Deactivate cancellation timer
        deactivateCancellationTimer();

        // Terminate any HTTP connection being used
        synchronized (connectionConnectDisconnectMutex) {
            if (httpConnection != null) {
                Logger.debugMessage(this, "Disconnecting HTTP Connection");
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                    /* Do nothing */
                }
                Logger.debugMessage(this, "HTTP Connection disconnected");
                httpConnection = null;
            }
        }
    }

    /**
     * Deactivates the global timer for downlink test execution
     */
    private void deactivateCancellationTimer() {
        // A second call finds null and does nothing.
        if (cancellationTimer != null) {
            cancellationTimer.cancel();
            cancellationTimer = null;
        }
    }

    /**
     * Opens and connects the HTTP connection to the given URL
     */
    private synchronized void openConnection(URL url, int connectTimeout) throws IOException, TestDurationExpiredException {
        openConnection(url, connectTimeout, true);
    }

    /**
     * Opens the HTTP connection to the given URL, connecting it if requested
     */
    private synchronized void openConnection(URL url, int connectTimeout, boolean connect) throws IOException, TestDurationExpiredException {
        // Prevents a new connection from being opened once the test has ended.
        if (terminated) {
            throw new TestDurationExpiredException("Test duration expired - terminated"); //$NON-NLS-1$
        }

        synchronized (connectionConnectDisconnectMutex) {
            Logger.debugMessage(this, "Opening HTTP Connection url:" + url.toString());
            Logger.debugMessage(this, "Timeout:" + connectTimeout + "ms");

            httpConnection = (HttpURLConnection) url.openConnection();

            Logger.debugMessage(this, "Opening HTTP Connection .. completed");

            // Setting connection timeout form properties file
            httpConnection.setConnectTimeout(connectTimeout);
            // The same millisecond value serves as both connect and read timeout.
            httpConnection.setReadTimeout(connectTimeout);

            if (connect) {
                httpConnection.connect();
            }
        }
    }

    /**
     * Not synchronized, so it can run while computeDownloadSpeed holds the lock.
     */
    @Override
    public void cancelTest(TraceLog currentTraceLog) {
        Logger.debugMessage(this, "Cancelling test");
        if (currentTraceLog != null) {
            currentTraceLog.addActionMessage("test_timeout", "");
        }
        terminateTest();
    }
}
