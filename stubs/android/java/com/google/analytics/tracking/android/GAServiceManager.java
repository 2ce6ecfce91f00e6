/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.GAServiceManager (the SDK
 * is not served by any registry). Written for this project: setLocalDispatchPeriod as the screens
 * call it. Nothing is ever dispatched.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static GAServiceManager sInstance;

	private GAServiceManager() {
	}

	public static synchronized GAServiceManager getInstance() {
		if (sInstance == null) {
			sInstance = new GAServiceManager();
		}
		return sInstance;
	}

	/**
	 * The period is ignored in this stub; in Google Analytics v3 it sets how often queued hits are
	 * dispatched.
	 */
	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}
}
