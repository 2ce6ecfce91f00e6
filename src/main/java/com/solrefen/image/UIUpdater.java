package com.solrefen.image;

import android.os.Handler;

/**
 * Repeats a runnable on the creating thread's looper until stopUpdates is called.
 */
public class UIUpdater{
	// Handler bound to the looper of the creating thread
	private Handler mHandler = new Handler();
	// Delay of 5 seconds between two updates
	private int UPDATE_INTERVAL = 5000;
	private Runnable mStatusChecker;

	public UIUpdater(final Runnable uiUpdater) {
		// Initialize the Runnable that will be looping
		mStatusChecker = new Runnable() {
			@Override
			public void run() {
				uiUpdater.run();
				// Re-run it after the update interval
				mHandler.postDelayed(this, UPDATE_INTERVAL);
			}
		};
	}
	/**
	 * Interval in milliseconds. It is read again on every repost, so the value set here applies
	 * from the first repeat.
	 */
	public UIUpdater(final Runnable uiUpdater,int UPDATE_INTERVAL) {
		this(uiUpdater);
		this.UPDATE_INTERVAL = UPDATE_INTERVAL;
	}

	public void startUpdates() {
		// The first update runs at once, on the calling thread. Every call starts another chain,
		// but stopUpdates removes them all because they post the same runnable.
		mStatusChecker.run(); // Run the first update immediately
	}

	public void stopUpdates() {
		mHandler.removeCallbacks(mStatusChecker);
	}
}
