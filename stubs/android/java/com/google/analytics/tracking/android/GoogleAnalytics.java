/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.GoogleAnalytics (the SDK
 * is not served by any registry). Written for this project: only what HomeActivity and
 * DetailsActivity call. No analytics service is rebuilt: the trackers send nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();

	private GoogleAnalytics() {
	}

	/**
	 * The context is ignored in this stub, unlike the SDK, which uses it to set up its
	 * dispatching.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/** One tracker per property id, the same one on every call. */
	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = mTrackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker();
			mTrackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
