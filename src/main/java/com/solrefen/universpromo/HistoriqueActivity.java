/*
 * Shows the signed-in customer's past orders as a list and opens one order's details on tap.
 * onCreate reads the customer id from the "customer" preferences, registers this screen as a
 * WSHelper listener and asks for that customer's orders; with no stored id it sends the user to
 * the account screen instead. Answers come back through the listener callbacks, of which only
 * onHistoryLoaded and onErroHistory act here; onHistoryLoaded fills tamponList and binds it to the
 * list view. The listener is removed once the history has loaded, or in onDestroy.
 */
package com.solrefen.universpromo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.HistoriqueAdapter;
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

public class HistoriqueActivity extends BaseActivity implements
		WSHelperListener {
	
	public HistoriqueActivity() {
		super(R.string.app_name);
	}

	ListView lstOrdersView;
	ProgressDialog dialog;

	/**
	 * Orders in display order. The adapter and the item click handler both index this same list,
	 * so a position from the list view maps straight to its Order.
	 */
	List<Order> tamponList = new ArrayList<Order>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.historique_layout);

		LinearLayout home = (LinearLayout) findViewById(R.id.btnMainMenu);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});

		// The dialog is shown before the request starts and is dismissed when its answer arrives,
		// or at once when no request is sent.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Chargement...");
		dialog.setCancelable(true);
		dialog.show();

		lstOrdersView = ((ListView) findViewById(R.id.listView1));

		String prefName = "customer";
		SharedPreferences pref = getSharedPreferences(prefName, MODE_PRIVATE);

		// A stored id of 0, or no stored id at all since 0 is the default, is treated as no
		// customer signed in.
		int id = pref.getInt("id", 0);

		Log.e("code id", id + "");

		// Registered before the request is sent, so a listener exists when the answer arrives; on
		// the no-id branch it stays registered until onDestroy.
		WSHelper.getInstance().addWSHelperListener(this);

		if (id == 0) {

			dialog.dismiss();
			Toast.makeText(this, "Veuillez vous connecter",
					Toast.LENGTH_LONG).show();
			// This screen is not finished here, so it stays below the account screen on the back
			// stack.
			Intent i = new Intent(this, CompteActivity.class);
			startActivity(i);

		} else {
			WSHelper.getInstance().getOrderList(
					(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE),
					this, id);
		}
		ImageButton imgCat = (ImageButton) findViewById(R.id.btnViewCategories);
		imgCat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToCategories();
			}
		});

		ImageButton imgMarque = (ImageButton) findViewById(R.id.btnViewMarques);
		imgMarque.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToMarques();
			}
		});
		// Two-digit cart count: 3 items shows "03" and 12 shows "12"; larger counts keep all their
		// digits.
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan))
				.setText("" + decimalFormat.format(Config.produitsCmd.size()));
	}

	@Override
	public void onProductsLoaded(ProduitsResponse produitsResponse) {

	}

	@Override
	public void onErrorLoadingProducts() {

	}

	@Override
	public void onMarquesLoaded(MarqueResponse marqueResponse) {

	}

	@Override
	public void onErrorLoadingMarques() {

	}

	@Override
	public void onCategoriesLoaded(List<Categorie> listCategories) {

	}

	@Override
	public void onErrorLoadingCategories() {

	}

	@Override
	public void onCreateUser(String code) {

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
	public void onIDsLoaded(String ids) {

	}

	@Override
	public void onErrorLoadingIDs() {

	}

	@Override
	public void onHistoryLoaded(final List<Order> tmp) {
		// Only this screen's own request: a later history screen's answer must not be appended here.
		WSHelper.getInstance().removeWSHelperListener(this);

		// append the received orders in reverse order
		for (int i = tmp.size() - 1; i >= 0; i--) {
			Log.e("i", i + "");
			// A received [A, B, C] is shown as C, B, A. Items are appended to tamponList rather
			// than replacing what it already holds.
			tamponList.add(tmp.get(i));

		}

		Log.i("NXM", "onHistoryLoaded >> Size : " + tmp.size());

		// Views may only be touched on the UI thread; runOnUiThread runs the block at once if
		// already on it and posts it otherwise.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lstOrdersView.setAdapter(new HistoriqueAdapter(
						HistoriqueActivity.this, tamponList));

				lstOrdersView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						Intent i = new Intent(HistoriqueActivity.this,
								HistoriqueDetailActivity.class);

						// The detail screen reads this back with getSerializable under the same
						// "order" key.
						i.putExtra("order", tamponList.get(position));
						startActivity(i);
					}
				});
				// The dialog is dismissed only after the adapter is set, so this also happens for
				// an empty list.
				dialog.dismiss();

				// The empty check uses the received batch, not tamponList.
				if (tmp.size() == 0) {

					Toast.makeText(HistoriqueActivity.this,
							"Vous n'avez pas encore de historique des commandes.",
							Toast.LENGTH_SHORT).show();

					((TextView) findViewById(R.id.msgTextView))
							.setVisibility(View.VISIBLE);

				} else {
					((TextView) findViewById(R.id.msgTextView))
							.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onErroHistory(String error) {
		// Unlike a loaded history, an error leaves this screen registered as a listener until
		// onDestroy.
		dialog.dismiss();
		Toast.makeText(this, "Erreur de chargement de l'historique", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSendMessage(String code) {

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

	public void accueil(View v) {
		Intent accueil = new Intent(this, HomeActivity.class);
		startActivity(accueil);
	}

	public void goToPanier(View v) {
		// The cart screen opens only when Config.produitsCmd holds at least one entry; otherwise a
		// toast says the cart is empty.
		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(this, CommandeActivity.class);
			startActivity(i);
		} else {
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
		}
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
	public void onProductsLoadedOld(List<Produit> prods) {

	}

	@Override
	public void onErrorLoadingProductsOld() {

	}

	@Override
	public void onCommandeSecureKey(String code) {

	}

	@Override
	public void onErrorCommandeSecureKey(String error) {

	}

	@Override
	public void onPanierLoaded(List<Order> panier) {

	}

	@Override
	public void onErroPanier(String error) {

	}

	@Override
	public void onProductsPanierLoaded(ProduitsResponse produitPanier) {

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
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the WSHelper singleton stops calling back into this destroyed screen.
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}

	@Override
	public void onPanierCreated(String id) {

	}

	@Override
	public void onErroPanierCreate(String error) {

	}

	@Override
	public void onPanierEdit(String id) {

	}

	@Override
	public void onErroPanierEdit(String error) {

	}

	@Override
	public void onCompteNoActive(String resul) {

	}

	@Override
	public void onGetAddressForChart(Adresse adr) {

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
