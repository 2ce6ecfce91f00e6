/*
 * Works as a pass-through screen: onCreate builds the send intent from the caller's extras, starts
 * it and finishes, so no layout of its own is ever shown.
 */
package com.solrefen.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares a product: the "message" and "urlimage" extras go out in an ACTION_SEND text/plain intent
 * (message, then the image URL), and this screen closes.
 */
public class ActivityShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String message = getIntent().getStringExtra("message");
		String urlImage = getIntent().getStringExtra("urlimage");

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// A missing extra is concatenated as the text "null", so a message "Promo" with no URL
		// gives "Promo null".
		share.putExtra(Intent.EXTRA_TEXT, message + " " + urlImage);
		startActivity(share);
		finish();
	}
}
