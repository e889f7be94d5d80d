/*
 * Lists the two latency test kinds, each with a numeric code and a display label that toString
 * returns.
 */
package com.att.ndt.androidclient.service.latency;

public enum LatencyType {
	HTTP_LATENCY (0, "HTTP Latency"),
	ICMP_LATENCY (1, "ICMP Latency");

    private final int code;
    private final String label;

    private LatencyType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
    	return code;
    }

    @Override
    public String toString() {
      	// String conversion yields the label, not the constant name, e.g. ICMP_LATENCY gives "ICMP
      	// Latency".
      	return label;
    }
}
