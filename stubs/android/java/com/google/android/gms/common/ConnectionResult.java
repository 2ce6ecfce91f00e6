/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served by
 * any registry). Written for this project: hasResolution and startResolutionForResult as
 * DetailsActivity calls them. A result without a resolution starts nothing.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SERVICE_MISSING = 1;

	private final PendingIntent mResolution;

	/**
	 * The status code is dropped in this stub; the library keeps it and returns it from
	 * getErrorCode.
	 */
	public ConnectionResult(int statusCode, PendingIntent resolution) {
		mResolution = resolution;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
