/*
 * Shows one product passed in by the launching intent: name, brand, formatted prices, shipping
 * cost, category, an auto-advancing image gallery and an HTML description. From the same screen
 * the user can add the product to the shared cart in Config.produitsCmd, open the cart, zoom the
 * images or share the product by Facebook, mail, Google+ or Twitter. onCreate fills the screen
 * only when a network is present. Otherwise it leaves the fields null and shows a dialog that
 * always finishes the activity. The cart badge is rebuilt from Config.produitsCmd.size() on
 * create, after each add and in onRestart.
 */
package com.solrefen.universpromo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.solrefen.facebook.ActivityShare;
import com.solrefen.image.UIUpdater;
import com.solrefen.twitter.ActivityReplay;
import com.solrefen.universpromo.adapters.ImageProductAdapter;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

public class DetailsActivity extends BaseActivity implements
		GooglePlayServicesClient.OnConnectionFailedListener,
		GooglePlayServicesClient.ConnectionCallbacks {
	/**
	 * Single background thread used only to dismiss the empty-cart dialog two seconds after it is
	 * shown; onDestroy shuts it down.
	 */
	ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor();
	/**
	 * Preference key read by isTwitterLoggedInAlready from the "MyPref" file.
	 */
	private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	private static Twitter twitter;
	private static RequestToken requestToken;
	private Produit produit;
	private SharedPreferences mSharedPreferences;
	// ******GooGLE Plus//
	private PlusClient mPlusClient;
	/**
	 * Last failed Google+ connection result, kept so onGplusClick can start its resolution later;
	 * null when no failure has been saved.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Request code passed to startResolutionForResult in both resolution paths.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private static String TAG_GOOGLE = "UniversPromo";

	// ***GOOGLE ANALYTIC
	Tracker tracker;

	float oldDist;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF start = new PointF();
	public static PointF mid = new PointF();

	// We can be in one of these 3 states
	public static final int NONE = 0;
	public static final int DRAG = 1;
	public static final int ZOOM = 2;
	public static int mode = NONE;

	/**
	 * Two-digit format used by addTochart to redraw the cart badge.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("00");

	private UIUpdater mUIUpdater;
	private Gallery g;

	public DetailsActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produit_detail);
		if (Config.isNetworkConnected(this)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// The launching intent must carry a serialized Produit under "produit", and the
			// product must have at least one name, since index 0 is read next.
			produit = (Produit) getIntent().getExtras().getSerializable(
					"produit");
			((TextView) findViewById(R.id.textName)).setText(produit.getNames()
					.get(0).getNameTxt());
			mSharedPreferences = getApplicationContext().getSharedPreferences(
					"MyPref", MODE_PRIVATE);
			// The Analytics tracker is assigned only on this network path, so onStart and onStop
			// check it for null.
			tracker = GoogleAnalytics.getInstance(this).getTracker(
					"UA-00000000-0");
			// Queued hits are sent every 30 seconds; the event below uses the product category as
			// its category and "Detail" as its action.
			GAServiceManager.getInstance().setLocalDispatchPeriod(30);
			tracker.send(MapBuilder.createEvent(produit.getCategorie(),
					"Detail", "Detail of a product", null).build());

			g = (Gallery) findViewById(R.id.gallery);

			g.setAdapter(new ImageProductAdapter(this, produit
					.getOtherImagesRe()));

			// This activity serves as both the connection callback and the failure listener of the
			// Google+ client.
			mPlusClient = new PlusClient(this, this, this,
					"https://www.googleapis.com/auth/plus.me");

			// A brand of "0" hides the brand view instead of printing "0".
			if (produit.getMarque().equals("0")) {
				((TextView) findViewById(R.id.textMarque))
						.setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.textMarque)).setText(""
						+ produit.getMarque());

			}

			// Keeps the text before the first space and turns a decimal comma into a point, so
			// "12,5 DH" parses as 12.5 and prints as "12.50 DHs" in an English locale; a text
			// without a leading number throws NumberFormatException.
			float prix = Float.parseFloat(produit.getPrice().toString()
					.replace(",", ".").split(" ")[0]);
			DecimalFormat fmt = new DecimalFormat("#,##0.00");
			((TextView) findViewById(R.id.textPrix)).setText(fmt.format(prix)
					+ " DHs");

			// //// catégorie

			if (produit.getCategorie() != null && !produit.getCategorie().isEmpty()) {
				((TextView) findViewById(R.id.textCategorie)).setText(" - "
						+ produit.getCategorie());

			}

			// **Frais de live
			float frais = (float) (Float.parseFloat(produit.getShipping_cost()
					.toString().replace(",", ".").split(" ")[0]) * 1.2);
			((TextView) findViewById(R.id.textfrais)).setText(fmt.format(frais)
					+ " DHs");

			// Clears the category text when there is none; the check above only writes it when the
			// category is non-null and non-empty.
			if (produit.getCategorie() == null) {
				((TextView) findViewById(R.id.textCategorie)).setText("");

			}

			// An empty old price blanks the struck-through field; otherwise it is parsed like the
			// price and drawn with a strike-through.
			if (!produit.getOldPrice().toString().isEmpty()) {
				float prixBarre = Float.parseFloat(produit.getOldPrice()
						.toString().replace(",", ".").split(" ")[0]);
				((TextView) findViewById(R.id.textPrixBarre)).setText(fmt
						.format(prixBarre) + " DHs");
				((TextView) findViewById(R.id.textPrixBarre)).getPaint()
						.setStrikeThruText(true);
			} else {
				((TextView) findViewById(R.id.textPrixBarre)).setText("");

			}

			// Each tick moves the gallery one image forward and wraps from the last to the first:
			// with 3 images the selection goes 0, 1, 2, 0.
			mUIUpdater = new UIUpdater(new Runnable() {
				@Override
				public void run() {
					if (g.getSelectedItemPosition() == (g.getCount() - 1)) {
						g.setSelection(0);
					} else {
						g.setSelection(g.getSelectedItemPosition() + 1);
					}
				}
			});

			// Only the first description is used; a null text loads an empty page.
			if (produit.getDescriptions().get(0).getDescriptionTxt() == null) {

				((WebView) findViewById(R.id.textDescriptionWeb)).loadData("",
						"text/html", "UTF-8");
			} else {
				WebView webview = (WebView) findViewById(R.id.textDescriptionWeb);

				// Swaps French accented letters for their named HTML entities, so "é" becomes
				// "&eacute;" and displays whatever the page's charset.
				String updated = produit.getDescriptions().get(0)
						.getDescriptionTxt().replace("à", "&agrave;")
						.replace("â", "&acirc;").replace("ä", "&auml;")
						.replace("ç", "&ccedil;").replace("è", "&egrave;")
						.replace("é", "&eacute;").replace("ê", "&ecirc;")
						.replace("ë", "&euml;").replace("î", "&icirc;")
						.replace("ï", "&iuml;").replace("ô", "&ocirc;")
						.replace("ö", "&ouml;").replace("ù", "&ugrave;")
						.replace("û", "&ucirc;").replace("ü", "&uuml;")
						.replace("À", "&Agrave;").replace("Â", "&Acirc;")
						.replace("Ä", "&Auml;").replace("Ç", "&Ccedil;")
						.replace("È", "&Egrave;").replace("É", "&Eacute;")
						.replace("Ê", "&Ecirc;").replace("Ë", "&Euml;")
						.replace("Î", "&Icirc;").replace("Ï", "&Iuml;")
						.replace("Ô", "&Ocirc;").replace("Ö", "&Ouml;")
						.replace("Ù", "&Ugrave;").replace("Û", "&Ucirc;")
						.replace("Ü", "&Uuml;");

				// Without a base URL the data is taken as it is, so "%" and "#" stay text.
				webview.loadDataWithBaseURL(null, updated, "text/html", "UTF-8", null);

			}

			// Started only after the gallery adapter is set; onDestroy stops it.
			mUIUpdater.startUpdates();

			((TextView) findViewById(R.id.textCategories))
					.setText(Config.categories);
			((TextView) findViewById(R.id.textCategories))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent categories = new Intent(DetailsActivity.this,
									CategoriesActivity.class);
							startActivity(categories);
						}
					});

			((TextView) findViewById(R.id.textMarques))
					.setText(Config.marques);
			((TextView) findViewById(R.id.textMarques))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent marques = new Intent(DetailsActivity.this,
									MarquesActivity.class);
							startActivity(marques);
						}
					});

			((LinearLayout) findViewById(R.id.btnMainMenu))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							getSlidingMenu().showMenu();

						}
					});

			// The cart badge shows at least two digits, so 3 lines display as "03".
			DecimalFormat decimalFormat = new DecimalFormat("00");
			((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
					.format(Config.produitsCmd.size()));
		} else {
			// Without a network no views are filled and mUIUpdater stays null, so the screen can't
			// stay: the dialog can't be cancelled, "NON" closes the activity, and "OUI" opens the
			// Wi-Fi settings and closes it.
			final AlertDialog alertDialog = new AlertDialog.Builder(
					DetailsActivity.this).create();
			alertDialog.setCancelable(false);
			alertDialog.setTitle("Alerte");
			alertDialog
					.setMessage("Pas de connection, Vous veuillez vous connecter ?");
			alertDialog.setIcon(android.R.drawable.ic_dialog_info);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NON",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							alertDialog.dismiss();
							finish();

						}

					});

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OUI",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Config.openWifiSettings(DetailsActivity.this);
							finish();

						}

					});
			alertDialog.show();
		}
	}

	public void accueil(View v) {
		Intent accueil = new Intent(DetailsActivity.this, HomeActivity.class);
		startActivity(accueil);
	}

	/**
	 * Hands the whole product to ZoomActivity under the same "produit" key this activity reads.
	 */
	public void zoom(View v) {
		Intent galleryZoom = new Intent(this, ZoomActivity.class);
		galleryZoom.putExtra("produit", produit);
		startActivity(galleryZoom);

	}

	public void goToPanier(View v) {
		// A non-empty cart opens the order screen; an empty one shows a non-cancellable notice
		// that the executor dismisses two seconds later, since the dialog has no button.
		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(DetailsActivity.this, CommandeActivity.class);
			startActivity(i);
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle("Info");

			// set dialog message
			alertDialogBuilder.setMessage("Votre panier est vide !")
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_info)

			;

			// create alert dialog
			final AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

			final Runnable hideDialog = new Runnable() {
				public void run() {
					alertDialog.dismiss();

				}
			};

			executor.schedule(hideDialog, 2, TimeUnit.SECONDS);

		}
	}

	public void goToCompte(View V) {
		Intent i = new Intent(this, CompteActivity.class);
		startActivity(i);
	}

	public void closePreview(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// not created when the activity was opened without a connection
		if (mUIUpdater != null) {
			mUIUpdater.stopUpdates();
		}
		// Cancels any pending dialog dismissal so the thread does not outlive the activity.
		executor.shutdownNow();
	}

	public void addTochart(View v) {

		// The match relies on Produit's equals. An item already in the cart gains one in
		// quantity and the badge count is unchanged; a new item starts at 1 and adds one line.
		if (Config.produitsCmd.contains(produit)) {
			// produit exist déjà

			int index = Config.produitsCmd.indexOf(produit);

			// Increments the instance already held in the cart, which may be a different object
			// from produit.
			int oldQuatite = Config.produitsCmd.get(index).getQuantite();
			Config.produitsCmd.get(index).setQuantite(oldQuatite + 1);

		} else {
			// nouveau produit

			produit.setQuantite(1);
			Config.produitsCmd.add(produit);

		}

		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
				.format(Config.produitsCmd.size()));
		// The confirmation popup opens after every add, new or repeated.
		Intent i = new Intent(DetailsActivity.this, PopUpActivity.class);
		startActivity(i);
	}

	public void onFacebookClick(View arg0) {
		Intent intent = new Intent(this, ActivityShare.class);
		// The share screen receives the default image URL and a message built from the first name
		// and the raw price text.
		intent.putExtra("urlimage", produit.getDefaultImageRe());
		intent.putExtra(
				"message",
				produit.getNames().get(0).getNameTxt() + " "
						+ produit.getPrice() + " via UniversPromo.");
		startActivity(intent);
	}

	public void onMailClick(View arg0) {

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		// The default image URL string is attached as the stream, and the chooser lets the user
		// pick the sending app.
		emailIntent.setType("application/image");

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"UniversPromo");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				produit.getNames().get(0).getNameTxt() + " "
						+ produit.getPrice() + " via UniversPromo.");
		emailIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse(produit.getDefaultImageRe()));

		startActivity(Intent.createChooser(emailIntent, "Envoyer mail..."));

	}

	public void onGplusClick(View arg0) {

		// When the client is not connected and a failure was saved, its resolution is started; if
		// that cannot be sent, the saved result is cleared and a new connection is tried. The
		// share intent is built and started in every case.
		if (!mPlusClient.isConnected()) {
			if (mConnectionResult != null) {

				try {
					mConnectionResult
							.startResolutionForResult(this,
									REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					// Try connecting again.
					mConnectionResult = null;
					mPlusClient.connect();
				}
			}
		}

		Uri thumbnail = Uri.parse(produit.getDefaultImageRe());

		Intent share = PlusShare.Builder.from(this)
				.setText(
						produit.getNames().get(0).getNameTxt() + " "
								+ produit.getPrice() + " via universPromo.")
				.setType("text/plain")
				.setContent(TAG_GOOGLE,
						produit.getNames().get(0).getNameTxt(),
						"UniversPromo", thumbnail).getIntent();

		startActivity(share);

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure with a resolution launches it at once, falling back to connect() if the intent
		// cannot be sent; every result is stored for onGplusClick.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.connect();
			}
		}
		// Save the result and resolve the connection failure upon a user click.
		mConnectionResult = result;

	}

	/**
	 * Connection and disconnection need no handling here; sharing goes through the PlusShare
	 * intent.
	 */
	@Override
	public void onConnected() {

	}

	@Override
	public void onDisconnected() {

	}

	/**
	 * The reply text repeats the share message, and the dialog title, an id of "335" and the image
	 * URL go along with it.
	 */
	public void onTweetClick(View arg0) {
		Intent intent = new Intent(this, ActivityReplay.class);
		intent.putExtra("reply", produit.getNames().get(0).getNameTxt() + " "
				+ produit.getPrice() + " via universPromo.");
		intent.putExtra("titledialog", "Composez un nouveau Tweet");
		intent.putExtra("id", "335");
		intent.putExtra("twImgUrl", produit.getDefaultImageRe());
		startActivity(intent);

	}

	/**
	 * Returns false when the key has never been written.
	 */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracker is null when the activity opened without a network; in both onStart and
		// onStop the screen name is set on the "&cd" field.
		if (tracker != null) {
			tracker.set("&cd", "Details Univers Promo");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (tracker != null) {
			tracker.set("&cd", "Details Univers Promo");
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the badge on return, since other screens may have changed Config.produitsCmd
		// meanwhile.
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
				.format(Config.produitsCmd.size()));
	}
}
