/*
 * Runs the home product screen. On start it empties the shared product list. With a network, it
 * wires the header controls and requests the first page of products; when both Config.idCategorie
 * and Config.idMarque are set, it also requests a carousel of featured products. Replies arrive
 * through the WSHelperListener callbacks, and only the product, carousel and product-error ones
 * act. These pass the data to the UI thread, where products are appended to Config.produitsList
 * and the grid, and more pages are requested once the grid is scrolled to its end. Without a
 * network it only shows a dialog offering Wi-Fi settings. When launched from the Twitter OAuth
 * callback URI, it also finishes the sign-in and stores the tokens in shared preferences.
 */
package com.solrefen.universpromo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

@SuppressLint("NewApi")
public class AccueilActivity extends BaseActivity implements WSHelperListener {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long MILLIS_PER_DAY = 86400000L;
    private GridView lstView;
    private SeekBar seekBar;
    /**
     * Label sent to DetailsActivity under the marq extra; categorie below is sent under cat.
     */
    String marque = "MARQUES";
    String categorie = "CATÉGORIES";
    private Gallery g;
    boolean isLastElement = false;
    private CountIndicatorView indicator;
    Boolean element = false;
    /**
     * Drives the carousel's automatic advance; it is started in loadProduitEnAvant and stopped in
     * onDestroy.
     */
    private UIUpdater mUIUpdater;
    private ConnectivityManager manager;
    ProgressDialog dialog;
    private ProductAdapter productAdapter;
    private List<Produit> produitsListAvant = new ArrayList<Produit>();
    boolean firstStart = false;
    private List<Produit> produitEnAvant;
    private AlertDialog alertDialog;
    /**
     * Declares two ints. Only item has an explicit initializer, and visibleItem takes the field
     * default, which is also 0.
     */
    int visibleItem,item = 0;
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    // Préférence Twitter
    final static String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    // Token Object
    private static Twitter twitter;
    /**
     * Static, so the client and request token copied from ActivityReplay in init outlive this
     * activity instance.
     */
    private static RequestToken requestToken;
    // Shared Preferences
    private static SharedPreferences mSharedPreferences;
    // Preference Constants
    private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    /**
     * Assigned only in init, which runs only when onCreate finds a network; onLoad depends on it.
     */
    Tracker tracker;

