/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker (the SDK is not
 * served by any registry). Written for this project: send(Map) and set(String, String) as the
 * screens call them. Sends nothing: each hit is kept (with the values set before it) in memory,
 * and getHits() hands them back.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String mTrackingId;
	private final Map<String, String> mValues = new HashMap<String, String>();
	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mValues);
		hit.put("&tid", mTrackingId);
		hit.putAll(params);
		mHits.add(hit);
	}

	public synchronized void set(String key, String value) {
		mValues.put(key, value);
	}

	/** The hits sent so far, oldest first (a copy). */
	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(mHits);
	}
}
