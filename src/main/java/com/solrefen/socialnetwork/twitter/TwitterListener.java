package com.solrefen.socialnetwork.twitter;

import java.util.List;

import twitter4j.Status;

/**
 * Receives TwitterUtils results on the requesting looper thread: search results, a user timeline,
 * or an error text.
 */
public interface TwitterListener {
	public void onTwitterResultFinish(List<Status> statuses);
	public void onTwitterResultError(String errorMessage);
	public void onTwitterUserGetStatus(List<Status> statuses);
	
}
