package com.att.ndt.androidclient.service.social.facebook;

import android.content.Context;

/**
 * Facebook Tester base interface  
 *
 */
public interface IFacebookTester 
{
	/**
	 * test Facebook performance 
	 * 		with default Facebook User Token configured in config service
	 *
	 * @param appContext
	 * @return facebook test results 
	 */
	public FaceBookTestResult testFacebook(Context appContext);;

	/**
	 * test Facebook with given access Token for FB User
	 * 
	 * @param appContext
	 * @param accessTokenStr - FB user access token string
	 * @return facebook test results  
	 */
	public FaceBookTestResult testFacebook(Context appContext, 	String accessTokenStr);

}
