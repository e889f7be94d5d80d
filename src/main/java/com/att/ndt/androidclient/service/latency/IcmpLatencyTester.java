package com.att.ndt.androidclient.service.latency;

import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestConfig;

import logging.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @brief A Latency Tester that uses ICMP.
 */
public class IcmpLatencyTester implements LatencyTester {
	/**
	 * @brief number of ICMP messages to send
	 */
	private static final int PING_COUNT = 5;

	/**
	 * @brief Flag, true if the test is currently being run
	 */
	boolean running = false;

	/**
	 * @brief timeout for the ICMP latency test, in seconds
	 */
	private int timeoutSeconds;

	/**
	 * @brief The shell process running the ping command
	 */
	private Process process;

	/**
	 * Pre-compiled regex to locate the time tokens in ICMP stdout
	 */
	private static final Pattern TIME_PATTERN = Pattern.compile("[.]* time=([\\d\\.]*) ms");

	/**
	 * Reader helper for reading the output of the ping command
	 */
	private BufferedReader reader;

	public IcmpLatencyTester(TestConfig passConfig) {
		timeoutSeconds       = passConfig.getLatencyConnectionTimeoutSecs();
	}

	/**
	 * @brief Actually launches the "ping" operation
	 * @param process the shell process to write the command to
	 * @param target the address to ping
	 * @throws IOException if writing to the shell fails
	 */
	private void sendPing(Process process, String target) throws IOException {
		// quote the target so the shell treats it as a single literal argument
		String quotedTarget = "'" + String.valueOf(target).replace("'", "'\\''") + "'";

		// write to stdin
		DataOutputStream stdin = new DataOutputStream(process.getOutputStream());
		// -c sets the number of echo requests, and -w caps the whole ping run in seconds.
		stdin.writeBytes("ping -c " + PING_COUNT + " -w " + timeoutSeconds + " " + quotedTarget + "\n");
		stdin.flush();

		// The shell exits after ping and closes its output, which ends the read loop.
		stdin.writeBytes("exit\n");
		stdin.flush();
	}

	@Override
	public void cancel(final ResultLogger logger) {
		Logger.debug(this, "Cancelling ICMP latency tester");
		running = false;

		// close the stdout stream
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
			}
			reader = null;
		}

		// kill the process
		if (this.process != null) {
			this.process.destroy();
			this.process = null;
		}
	}

	@Override
	public LatencyResult runTest(String target, final ResultLogger logger) {
		running = true;

		LatencyResult result = new LatencyResult();
		result.min = Integer.MAX_VALUE;
		result.max = Integer.MIN_VALUE;
		result.type = LatencyType.ICMP_LATENCY;

		try {
			// stderr is merged into stdout, so ping error text is read by the same loop.
			process = new ProcessBuilder("sh").redirectErrorStream(true).start();
			sendPing(process, target);

			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			int responses = 0;
			int totalLatency = 0;
			// Only lines matching "time=... ms" add a sample. Summary and error lines are logged
			// and ignored.
			while ((line = reader.readLine()) != null) {
				Logger.debug(this, "ping response:" + line);
				Matcher m = TIME_PATTERN.matcher(line);
				if (m.find()) {
					// The fractional part is dropped, e.g. "time=12.7 ms" counts as 12.
					int latency = (int) Double.parseDouble(m.group(1));
					totalLatency += latency;
					responses++;
					if (latency > result.max) result.max = latency;
					if (latency < result.min) result.min = latency;
				}
			}

			if (responses > 0) {
				result.average = totalLatency / responses;
			} else {
				// -1 means ping produced no reply lines.
				result.min = result.average = result.max = -1;
			}

			Logger.debug(this, "Latency avg.:"+result.average+", min Latency:"+result.min+", max Latency:"+result.max);
		}
		catch (Exception e) {
			Logger.error(this, "ICMP Latency", e);
			// -10 marks any failure to run the shell or read its output.
			result.min = result.average = result.max = -10;
		}

		// release the stdout reader and the shell process of this run
		BufferedReader runReader = reader;
		if (runReader != null) {
			try {
				runReader.close();
			} catch (IOException e) {
			}
			reader = null;
		}
		Process runProcess = process;
		if (runProcess != null) {
			runProcess.destroy();
			process = null;
		}

		running = false;
		return result;
	}
}
