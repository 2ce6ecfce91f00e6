/*
 * Holds the OAuth app credentials, the callback address and the preference keys shared by the
 * Twitter screens and TwitterUtils.
 */
package com.solrefen.twitter;

public class TWConstants {

	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY"; 
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET"; 
	/**
	 * The scheme and host below joined by "://"; the login flow passes it when asking for a
	 * request token.
	 */
	public static final String OAUTH_CALLBACK_URL = "oauth://t4jAndrobito"; 
	public static final String OAUTH_CALLBACK_SCHEME = "oauth"; 
	public static final String OAUTH_CALLBACK_HOST = "t4jAndrobito"; 
	public static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";

	public static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	
	public static final String REQUEST_URL = "http://api.twitter.com/oauth/request_token";
	public static final String ACCESS_URL = "http://api.twitter.com/oauth/access_token";
	public static final String AUTHORIZE_URL = "http://api.twitter.com/oauth/authorize";
	
	/**
	 * TwitterUtils falls back to this token pair for searches and timelines when no user is logged
	 * in.
	 */
	public static String token = "YOUR_TWITTER_ACCESS_TOKEN";
	public static String secret = "YOUR_TWITTER_ACCESS_TOKEN_SECRET";
	
	

	public TWConstants() {
	}

}
