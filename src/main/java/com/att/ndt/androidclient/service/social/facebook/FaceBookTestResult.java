package com.att.ndt.androidclient.service.social.facebook;

/**
 * Facebook Test Result - data structure that aggregates test results
 */
public class FaceBookTestResult 
{
	/**
	 * Both latencies stay 0 until set. FacebookTesterImpl sets both to -2 when the test fails, so
	 * a negative value marks a failure, not a measured time.
	 */
	private long submissionLatencyMs = 0;
	private long submissionReflectLatencyMs = 0;
	/**
	 * Left null unless a failure is recorded.
	 */
	private Exception exception;

	/**
	 * Accessor for value submission latency time (POST) 
	 * @return value - submission latency time in ms
	 */
	public long getSubmissionLatencyMs() {
		return submissionLatencyMs;
	}

	/**
	 * Attribute setter for submission latency time 
	 * @param submissionLatencyMs the submissionLatencyMs to set
	 */
	public void setSubmissionLatencyMs(long submissionLatencyMs) {
		this.submissionLatencyMs = submissionLatencyMs;
	}

	/**
	 * Accessor for value submission reflect latency time (POST->GET) 
	 * @return value - submission reflect latency time in ms
	 */
	public long getSubmissionReflectLatencyMs() {
		return submissionReflectLatencyMs;
	}

	/**
	 * Attribute setter for submission reflect latency time
	 * @param submissionReflectLatencyMs the submissionReflectLatencyMs to set
	 */
	public void setSubmissionReflectLatencyMs(long submissionReflectLatencyMs) {
		this.submissionReflectLatencyMs = submissionReflectLatencyMs;
	}

	/**
	 * Attribute accessor for exception
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Attribute setter for exception.
	 * @param exception the exception to set
	 */
	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * Reports only the two latencies; the exception is not included.
	 */
	@Override
	public String toString() {
		StringBuffer sBuff = new StringBuffer();
		sBuff.append("\nFacebook Submission Latency (ms):" + submissionLatencyMs);
		sBuff.append("\nFacebook POST Reflect Latency(ms):" + submissionReflectLatencyMs);
		return sBuff.toString();
	}


}
