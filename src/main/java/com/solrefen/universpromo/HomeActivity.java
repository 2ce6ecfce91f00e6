/*
 * Runs the shop's home screen: a self-advancing carousel of featured products above a grid of home
 * products that loads one page at a time, plus a sign-up form shown as a popup to visitors with no
 * stored customer id. Requests go through the WSHelper singleton, and results come back through
 * the listener callbacks, which post UI work with runOnUiThread. Product lists and the cart live
 * in Config's static fields, so they outlive this activity and are reused on the next onCreate.
 * Sign-up is a chain of calls: signUP, then createUser2, then onCreateUserCompleted, then Auth,
 * then onAuthDone, which saves the customer in the "customer" preferences, rebuilds the cart and
 * restarts the activity. When the activity is opened through the Twitter OAuth callback URI, init
 * also finishes the Twitter login and saves the token in the "MyPref" preferences.
 */
package com.solrefen.universpromo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.guardian.android.ui.CountIndicatorView;
import com.solrefen.image.UIUpdater;
import com.solrefen.twitter.ActivityReplay;
import com.solrefen.universpromo.adapters.GalleryAdapter;
import com.solrefen.universpromo.adapters.ProductAdapter;
import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.universpromo.webservice.WSHelperAuthListener;
import com.solrefen.universpromo.webservice.WSHelperListener;
import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.Categorie;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.MarqueResponse;
import com.solrefen.unvierspromo.core.Order;
import com.solrefen.unvierspromo.core.Panier;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;
import com.solrefen.utils.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Silences lint's API-level check for the whole class; the StrictMode call in init is also guarded
 * at run time by an SDK_INT test.
 */
