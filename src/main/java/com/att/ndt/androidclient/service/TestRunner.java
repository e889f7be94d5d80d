/*
 * Adds access to the loaded TestConfig to the TestController operations.
 */
package com.att.ndt.androidclient.service;

public interface TestRunner extends TestController{

	TestConfig getSettings();
}