    /**
     * BaseActivity receives the app name string resource.
     */
    public AccueilActivity() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Each home screen starts from an empty shared product list and a cleared end-of-list
        // flag, so paging offsets, which come from the list size, begin at 0.
        Config.produitsList.clear();
        Config.isLastElement = false;
        if (Config.produitsList != null)
            Config.produitsList.clear();
        element = false;
        // init assigns a new dialog to the same field, so when a network is found this instance is
        // replaced before it is ever shown.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.setIcon(R.drawable.logo);
        dialog.setMessage("Univers Promo, Chargement de la suite des produits en cours...");
        Config.produitsList.clear();
        if (Config.isNetworkConnected(this)) {

            Log.e("Categorie NBRS", "" + Config.nbrCategorie);

            init();
            // Registered before any request so the replies reach this activity; removed in onPause
            // and onDestroy, registered again in onResume.
            WSHelper.getInstance().addWSHelperListener(this);
            // The carousel is requested only when both a category id and a brand id are set. If
            // either is empty, the gallery area is hidden and this screen never fills it.
            if (!Config.idCategorie.equals("") && !Config.idMarque.equals("")) {

                WSHelper.getInstance().getProduitListCaroussel(manager, this,  Config.idCategorie, Config.idMarque);
            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout)findViewById(R.id.layoutGallery)).setVisibility(View.GONE);
                    }
                });

            }

            // The last argument has the same shape the scroll listener builds, the current list
            // size then the per-load count, so 0,20 starts at offset 0 and asks for 20 products.
            dialog.show();
            WSHelper.getInstance().getProduitListAccueil(manager, this,  Config.idCategorie, Config.idMarque, "0,20");
        } else {
            // Without a network nothing is loaded. NON closes the screen and OUI opens Wi-Fi
            // settings. Coming back does not retry the load, since onResume and onRestart only
            // re-register the listener and refresh the cart badge.
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alerte");
            alertDialog.setMessage("Pas de connection internet, Vous veuillez vous connecter ?");
            alertDialog.setIcon(android.R.drawable.ic_dialog_info);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NON", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OUI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Config.openWifiSettings(AccueilActivity.this);
                }
            });
            alertDialog.show();
        }
    }

    /**
     * WSHelperListener callbacks this screen has no use for are left empty.
     */
    @Override
    public void onCategoriesLoaded(List<Categorie> listCategories) {

    }

    @Override
    public void onErrorLoadingCategories() {

    }

    @Override
    public void onMarquesLoaded(MarqueResponse marqueResponse) {

    }

    @Override
    public void onErrorLoadingMarques() {

    }

    @Override
    public void onProductsLoaded(final ProduitsResponse produitsResponse) {

        // The grid is updated through runOnUiThread, and the dialog is dismissed both here and at
        // the end of loadProduitInList.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadProduitInList(lstView, produitsResponse.getProduitsList());
            }
        });
        dialog.dismiss();
    }

    @Override
    public void onErrorLoadingProducts() {
        // A failed page only clears the dialog. The scroll listener was already removed when the
        // request was sent, so scrolling will not ask for that page again.
        Log.i("Error", "onErrorLoadingProducts");
        dialog.dismiss();
    }

    @Override
    public void onCreateUser(String code) {

    }

    @Override
    public void onErrorCreationUser(String errorText) {

    }

    @Override
    public void onAuthDone(Customer customer) {

    }

    @Override
    public void onErrorAuth(String error) {

    }

    /**
     * Appends one page of products to the grid. An empty page marks the end: Config.isLastElement
     * becomes true and the message view is shown. Otherwise the page is added to
     * Config.produitsList, the adapter is created on the first page and extended on later ones,
     * and the scroll listener is set up again only if the page was full.
     */
    protected void loadProduitInList(final GridView lstV, final List<Produit> produitsList) {
        if (produitsList.size() == 0) {
            // On affiche fin de liste ou rien à afficher
            Config.isLastElement = true;
            ((TextView) findViewById(R.id.msgTextView)).setVisibility(View.VISIBLE);

        } else {
            ((TextView) findViewById(R.id.msgTextView)).setVisibility(View.GONE);
            // The adapter shows this static list; the click handler takes the product from the
            // adapter.
            Config.produitsList.addAll(produitsList);
            // On the first non-empty page the adapter is built over Config.produitsList itself,
            // and the item click listener is attached once.
            if (productAdapter == null) {
                productAdapter = new ProductAdapter(this, Config.produitsList, dialog);
                lstV.setAdapter(productAdapter);
                lstV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        goToProductDetails((Produit) arg0.getItemAtPosition(position));
                    }
                });
            } else {
                productAdapter.addElements(produitsList);
                productAdapter.notifyDataSetChanged();
            }

            // A full page means more may follow. For example, with a per-load count of 20, a page
            // of 20 re-arms paging, while a page of 7 removes the listener so no further request
            // is made.
            if (produitsList.size() >= Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD) {
                lstV.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // True when the last item is in view. With 20 items and 6 visible, it
                        // fires once the first visible index reaches 14.
                        if (firstVisibleItem == totalItemCount - visibleItemCount) {
                            // The offset is the current list length, so after 40 products the
                            // request is 40 followed by the per-load count.
                            WSHelper.getInstance().getProduitListAccueil(manager,
                                    AccueilActivity.this,  Config.idCategorie, Config.idMarque,
                                    Config.produitsList.size() + "," + Config.PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD);
                            dialog.show();
                            // Removed at once so that repeated scroll events cannot request the
                            // same page twice; the next full page installs a new listener.
                            lstV.setOnScrollListener(null);
                        }
                    }
                });
            } else {
                lstV.setOnScrollListener(null);
            }
        }

        dialog.dismiss();

    }

    /**
     * Fills the carousel. The indicator is sized to the list, the automatic advance starts, a
     * click opens the product at that position, and the indicator follows the selection.
     */
    private void loadProduitEnAvant(Gallery gallery, final List<Produit> list) {
        indicator.setNumberOfItems(list.size());
        gallery.setAdapter(new GalleryAdapter(this, list));
        mUIUpdater.startUpdates();
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Reads from the list passed in, so a click position maps straight to that list.
                AccueilActivity.this.goToProductDetails(list.get(position));

            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                indicator.setNumberSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                indicator.setNumberSelected(1);
            }

        });
    }

    /**
     * Produit must be Serializable or Parcelable for putExtra to accept it. The cat and marq
     * extras carry the categorie and marque fields.
     */
    protected void goToProductDetails(Produit produit) {
        Intent proDetail = new Intent(this, DetailsActivity.class);
        proDetail.putExtra("produit", produit);
        proDetail.putExtra("cat", categorie);
        proDetail.putExtra("marq", marque);
        startActivity(proDetail);
    }

    public void goToMarques() {
        Intent marquesIntent = new Intent(this, MarquesActivity.class);
        startActivity(marquesIntent);
    }


    public void goToCategories() {

        Intent categoriesIntent = new Intent(this, CategoriesActivity.class);
        startActivity(categoriesIntent);

    }

    @Override
    public void onIDsLoaded(String ids) {

       

    }

    @Override
    public void onErrorLoadingIDs() {

    }

    /**
     * The cart screen opens only when Config.produitsCmd has items; an empty cart gets a toast
     * instead.
     */
    public void goToPanier() {
        if (Config.produitsCmd.size() != 0) {
            Intent i = new Intent(this, CommandeActivity.class);
            startActivity(i);
        } else {
            Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick handler needs.
     */
    public void goToCompte(View V) {

        Intent i = new Intent(this, CompteActivity.class);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        // WSHelper is a singleton, so without this it would keep calling back into a destroyed
        // activity. The carousel timer stops too.
        WSHelper.getInstance().removeWSHelperListener(this);
        if (mUIUpdater != null) {
            mUIUpdater.stopUpdates();
        }
        super.onDestroy();
    }

    @Override
    public void onSendMessage(String message) {

        

    }

    @Override
    public void onErrorSendMessage(String errorText) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the add in onResume, so this screen stays registered only while it is in the
        // foreground.
        WSHelper.getInstance().removeWSHelperListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return comes here, also after a pause without a stop.
        WSHelper.getInstance().addWSHelperListener(this);
    }

    @Override
    public void onHistoryLoaded(List<Order> list) {

    }

    @Override
    public void onErroHistory(String errorText) {

    }

    @Override
    public void onContactSent() {


    }

    @Override
    public void onErrorContact(String errorText) {

    }

    @Override
    public void onCommandeSent() {

    }

    @Override
    public void onErrorCommande(String errorText) {

    }

    @Override
    public void onGetAdresse(Adresse adresse) {

    }

    @Override
    public void onErrorGetAddress(String errorText) {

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
     * Sends a timing hit under the Accueil category. tracker must already be set by init, so this
     * depends on onCreate having found a network.
     */
    public void onLoad(long loadTime) {
        tracker.send(MapBuilder.createTiming("Accueil", loadTime, "high scores", null).build());

    }

    private void init() {
        // The "00" pattern pads the cart count to two digits: 3 shows as 03, 12 as 12, and 120
        // still as 120.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        ((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));

        // Current CONNEXIONManager
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the dialog built in onCreate. This instance is the one the load callbacks and
        // the scroll listener show and dismiss, and the one passed to ProductAdapter.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.setMessage("Univers Promo, Chargement des produits en cours...");
        dialog.setIcon(R.drawable.logo);

        ((TextView) findViewById(R.id.textViewCategorie)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                goToCategories();
            }
        });

        ((TextView) findViewById(R.id.textViewMarques)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToMarques();
            }
        });

        ((RelativeLayout) findViewById(R.id.btnPanier)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToPanier();

            }
        });

        ((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getSlidingMenu().showMenu();
            }
        });

        ((TextView) findViewById(R.id.textViewCategorie)).setText(Config.categories);
        ((TextView) findViewById(R.id.textViewMarques)).setText(Config.marques);
        DecimalFormat format = new DecimalFormat("00");
        ((TextView) findViewById(R.id.nbr_pan)).setText(format.format(Config.produitsCmd.size()));
        dialog.setCancelable(false);

        g = (Gallery) findViewById(R.id.gallery);
        lstView = (GridView) findViewById(R.id.grid_view);
        indicator = (CountIndicatorView) findViewById(R.id.indicator);
        // Each run moves the carousel one item forward and wraps from the last item to the first.
        // With 5 items, position 4 goes to 0; any other position p goes to p + 1.
        mUIUpdater = new UIUpdater(new Runnable() {
            @Override
            public void run() {
                if(g.getSelectedItemPosition() == g.getCount()-1)
                    g.setSelection(0);
                else
                g.setSelection(g.getSelectedItemPosition() + 1);
            }
        });
        ((TextView) findViewById(R.id.textViewMarques)).setText(Config.marques.toString());
        ((TextView) findViewById(R.id.textViewCategorie)).setText(Config.categories.toString());
        tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
        // An event is sent each time init runs, that is, on every creation that finds a network.
        tracker.send(MapBuilder.createEvent("Accueil", "Click", "ClickButton", null).build());
        // Analytics hits are dispatched every 30 seconds.
        GAServiceManager.getInstance().setLocalDispatchPeriod(30);
        // On API levels above Gingerbread, permitAll turns off every thread-policy check. This
        // lets the synchronous Twitter network calls below run on the main thread without
        // StrictMode stopping them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Only a launch whose data URI starts with this callback prefix is treated as a return
        // from Twitter sign-in; every other launch skips the block.
        Uri uri = getIntent().getData();
        if (uri != null && uri.toString().startsWith("oauth://t4jAndrobito")) {
            // oAuth verifier
            String verifier = uri
                    .getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);

            // The client and request token are ActivityReplay's, which started the login (null if
            // the process was restarted since). Any failure, including a null one, ends in the
            // catch and is only logged.
            twitter = ActivityReplay.getTwitter();
            requestToken = ActivityReplay.getRequestToken();
            // MyPref is opened in private mode, so the stored tokens are readable only by this
            // app.
            mSharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            try {
                // Get the access token
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                User usr = twitter.showUser(accessToken.getUserId());
                // Shared Preferences
                SharedPreferences.Editor e = mSharedPreferences.edit();
                // After getting access token, access token secret
                e.putString("oauth_token", accessToken.getToken());
                e.putString("oauth_token_secret",
                        accessToken.getTokenSecret());
                // These log only the key names, not the token values.
                Log.e("PREF_KEY_OAUTH_TOKEN", "oauth_token");
                Log.e("PREF_KEY_OAUTH_SECRET", "oauth_token_secret");
                // Store login status - true
                e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
                e.putString("TwName", usr.getName());
                e.putString("TwImage", "" + usr.getProfileImageURL());
                e.putString("TwScreen", usr.getScreenName());
                // commit writes the edits synchronously on this thread.
                e.commit(); // save changes
            } catch (Exception e) {
                // Check log for login errors
                Log.e("Twitter Login Error", "> " + e.getMessage());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Config.produitsCmd is shared static state, so the cart badge is recomputed every time
        // the activity restarts.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        ((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));
    }

    @Override
    public void onPanierCreated(String panierID) {

    }

    @Override
    public void onErroPanierCreate(String errorText) {

    }

    @Override
    public void onPanierEdit(String panierID) {

    }

    @Override
    public void onErroPanierEdit(String errorText) {

    }

    @Override
    public void onCompteNoActive(String errorText) {

    }

    @Override
    public void onGetAddressForChart(Adresse adresse) {

    }

    @Override
    public void onErrorgetAddressForChart(String errorText) {

    }

    @Override
    public void onProductPanier(Produit produit) {

    }

    @Override
    public void onErrorLoadingProductPanier(String errorText) {

    }

    public void accueil(View v) {
        Intent accueil = new Intent(this, HomeActivity.class);
        startActivity(accueil);
    }

    @Override
    public void onProductsLoadedOld(List<Produit> prods) {

    }

    @Override
    public void onErrorLoadingProductsOld() {

    }

    @Override
    public void onCommandeSecureKey(String secureKey) {

    }

    @Override
    public void onErrorCommandeSecureKey(String errorText) {

    }

    @Override
    public void onPanierLoaded(List<Order> orders) {

    }

    @Override
    public void onErroPanier(String errorText) {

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
    public void onErrorReinitialiserPwd(String errorText) {

    }

    @Override
    public void onCustomerEdited(Customer customer) {

    }

    @Override
    public void onErrorCustomerEdited(String errorText) {

    }

    @Override
    public void onProductsCarousselLoaded(final ProduitsResponse produitsResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The gallery area is shown only for a non-empty reply; an empty carousel hides it
                // instead.
                if (produitsResponse.getProduitsList().size() > 0) {
                    ((RelativeLayout) findViewById(R.id.layoutGallery)).setVisibility(View.VISIBLE);
                    loadProduitEnAvant(g, produitsResponse.getProduitsList());
                } else {
                    ((RelativeLayout) findViewById(R.id.layoutGallery)).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onErrorLoadingProductsCaroussel(String errorText) {

    }

    @Override
    public void onProductsSearchLoaded(ProduitsResponse produitsResponse) {

    }

    @Override
    public void onErrorLoadingSearchProducts() {

    }

    @Override
    public void onProductsHomeLoaded(ProduitsResponse produitsResponse) {

    }

    @Override
    public void onErrorLoadingHomeProducts() {

    }

    @Override
    public void onErroPanierList(String errorText) {

    }

    @Override
    public void onPanierListLoaded(List<Panier> paniers) {

    }

}
