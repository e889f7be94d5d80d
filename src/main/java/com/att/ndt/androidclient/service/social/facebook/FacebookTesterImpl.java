package com.att.ndt.androidclient.service.social.facebook;

import android.content.Context;
import android.os.Bundle;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.SystemConfigManager;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Tester implementation. Implementation of IFacebookTester interface  
 *
 */
public class FacebookTesterImpl implements IFacebookTester 
{
	private static final String FB_WALLPOST_REQUEST_GRAPH_PATH = "me/feed";
	private static final String WALLPOST_DESCRIPTION = "NDT";
	
	/**
	 * Default Application's Facebook User Token 
	 * -- to be used when no access token is provided
	 */
	private String defaultAccessToken;
	
	private static String[] wallPostMessagesArr = {
		    "I will be back",
			"Having a good time",
			"Had a bad day",
			"Exhausted",
			"Having coffee",
			"going away",
			"seriously",
			"very busy now",
			"go ahead, make my day",
			"are we there yet?!",
			"You have earned a trophy from NDT"
		};
	/**
	 * String.indexOf(int) matches this as a character code, not as digits in the text.
	 */
	private static final int POSTID_DIVIDER = 95;
	
	/**
	 * Attached to every access token built in doTestFacebook.
	 */
	private static final String[] FB_PERMISSIONS = new String[]{"publish_stream", "read_mailbox", "read_stream"};
	private List<String> permissionList;

	/**
	 * Constructor
	 * 
	 * @param configManager
	 */
	public FacebookTesterImpl(SystemConfigManager configManager) {
		defaultAccessToken = configManager.getFacebookAppUserToken();
		// Logs only whether a token is configured, so the token value stays out of the log.
		Logger.debugMessage(this, "Default Token configured:" + (defaultAccessToken != null));
		permissionList = new ArrayList<String>();
		for (String s:FB_PERMISSIONS) {
			permissionList.add(s);
		}
	}

	@Override
	public FaceBookTestResult testFacebook(Context appContext) {
		return testFacebook(appContext,defaultAccessToken);
	}

	@Override
	public FaceBookTestResult testFacebook(Context appContext,	String accessTokenStr) 
	{
		// Constructing the invoker starts the test on its own thread. getResult joins that thread,
		// so this call still blocks until the test ends.
		FacebookTestInvoker invoker = new FacebookTestInvoker(appContext, accessTokenStr);
		FaceBookTestResult result = invoker.getResult();
		
		Logger.debugMessage(this, "SubmissionLatencyMs: " + result.getSubmissionLatencyMs());
		Logger.debugMessage(this, "SubmissionReflectLatencyMs: " + result.getSubmissionReflectLatencyMs());
		return result;
	}

