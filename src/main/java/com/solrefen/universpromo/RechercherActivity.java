/*
 * Implements a product search screen where the typed query is sent through the shared WSHelper in
 * two requests. The first request returns matching IDs to onIDsLoaded, which URL-encodes them and
 * asks for the products. Those arrive in onProductsSearchLoaded, which fills the grid. The
 * activity registers itself as a WSHelper listener in onCreate and removes itself in onDestroy,
 * and only the search callbacks do any work. The progress dialog field is shown when a search
 * starts and dismissed by whichever callback ends that search. The cart badge is drawn from the
 * size of Config.produitsCmd in onCreate and again in onRestart.
 */
package com.solrefen.universpromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class RechercherActivity extends BaseActivity implements WSHelperListener {

	/**
	 * The grid that loadProduitInList fills, passed to it from the search callback.
	 */
	public GridView lstView;

	/**
	 * Shared between the search button and the search callbacks, so the callback that ends a
	 * search can dismiss the dialog the click showed.
	 */
	ProgressDialog dialog;

	/**
	 * Handed to every WSHelper request this screen makes.
	 */
	private ConnectivityManager manager;

	ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	public RechercherActivity() {
		super(R.string.app_name);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rechercher_produit);
		// The "00" pattern pads the cart count to at least two digits, so 3 shows as "03" while 12
		// stays "12" and 120 stays "120".
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));

		manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Without this registration none of the callbacks below would be called for this activity;
		// onDestroy undoes it.
		WSHelper.getInstance().addWSHelperListener(this);
		lstView = (GridView) findViewById(R.id.grid_view);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Surrounding spaces are trimmed, so "  shoes " is sent as "shoes".
				String req = ((EditText) findViewById(R.id.editTextSearch)).getText().toString().trim();
				Log.e("req",req);
				dialog.setMessage("Recherche des produits en cours...");
				// The result comes back through onIDsLoaded, which then starts the product
				// request.
				WSHelper.getInstance().getIDs(manager, RechercherActivity.this, req);
				dialog.show();
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// Hides the soft keyboard using the search field's window token so the results
				// grid is not covered.
				imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editTextSearch)).getWindowToken(), 0);
			}
		});

		((EditText) findViewById(R.id.editTextSearch)).setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true on key down makes the field swallow the key, so a search starts
				// only from the button.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER: // consume enter and D-pad center presses
					case KeyEvent.KEYCODE_DPAD_CENTER:
						return true;
					}
				}
				return false;
			}
		});

		LinearLayout btnM = (LinearLayout) findViewById(R.id.btnMainMenu);
		btnM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The sliding menu comes from BaseActivity.
				getSlidingMenu().showMenu();
			}
		});

		RelativeLayout btnPanier = (RelativeLayout) findViewById(R.id.btnPanier);
		btnPanier.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				goToPanier();

			}

		});
	}

	/**
	 * Opens the order screen only when Config.produitsCmd holds at least one product; otherwise it
	 * shows a toast.
	 */
	public void goToPanier() {

		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(this, CommandeActivity.class);
			startActivity(i);
		} else
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onProductsLoaded(ProduitsResponse pdts) {

	}

	/**
	 * Sets the grid adapter and click handler for one result list. The ProductAdapter gets its own
	 * new ProgressDialog, which is separate from the dialog field. Visibility is set on the grid
	 * found by id, while the adapter goes to the grid passed in.
	 */
	protected void loadProduitInList(GridView lstView, final List<Produit> produitsList) {

		((GridView) findViewById(R.id.grid_view)).setVisibility(View.VISIBLE);

		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setIcon(R.drawable.logo);
		dialog.setMessage("Recherche des produits en cours...");

		lstView.setAdapter(new ProductAdapter(this, produitsList, dialog));
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position indexes straight into produitsList, so the adapter must show the
				// products in the same order as the list.
				goToProductDetails(produitsList.get(position));
			}
		});

	}

	/**
	 * DetailsActivity receives the product under the "produit" key.
	 */
	protected void goToProductDetails(Produit produit) {
		Intent proDetail = new Intent(this, DetailsActivity.class);
		proDetail.putExtra("produit", produit);
		startActivity(proDetail);
	}

	@Override
	public void onErrorLoadingProducts() {

	}

	@Override
	public void onMarquesLoaded(MarqueResponse result) {

	}

	@Override
	public void onErrorLoadingMarques() {

	}

	@Override
	public void onCategoriesLoaded(List<Categorie> result) {

	}

	@Override
	public void onErrorLoadingCategories() {

	}

	@Override
	public void onCreateUser(String result) {

	}

	@Override
	public void onErrorCreationUser(String error) {

	}

	@Override
	public void onAuthDone(Customer customer) {

	}

	@Override
	public void onErrorAuth(String error) {

	}

	@Override
	public void onIDsLoaded(String result) {

		// An empty string means the query matched nothing: the message view is shown and the
		// search dialog is closed. Any other value is UTF-8 URL-encoded before the product
		// request, so "12,15" is sent as "12%2C15".
		if (!"".equals(result)) {
			String ids = null;
			try {
				ids = URLEncoder.encode(result, "utf-8");

				WSHelper.getInstance().getRechercherProduit(manager, this, ids);
				((GridView) findViewById(R.id.grid_view)).setVisibility(View.VISIBLE);

			} catch (UnsupportedEncodingException e) {
				// If the encoding fails, no product request is sent, and the message view below is
				// still hidden.
				e.printStackTrace();
			}

			// Posted through runOnUiThread so that the view change runs on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					((TextView) findViewById(R.id.msgTextView)).setVisibility(View.GONE);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					((TextView) findViewById(R.id.msgTextView)).setVisibility(View.VISIBLE);
					dialog.dismiss();
				}
			});

		}
	}

	@Override
	public void onErrorLoadingIDs() {
		// Only logs the failure; nothing on screen changes.
		Log.e("idsSerach --->>", "erooooorr");

	}

	@Override
	public void onHistoryLoaded(List<Order> orderList) {

	}

	@Override
	public void onErroHistory(String error) {

	}

	@Override
	public void onSendMessage(String result) {

	}

	@Override
	public void onErrorSendMessage(String error) {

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

	@Override
	public void onGetAdresse(Adresse adresse) {

	}

	@Override
	public void onErrorGetAddress(String error) {

	}

	/**
	 * The View parameter gives this method the form used by an android:onClick attribute.
	 */
	public void accueil(View view) {
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);

	}

	@Override
	public void onProductsLoadedOld(List<Produit> pdts) {

	}

	@Override
	public void onErrorLoadingProductsOld() {

	}

	@Override
	public void onCommandeSecureKey(String key) {

	}

	@Override
	public void onErrorCommandeSecureKey(String error) {

	}

	@Override
	public void onPanierLoaded(List<Order> panierList) {

	}

	@Override
	public void onErroPanier(String error) {

	}

	@Override
	public void onProductsPanierLoaded(ProduitsResponse result) {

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
	public void onCustomerEdited(Customer result) {

	}

	@Override
	public void onErrorCustomerEdited(String error) {

	}

	@Override
	public void onProductsCarousselLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingProductsCaroussel(String error) {

	}

	@Override
	public void onProductsSearchLoaded(final ProduitsResponse produitsResponse) {
		
		// A non-empty result loads the grid and closes the dialog on the main thread. An empty
		// result hides the grid and closes the dialog.
		if (produitsResponse.getProduitsList().size() != 0) {
			
		 for (Produit produit : produitsResponse.getProduitsList()) {
					
                runOnUiThread(new Runnable() {
 				@Override
 				public void run() {

		
						loadProduitInList(lstView, produitsResponse.getProduitsList());					
						dialog.dismiss();
 				}
 			});
		 
			}
		}else{
			((GridView) findViewById(R.id.grid_view)).setVisibility(View.GONE);
		 dialog.dismiss();
		}
		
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
	public void onErroPanierList(String error) {

	}

	@Override
	public void onPanierListLoaded(List<Panier> panier) {

	}

	/**
	 * Refreshes the badge when the user comes back to this screen, because another screen may have
	 * changed Config.produitsCmd in the meantime.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));

	}

	@Override
	protected void onDestroy() {
		// Removed before the superclass teardown so the WSHelper singleton stops calling back into
		// this activity once it is destroyed.
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}

	@Override
	public void onPanierCreated(String poanierId) {

	}

	@Override
	public void onErroPanierCreate(String error) {

	}

	@Override
	public void onPanierEdit(String poanierId) {

	}

	@Override
	public void onErroPanierEdit(String error) {

	}

	@Override
	public void onCompteNoActive(String error) {

	}

	@Override
	public void onGetAddressForChart(Adresse adresse) {

	}

	@Override
	public void onErrorgetAddressForChart(String error) {

	}

	@Override
	public void onProductPanier(Produit produit) {

	}

	@Override
	public void onErrorLoadingProductPanier(String error) {

	}

}
