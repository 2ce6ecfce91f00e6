/*
 * Stand-in for Google Play services' com.google.android.gms.plus.PlusShare (not served by any
 * registry). Written for this project: the Builder chain DetailsActivity.onGplusClick calls. The
 * intent is a plain ACTION_SEND share with the text and type it was given; the content (deep-link id,
 * title, description, thumbnail) rides along in the extras named below.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Each setter writes into one ACTION_SEND intent and returns the builder for chaining; getIntent
 * returns a copy, so later setters don't alter an intent already handed out.
 */
public class PlusShare {

	public static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.apps.plus.CONTENT_DEEP_LINK_ID";
	public static final String EXTRA_CONTENT_TITLE = "com.google.android.apps.plus.CONTENT_TITLE";
	public static final String EXTRA_CONTENT_DESCRIPTION = "com.google.android.apps.plus.CONTENT_DESCRIPTION";
	public static final String EXTRA_CONTENT_THUMBNAIL = "com.google.android.apps.plus.CONTENT_THUMBNAIL";

	private PlusShare() {
	}

	public static class Builder {

		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		public static Builder from(Activity activity) {
			return new Builder(activity);
		}

		public Builder setText(CharSequence text) {
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setType(String mimeType) {
			mIntent.setType(mimeType);
			return this;
		}

		public Builder setContent(String deepLinkId, String title, String description, Uri thumbnailUri) {
			mIntent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
			mIntent.putExtra(EXTRA_CONTENT_TITLE, title);
			mIntent.putExtra(EXTRA_CONTENT_DESCRIPTION, description);
			mIntent.putExtra(EXTRA_CONTENT_THUMBNAIL, thumbnailUri);
			return this;
		}

		public Intent getIntent() {
			return new Intent(mIntent);
		}
	}
}