	/**
	 * do Actual FB test
	 * 
	 * @param appContext
	 * @param accessTokenStr
	 * @return FB test results with submission latency and POST reflection latency times
	 * @throws FacebookTestException 
	 */
	public FaceBookTestResult doTestFacebook(Context appContext, String accessTokenStr) throws FacebookTestException 
	{
		// create empty result object
		FaceBookTestResult testResult = new FaceBookTestResult();
		
		AccessToken accessTokenObj = AccessToken.createFromExistingAccessToken(accessTokenStr, null, null, null, permissionList);
		

		// open FB session with the given access token
		Logger.debugMessage(this, "Creating FB Session");
		Session faceBookSession = Session.openActiveSessionWithAccessToken(appContext, accessTokenObj, null);

		// If Session obtained correctly - open, do post, retrieve post and close
		if (faceBookSession != null && faceBookSession.isOpened()) {
			
			// Once the session is open, the finally block closes it on every path, including
			// thrown exceptions.
			try {
				String newMsg = getRandomMessage();
				
				// FB Post (Wall post equivalent)
				
				Logger.debugMessage(this, "Creating post: Message[" + newMsg + "]");

				// build FB request bundle
				Bundle fbBundle = new Bundle();
				fbBundle.putString("message", newMsg);
				fbBundle.putString("description", WALLPOST_DESCRIPTION);
				
				Request fbReq = new Request(faceBookSession, FB_WALLPOST_REQUEST_GRAPH_PATH, fbBundle, HttpMethod.POST);
				
				// Submission latency covers only the blocking POST round trip.
				long testStartTime = System.currentTimeMillis();
				Response fbResp = fbReq.executeAndWait();
				long testEndTime = System.currentTimeMillis();
				
				// if Response is NULL - exception
				if (fbResp == null) {
					throw new FacebookTestException("FB post response is NULL");
				}
				
				FacebookRequestError errorResponse = fbResp.getError();

				if (errorResponse != null) {
					throw new FacebookTestException("FB post error response:" + errorResponse.toString());
				} else if (fbResp.getConnection() == null) {
					
					// if response has no connection - exception
					throw new FacebookTestException("FB post response connection null!");
				} else {
					// else extract and validate response code
					int responseCode = fbResp.getConnection().getResponseCode();
					Logger.debugMessage(this, "HTTP Response Code:" + responseCode);
					Logger.debugMessage(this, "HTTP Response Message:" + fbResp.getConnection().getResponseMessage());

					// Only 200 and 560 are accepted, and 560 is treated as a duplicate message.
					// Any other code fails the test before a latency is recorded.
					if (responseCode==200) {
						// proceed
					} else if (responseCode==560) {
						// duplicate message - log and continue
						Logger.debugMessage(this, "HTTP 560: Duplicate Message");
					} else {
						// unhandled response code: 
						throw new FacebookTestException("Unexpected HTTP response code:" + responseCode);
					}
				}
				
				testResult.setSubmissionLatencyMs(testEndTime-testStartTime);

				String postID = extractPostID(fbResp);
				if (postID != null) {
					Logger.debugMessage(this, "FB post ID:" + postID);
					// testEndTime, when the POST returned, is the starting point for the reflect
					// latency. It therefore spans from the POST's return to the GET's return.
					retrievePost(testResult, faceBookSession, postID,testEndTime);
				} else {
					throw new FacebookTestException("Cannot retrieve FB post. ID is null");
				}
				
				Logger.debugMessage(this, "#### End FacebookWallPostRetrieve with ID [" + postID + "] ####");
				
				Logger.debugMessage(this, "End FacebookWallPost with Message[" 
						+ newMsg + "]");
			} catch (FacebookTestException appEx) {
				// Rethrown unchanged so the Throwable catch below does not wrap it a second time.
				throw appEx;
			} catch (Throwable e) {
				// Any other failure, including runtime exceptions from the SDK calls, becomes a
				// FacebookTestException. That exception carries only the message; the full cause
				// is logged here.
				Logger.errorMessage(this, "FacebookWallPost - Exception 2:" + e.getMessage(), e);
				throw new FacebookTestException("FB POST exception:" + e.getMessage());
			} finally {
				
				// close FB session always - if beyond this point 
				if (faceBookSession != null) {
					faceBookSession.close();
				}

			}
		} else {
			
			// if session cannot be obtained - exception
			throw new FacebookTestException("Facebook session not available: fb:" + faceBookSession);
		}

		return testResult;
	}
	
	/**
	 * 
	 * Extract ID of FB post from FB response
	 * @param fbResp
	 * @return post ID, or null if it cannot be extracted
	 */
	private String extractPostID(Response fbResp) 
	{
		
		String postID = null;
		String fullPostID = null;
		// A missing "id" makes getString throw JSONException. That exception is logged and yields
		// a null return, and the caller then fails the test.
		try {
		
			// extract ID - JSON extraction since response visitor does not have ID method
			fullPostID = fbResp.getGraphObject().getInnerJSONObject().getString("id");
			Logger.debugMessage(this, "POST ID:" + fullPostID);

			if (fullPostID == null) {

				// Response visitor class - using the GraphObject in the Response
				// Get the post id from the response
				PostResponse postResponse = fbResp.getGraphObjectAs(
						PostResponse.class);
				if (postResponse != null && postResponse.getId() != null) {

					Logger.debugMessage(this, "onPostExecute - ID is [" + postResponse.getId() + "]");
					fullPostID = postResponse.getId();
				}
			}

			
			if (fullPostID != null) {
				// The raw id is reduced by extractPostId before it is used as the GET path.
				postID = extractPostId(fullPostID);
			}

		} catch (JSONException e) {
			Logger.errorMessage(this, "JSONException:" + e.getMessage(), e);

		}
			return postID;
	}
	
