/*
 * Wraps Twitter calls: static helpers post, reply, favourite and retweet with a user's access
 * token, each through a new client from authentification. The instance side runs a French-language
 * search or fetches a user timeline on a worker thread and keeps the result in a field. It then
 * posts message 1 to a handler created on the calling thread, which passes the result or an error
 * text to the TwitterListener. setTwitterListener must be called before results arrive.
 */
package com.solrefen.twitter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solrefen.socialnetwork.twitter.TwitterListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils {

	
	/**
	 * Timeline results from getUpdate, written on the worker thread and read by the asyncGetStatus
	 * handler; null after a failure.
	 */
	List<Status> status;
	/**
	 * Search results from search, handed over the same way to the asyncSearch handler.
	 */
	List<Status> statusrc;
	private TwitterListener mListener;	
	private Handler mHandler;	
	public TwitterUtils() {
		
	}
	
	public void setTwitterListener(TwitterListener listner){
		this.mListener = listner;
	}
	
	
	public static void sendTweet(AccessToken a, String msg) throws Exception{
	    Twitter twitter = authentification(a);
	    twitter.updateStatus(msg);
	}
	public static void sendTweet(AccessToken a, String msg, InputStream input) throws Exception{
	    Twitter twitter = authentification(a);
	    StatusUpdate st = new StatusUpdate(msg);
	    // The stream is attached as media under the name "#FP" and is read when updateStatus
	    // uploads it.
	    st.setMedia("#FP", input);
	    twitter.updateStatus(st);
	}
	/**
	 * Builds a new client on every call from the app consumer key and secret plus the given access
	 * token; no client is cached.
	 */
	public static Twitter authentification(AccessToken a){
	    Twitter twitter = new TwitterFactory().getInstance();
	    twitter.setOAuthConsumer(TWConstants.CONSUMER_KEY, TWConstants.CONSUMER_SECRET);
	    twitter.setOAuthAccessToken(a);
	    return twitter;
	}
	 
	
	public static void addToFavori(AccessToken a, long id) throws Exception{
	    Twitter twitter = authentification(a);
	    twitter.createFavorite(id);
	}
	public static void reTweet(AccessToken a, long id) throws Exception{
	    Twitter twitter = authentification(a);
	    twitter.retweetStatus(id);
	}
	
	/**
	 * Posts the text as a reply by setting the id of the status it answers before the update.
	 */
	public static void reply(AccessToken a, long inReplyToStatusId, String text) throws TwitterException{
	    StatusUpdate stat = new StatusUpdate(text);
	    stat.setInReplyToStatusId(inReplyToStatusId);
	    Twitter twitter = authentification(a);
	    twitter.updateStatus(stat);
	}
	
	
	private void search(Context context, String searchStr){
	    
	    Twitter twitter;
	    // With a stored login the user's token is used; otherwise the app's fallback token from
	    // TWConstants.
	    if ( context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("isTwitterLogedIn", false) ){
	        twitter = authentification(new AccessToken(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("oauth_token", ""), context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("oauth_token_secret", "")));
	    } else {
	        twitter = authentification(new AccessToken(TWConstants.token, TWConstants.secret));
	    }
	    QueryResult result;
	    Query query = new Query(searchStr);
	    query.setLang("fr");
	    try {
	        result = twitter.search(query);
	        // The results are copied into a fresh list, so statusrc does not hold the
	        // QueryResult's own list.
	        statusrc = new ArrayList<Status>(0);
	        statusrc.addAll(result.getTweets());
	    } catch (TwitterException e) {
	        e.printStackTrace();
	        // A failed search leaves no results, so the handler reports the error.
	        statusrc = null;
	    }
	}
	
	private void getUpdate(Context context, String screenName){
		Twitter twitter;
		if (context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
				.getBoolean("isTwitterLogedIn", false)) {
			twitter = authentification(new AccessToken(context
					.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("oauth_token",
							""), context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
					.getString("oauth_token_secret", "")));
		} else {
			twitter = authentification(new AccessToken(
					TWConstants.token, TWConstants.secret));
		}
		
		

		try {
			// Page 1 with 50 statuses per page, so at most the first 50 statuses of the account.
			Paging paging = new Paging(1, 50);

			status = twitter.getUserTimeline(screenName, paging);
			Log.d("Twitter utils", status.size() + "");
		} catch (TwitterException e) {
			e.printStackTrace();
			status = null;
		}
		
	}

	public void asyncSearch(final Context context, final String searchStr){
	    Log.i("loadTwitts of", searchStr);
	    // The handler binds to the calling thread's looper, so callers need a Looper thread, and
	    // the listener runs there. The worker posts to this call's own handler.
	    final Handler handler = mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Message 1 is the only one sent, and any other what value is ignored.
                case 1:
                    if(statusrc!= null)
                        mListener.onTwitterResultFinish(statusrc);
                    else
                        mListener.onTwitterResultError("No Tweets");
                    break;
                }
            }
        };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TwitterUtils.this.search(context, searchStr);
                // The message is sent only after search returns, so the handler sees the stored
                // result or null.
                handler.sendEmptyMessage(1);
            }
        });
        thread.start();
	}
	

	
public void asyncGetStatus(final Context context, final String screenName){
		
		final Handler handler = mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 1:
	                // A null timeline, left after a TwitterException, is reported as "No
	                // timeline"; an empty list still counts as success.
	                if(status!= null)
	                    mListener.onTwitterUserGetStatus(status);
	                else
	                    mListener.onTwitterResultError("No timeline");
	                break;
	            }
	        }
	    };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TwitterUtils.this.getUpdate(context, screenName);
                // Sent after getUpdate finishes, so the handler runs once per call on the calling
                // thread.
                handler.sendEmptyMessage(1);
            }
        });
        thread.start();
	}

}
