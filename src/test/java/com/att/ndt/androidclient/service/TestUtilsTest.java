/*
 * Tests how TestUtils maps negative result codes to exceptions and splits a server URL into host,
 * port and context path.
 */
package com.att.ndt.androidclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Result codes and the server URL as the testers read them. */
public class TestUtilsTest {

	@Test
	public void negativeResultsAreErrorCodes() throws Exception {
		// Non-negative values, including 0, pass through unchanged.
		assertEquals(1234.5, TestUtils.validateDoubleResult(1234.5), 0.0);
		assertEquals(0, TestUtils.validateIntResult(0));
		// Each error code gives its own exception: -1 server, -2 timeout, -3 unsupported, -10
		// protocol.
		assertThrows(NdtServerException.class, () -> TestUtils.validateIntResult(-1));
		assertThrows(NdtTimeoutException.class, () -> TestUtils.validateDoubleResult(-2.0));
		assertThrows(UnsupportedOperationException.class, () -> TestUtils.validateIntResult(-3));
		assertThrows(NdtProtocolException.class, () -> TestUtils.validateDoubleResult(-10.0));
	}

	@Test
	public void serverUrlGivesHostPortAndContext() {
		TestUtils.ServerAddress address = TestUtils.parseServerUrl("http://127.0.0.1:9902/ndt");
		assertEquals("127.0.0.1", address.host);
		assertEquals(9902, address.port);
		// The context path comes back without its leading slash.
		assertEquals("ndt", address.path);
		// With no port in the URL, 80 is used.
		assertEquals(80, TestUtils.parseServerUrl("http://localhost/ndt").port);
	}
}
