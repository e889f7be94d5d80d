package com.att.ndt.androidclient.service;

public interface TestController {

	/**
	 * 
	 * Shutting down any resources. It should be called before the object is not
	 * needed anymore.
	 * 
	 * 
	 */
	public void shutdown();

	/**
	 * 
	 * Cancels an currently running test
	 * 
	 */
	public void cancelTest();

	public TestState runTest(String webApiUrl);

	/**
	 * Returns at once; the result reaches the listener through onTestComplete.
	 */
	public void runTestAsync(String webApiUrl);

	public TestState runDefaultTest();

	public void runDefaultTestAsync();

	public void setListener(TestListener listener);

	public void clearListener();
}
