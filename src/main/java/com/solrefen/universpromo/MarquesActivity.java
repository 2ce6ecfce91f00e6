/*
 * Shows the catalogue's brands in a grid. When a cell is tapped, it records the chosen brand in
 * Config and opens AccueilActivity. Brands are cached in Config.produitsListMarques: while that
 * list is empty, onCreate asks the WSHelper singleton for it and the answer arrives in
 * onMarquesLoaded; otherwise the cache is shown through reloadMarques. Both paths set the same
 * adapter and tap rule, then dismiss the progress dialog that onCreate shows. The activity
 * registers itself as a WSHelper listener in onCreate and unregisters in onDestroy; of its
 * listener callbacks, only onMarquesLoaded does any work.
 */
package com.solrefen.universpromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.MarqueAdapter;
import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.universpromo.webservice.WSHelperListener;
import com.solrefen.unvierspromo.core.Adresse;
import com.solrefen.unvierspromo.core.Categorie;
import com.solrefen.unvierspromo.core.Customer;
import com.solrefen.unvierspromo.core.Marque;
import com.solrefen.unvierspromo.core.MarqueResponse;
import com.solrefen.unvierspromo.core.Order;
import com.solrefen.unvierspromo.core.Panier;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.unvierspromo.core.ProduitsResponse;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;
import java.util.List;

public class MarquesActivity  extends BaseActivity implements WSHelperListener {

	/**
	 * Opened in onCreate and closed by whichever of onMarquesLoaded or reloadMarques fills the
	 * grid; it is cancelable, so the user can close it by touch or back if no answer comes.
	 */
	ProgressDialog dialog=null;
	private GridView gridView;
	private ConnectivityManager manager;

	public MarquesActivity() {
		super(R.string.app_name);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marques);
		
		// The "00" pattern pads the cart count to at least two digits: 3 shows as "03", 12 as
		// "12", 120 as "120".
		DecimalFormat decimalFormat=new DecimalFormat("00");
		TextView nbrPan = (TextView) findViewById(R.id.nbr_pan);
		nbrPan.setText(decimalFormat.format(Config.produitsCmd.size()));
		
		gridView = (GridView) findViewById(R.id.grid_view);
		manager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Registered before the request below is sent, so the reply can reach onMarquesLoaded;
		// onDestroy removes the registration again.
		WSHelper.getInstance().addWSHelperListener(this);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setIcon(R.drawable.logo);
		dialog.setMessage("Univers Promo, Chargement des marques en cours...");
		dialog.show();
		// An empty cache means no brands are loaded yet, so they are fetched; otherwise the cached
		// list is shown at once with no network request.
		if(Config.produitsListMarques.size()==0) {
			WSHelper.getInstance().getMarquesList(manager, this);
		} else {
			reloadMarques(Config.produitsListMarques);
		}
		
		((LinearLayout)findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				getSlidingMenu().showMenu();				
			}
		});
	
		((RelativeLayout)findViewById(R.id.btnPanier)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The cart screen opens only when Config.produitsCmd holds at least one product;
				// an empty cart shows a toast instead.
				if(Config.produitsCmd.size()!=0) {
					Intent i=new Intent(MarquesActivity.this, CommandeActivity.class);
					startActivity(i);
	
				} else {
					Toast.makeText(MarquesActivity.this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the parent teardown, undoing the registration made in onCreate.
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}

	@Override
	public void onProductsLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingProducts() {

	}

	/**
	 * Opens the account screen; the View parameter lets a layout bind it as a click handler.
	 */
	public void goToCompte(View V) {
		Intent i=new Intent(this, CompteActivity.class);
		startActivity(i);
	}

	@Override
	public void onMarquesLoaded(final MarqueResponse marqueResponse) {
		// Appends the fetched brands to the shared cache, so the next visit takes the
		// reloadMarques path instead of fetching again.
		Config.produitsListMarques.addAll(marqueResponse.getMarqueList());
		// The adapter is set inside runOnUiThread so the grid is changed on the main thread even
		// when this callback runs on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gridView.setAdapter(new MarqueAdapter(MarquesActivity.this, marqueResponse.getMarqueList()));
			}
		});
		// Grid position 0 is the all-brands cell, so brand positions are shifted by one against
		// the list: tapping position 3 reads marqueList.get(2).
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(MarquesActivity.this, AccueilActivity.class);
				String idMarque = "";
				// The first cell stands for all brands
				if(position==0) {
					idMarque = "";
					Config.marques = "MARQUES";
				} else {
					// The numeric id becomes a String by concatenation, and the brand name is
					// upper-cased before it is stored in Config.marques.
					idMarque = marqueResponse.getMarqueList().get(position-1).getId()+"";
					Config.marques = marqueResponse.getMarqueList().get(position-1).getNom().toUpperCase();
				}
				// Both Config values are written before startActivity, so they are already set
				// when AccueilActivity is created.
				Config.idMarque=idMarque;
				startActivity(intent);
			}
		});
		// Closes the loading dialog once the grid and its tap rule are in place.
		dialog.dismiss();
	}

	@Override
	public void onErrorLoadingMarques() {

	}

	@Override
	public void onErrorLoadingCategories() {

	}

	@Override
	public void onCategoriesLoaded(List<Categorie> listCategories) {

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

	@Override
	public void onIDsLoaded(String ids) {

	}

	@Override
	public void onErrorLoadingIDs() {

	}

	@Override
	public void onHistoryLoaded(List<Order> orderList) {

	}

	@Override
	public void onErroHistory(String error) {

	}

	@Override
	public void onSendMessage(String message) {

	}

	@Override
	public void onErrorSendMessage(String e) {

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
	public void onGetAdresse(Adresse address) {

	}

	@Override
	public void onErrorGetAddress(String error) {

	}

	/**
	 * Returns to HomeActivity; like goToCompte, it takes a View so it can be bound as a click
	 * handler.
	 */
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
	public void onProductsCarousselLoaded(ProduitsResponse produitsResponse) {
	
	}

	@Override
	public void onErrorLoadingProductsCaroussel(String error) {
	
	}

	/**
	 * Shows a brand list that is already loaded; onCreate uses it when the cache is not empty. It
	 * repeats the grid setup of onMarquesLoaded but reads from the given list, so a change to the
	 * tap rule must be made in both places.
	 */
	public void reloadMarques(final List<Marque> listMarques) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gridView.setAdapter(new MarqueAdapter(MarquesActivity.this, listMarques));
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(MarquesActivity.this, AccueilActivity.class);
				String idMarque = "";
				// Same offset as in onMarquesLoaded: position 0 selects every brand and position n
				// selects listMarques.get(n - 1).
				if(position==0) {
					idMarque = "";
					Config.marques = "MARQUES";
				} else {
					idMarque = listMarques.get(position-1).getId()+"";
					Config.marques = listMarques.get(position-1).getNom().toUpperCase();
				}
				Config.idMarque=idMarque;
				startActivity(intent);
			}
		});
		// Dismissed here because onCreate showed the dialog before choosing this path.
		dialog.dismiss();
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
	public void onErroPanierList(String error) {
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

	@Override
	public void onProductPanier(Produit produit) {
		
	}

	@Override
	public void onErrorLoadingProductPanier(String error) {
		
	}
}
