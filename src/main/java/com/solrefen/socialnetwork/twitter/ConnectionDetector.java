/*
 * Reads the active network from the system connectivity service on every call, so the answer
 * reflects the moment of the call rather than the moment of construction.
 */
package com.solrefen.socialnetwork.twitter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network connection is up (Wi-Fi or mobile).
 */
public class ConnectionDetector {

	private Context mContext;

	public ConnectionDetector(Context context) {
		mContext = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, for instance in airplane mode, the manager gives null, which
		// counts as not connected.
		return info != null && info.isConnected();
	}
}