@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements WSHelperListener, WSHelperAuthListener {

	/**
	 * 24 × 60 × 60 × 1000 milliseconds.
	 */
	static final long MILLIS_PER_DAY = 86400000L;
	/**
	 * Preference key set to true in "MyPref" once the Twitter access token has been stored.
	 */
	private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	/**
	 * Query parameter of the callback URI that carries the OAuth verifier, which is exchanged for
	 * the access token in init.
	 */
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	/**
	 * The OAuth callback sets these from ActivityReplay, which started the login, and from the
	 * "MyPref" preferences.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Copied from ActivityReplay in init, and used once together with the verifier to get the
	 * access token.
	 */
	private static RequestToken requestToken;
	private static Twitter twitter;

	/**
	 * Fields of the sign-up popup. signUP reads and checks all five before it sends anything.
	 */
	EditText edtPhone;
	EditText edtmail;
	EditText edtnom;
	EditText edtprenom;
	EditText edtpsw;

	/**
	 * The carousel, bound in init and advanced by mUIUpdater.
	 */
	private Gallery g;
	/**
	 * Shows how many carousel items there are and which one is selected, kept in step by the
	 * gallery's selection listener.
	 */
	private CountIndicatorView indicator;
	/**
	 * The paged product grid, fed by loadProduitInList or by loadOldProducts.
	 */
	private GridView lstView;
	private List<Produit> produitEnAvant;
	private SeekBar seekBar;
	/**
	 * Runs a runnable over and over to advance the carousel. It is started at the end of init's
	 * setup and stopped in onDestroy.
	 */
	private UIUpdater mUIUpdater;
	// Connection detector
	private ConnectivityManager manager;

	/**
	 * The instance built in onCreate replaces the one init creates. ProductAdapter receives it,
	 * and the paging listeners show it while a page is loading.
	 */
	ProgressDialog dialog;
	/**
	 * Null until signUP runs. onAuthDone checks for null before dismissing it.
	 */
	ProgressDialog progdialog;
	/**
	 * The email and password typed at sign-up are kept here so onCreateUserCompleted can log in
	 * with them once the account exists.
	 */
	String tamponEmail;
	String tamponPWD;
	/**
	 * Null until the first non-empty page arrives. loadProduitInList uses it to tell the first
	 * load from the ones after it.
	 */
	private ProductAdapter productAdapter;
	/**
	 * Sent as the "marq" and "cat" extras with every product opened from this screen.
	 */
	String marque = "MARQUES";
	String categorie = "CATÉGORIES";
	boolean isLastElement = false;
	int countElement = 0;

	// Google Analytics
	private Tracker tracker;

	/**
	 * A single background thread that closes the sign-up error dialog after a delay. shutdownNow
	 * in onDestroy cancels any close still waiting.
	 */
	ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor();
	
	/**
	 * Passes the app name string resource id to BaseActivity's constructor.
	 */
	public HomeActivity() {
		super(R.string.app_name);
	}

	/**
	 * Without a connection it only shows a dialog offering Wi-Fi settings or exit. With one, it
	 * resets the filters, runs init, registers for callbacks and starts the carousel and
	 * first-page requests, whose results arrive at onProductsCarousselLoaded and
	 * onProductsHomeLoaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Clears the end-of-list flag that an empty page sets.
		Config.isLastElement = false;

		edtnom = (EditText) findViewById(R.id.editTextNom);
		edtprenom = (EditText) findViewById(R.id.editTextPrenom);
		edtmail = (EditText) findViewById(R.id.editTextMail);
		edtpsw = (EditText) findViewById(R.id.editTextPsw);
		edtPhone = (EditText) findViewById(R.id.editTextTel);

		// Empties the shared home list so the pages loaded below fill the grid from the start.
		// loadProduitInList appends to this same list object.
		if (Config.produitsListHome != null) {
			Config.produitsListHome.clear();
		}

		// Pads the cart count to at least two digits: 3 shows as "03", 12 as "12" and 150 as
		// "150".
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
				.format(Config.produitsCmd.size()));

		// check Internet connection from WIFI or 3G/4G
		if (Config.isNetworkConnected(this)) {
			// Resets the shared category and brand labels shown by init in the header, and the ids
			// that loadOldProducts sends when it asks for more pages.
			Config.categories = "CATEGORIES";
			Config.marques = "MARQUES";
			Config.idCategorie = "";
			Config.idMarque = "";
			// Must come before the requests below, because it sets manager, g, lstView and
			// indicator, which those calls and their callbacks use.
			init();
			// Registered before the requests below so their callbacks reach this activity. It is
			// removed in onPause and onDestroy, and added back in onResume and onRestart.
			WSHelper.getInstance().addWSHelperListener(this);
			// Shown until the first page arrives. onProductsHomeLoaded, loadProduitInList and
			// onErrorLoadingHomeProducts each dismiss it.
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setIcon(R.drawable.logo);
			dialog.setMessage("Univers Promo, Chargement de la suite des produits en cours...");
			dialog.show();

			// An empty list means nothing is cached, so both lists are fetched. The range string
			// is the start position and the page size, e.g. "0,20" when the page size is 20.
			if (Config.produitsListHome.size() == 0) {
				WSHelper.getInstance().getProduitListCaroussel(manager, this, "2", "");
				WSHelper.getInstance().getProduitListHome(manager, this, "2",
						"","0,"
								+ Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD);
			} else {
				// A filled cache is bound straight to the gallery and grid, with no network
				// request.
				reloadProduitEnAvant(g, Config.produitsListHomeCaroussel);
				loadOldProducts(lstView, Config.produitsListHome);
			}
		} else {
			// if connection is not held
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("Alerte");
			alertDialog.setMessage("Pas de connection. Veuillez vous connecter ?");
			alertDialog.setIcon(android.R.drawable.ic_dialog_info);
			
			
			// "NON" drops the cart and every cached list held in Config before closing the
			// activity, so nothing carries over to the next launch in this process.
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NON",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
							Config.produitsCmd.clear();
							Config.produitsListHome.clear();
							Config.produitsListHomeCaroussel.clear();
							Config.listCategories.clear();
							Config.produitsListMarques.clear();
							finish();
						}
					});

			// "OUI" only opens Wi-Fi settings. When the user comes back, onRestart re-registers
			// the listener and refreshes the cart count but does not load products.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OUI",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Config.openWifiSettings(HomeActivity.this);
						}
					});

			alertDialog.show();

		}

	}

	/**
	 * Left empty; the home grid is filled from onProductsHomeLoaded.
	 */
	@Override
	public void onProductsLoaded(ProduitsResponse produitsResponse) {
	}

	/**
	 * Must run on the UI thread, as onProductsHomeLoaded arranges. An empty page only sets
	 * Config.isLastElement and keeps the current adapter and scroll listener. A non-empty page is
	 * appended to Config.produitsListHome, and the progress dialog is dismissed in both cases.
	 */
	protected void loadProduitInList(final GridView lstV,
			final List<Produit> produitsList) {
		if (produitsList.size() == 0) {
			Config.isLastElement = true;
		} else {
			// The adapter created below wraps this same shared list, so later pages are appended
			// to the list it already shows.
			Config.produitsListHome.addAll(produitsList);	
			// On the first page the adapter and item-click handler are set up once. Clicks read
			// the product at the tapped position through the adapter.
			if (productAdapter == null) {
				// first loading
				productAdapter = new ProductAdapter(HomeActivity.this, Config.produitsListHome, dialog);
				lstV.setAdapter(productAdapter);
				lstV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {
						goToProductDetails((Produit) arg0.getItemAtPosition(position));
						
					}
				});
			} else {
				// next loads
				productAdapter.addElements(produitsList);
				productAdapter.notifyDataSetChanged();
			}
			
			// A full page means more products may follow. With a page size of 20, a page of 20
			// installs the bottom-of-list listener, while a page of 7 removes it and no more pages
			// are asked for.
			if (produitsList.size() >= Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD) {
				// set the onScrollListner only when there are "next"
				// elements
				lstV.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
						
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// True once the last row is visible: for 20 items with 6 on screen, when
						// the first visible position is 14. The next request starts at the current
						// list size, e.g. "20,20".
						if (firstVisibleItem == totalItemCount
								- visibleItemCount) {
							WSHelper.getInstance().getProduitListHome(manager,	HomeActivity.this, "2", "",
									Config.produitsListHome.size()
											+ ","
											+ Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD);
							dialog.show();
							
							// Removed right after the request so that further onScroll calls at
							// the same position send nothing more. The next full page installs a
							// new listener.
							lstV.setOnScrollListener(null);
						}
					}
				});
				
			} else {

				// disable the onScrollLisnter when there are no next elements
				
					lstV.setOnScrollListener(null);
				
			}
		}
		// Runs for empty pages too, so the dialog shown by the scroll request is closed even when
		// no products come back.
		dialog.dismiss();
	}

	/**
	 * Binds the given list to the carousel. A tap opens that product's details, and each selection
	 * moves the indicator to the selected position.
	 */
	private void loadProduitEnAvant(Gallery gallery, final List<Produit> list) {

		// The indicator's item count comes from this list, so it matches the gallery adapter built
		// from the same list.
		indicator.setNumberOfItems(list.size());
		gallery.setAdapter(new GalleryAdapter(this, list));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				goToProductDetails(list.get(position));
			}

		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				indicator.setNumberSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				indicator.setNumberSelected(1);
			}
		});
	}

	/**
	 * Produit goes into the Intent as an extra, so it must be Serializable or Parcelable for one
	 * of putExtra's overloads to take it.
	 */
	protected void goToProductDetails(Produit produit) {
		Intent proDetail = new Intent(this, DetailsActivity.class);
		proDetail.putExtra("produit", produit);
		proDetail.putExtra("cat", categorie);
		proDetail.putExtra("marq", marque);
		startActivity(proDetail);
	}

	@Override
	public void onErrorLoadingProducts() {
		Log.i("Error", "onErrorLoadingProducts");
	}

	@Override
	public void onMarquesLoaded(MarqueResponse marquesResponse) {
	}

	@Override
	public void onErrorLoadingMarques() {
	}

	public void goToMarques() {
		Intent marquesIntent = new Intent(this, MarquesActivity.class);
		startActivity(marquesIntent);
	}

	public void goToCategories() {
		Intent categoriesIntent = new Intent(this, CategoriesActivity.class);
		startActivity(categoriesIntent);
	}

	/**
	 * Opens the order screen only when the shared cart has at least one product; otherwise a toast
	 * says the cart is empty.
	 */
	public void goToPanier() {

		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(this, CommandeActivity.class);
			startActivity(i);
		} else {
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();

		}
	}

	public void goToCompte(View V) {
		Intent i = new Intent(this, CompteActivity.class);
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		Log.e("destroy", "destroy");
		// Unregisters so web-service callbacks no longer reach a destroyed activity, and stops the
		// carousel timer and the dialog-hiding thread.
		WSHelper.getInstance().removeWSHelperListener(this);
		if (mUIUpdater != null) {
			mUIUpdater.stopUpdates();
		}
		// shutdownNow also drops any dialog close that onErrorCreationUser scheduled and that has
		// not run yet.
		executor.shutdownNow();

		super.onDestroy();
	}

	@Override
	public void onErrorLoadingCategories() {
	}

	@Override
	public void onCategoriesLoaded(List<Categorie> listCategories) {

	}

	/**
	 * The code is parsed as an int, so a non-numeric value throws NumberFormatException before
	 * anything is stored. The id is saved under "id" in the "customer" preferences, then the
	 * address is requested for that customer.
	 */
	@Override
	public void onCreateUser(String code) {

		SharedPreferences sharedCustomer = getSharedPreferences("customer",
				MODE_PRIVATE);

		SharedPreferences.Editor e = sharedCustomer.edit();
		e.putInt("id", Integer.parseInt(code));
		e.commit();

		WSHelper.getInstance().getAddressForChart(code,
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE), this);

	}

	/**
	 * The dialog is built on the UI thread. An "exist" error, in any letter case, gets the
	 * email-already-used message and anything else the generic failure message. The dialog can't
	 * be cancelled and has no button, so the scheduled task closes it after two seconds.
	 */
	@Override
	public void onErrorCreationUser(final String e) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {


		                    // Assumes signUP created progdialog before this error arrived.
		                    progdialog.dismiss();
		                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
		                    alertDialogBuilder.setTitle("Info");
		                    if (e.equalsIgnoreCase("exist")) {
		                        alertDialogBuilder.setMessage("Adresse mail déjà utilisée comme compte.")
		                                .setCancelable(false)
		                                .setIcon(android.R.drawable.ic_dialog_info);

					} else {
						alertDialogBuilder.setMessage("La création du compte a échoué, veuillez réessayer.")
								.setCancelable(false)
								.setIcon(android.R.drawable.ic_dialog_info);
					}


                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    Runnable hideDialog = new Runnable() {
                        public void run() {
                            alertDialog.dismiss();
                        }
                    };
                    // hideDialog runs on the executor's thread two seconds later, unless onDestroy
                    // shut the executor down first.
                    executor.schedule(hideDialog, 2, TimeUnit.SECONDS);
                
            }
        });
    }

    @Override
    public void onAuthDone(Customer customer) {
    }

    @Override
    public void onErrorAuth(String error) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the load time as a Google Analytics timing in milliseconds under the "Accueil"
     * category. tracker is set in init, so this needs init to have run.
     */
    public void onLoad(long loadTime) {

        tracker.send(MapBuilder.createTiming("Accueil",
                loadTime,
                "high scores",
                null)
                .build());

    }

    /**
     * Method used to initialize variables
     */
    private void init() {
        // Apart from setting fields, it wires the header buttons, starts the carousel timer, sends
        // the launch event, relaxes StrictMode and, when opened through the OAuth callback,
        // completes the Twitter login on this thread.
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // onCreate replaces this dialog right after init returns.
        dialog = new ProgressDialog(this);

        ((LinearLayout) findViewById(R.id.linearViewCategorie))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToCategories();
                    }
                });

        ((LinearLayout) findViewById(R.id.linearViewMarques))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToMarques();
                    }
                });

        ((RelativeLayout) findViewById(R.id.btnPanier))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToPanier();
                    }
                });

        ((LinearLayout) findViewById(R.id.btnMainMenu))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getSlidingMenu().showMenu();
                    }
                });

        ((TextView) findViewById(R.id.textViewCategorie))
                .setText(Config.categories);
        ((TextView) findViewById(R.id.textViewMarques)).setText(Config.marques);

        DecimalFormat decimalFormat = new DecimalFormat("00");
        ((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
                .format(Config.produitsCmd.size()));


        g = (Gallery) findViewById(R.id.gallery);
        lstView = (GridView) findViewById(R.id.grid_view);
        indicator = (CountIndicatorView) findViewById(R.id.indicator);
        // Each tick moves the carousel one item forward and wraps from the last to the first: with
        // 5 items, position 2 goes to 3 and position 4 goes back to 0.
        mUIUpdater = new UIUpdater(new Runnable() {
            @Override
            public void run() {
                if (g.getSelectedItemPosition() == g.getCount() - 1) {
                    g.setSelection(0);
                } else {
                    g.setSelection(g.getSelectedItemPosition() + 1);
                }
            }

        });

        mUIUpdater.startUpdates();
        ((TextView) findViewById(R.id.textViewMarques)).setText(Config.marques.toString());
        ((TextView) findViewById(R.id.textViewCategorie)).setText(Config.categories.toString());

        // Get tracker.
        tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
        // Sent each time init runs, which means each onCreate with a working connection.
        tracker.send(MapBuilder.createEvent("Accueil", "Launch",
                "Application Launch", null).build());
        // Stored Analytics hits are sent in batches every 30 seconds.
        GAServiceManager.getInstance().setLocalDispatchPeriod(30);

        // permitAll lifts StrictMode's checks on this thread, so the Twitter network calls below
        // can run on the main thread without NetworkOnMainThreadException.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Data of the Intent that started this activity. It is non-null when the browser returns
        // here through the OAuth callback.
        Uri uri = getIntent().getData();
        // This runs when the activity is reopened through the OAuth callback URI. The client and
        // request token are ActivityReplay's, null if the process was restarted since. Any failure,
        // including a null one, ends in the catch below and is only logged.
        if (uri != null && uri.toString().startsWith("oauth://t4jAndrobito")) {
            // oAuth verifier
            String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
            twitter = ActivityReplay.getTwitter();
            requestToken = ActivityReplay.getRequestToken();
            mSharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

            try {
                // Get the access token
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                User usr = twitter.showUser(accessToken.getUserId());

                // Shared Preferences
                Editor e = mSharedPreferences.edit();

                // After getting access token, access token secret
                // store themin application preferences
                e.putString("oauth_token", accessToken.getToken());
                e.putString("oauth_token_secret", accessToken.getTokenSecret());
                Log.e("PREF_KEY_OAUTH_TOKEN", "oauth_token");
                Log.e("PREF_KEY_OAUTH_SECRET", "oauth_token_secret");
                // Store login status - true
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
                e.putString("TwName", usr.getName());
                // Concatenating with "" turns a null profile image URL into the text "null" rather
                // than storing null.
                e.putString("TwImage",usr.getProfileImageURL() + "");
                e.putString("TwScreen",usr.getScreenName());
                // commit writes the values synchronously; its boolean result is not checked.
                e.commit(); // save changes

            } catch (Exception e) {
                // Check log for login errors
                Log.e("Twitter Login Error", "> " + e.getMessage());
            }
        }
    }

    @Override
    public void onIDsLoaded(String ids) {
    }

    @Override
    public void onErrorLoadingIDs() {
    }

    @Override
    public void onSendMessage(String code) {
    }

    @Override
    public void onErrorSendMessage(String e) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No callbacks are delivered while paused. onResume and onRestart register the listener
        // again.
        WSHelper.getInstance().removeWSHelperListener(this);
        Log.e("onPause", "pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause without a stop comes back here, not through onRestart.
        WSHelper.getInstance().addWSHelperListener(this);
    }

    @Override
    public void onHistoryLoaded(List<Order> orderList) {
    }

    @Override
    public void onErroHistory(String error) {
    }

    @Override
    public void onContactSent() {
    }

    @Override
    public void onErrorContact(String error) {
    }

    @Override
    public void onCommandeSent() {
    }

    @Override
    public void onErrorCommande(String error) {
    }

    /**
     * Also called directly from onAuthDone with the address that came with the login. Each field
     * is stored as text in the "customer" preferences, so numbers become decimal strings and nulls
     * become "null".
     */
    @Override
    public void onGetAdresse(Adresse address) {
        SharedPreferences addr = getSharedPreferences("customer",
                MODE_PRIVATE);
        Editor e = addr.edit();
        e.putString("idAddress",
                "" + address.getId());
        e.putString("address",
                "" + address.getFirst_address());
        e.putString("address2",
                "" + address.getLast_address());
        e.putString("ville",
                "" + address.getVille());
        e.putString("codePostal",
                "" + address.getCode_postal());
        e.putString("autre",
                "" + address.getAutre());
        e.putString("phone",
                "" + address.getPhone());
        e.commit();

        Log.i("NXM", "Phone : " + address.getPhone());
        Log.i("NXM", "Code postal : " + address.getCode_postal());
        Log.i("NXM", "F Adresse : " + address.getFirst_address());
        Log.i("NXM", "L Adresse : " + address.getLast_address());
        Log.i("NXM", "Ville : " + address.getVille());
        Log.i("NXM", "Autres : " + address.getAutre());
        // Reads back the customer id with 0 as the default, the same default the popup check uses
        // to mean "no account".
        Log.i("NXM",
                "onGetAdresse from Auth done" + address.getId() + " costumer id"
                        + getSharedPreferences("customer", Context.MODE_PRIVATE).getInt("id", 0));

    }

    @Override
    public void onErrorGetAddress(String error) {
    }

    @Override
    public void onProductsLoadedOld(List<Produit> prods) {
    }

    @Override
    public void onErrorLoadingProductsOld() {
    }

    /**
     * Rebinds the grid to the cached Config.produitsListHome with a fresh adapter. Further pages
     * are asked for through getProduitListAccueil with the current category and brand ids, in
     * pages of 20.
     */
    public void loadOldProducts(final GridView lstV,
                                List<Produit> produitsList) {

        lstV.setAdapter(new ProductAdapter(this, Config.produitsListHome,
                dialog));
        lstV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Taps read the shared list directly by position, so they depend on the adapter
                // showing that list in the same order.
                goToProductDetails(Config.produitsListHome.get(position));
            }
        });
        lstV.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Same bottom-of-list test as in loadProduitInList, but this listener stays
                // installed after a request, and Config.element alone decides whether another
                // request is sent.
                if (firstVisibleItem == totalItemCount - visibleItemCount) {
                    if (Config.element) {
                        WSHelper.getInstance().getProduitListAccueil(manager,
                                HomeActivity.this, Config.idCategorie,
                                Config.idMarque,
                                Config.produitsListHome.size() + "," + "20");
                        dialog.show();
                    }

                }
            }
        });
        // Posted so it runs after the grid is laid out with its new adapter. With 40 cached items,
        // the selection lands on position 21.
        lstV.post(new Runnable() {
            @Override
            public void run() {

                lstV.setSelection(Config.produitsListHome.size() - 19);

            }
        });
        dialog.dismiss();
    }

    @Override
    public void onCommandeSecureKey(String code) {
    }

    @Override
    public void onErrorCommandeSecureKey(String e) {
    }

    @Override
    public void onPanierLoaded(List<Order> orderList) {
    }

    @Override
    public void onErroPanier(String error) {
    }

    @Override
    public void onProductsPanierLoaded(ProduitsResponse produitsResponse) {
    }

    @Override
    public void onErrorLoadingPanierProducts() {
    }

    @Override
    public void onReinitialiserPwd(Customer customer) {
    }

    @Override
    public void onErrorReinitialiserPwd(String error) {
    }

    @Override
    public void onCustomerEdited(Customer customer) {
    }

    @Override
    public void onErrorCustomerEdited(String error) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WSHelper.getInstance().addWSHelperListener(this);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        ((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
                .format(Config.produitsCmd.size()));

    }

    @Override
    public void onErrorLoadingProductsCaroussel(String error) {
        Log.e("onErrorLoadingProductsCaroussel", error);
    }

    /**
     * An empty response leaves the gallery as it was. Otherwise the products are added to the
     * cached carousel list and the gallery is bound on the UI thread to this response's list only.
     */
    @Override
    public void onProductsCarousselLoaded(
            final ProduitsResponse produitsResponse) {

        if (produitsResponse.getProduitsList().size() != 0) {

            Config.produitsListHomeCaroussel.addAll(produitsResponse.getProduitsList());

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadProduitEnAvant(g, produitsResponse.getProduitsList());
				}
			});
		}

    }

    /**
     * Does the same binding as loadProduitEnAvant. onCreate uses it for the cached carousel list.
     */
    private void reloadProduitEnAvant(Gallery gallery, final List<Produit> list) {

        indicator.setNumberOfItems(list.size());
        gallery.setAdapter(new GalleryAdapter(this, list));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                goToProductDetails(list.get(position));
            }

        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                indicator.setNumberSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                indicator.setNumberSelected(1);
            }
        });
    }

    @Override
    public void onProductsSearchLoaded(ProduitsResponse produitsResponse) {
    }

    @Override
    public void onErrorLoadingSearchProducts() {
    }

    /**
     * The list binding is posted to the UI thread, and the dialog is dismissed here as well as
     * inside loadProduitInList. The sign-up popup appears only when no customer id is stored and
     * closePopUp has not cleared Config.enablePopUpCompte.
     */
    @Override
    public void onProductsHomeLoaded(
            final ProduitsResponse produitsResponse) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
				loadProduitInList(lstView, produitsResponse.getProduitsList());
			}
		});

        // show PopUp if not Register
        dialog.dismiss();
        // 0 is the default when no customer has logged in or signed up; onAuthDone writes the real
        // id.
        int id = getSharedPreferences("customer", MODE_PRIVATE)
                .getInt("id", 0);
        if (id == 0 && Config.enablePopUpCompte) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ((LinearLayout) findViewById(R.id.formpopup))
                            .setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onErrorLoadingHomeProducts() {
        dialog.dismiss();
    }

    @Override
    public void onErroPanierList(String error) {

    }

    /**
     * Hides the sign-up form and clears the static Config flag, so the popup is not shown again
     * while the process keeps that value. It then logs the close as an Analytics event.
     */
    public void closePopUp(View v) {

        ((LinearLayout) findViewById(R.id.formpopup))
                .setVisibility(View.GONE);
        Config.enablePopUpCompte = false;
        tracker.send(MapBuilder.createEvent("Fermeture de popUp de creation de compte", // Category
                "click", // Action
                "Fermeture_de_creation_compte", // Label
                null) // Value
                .build());
    }

    @Override
    public void onPanierListLoaded(List<Panier> panier) {

    }

    @Override
    public void onPanierCreated(String result) {

    }

    @Override
    public void onErroPanierCreate(String error) {

    }

    @Override
    public void onPanierEdit(String result) {

    }

    @Override
    public void onErroPanierEdit(String error) {

    }

    @Override
    public void onCompteNoActive(String s) {

    }

    @Override
    public void onGetAddressForChart(Adresse address) {

    }

    @Override
    public void onErrorgetAddressForChart(String error) {

    }

    /**
     * Called once for each cart row that onAuthDone asks for. A product is added only when
     * contains(), which relies on Produit's equals, does not find it already in the cart, and each
     * addition refreshes the two-digit count.
     */
    @Override
    public void onProductPanier(Produit produit) {

        if (produit != null) {
            if (!Config.produitsCmd.contains(produit)) {
                Config.produitsCmd.add(produit);
                DecimalFormat decimalFormat = new DecimalFormat("00");
                ((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
                        .format(Config.produitsCmd.size()));

            }
        }

    }

    @Override
    public void onErrorLoadingProductPanier(String error) {

    }

    /**
     * The checks run in order: all five fields must be non-empty, then the confirmation must equal
     * the password. Only then are the progress dialog shown and the account requested, with the
     * result arriving at onCreateUserCompleted or onErrorCreationUser.
     */
    public void signUP(View v) {
        if (TextUtils.isEmpty(edtmail.getText().toString())
                || TextUtils.isEmpty(edtpsw.getText().toString())
                || TextUtils.isEmpty(edtnom.getText().toString())
                || TextUtils.isEmpty(edtprenom.getText().toString())
                || TextUtils.isEmpty(edtPhone.getText().toString())) {

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alerte");
            alertDialog.setMessage("Veuillez remplir tous les champs");
            alertDialog.setIcon(android.R.drawable.ic_dialog_info);

            alertDialog.setButton(
                    "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();

        } else {

            // Both values come from the views by id; editTextPsw is the same view as edtpsw.
            String pwdConfir = ((EditText) findViewById(R.id.editTextPswConfirmation))
                    .getText().toString();
            String pwd = ((EditText) findViewById(R.id.editTextPsw))
                    .getText().toString();
            if (!pwdConfir.equals(pwd)) {
                Toast.makeText(this,
                        "Mot de passe de confirmation n'est pas identique !",
                        Toast.LENGTH_LONG).show();
            } else {
                progdialog = new ProgressDialog(this);
                progdialog.setCanceledOnTouchOutside(true);
                progdialog.setCancelable(true);
                progdialog.setIcon(R.drawable.logo);
                progdialog.setMessage("Traitement en cours...");
                progdialog.show();

                WSHelper.getInstance().createUser2(
                        edtmail.getText().toString(), edtpsw.getText()
                                .toString(), edtnom.getText().toString(),
                        edtprenom.getText().toString(),edtPhone.getText().toString(),3,"--","--","--",
                        "--","--",
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE),
                        this, true);
                // Read back by onCreateUserCompleted to log in as the account just created.
                tamponEmail = edtmail.getText().toString();
                tamponPWD = edtpsw.getText().toString();
            }
        }

    }

    /**
     * Runs on the UI thread and saves the customer's fields before checking the id. An id of 0
     * goes to onErrorAuth, which does nothing here. Otherwise the first server cart replaces the
     * local cart, the address is stored and the activity restarts.
     */
    @Override
    public void onAuthDone(final Customer customer, final List<Panier> paniers, final Adresse address) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SharedPreferences sharedCustomer = getSharedPreferences("customer",
                        MODE_PRIVATE);
                if (progdialog != null) {
                    progdialog.dismiss();
                }

                Editor e = sharedCustomer.edit();

                e.putString("nom", customer.getNom());
                e.putString("prenom", customer.getPrenom());
                e.putString("secureKey", customer.getSecure_key());
                e.putString("mail", customer.geteMail());
                e.putInt("id", customer.getId());
                e.commit();

                // The id 0 has already been written to preferences at this point, so the popup
                // check still treats the user as not registered.
                if (customer.getId() == 0) {
                    onErrorAuth("Compte non defini");
                } else {

                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    ((TextView) findViewById(R.id.nbr_pan))
                            .setText(decimalFormat
                                    .format(Config.produitsCmd.size()));


                    // Only the first cart returned is used, and its id is stored as "idPan".
                    if (paniers.size() > 0) {
                        Panier pan = paniers.get(0);

                        Editor addr = getSharedPreferences("customer",
                                MODE_PRIVATE).edit();
                        addr.putString("idPan", "" + pan.getId());
                        addr.commit();
                        Log.i("NXM", "onPanierListLoaded >> Id panier : " + pan.getId());

                        if (pan.getAssociationPanier().getCart_rowsList()
                                .size() > 0) {
                            // The local cart is cleared only when the server cart has rows. Each
                            // row then triggers a request whose product reaches onProductPanier
                            // and is added back to the cart.
                            Config.produitsCmd.clear();
                            for (int i = 0; i < pan.getAssociationPanier()
                                    .getCart_rowsList().size(); i++) {

                                try {

                                    // The product id is URL-encoded as UTF-8; a numeric id such as
                                    // 42 comes out unchanged as "42". Java always supports UTF-8,
                                    // so this catch is not reached.
                                    String query = URLEncoder
                                            .encode(pan.getAssociationPanier()
                                                    .getCart_rowsList().get(i)
                                                    .getId_product() + "",
                                                    "utf-8");

                                    WSHelper.getInstance()
                                            .getRechercherProduitPanier(pan
                                                            .getAssociationPanier()
                                                            .getCart_rowsList().get(i)
                                                            .getQuantity(),
                                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE),
                                                    HomeActivity.this, query);

                                } catch (UnsupportedEncodingException ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    }

                    // Calling the address callback directly stores the address that came with the
                    // login, with no separate request.
                    onGetAdresse(address);

                    // A new HomeActivity is started and this one finished, so its onCreate reloads
                    // the home screen. The popup check then sees the stored non-zero id and the
                    // popup stays hidden.
                    Intent i = new Intent(HomeActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();

                }

            }
        });
    }

    /**
     * Runs on the UI thread and logs in right away with the credentials kept by signUP; that
     * result arrives at onAuthDone. The success dialog's OK button hides the form and the
     * keyboard.
     */
    @Override
    public void onCreateUserCompleted(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("NXM", "onCreateUserCompleted");
                progdialog.dismiss();

                WSHelper.getInstance().Auth(tamponEmail, tamponPWD, (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE), HomeActivity.this);
                // Creation d'une boite de dialogue
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);

                // Positionnement du titre de la boite de dialogue
                alertDialogBuilder.setTitle("Info");

                // Positionnement du message de la boite de dialogue
                alertDialogBuilder.setMessage("Votre compte a été bien créé, un mail vous sera envoyé. Bonne Navigation")
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info);

                // Positionnement du bouton OK
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((LinearLayout) findViewById(R.id.formpopup))
                                        .setVisibility(View.GONE);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Uses the confirmation field's window token to close the keyboard
                                // that was open for the form.
                                imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editTextPswConfirmation)).getWindowToken(), 0);

                            }
                        });


                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
    }
}
