/*
 * Robolectric tests of the product detail screen, reached the way a user reaches it. tap() opens a
 * fresh home, waits for its products, clicks the grid item with the wanted id and returns the
 * intent home started. open() then turns that intent into a DetailsActivity. The tests check the
 * fields shown for products with and without brand, discount or category, along with the cart
 * pop-up, zoom, the share intents and the alert shown without network. Only the global cart is
 * cleared before each test. The static block touches Stands.SHOP once at class load.
 */
package com.solrefen.universpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.plus.PlusShare;
import com.solrefen.facebook.ActivityShare;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;
import com.solrefen.utils.DownloadImagesTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	static { Stands.SHOP.url(); }

	/**
	 * Holds the last home opened by tap(); each call replaces it.
	 */
	private HomeActivity home;

	@Before
	public void reset() {
		Config.produitsCmd.clear();
	}

	private Intent tap(int id) {
		// A new home is opened on every call, so each tap starts from a freshly loaded grid.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Stands.settle();
		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		// Every position with that id is clicked. If none matches, nothing is started and
		// getNextStartedActivity returns null.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((Produit) grid.getItemAtPosition(i)).getId() == id) {
				grid.performItemClick(null, i, i);
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	private DetailsActivity open(int id) {
		DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, tap(id)).setup().get();
		// Waits for the detail screen's own calls to the shop.
		Stands.settle();
		return d;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Detail fields, description, gallery; add to cart -> badge + pop-up; zoom; no brand / no discount. */
	@Test
	public void detailShowsProductAddsToCartAndZooms() {
		DetailsActivity d = open(7);
		assertEquals("Smartphone Atlas A52 128 Go", text(d, R.id.textName));
		assertEquals("Atlas Électronique", text(d, R.id.textMarque));
		// The category is shown with a leading " - ".
		assertEquals(" - Smartphones", text(d, R.id.textCategorie));
		assertEquals("2,899.00 DHs", text(d, R.id.textPrix));
		assertEquals("3,299.00 DHs", text(d, R.id.textPrixBarre));
		// The crossed-out price is drawn with the strike-through paint flag.
		assertTrue((((TextView) d.findViewById(R.id.textPrixBarre)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("24.00 DHs", text(d, R.id.textfrais));
		// The description reaches the WebView as HTML data loaded with a base URL, and accented
		// letters are checked as HTML entities.
		String html = shadowOf((android.webkit.WebView) d.findViewById(R.id.textDescriptionWeb)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("grand &eacute;cran") && html.contains("<li>&Eacute;cran 6,5\"</li>"));
		Gallery g = (Gallery) d.findViewById(R.id.gallery);
		assertEquals(2, g.getAdapter().getCount());
		// Gallery items are image URL strings under the product's image path.
		assertTrue(((String) g.getAdapter().getItem(0)).contains("/api/images/products/7/"));
		ProgressBar bar = new ProgressBar(d);
		View image = new View(d);
		image.setTag(g.getAdapter().getItem(0));
		// The task loads the URL held in the view's tag, which must end up as the view's
		// background. until() waits for the task to hide the bar.
		new DownloadImagesTask(bar).execute(image);
		Stands.until(() -> bar.getVisibility() == View.GONE);
		assertTrue(image.getBackground() != null);

		// Adding the product sets the badge to one line and starts the pop-up.
		d.addTochart(null);
		assertEquals("01", text(d, R.id.nbr_pan));
		PopUpActivity pop = Robolectric.buildActivity(PopUpActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals("un produit a été ajouté au panier.", text(pop, R.id.textTitlePanier));
		pop.findViewById(R.id.continuez_vos_ach).performClick();
		assertTrue(pop.isFinishing());
		// A second add of the same product keeps a single line, so the badge stays "01" and the
		// line's quantity rises to 2.
		d.addTochart(null);
		assertEquals("01", text(d, R.id.nbr_pan));
		pop = Robolectric.buildActivity(PopUpActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The view-cart button starts the cart screen and, like continue, closes the pop-up.
		pop.findViewById(R.id.btnVoirPanier).performClick();
		assertEquals(CommandeActivity.class.getName(), shadowOf(pop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pop.isFinishing());
		assertEquals(2, Config.produitsCmd.get(0).getQuantite());

		// Zoom gets the same two images as the detail gallery.
		d.zoom(null);
		ZoomActivity z = Robolectric.buildActivity(ZoomActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals(2, ((Gallery) z.findViewById(R.id.gallery)).getAdapter().getCount());

		// Product 6 has no brand, so that field is gone, and no old price, so the crossed-out
		// price is empty.
		DetailsActivity plain = open(6);
		assertEquals(View.GONE, plain.findViewById(R.id.textMarque).getVisibility());
		assertEquals("249.00 DHs", text(plain, R.id.textPrix));
		assertEquals("", text(plain, R.id.textPrixBarre));

		// The product inside the intent is changed before the screen is built. This relies on
		// getSerializableExtra handing back the object the intent holds; a null category leaves
		// the category text empty.
		Intent noCategory = tap(5);
		((Produit) noCategory.getSerializableExtra("produit")).setCategorie(null);
		DetailsActivity other = Robolectric.buildActivity(DetailsActivity.class, noCategory).setup().get();
		assertEquals("", text(other, R.id.textCategorie));
	}

	/** Sharing, without the tweet: Facebook share screen, mail chooser, Google+ share intent. */
	@Test
	public void shareByFacebookMailAndGooglePlus() {
		DetailsActivity d = open(7);
		// The share text is the name, the price without grouping, and a fixed suffix.
		String msg = "Smartphone Atlas A52 128 Go 2899.00 DHs via UniversPromo.";
		// The product's first image URL, with the service's query parameters, as the share intents
		// carry it.
		String img = Stands.SHOP.url() + "/api/images/products/7/71?PHP_AUTH_USER=&ws_key=YOUR_API_KEY";

		d.onFacebookClick(null);
		Intent fb = shadowOf(d).getNextStartedActivity();
		assertEquals(ActivityShare.class.getName(), fb.getComponent().getClassName());
		ActivityShare share = Robolectric.buildActivity(ActivityShare.class, fb).setup().get();
		// The share screen starts its own intent, whose text is the message, a space, then the
		// image URL.
		assertEquals(msg + " " + img, shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		d.onMailClick(null);
		// Mail goes through a chooser that wraps an ACTION_SEND intent carrying the subject, the
		// text and the image as a stream.
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("UniversPromo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(msg, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse(img), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		d.onGplusClick(null);
		Intent plus = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, plus.getAction());
		// This text differs from the mail text only in the case of the suffix's first letter.
		assertEquals("Smartphone Atlas A52 128 Go 2899.00 DHs via universPromo.", plus.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse(img), plus.getParcelableExtra(PlusShare.EXTRA_CONTENT_THUMBNAIL));
	}

	/** Detail error path: no network -> the detail screen alerts; back keeps the alert, NON and OUI close the screen. */
	@Test
	public void detailWithoutNetworkAlertsAndCloses() {
		// Home needs the network to list its products, so the connection is removed only after the
		// tap.
		Intent i = tap(3);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pas de connection, Vous veuillez vous connecter ?", shadowOf(alert).getMessage().toString());
		// Back does not dismiss the alert; only its buttons do.
		alert.onBackPressed();
		assertTrue(alert.isShowing());
		// NON closes the detail screen once the main looper runs what the click posted.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isFinishing());

		// A second screen built from the same intent shows the alert again, and OUI closes it too.
		d = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isFinishing());
	}
}
