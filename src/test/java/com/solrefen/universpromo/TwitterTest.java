/*
 * Runs the whole Twitter path through the app against the local Twitter server that Stands
 * configures. It tweets a product from its detail screen, which first needs the OAuth login: the
 * authenticate redirect is followed by hand and delivered back to the home screen. It then checks
 * the sent tweet, a reply, a new tweet, a concurrent search and timeline on one TwitterUtils, and
 * favourite and retweet. Last, it stores a token the server refuses and checks that every call
 * reports failure. The server keeps tweets for the whole run, so tweets are indexed from the count
 * taken at the start.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.solrefen.socialnetwork.twitter.TwitterListener;
import com.solrefen.stubs.twitter.TwitterServer;
import com.solrefen.twitter.ActivityReplay;
import com.solrefen.twitter.TwitterShareActivity;
import com.solrefen.twitter.TwitterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Status;
import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	static { Stands.SHOP.url(); }

	/** Tweet a product (OAuth login first), the callback, reply, new tweet, TwitterUtils. */
	@Test
	public void tweetLoginCallbackAndTwitterCalls() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing "MyPref" removes any stored login, so the first tweet attempt has to go through
		// OAuth.
		app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().commit();
		// Tweets from earlier tests stay on the server; this test's tweets start at this index.
		int before = TwitterServer.tweets().size();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Stands.settle();
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		// The first product of the home grid opens its detail screen, which is built from the
		// intent the click started.
		grid.performItemClick(grid, 0, 0);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		Stands.settle();
		// Tweeting from the detail screen opens ActivityReplay, whose intent carries the tweet
		// text as the "reply" extra.
		details.onTweetClick(null);
		Intent tweet = shadowOf(details).getNextStartedActivity();
		assertEquals(ActivityReplay.class.getName(), tweet.getComponent().getClassName());

		final ActivityReplay login = Robolectric.buildActivity(ActivityReplay.class, tweet).setup().get();
		login.findViewById(R.id.btnShareTw).performClick();
		// The request token is fetched in the background, so the browser intent appears only
		// later.
		Stands.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith(Stands.TWITTER_URL + "oauth/authenticate"));

		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are not followed, so the Location header gives the app's callback URI rather
		// than a page load.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(callback.startsWith("oauth://t4jAndrobito?"));
		// The callback URI reaches the home screen as an ACTION_VIEW intent; the token exchange it
		// starts in the background stores the login in "MyPref".
		Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(callback))).setup();
		Stands.settle();
		SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("isTwitterLogedIn", false));
		assertTrue(prefs.getString("oauth_token", "").startsWith("4242-"));
		assertTrue(prefs.getString("oauth_token_secret", "").length() > 0);
		assertEquals(TwitterServer.NAME, prefs.getString("TwName", null));

		// Now signed in, the same button sends the tweet instead of starting the login.
		ActivityReplay replay = Robolectric.buildActivity(ActivityReplay.class, tweet).setup().get();
		replay.findViewById(R.id.btnShareTw).performClick();
		// awaitTweets waits until the server holds that many tweets; the one at index before is
		// this test's first.
		TwitterServer.Tweet sent = TwitterServer.awaitTweets(before + 1).get(before);
		// The tweet text is exactly the "reply" extra, and it carries the product image as media.
		assertEquals(tweet.getStringExtra("reply"), sent.text);
		assertTrue(sent.hasMedia());
		Stands.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Tweet bien envoyé", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A reply intent carrying the id of the tweet just sent; it must arrive as a reply to that
		// tweet.
		Intent reply = new Intent(app, TwitterShareActivity.class).putExtra("reply", "Merci universPromo")
				.putExtra("id", String.valueOf(sent.id)).putExtra("titledialog", "Répondre");
		Robolectric.buildActivity(TwitterShareActivity.class, reply).setup().get()
				.findViewById(R.id.btnShareTw).performClick();
		assertEquals(sent.id, TwitterServer.awaitTweets(before + 2).get(before + 1).inReplyToStatusId);

		// An id of "0" composes a new tweet, which the server records with no reply target, as -1.
		Intent compose = new Intent(app, TwitterShareActivity.class).putExtra("id", "0")
				.putExtra("titledialog", "Composez un nouveau Tweet");
		TwitterShareActivity share = Robolectric.buildActivity(TwitterShareActivity.class, compose).setup().get();
		((EditText) share.findViewById(R.id.txtRespondTw)).setText("Nouveau tweet universPromo");
		share.findViewById(R.id.btnShareTw).performClick();
		TwitterServer.Tweet fresh = TwitterServer.awaitTweets(before + 3).get(before + 2);
		assertEquals("Nouveau tweet universPromo", fresh.text);
		assertEquals(-1, fresh.inReplyToStatusId);

		// one instance: a search and a timeline under way together, each answers its own callback
		final Map<String, Object> found = new ConcurrentHashMap<>();
		// Results are stored under "search" and "timeline", and errors under their own message, so
		// each callback fills a separate key.
		TwitterListener listener = new TwitterListener() {
			public void onTwitterResultFinish(List<Status> statuses) { found.put("search", statuses); }
			public void onTwitterResultError(String errorMessage) { found.put(errorMessage, errorMessage); }
			public void onTwitterUserGetStatus(List<Status> statuses) { found.put("timeline", statuses); }
		};
		TwitterUtils utils = new TwitterUtils();
		utils.setTwitterListener(listener);
		utils.asyncSearch(app, "Nouveau tweet");
		utils.asyncGetStatus(app, TwitterServer.SCREEN_NAME);
		// Waits for both answers; either may come first.
		Stands.until(() -> found.size() == 2);
		// The newest tweet, the one just composed, is first in both the search and the timeline.
		assertEquals(fresh.id, ((List<Status>) found.get("search")).get(0).getId());
		assertEquals(fresh.id, ((List<Status>) found.get("timeline")).get(0).getId());

		AccessToken token = new AccessToken(prefs.getString("oauth_token", ""), prefs.getString("oauth_token_secret", ""));
		// Both calls target the first tweet this test sent, and the server records each on it.
		TwitterUtils.addToFavori(token, sent.id);
		TwitterUtils.reTweet(token, sent.id);
		TwitterServer.Tweet first = TwitterServer.tweets().get(before);
		assertTrue(first.isFavorited());
		assertTrue(first.isRetweeted());

		// a refused token: the same instance reports errors, not its earlier results, and sends say they failed
		prefs.edit().putString("oauth_token", "4242-refused").commit();
		found.clear();
		utils.asyncSearch(app, "Nouveau tweet");
		utils.asyncGetStatus(app, TwitterServer.SCREEN_NAME);
		Stands.until(() -> found.size() == 2);
		// The TreeSet sorts the keys, so the comparison does not depend on which error came first.
		assertEquals("[No Tweets, No timeline]", new TreeSet<>(found.keySet()).toString());
		// The dialog from the successful tweet, used below to prove that no new success dialog
		// appears.
		AlertDialog sentDialog = ShadowAlertDialog.getLatestAlertDialog();
		int toasts = ShadowToast.shownToastCount(), tweets = TwitterServer.tweets().size();
		// ActivityReplay's failure shows one toast.
		Robolectric.buildActivity(ActivityReplay.class, tweet).setup().get().findViewById(R.id.btnShareTw).performClick();
		Stands.until(() -> ShadowToast.shownToastCount() == toasts + 1);
		Robolectric.buildActivity(TwitterShareActivity.class, reply).setup().get().findViewById(R.id.btnShareTw).performClick();
		// TwitterShareActivity's failure shows a second toast with the message checked next.
		Stands.until(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("Le tweet n'a pas été envoyé", ShadowToast.getTextOfLatestToast());
		assertEquals(sentDialog, ShadowAlertDialog.getLatestAlertDialog());
		// The refused sends added nothing to the server.
		assertEquals(tweets, TwitterServer.tweets().size());
	}
}
