package com.att.ndt.androidclient.service;

/**
 * The Class ResultLogger.
 */
public class ResultLogger implements TestMessages {

	/** The log. */
	private StringBuffer log =new StringBuffer(2048);
	
	/** The enabled. */
	private boolean enabled;

	/**
	 * Instantiates a new result logger.
	 *
	 * @param config the config
	 */
	public ResultLogger(TestConfig config) {
		// Read once. When false, logAction does nothing and flush returns "".
		enabled = config.isXmlTraceGeneration();
		if (enabled) {
			log.append("<speed_test device=\"android\" version=\"" + config.getVersion() + "\">");
		}
	}

	/**
	 * Log action.
	 *
	 * @param name the name
	 * @param value the value
	 */
	public void logAction(String name, String value) {
		if (enabled) {
			synchronized (log) {
				log.append("<action name=\"" + name + "\">");
				// The value is appended as-is, so callers pass ready-formed XML.
				log.append(value);
				log.append("</action> ");
			}
		}
	}

	/**
	 * Flush.
	 *
	 * @return the string
	 */
	public String flush() {
		String result = "";
		if (enabled) {
			synchronized (log) {
				log.append("</speed_test>");
				result = log.toString();
				// Clearing also drops the opening speed_test tag.
				log.delete(0, log.length());
			}
		}
		return result; 
	}

}
