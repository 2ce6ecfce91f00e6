/*
 * Stand-in for Google Play services' com.google.android.gms.plus.PlusClient (not served by any
 * registry). Written for this project: the constructor, connect and isConnected as DetailsActivity
 * calls them. No sign-in service is rebuilt: it never connects, and connect() reports, on the main
 * thread, a failure without resolution (SERVICE_MISSING) to the failure listener.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Keeps only the failure listener; context, callbacks and scopes are ignored, so no connection
 * callback ever runs.
 */
public class PlusClient implements GooglePlayServicesClient {

	private final GooglePlayServicesClient.OnConnectionFailedListener mFailedListener;

	public PlusClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener, String... scopes) {
		mFailedListener = failedListener;
	}

	@Override
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
			}
		});
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
