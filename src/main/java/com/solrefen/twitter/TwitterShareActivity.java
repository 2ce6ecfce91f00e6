/*
 * Screen for replying to a tweet or posting a new one, with an optional image fetched from the
 * "FbImgUrl" extra. onCreate reads the intent extras and loads the stored OAuth token once, and
 * every send then reuses it. The title tag chosen by the caller picks the action on send: a reply
 * to the tweet with the given id, or a new tweet through sendTweet. Both run on worker threads and
 * report through done on the UI thread, which shows the confirmation dialog or a toast.
 */
package com.solrefen.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.socialnetwork.twitter.ConnectionDetector;
import com.solrefen.universpromo.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class TwitterShareActivity extends Activity {

	private int count = 0;
	private ImageButton buttonClose, buttonSend;
	private TextView textViewTitle;
	private TextView textViewlength;
	private EditText editReplay;
	private long tweetId;
	private String FbImgUrl;
	private AccessToken axTok;
	private ConnectionDetector cd;
	private SharedPreferences prefs;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_replay_twitter);
		textViewTitle = (TextView) findViewById(R.id.txtTitleTweet);
		editReplay = (EditText) findViewById(R.id.txtRespondTw);
		buttonClose = (ImageButton) findViewById(R.id.btnCloseDialog);
		textViewlength = (TextView) findViewById(R.id.txtLengthTweet);

		editReplay.setText(this.getIntent().getStringExtra("reply"));
		// The "id" extra must be numeric; a missing or non-numeric value makes Long.parseLong
		// throw, and onCreate fails.
		tweetId = Long.parseLong(this.getIntent().getStringExtra("id"));
		textViewTitle.setTag(this.getIntent().getExtras()
				.getString("titledialog", ""));
		buttonSend = (ImageButton) findViewById(R.id.btnShareTw);
		// Defaults to an empty string when the extra is absent, and sendTweet reads that as no
		// image.
		FbImgUrl = this.getIntent().getExtras().getString("FbImgUrl", "");

		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// Read only once here, so a token saved after this screen opens is not seen until the
		// screen is recreated.
		axTok = new AccessToken(prefs.getString("oauth_token", ""),
				prefs.getString("oauth_token_secret", ""));

		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwitterShareActivity.this.finish();
			}
		});

		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(TwitterShareActivity.this).create();
				alertDialog.setTitle("Tweet");
				alertDialog.setMessage("Tweet bien envoyé");
				alertDialog.setIcon(android.R.drawable.ic_dialog_info);
				// OK closes both the dialog and the screen, so a successful send ends this
				// activity.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						alertDialog.dismiss();
						TwitterShareActivity.this.finish();
						
					}
				});
				
				// The tag defaults to an empty string, so a missing title leads to a reply. Either
				// way the send runs off the UI thread, and the dialog shows once the tweet is sent.
				if (!textViewTitle.getTag().toString()
						.equals("Composez un nouveau Tweet")) {
					// The text is read on the UI thread before the worker starts, so the reply
					// sends what was in the field at click time.
					final String text = editReplay.getText().toString();
					new Thread() {
						public void run() {
							try {
								TwitterUtils.reply(axTok, tweetId, text);
								done(alertDialog, null);
							} catch (TwitterException e) {
								e.printStackTrace();
								done(null, "Le tweet n'a pas été envoyé");
							}
						}
					}.start();
				} else {
					sendTweet(alertDialog);
				}
				
				
			}
		});

		

		// Characters left out of 140: 30 characters in the field show 110, and above 140 the value
		// goes negative.
		count = 140 - editReplay.getText().length();
		textViewlength.setText(count + "");

		editReplay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				count = 140 - editReplay.getText().length();
				textViewlength.setText(count + "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		cd = new ConnectionDetector(getApplicationContext());

		if (!cd.isConnectingToInternet()) {

		}

	}

	/**
	 * Posts the field's text on a new thread, streaming the image from FbImgUrl into the tweet
	 * when the URL is non-empty.
	 */
	public void sendTweet(final AlertDialog alertDialog) {

		Thread t = new Thread() {
			public void run() {
				if (FbImgUrl.length() == 0) {
					try {
						TwitterUtils.sendTweet(axTok, editReplay.getText()
								.toString());
						done(alertDialog, null);
					} catch (Exception e) {

						e.printStackTrace();
						done(null, "Le tweet n'a pas été envoyé");
					}
				} else {

					try {
						URL aURL = new URL(FbImgUrl);

						URLConnection conn;
						conn = aURL.openConnection();

						// The open connection's input stream goes straight to the media upload in
						// TwitterUtils.
						conn.connect();
						InputStream is;

						is = conn.getInputStream();
						TwitterUtils.sendTweet(axTok, editReplay.getText()
								.toString(), is);
						done(alertDialog, null);

					} catch (Exception ex) {

						ex.printStackTrace();
						// Any failure, whether URL parsing, the download or the Twitter call,
						// gives the same toast.
						done(null, "Le tweet n'a pas été envoyé");
					}

				}
			}

		};

		t.start();
	}

	/** On the UI thread: after a send, clears the field and shows the dialog; else tells the failure. */
	private void done(final AlertDialog sent, final String failure) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (failure == null) {
					editReplay.setText("");
					sent.show();
				} else {
					Toast.makeText(TwitterShareActivity.this, failure, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
