/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker (the SDK is not
 * served by any registry). Written for this project: send(Map) and set(String, String) as the
 * screens call them. No analytics service is rebuilt: it sends and keeps nothing.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void send(Map<String, String> params) {
	}

	/**
	 * Ignored here; the SDK's Tracker keeps the value and adds it to every later hit.
	 */
	public void set(String key, String value) {
	}
}
