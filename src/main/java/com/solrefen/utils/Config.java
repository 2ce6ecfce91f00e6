/*
 * Central holder for the app's global settings and shared state. The server base URL is read once
 * and every web service and image address is built from it, most of them already carrying the key
 * as their first query parameter. Static lists and flags hold data that screens share, and two
 * helpers check connectivity and open the Wi-Fi settings. SignOut updates the header shown in the
 * static view field, so that field must be set before it is called.
 */
package com.solrefen.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrefen.universpromo.HomeActivity;
import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.Categorie;
import com.solrefen.unvierspromo.core.Marque;
import com.solrefen.unvierspromo.core.Produit;

import java.util.ArrayList;
import java.util.List;

public class Config {
	static final String KEY = "YOUR_API_KEY";
	/**
	 * Read once when the class loads, so changing the property afterwards affects none of the URLs
	 * below.
	 */
	static final String SERVER_URL = System.getProperty("universpromo.server", "https://www.shop.example");
	/**
	 * The trailing slash lets endpoint paths be appended directly, giving SERVER_URL +
	 * "/webservice/products/list.php" for the product list.
	 */
	static final String SERVER_URL_WS = SERVER_URL + "/webservice/";
	public static final String SERVER_URL_IMG_PRODUCT = SERVER_URL + "/api/images/products/";
	public static final String SERVER_URL_IMG_MARQUE = SERVER_URL + "/api/images/manufacturers/";
	/**
	 * The bracketed tokens are left in the string; whoever uses it must replace them with real
	 * values.
	 */
	public static final String SERVER_URL_IMG_PRODUCT_MODEL = SERVER_URL + "/img/p/[PRD_ID_SLSH][PRD_ID]-thickbox_default.jpg";

	/**
	 * Starts with "?", so it has to be the first query string on whatever URL it is appended to.
	 */
	public static final String IMG_AUTH = "?PHP_AUTH_USER=&ws_key="+KEY;
	
	/**
	 * Already ends with the key parameter, so any further parameter must be added with "&".
	 */
	public static final String URL_PRODUCT_LIST = SERVER_URL_WS + "products/list.php?"
			+ "key=" + KEY;
	
	public static final String URL_GET_ID_ADDRESS = SERVER_URL_WS + "addresses/getid.php";

	public static final String URL_PRODUCT_LIST_CAROUSSEL = SERVER_URL_WS + "products/caroussal.php?"
			+ "key=" + KEY;
	
	public static final String URL_MARQUE_LIST = SERVER_URL_WS + "marques/list.php?"
			+ "key=" + KEY;
	
	public static final String URL_PANIER_LIST = SERVER_URL_WS + "paniers/list.php?"
			+ "key=" + KEY;

	/**
	 * The search term is concatenated directly after "search=".
	 */
	public static final String URL_SEARCH = SERVER_URL_WS + "/products/search.php?"
			+ "key=" + KEY + "&search=";
	
	public static final String URL_REINITIALISER_PWD = SERVER_URL_WS + "customers/mdpmail.php?"
			+ "key=" + KEY;

	/**
	 * Static, so this single reference is shared by every caller for the life of the process.
	 */
	public static HomeActivity mainActivity;

	public static final String URL_COMMANDE_SECURE_KEY = SERVER_URL_WS + "customers/mdpmail.php?"
			+ "key=" + KEY;
	
	public static final String URL_ORDERS_LIST_DETAIL = SERVER_URL_WS + "commandes/detail.php?"
			+ "key=" + KEY;

	/**
	 * SignOut uses this without a null check, so it must hold the view containing the header
	 * widgets before SignOut runs.
	 */
	public static View view = null;
	
	/**
	 * Unlike most endpoints here, this one and the next two carry no key query parameter.
	 */
	public static final String URL_EDIT_CUSTOMER = SERVER_URL_WS + "customers/edit.php";
	
	public static final String URL_CREATE_COMMANDE = SERVER_URL_WS + "commandes/create.php";
	
	public static final String URL_CONTACT = SERVER_URL_WS + "messages/contact.php";
	
	/** The e-mail and password go in the request's body, not in this URL. */
	public static final String AUTH_USER = SERVER_URL_WS + "customers/authentification.php?"
			+ "key=" + KEY;
	
	public static final String EDIT_USER = SERVER_URL_WS + "customers/edit.php?"
			+ "key=" + KEY;
	
	/**
	 * The e-mail address is concatenated after "email=".
	 */
	public static final String LIST_USER = SERVER_URL_WS + "customers/list.php?"
			+ "key=" + KEY + "&email=";

	public static final String LIST_ADDRESS = SERVER_URL_WS + "addresses/list.php?"
			+ "key=" + KEY;

	public static final String CREATE_CHART = SERVER_URL_WS + "paniers/create.php?"
			+ "key=" + KEY;
	
	public static final String URL_EDIT_ADDRESS = SERVER_URL_WS + "addresses/edit.php?"
			+ "key=" + KEY;

	public static final String URL_EDIT_CHART = SERVER_URL_WS + "paniers/edit.php?"
			+ "key=" + KEY;

	public static final String ADD_ADRESSE = SERVER_URL_WS + "addresses/create.php?"
			+ "key=" + KEY;

	public static final String CREATE_USER = SERVER_URL_WS + "customers/create.php?"
			+ "key=" + KEY;
	
	public static final String CREATE_USER_COMPLET = SERVER_URL_WS + "customers/createcomplet.php?"
			+ "key=" + KEY;
	
