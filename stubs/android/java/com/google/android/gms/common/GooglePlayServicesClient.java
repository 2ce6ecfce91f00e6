/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesClient (not
 * served by any registry). Written for this project: the client calls and the two listener
 * interfaces DetailsActivity implements (its no-argument onConnected()).
 */
package com.google.android.gms.common;

public interface GooglePlayServicesClient {

	void connect();

	boolean isConnected();

	public interface ConnectionCallbacks {
		void onConnected();

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