	/**
	 * 
	 * Pick a random message from the list
	 * 
	 * @return message text
	 */
	private String getRandomMessage() {
		Random rand = new Random((long)(System.currentTimeMillis()*2.2));
		int randomIndex = rand.nextInt(wallPostMessagesArr.length);
		return wallPostMessagesArr[randomIndex];
	}
	
	
	/**
	 * Retrieve the given FB post and record the POST reflect latency
	 * 
	 * @param result - test result to update
	 * @param faceBookSession - open FB session
	 * @param postID - ID of the post to retrieve
	 * @param testStartTime - time the reflect latency is measured from
	 * @throws FacebookTestException
	 */
	private void retrievePost(FaceBookTestResult result, 
				Session faceBookSession, String postID, long testStartTime) throws FacebookTestException {
		Logger.debugMessage(this, "Attempt to retrieve POST ID:" + postID);

		Request fbRequest = new Request(faceBookSession, postID,
				null, HttpMethod.GET);
		
		Response fbResponse = fbRequest.executeAndWait();
		Logger.debugMessage(this, "received response");
		long reflectEndTime = System.currentTimeMillis();
		// This is recorded before the response is checked, so it is set even when the GET fails.
		// The invoker then overwrites it with -2.
		result.setSubmissionReflectLatencyMs(reflectEndTime-testStartTime);
		FacebookRequestError fbError = null;


		if (fbResponse == null) {
			throw new FacebookTestException("FB POST retrieval - response is null");
		}
		
		// Any graph object counts as success, and the error is checked only when there is none. A
		// response with neither is logged but does not fail the test.
		if (fbResponse.getGraphObject() != null) {
			// Visitor class - using the GraphObject in the Response
			PostResponse pRsp = fbResponse.getGraphObjectAs(
					PostResponse.class);
			
			if (pRsp != null) {
				Logger.debugMessage(this, "Message:" + pRsp.getMessage());
				JSONObject j = pRsp.getInnerJSONObject();
				Logger.debugMessage(this, "Inner JSON Object(PostResponse):" + j.toString());
			}

		} else if ((fbError = fbResponse.getError()) != null) {
			throw new FacebookTestException("FB POST retrieval fbError:" + fbError.getErrorMessage());
		} else {
			Logger.errorMessage(this, "FB POST retrival - unknown situation, no graph obj and no error", null);
		}

		Logger.debugMessage(this, "******* FB STAT:" + result.toString());
		
	}

	/**
	 * Returns the trimmed text after the first POSTID_DIVIDER character, or the input unchanged if
	 * the divider is absent. A null input throws NullPointerException.
	 */
	public String extractPostId(String fbPost) {
		String result = fbPost;
		int index = fbPost.indexOf(POSTID_DIVIDER);
		if (index != -1) {
			result = fbPost.substring(index+1,fbPost.length()).trim();
		}
		return result;
	}

	/**
	 * Basic interface for FB post response for posting on wall; 
	 * 		with POST/GET functionality
	 *
	 */
	private interface PostResponse extends GraphObject {
		public String getId();
		public String getMessage();
	}
	
	/**
	 * Runs exactly one doTestFacebook call on its own thread. The outcome is read only through
	 * getResult.
	 */
	private class FacebookTestInvoker extends Thread
	{
		private Context appContext;
		private String accessTokenStr;
		private FaceBookTestResult result;
		
		private FacebookTestInvoker(Context appContext, String accessTokenStr) {
			this.appContext = appContext;
			this.accessTokenStr = accessTokenStr;
			// start() comes last so that run() sees both fields already assigned.
			start();
		}
		@Override
		public void run() {
			try {
				result = doTestFacebook(appContext, accessTokenStr);
			} catch (FacebookTestException ex) {
				// A failure still yields a result, with both latencies set to -2 and the exception
				// attached. As a result, testFacebook never throws FacebookTestException.
				Logger.errorMessage(this, "FB exception:", ex);
				result = new FaceBookTestResult();
				result.setSubmissionLatencyMs(-2L);
				result.setSubmissionReflectLatencyMs(-2L);
				result.setException(ex);
			} catch (RuntimeException rex) {
				Logger.errorMessage(this, "FB exception:", rex);
				result = new FaceBookTestResult();
				result.setSubmissionLatencyMs(-2L);
				result.setSubmissionReflectLatencyMs(-2L);
				result.setException(new FacebookTestException("FB session exception:" + rex.getMessage()));
			}
		}
		
		public FaceBookTestResult getResult() {
			try {
				// join() blocks until run() finishes and makes its write to result visible to this
				// thread.
				join();
			} catch (InterruptedException e) {
				Logger.errorMessage(this, "Join Interrupted", e);
			}
			return result;
		}
	}

}
