/*
 * Cart screen. onCreate shows the cart size padded to two digits, then passes the total views and
 * the cart-count view to CommandeAdapter for the product list. The order and save-cart buttons
 * share one gate: Config.produitsCmd must be non-empty and SharedPreferences "customer" must hold
 * a non-zero "id". Without an id they send the user to CompteActivity. With one they call
 * WSHelper.editPanier, then open LivraisonActivity or SaveChart. onRestart refreshes the count;
 * every WSHelperListener callback is empty.
 */
package com.solrefen.universpromo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.CommandeAdapter;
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
import java.util.List;

/**
 * Cart screen. The sub-total, delivery fee, VAT and amount due are written by CommandeAdapter
 * into the views passed to it.
 */
public class CommandeActivity extends BaseActivity implements WSHelperListener{ 
	/**
	 * The nbr_pan cart-count view. It is the same view whose text onCreate sets, and it is also
	 * handed to CommandeAdapter.
	 */
	TextView panier;
	public CommandeActivity() {
		super(R.string.app_name);
	}
	TextView  textMontantPayer ,textFraisLivraison,textTVA ,textSousTotal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commande);
		
		DecimalFormat form = new DecimalFormat("00");
		
		((TextView)findViewById(R.id.nbr_pan)).setText(""+form.format(Config.produitsCmd.size()));
		textTVA = ((TextView)findViewById(R.id.textTVA));
		textMontantPayer = ((TextView)findViewById(R.id.textMontanPayer));
		textFraisLivraison = ((TextView)findViewById(R.id.textFraisLivraison));
		textSousTotal = ((TextView)findViewById(R.id.textSousTotal));
		panier  = ((TextView)findViewById(R.id.nbr_pan));
		
		ListView list = ((ListView)findViewById(R.id.listCmd));
		// The arguments go in the order sub-total, delivery fee, VAT, amount due, cart count, and
		// this must match CommandeAdapter's constructor parameter order.
		list.setAdapter(new CommandeAdapter(this,textSousTotal ,textFraisLivraison ,textTVA ,textMontantPayer,panier));
		
		
		((LinearLayout)findViewById(R.id.btnMainMenu)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});
		
		((Button)findViewById(R.id.btnValiderCommande)).setOnClickListener(new OnClickListener(){
			/** appel sur le click du bouton commander*/
			public void onClick(View v) {
				// An empty cart stops here with a toast. No login check and no web call happen.
				if(Config.produitsCmd.size() > 0){
					
					SharedPreferences settings = getSharedPreferences("customer", MODE_PRIVATE);
				    // getInt returns the default 0 when no id is stored, so 0 is read as "not
				    // logged in".
				    int id = settings.getInt("id", 0);
				    Log.e("code id",""+id);
				    if(id == 0){
				    	Toast.makeText(CommandeActivity.this, "Veuillez vous connecter", Toast.LENGTH_LONG).show();
				    	Intent i = new Intent(CommandeActivity.this,CompteActivity.class);
						// Tags the login intent with from=panier. The save-cart path below opens
						// CompteActivity without this extra.
						i.putExtra("from", "panier");
						startActivity(i);
				    }else{
				    	
				    	int idCustome = getSharedPreferences("customer", MODE_PRIVATE).getInt("id", 0);
						int idadresse = getSharedPreferences("idAddress", MODE_PRIVATE).getInt("id", 0);
				    	
						// Sends the cart with the customer id, saved address id "idAddress" and cart
						// id "idPan", each null when the key is absent. This activity does not
						// register as a WSHelper listener, so its callbacks here stay empty and
						// navigation does not wait for the reply.
						WSHelper.getInstance().editPanier(null, null, idCustome, getSharedPreferences("customer", MODE_PRIVATE).getString("idAddress", null), getSharedPreferences("customer", MODE_PRIVATE).getString("idPan", null));
						// Stores this activity in the static ConfirmationActivity.commandeActivity
						// field before moving on to the delivery screen.
						ConfirmationActivity.commandeActivity = CommandeActivity.this;
						Intent i = new Intent(CommandeActivity.this,LivraisonActivity.class);
						startActivity(i);
				    }
					
				        
					
				}else{
					Toast.makeText(CommandeActivity.this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		((Button)findViewById(R.id.btnContinuerShopping)).setOnClickListener(new OnClickListener(){
			/** appel sur le click du bouton continuer le shopping*/
			public void onClick(View v) {

				// Goes to HomeActivity and leaves Config.produitsCmd untouched.
				Intent i = new Intent(CommandeActivity.this,HomeActivity.class);
				startActivity(i);
			}
			
		});
		
		((Button)findViewById(R.id.btnEnregisterPanier)).setOnClickListener(new OnClickListener(){
			/** appel sur le click du bouton enregistrer le panier*/
			public void onClick(View v) {
				// Same gate as the order button: a non-empty cart and a non-zero stored customer
				// id.
				if(Config.produitsCmd.size() > 0){
					SharedPreferences settings = getSharedPreferences("customer", MODE_PRIVATE);
				    int id = settings.getInt("id", 0);
				    Log.e("code id",""+id);
				    if(id == 0){
				    	Toast.makeText(CommandeActivity.this, "Veuillez vous connecter", Toast.LENGTH_LONG).show();
				    	Intent i = new Intent(CommandeActivity.this,CompteActivity.class);
						startActivity(i);
				    }else{
				    	
				    	int idCustome = getSharedPreferences("customer", MODE_PRIVATE).getInt("id", 0);
						int idadresse = getSharedPreferences("idAddress", MODE_PRIVATE).getInt("id", 0);
				    	
						// Makes the same editPanier call as the order button, with the same
						// SharedPreferences keys. Only the next screen differs: SaveChart instead
						// of LivraisonActivity.
						WSHelper.getInstance().editPanier(null, null, idCustome, getSharedPreferences("customer", MODE_PRIVATE).getString("idAddress", null), getSharedPreferences("customer", MODE_PRIVATE).getString("idPan", null));
						
						Intent i = new Intent(CommandeActivity.this,SaveChart.class);
						startActivity(i);
				    }
					
				        
					
				}else{
					Toast.makeText(CommandeActivity.this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
		
	}
	
	
	/**
	 * On return to this screen only the count label is redrawn, using the same "00" pattern (7
	 * shows as "07"). The list adapter and the totals are not rebuilt here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		DecimalFormat form = new DecimalFormat("00");
		((TextView)findViewById(R.id.nbr_pan)).setText(""+form.format(Config.produitsCmd.size()));
	}


	/**
	 * Has the View-parameter signature that an android:onClick layout handler needs, and opens
	 * HomeActivity.
	 */
	public void accueil(View v){
        Intent accueil = new Intent(this,HomeActivity.class);
        startActivity(accueil);
}
     
	@Override
	public void onProductsCarousselLoaded(ProduitsResponse produitsResponse) {
		
	}


	@Override
	public void onErrorLoadingProductsCaroussel(String error) {
		
	}


	@Override
	public void onProductsLoaded(ProduitsResponse produitsResponse) {
		
	}


	@Override
	public void onErrorLoadingProducts() {
		
	}


	@Override
	public void onProductsHomeLoaded(ProduitsResponse produitsResponse) {
		
	}


	@Override
	public void onErrorLoadingHomeProducts() {
		
	}


	@Override
	public void onProductsSearchLoaded(ProduitsResponse produitsResponse) {
		
	}


	@Override
	public void onErrorLoadingSearchProducts() {
		
	}


	@Override
	public void onProductsPanierLoaded(ProduitsResponse produitsResponse) {
		
	}


	@Override
	public void onErrorLoadingPanierProducts() {
		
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
	public void onErrorCreationUser(String e) {
		
	}


	@Override
	public void onCommandeSecureKey(String code) {
		
	}


	@Override
	public void onErrorCommandeSecureKey(String e) {
		
	}


	@Override
	public void onSendMessage(String message) {
		
	}


	@Override
	public void onErrorSendMessage(String e) {
		
	}


	@Override
	public void onAuthDone(Customer customer) {
		
	}


	@Override
	public void onErrorAuth(String error) {
		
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
	public void onGetAdresse(Adresse address) {
		
	}


	@Override
	public void onErrorGetAddress(String error) {
		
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
	public void onPanierLoaded(List<Order> orderList) {
		
	}


	@Override
	public void onErroPanier(String error) {
		
	}


	@Override
	public void onPanierListLoaded(List<Panier> panier) {
		
	}


	@Override
	public void onErroPanierList(String error) {
		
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
	public void onContactSent() {
		
	}


	@Override
	public void onCommandeSent() {
		
	}


	@Override
	public void onProductsLoadedOld(List<Produit> prods) {
		
	}


	@Override
	public void onErrorLoadingProductsOld() {
		
	}


	@Override
	public void onErrorContact(String error) {
		
	}


	@Override
	public void onErrorCommande(String error) {
		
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