	public static final String CREATE_USER_MODAL = SERVER_URL_WS + "customers/createmodal.php?"
			+ "key=" + KEY;
	public static Boolean enablePopUpCompte = true;
	
	public static final String URL_CATEGORIE_LIST =SERVER_URL_WS +"categories/list.php?"
			+ "key=" + KEY;
	
	/**
	 * Returns true only when an active network exists and it is both available and connected. With
	 * no active network, it returns false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null &&
				   cm.getActiveNetworkInfo().isAvailable() &&
				   cm.getActiveNetworkInfo().isConnected();
		
		
	}
	
	/**
	 * Builds an explicit launcher intent for the system Wi-Fi settings screen.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and startActivity throws if
	 * that component is missing.
	 */
	public static void openWifiSettings(Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName("com.android.settings",
				"com.android.settings.wifi.WifiSettings");
		intent.setComponent(cn); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static List<Categorie> listCategories = new ArrayList<Categorie>();
	
	public static Button lastElement = null ;
	
	public static Boolean element = false;
	
	public static Boolean isLastElement = false;
	
	public static boolean isLastPosition = false;

	public static String idCategorie = "";
	public static String idMarque = "";
	
	public static int PRODUCTS_MAX_ELEMENTS_COUNT_PER_LOAD = 20;
	
	/**
	 * Instance field, unlike everything else here, so it is reachable only through a Config
	 * object.
	 */
	public String agence = "Casablance";
	
	public static int nbrCategorie = 0;
	
	public static String marques = "MARQUES";
	public static String categories = "CATEGORIES";
	public static Boolean isLoaded = false;
	
	/**
	 * Refreshes the header from the "customer" preferences and wires the logout button. An id of 0
	 * hides the name, greeting and button and shows the connection drawable. Any other id, for
	 * example 7, shows them, applies the header colour and writes "nom prenom".
	 */
	public static void SignOut(final Context context) {
		
		SharedPreferences prefs = context.getSharedPreferences("customer", context.MODE_PRIVATE);
		SharedPreferences settings = context.getSharedPreferences("customer", context.MODE_PRIVATE);
		// A missing id defaults to 0, so a user who never signed in gets the same header as one
		// who signed out.
		int idCustomer = settings.getInt("id", 0);
		if(idCustomer == 0){			
			(((TextView) Config.view
					.findViewById(R.id.nomPrenom))).setVisibility(View.INVISIBLE);
			(((TextView) Config.view
					.findViewById(R.id.bienvenue))).setVisibility(View.INVISIBLE);
			(((ImageButton) Config.view
					.findViewById(R.id.btnDeconnecter))).setVisibility(View.INVISIBLE);
			(((RelativeLayout) Config.view
					.findViewById(R.id.idHeader))).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.header_connection));
		}else{
			(((TextView) Config.view
					.findViewById(R.id.nomPrenom))).setVisibility(View.VISIBLE);
			(((TextView) Config.view
					.findViewById(R.id.bienvenue))).setVisibility(View.VISIBLE);
			(((ImageButton) Config.view
					.findViewById(R.id.btnDeconnecter))).setVisibility(View.VISIBLE);
			(((RelativeLayout) Config.view
					.findViewById(R.id.idHeader))).setBackgroundColor(context.getResources().getColor(R.color.colorHeader));
			(((TextView) Config.view
					.findViewById(R.id.nomPrenom))).setText(prefs.getString("nom", null)+" "+prefs.getString("prenom", null));
		}
		(((ImageButton) Config.view
				.findViewById(R.id.btnDeconnecter))).setOnClickListener(new View.OnClickListener() {
					// Blanks the stored name, key and e-mail and sets id to 0, so the next SignOut
					// call takes the signed-out branch. GONE here, unlike INVISIBLE above, also
					// frees the widgets' space.
					@Override
					public void onClick(View view) {
						SharedPreferences sp = context.getSharedPreferences("customer", context.MODE_PRIVATE);
						SharedPreferences.Editor e=sp.edit();
						e.putString("nom", "");
						e.putString("prenom", "");
						e.putString("secureKey", "");
						e.putString("mail", "");
						e.putInt("id", 0);
						// commit writes synchronously before the views are changed. Its boolean
						// result is ignored.
						e.commit();
						(((TextView) Config.view
								.findViewById(R.id.nomPrenom))).setVisibility(View.GONE);
						(((TextView) Config.view
								.findViewById(R.id.bienvenue))).setVisibility(View.GONE);
						(((ImageButton) Config.view
								.findViewById(R.id.btnDeconnecter))).setVisibility(View.GONE);
						(((RelativeLayout) Config.view
								.findViewById(R.id.idHeader))).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.header_connection));
							
				}
		});
		// Makes the header re-measure after its children's visibility changed.
		Config.view.requestLayout();
	}
	
	public static String currentSearch = "home";
	
	public static String modeLivraion = "pointdevente";
	
	/**
	 * These lists are static and mutable and shared by every screen. Nothing in this class clears
	 * them.
	 */
	public static List<Produit> produitsCmd = new ArrayList<Produit>();
	public static List<Produit> produitsList = new ArrayList<Produit>();
	public static List<Produit> produitsListHome = new ArrayList<Produit>();
	public static List<Produit> produitsListHomeCaroussel = new ArrayList<Produit>();
	public static List<Marque> produitsListMarques = new ArrayList<Marque>();
}
