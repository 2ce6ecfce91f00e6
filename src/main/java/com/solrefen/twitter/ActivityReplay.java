/*
 * Screen for writing and sending a tweet, optionally with an image loaded from a URL given in the
 * intent. onCreate reads the intent extras and the saved OAuth token, wires the close and send
 * buttons, and keeps a live count of characters left out of 140. When no login is stored, the send
 * button starts the OAuth flow instead of sending, and keeps the client and request token in
 * static fields for getTwitter and getRequestToken. Sending runs on a worker thread, and done
 * reports back on the UI thread.
 */
package com.solrefen.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.socialnetwork.twitter.ConnectionDetector;
import com.solrefen.universpromo.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.TwitterStream;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

@SuppressLint("NewApi")
public class ActivityReplay extends Activity {

	private int count = 0;
	private ImageButton buttonClose, buttonSend;
	private TextView textViewTitle;
	private TextView textViewlength;
	private EditText editReplay;
	private long tweetId;
	private String twImgUrl;
	/**
	 * Static and shared by every instance. It is set in onCreate and read by
	 * isTwitterLoggedInAlready and the send thread, so onCreate must have run first.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Both static fields outlive this instance, and each login attempt from any instance
	 * overwrites them.
	 */
	private static RequestToken requestToken;
	private boolean running = false;
	private AccessToken axTok;
	private ConnectionDetector cd;
	private SharedPreferences prefs;
	private static Twitter twitter;
	private static TwitterStream twitterStream;
	private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	private static final String TAG = "T4JSample";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_replay_twitter);
		textViewTitle = (TextView) findViewById(R.id.txtTitleTweet);
		editReplay = (EditText) findViewById(R.id.txtRespondTw);
		buttonClose = (ImageButton) findViewById(R.id.btnCloseDialog);
		textViewlength = (TextView) findViewById(R.id.txtLengthTweet);

		editReplay.setText(this.getIntent().getStringExtra("reply"));
		// The intent must carry a numeric "id" extra; a missing or non-numeric value makes
		// Long.parseLong throw, and onCreate fails.
		tweetId = Long.parseLong(this.getIntent().getStringExtra("id"));
		textViewTitle.setTag(this.getIntent().getStringExtra("titledialog"));
		buttonSend = (ImageButton) findViewById(R.id.btnShareTw);
		twImgUrl = this.getIntent().getStringExtra("twImgUrl");
		// Above API 9, permitAll lets network calls run on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
		// The send thread replaces this token by reading the preferences again.
		axTok = new AccessToken(mSharedPreferences.getString("oauth_token", ""),mSharedPreferences.getString("oauth_token_secret", ""));
		
		
		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityReplay.this.finish();
			}
		});

		buttonSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Without a stored login, this click only starts authentication and no tweet is
				// sent, so the user must press send again once logged in.
				if (!isTwitterLoggedInAlready()) {
					// A fresh client is built from the app's consumer key and secret and kept in
					// the static field for later reuse.
					ConfigurationBuilder builder = new ConfigurationBuilder();
					builder.setOAuthConsumerKey(TWConstants.CONSUMER_KEY);
					builder.setOAuthConsumerSecret(TWConstants.CONSUMER_SECRET);
					Configuration configuration = builder.build();

					TwitterFactory factory = new TwitterFactory(configuration);
					twitter = factory.getInstance();
					
					// The token request goes over the network, so it runs off the UI thread.
					new Thread() {
						public void run() {
							try {
								requestToken = twitter
										.getOAuthRequestToken(TWConstants.OAUTH_CALLBACK_URL);
								// The authentication URL opens with ACTION_VIEW, and the request
								// token stays in the static field for getRequestToken.
								ActivityReplay.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse(requestToken.getAuthenticationURL())));
							} catch (TwitterException e) {
								e.printStackTrace();
								done(null, "Connexion à Twitter impossible");
							}
						}
					}.start();
				} else {
				
				// sendTweet shows the dialog once the tweet is sent, and tells a failure instead.
				final AlertDialog alertDialog = new AlertDialog.Builder(ActivityReplay.this).create();
				alertDialog.setTitle("Tweet");
				alertDialog.setMessage("Tweet bien envoyé");
				alertDialog.setIcon(android.R.drawable.ic_dialog_info);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						alertDialog.dismiss();
						ActivityReplay.this.finish();
						
					}
				});
				
				sendTweet(alertDialog);
				}
				
			}
		});

		

		// Characters left out of 140: a 20-character reply shows 120, and text over 140 characters
		// shows a negative number.
		count = 140 - editReplay.getText().length();
		textViewlength.setText("" + count);

		editReplay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Recomputed from the whole field on every change, not from the change's offsets.
				count = 140 - editReplay.getText().length();
				textViewlength.setText("" + count);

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
	 * Sends the field's text on a new thread, attaching the image at twImgUrl when one was given,
	 * and returns at once.
	 */
	public void sendTweet(final AlertDialog alertDialog) {
		
		
		
		Thread t = new Thread() {
			public void run() {
				
				// Reading the preferences again here picks up a token stored after onCreate.
				axTok = new AccessToken(mSharedPreferences.getString("oauth_token", ""),mSharedPreferences.getString("oauth_token_secret", ""));
				
				// A null or empty URL means a text-only tweet; otherwise the image is streamed
				// from the URL into the media upload.
				if (twImgUrl == null || twImgUrl.length() == 0) {
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editReplay.getWindowToken(),
								0);
						TwitterUtils.sendTweet(axTok, editReplay.getText()
								.toString());
						done(alertDialog, null);
					} catch (Exception e) {

						e.printStackTrace();
						done(null, "Le tweet n'a pas été envoyé");
					}
				} else {
					try {
						URL aURL = new URL(twImgUrl);

						URLConnection conn;
						conn = aURL.openConnection();

						// The connection's input stream is handed to TwitterUtils, which uploads
						// it with the tweet text.
						conn.connect();
						InputStream is;

						is = conn.getInputStream();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editReplay.getWindowToken(),
								0);
						TwitterUtils.sendTweet(axTok, editReplay.getText()
								.toString(), is);
						done(alertDialog, null);

					} catch (Exception ex) {

						ex.printStackTrace();
						// Any failure, whether from the URL, the download or the Twitter call,
						// ends in the same toast.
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
					Toast.makeText(ActivityReplay.this, failure, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	
	/**
	 * Reads the login flag stored under "isTwitterLogedIn"; the result is false when that key was
	 * never written.
	 */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	/**
	 * The OAuth callback (HomeActivity, AccueilActivity) finishes the login with the client and
	 * request token set by the send click handler.
	 */
	public static Twitter getTwitter() {
		return twitter;
	}

	public static RequestToken getRequestToken() {
		return requestToken;
	}

}
