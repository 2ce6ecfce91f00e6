/*
 * Collects delivery details before payment: the user either picks a point of sale from a spinner
 * or types a home address, and the choice is saved to the "livraison" preferences before
 * PaiementActivity opens. When the network is up, onCreate registers this activity with the
 * WSHelper singleton and fills the city spinner from setListData. For a stored customer id above
 * zero, it also asks the web service for the saved address. onGetAdresse may arrive off the UI
 * thread, so it moves to the UI thread, selects the matching city, caches the address in
 * preferences and fills the form. The activity stays a listener until onDestroy removes it, and
 * most other listener callbacks are empty.
 */
package com.solrefen.universpromo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.VilleAdapter;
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
import com.solrefen.unvierspromo.core.Ville;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class LivraisonActivity extends BaseActivity implements WSHelperListener
{

	/**
	 * Customer first and last name from the "customer" preferences, null when absent; both are
	 * passed to editAddress on validation.
	 */
	String nom;
	String prenom;
	/**
	 * Single editor over the "livraison" preferences, shared by the validate handler and
	 * onGetAdresse; it is created only in the connected branch of onCreate.
	 */
	SharedPreferences.Editor e;
	/**
	 * Passed to WSHelper.getAddress with the customer id.
	 */
	private ConnectivityManager manager;
	/**
	 * Customer id read from preferences, 0 when nobody is stored; only a positive value triggers
	 * the address request.
	 */
	int id;

	/**
	 * Assigned in both branches of onCreate, so the code at the end of onCreate can always read
	 * cached fields from it.
	 */
	SharedPreferences sharedLivraison;
	/**
	 * Filled once per instance by setListData; its indexes match spinner positions, which is what
	 * the name-matching loops rely on.
	 */
	ArrayList<Ville> villes = new ArrayList<Ville>();

	public LivraisonActivity()
	{
		// Hands the app name resource to BaseActivity.
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livraison);

		// Opens the sliding menu supplied by the base class.
		LinearLayout btnMainMenu = (LinearLayout) findViewById(R.id.btnMainMenu);
		btnMainMenu.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				getSlidingMenu().showMenu();
			}
		});

		// All widgets, listeners and the web request are set up only when connected; otherwise a
		// dialog offers to open network settings.
		if(Config.isNetworkConnected(this))
		{
			// Pads the cart count to at least two digits: 3 shows as "03", 12 as "12", 123 as
			// "123".
			DecimalFormat formatter = new DecimalFormat("00");

			TextView nbr_pan = (TextView) findViewById(R.id.nbr_pan);
			nbr_pan.setText(formatter.format(Config.produitsCmd.size()));

			sharedLivraison = getSharedPreferences("livraison", MODE_PRIVATE);
			e = sharedLivraison.edit();


			// Registration happens before getAddress so the reply can reach onGetAdresse.
			WSHelper.getInstance().addWSHelperListener(this);

			// Default delivery mode until one of the radio buttons is clicked.
			Config.modeLivraion = "pointdevente";

			getSharedPreferences("customer", MODE_PRIVATE);
			SharedPreferences sharedlogin = getSharedPreferences("customer", MODE_PRIVATE);
			// A missing id reads as 0, which skips the address request below.
			id = sharedlogin.getInt("id", 0);
			nom = sharedlogin.getString("nom", null);
			prenom = sharedlogin.getString("prenom", null);

			manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			if (id > 0)
			{

				WSHelper.getInstance().getAddress(id + "", manager, this);
			}

			// Validation reads whichever radio is checked; if neither is checked, nothing is saved
			// and no screen opens.
			Button btnValiderLivraison = (Button) findViewById(R.id.btnValiderLivraison);
			btnValiderLivraison.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					RadioButton btnMaChoix =(RadioButton) findViewById(R.id.btnMaChoix);

					// For a home address, immeuble, boulevard and code postal must be non-empty;
					// telephone, appartement and adresse postale may be empty.
					if(btnMaChoix.isChecked())
					{

					if(!((EditText)findViewById(R.id.textImmeuble)).getText().toString().equals("")  && !((EditText)findViewById(R.id.textBoulevard)).getText().toString().equals("")  && !((EditText)findViewById(R.id.textcodePostal)).getText().toString().equals(""))
									{
					// The first argument is the address id that onGetAdresse keeps in textcodePostal's tag.
					WSHelper.getInstance().editAddress((String)((EditText)findViewById(R.id.textcodePostal)).getTag(),
					((EditText)findViewById(R.id.textImmeuble)).getText().toString(),
					((EditText)findViewById(R.id.textBoulevard)).getText().toString(),
					((EditText)findViewById(R.id.textAdressPostal)).getText().toString(),
					((EditText)findViewById(R.id.textcodePostal)).getText().toString(),
					((EditText)findViewById(R.id.textAppartement)).getText().toString(),
					LivraisonActivity.this.nom,
					LivraisonActivity.this.prenom,
					id+"",
					((EditText)findViewById(R.id.textTelephone)).getText().toString()
					);
					// A static reference to this activity is handed to ConfirmationActivity before
					// the payment screen starts.
					ConfirmationActivity.livraisonActivity=LivraisonActivity.this;
    				Intent i = new Intent(LivraisonActivity.this, PaiementActivity.class);
    				startActivity(i);
					}else{
					Toast.makeText(LivraisonActivity.this, "Veuillez remplir les champs!", Toast.LENGTH_LONG).show();
					}
					Log.e("if", "YES");

					// These writes come after the emptiness check and run in both of its outcomes,
					// storing whatever text the fields hold.
					e.putString("mode", "monChoix");
					e.putString("modeLivr", "monChoix");
					e.putString("adressePostal", ((EditText)findViewById(R.id.textAdressPostal)).getText().toString());
					e.putString("codePostal", ((EditText)findViewById(R.id.textcodePostal)).getText().toString());
					e.putString("immeuble", ((EditText)findViewById(R.id.textImmeuble)).getText().toString());
					e.putString("appartement", ((EditText)findViewById(R.id.textAppartement)).getText().toString());
					e.putString("boulevard", ((EditText)findViewById(R.id.textBoulevard)).getText().toString());
					// commit writes synchronously, so the values are on disk before this handler
					// returns.
					e.commit();

					}
					else
					{
						// Point-of-sale mode stores only the mode and the spinner's selected item
						// text.
						RadioButton btnPointDeVente =(RadioButton) findViewById(R.id.btnPointDeVente);

						if(btnPointDeVente.isChecked())
						{
							e.putString("mode", "PointDuVent");
							e.putString("modeLivr", "PointDuVent");
							e.putString("adressePostal", ((Spinner)findViewById(R.id.spinnerAdresse)).getSelectedItem().toString());
							e.commit();
							ConfirmationActivity.livraisonActivity=LivraisonActivity.this;
		    				Intent i = new Intent(LivraisonActivity.this, PaiementActivity.class);
		    				startActivity(i);
						}
					}

				}


			});


			// Each radio handler unchecks the other radio itself and swaps which input is visible.
			RadioButton livreMonChoix = (RadioButton) findViewById(R.id.btnMaChoix);
			livreMonChoix.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					Spinner adresse = (Spinner) findViewById(R.id.spinnerAdresse);
					adresse.setVisibility(Spinner.GONE);
					LinearLayout livreEnAddresse = (LinearLayout) findViewById(R.id.subscLayoutClick);
					livreEnAddresse.setVisibility(View.VISIBLE);
					RadioButton btnPointDeVente = (RadioButton) findViewById(R.id.btnPointDeVente);
					btnPointDeVente.setChecked(false);
					RadioButton livreEnMonAddresse = (RadioButton) findViewById(R.id.btnMaChoix);
					livreEnMonAddresse.setChecked(true);
					LinearLayout authentificationLayoutForm = (LinearLayout)findViewById(R.id.authentificationLayoutForm);
					authentificationLayoutForm.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					// Switches the global delivery mode to "livraison".
					Config.modeLivraion = "livraison";
				}
			});


			// Mirrors the home-address handler: shows the point-of-sale spinner, hides the address
			// form and sets the mode back to "pointdevente".
			RadioButton btnPointDeVente = (RadioButton) findViewById(R.id.btnPointDeVente);
			btnPointDeVente.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Spinner adresse = (Spinner) findViewById(R.id.spinnerAdresse);
					adresse.setVisibility(Spinner.VISIBLE);
					LinearLayout livreEnAddresse = (LinearLayout) findViewById(R.id.subscLayoutClick);
					livreEnAddresse.setVisibility(View.GONE);
					RadioButton livreEnMonAddresse = (RadioButton) findViewById(R.id.btnMaChoix);
					livreEnMonAddresse.setChecked(false);
					LinearLayout authentificationLayoutForm = (LinearLayout)findViewById(R.id.authentificationLayoutForm);
					authentificationLayoutForm.setBackgroundResource(R.drawable.bloc_radio_1);
					Config.modeLivraion = "pointdevente";

				}
			});

		// The list has to be filled before the adapter is built over it, because the selection
		// loops below index into the same list.
		setListData();
		final Spinner spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
			Resources res =getResources();
			VilleAdapter adapter = new VilleAdapter(LivraisonActivity.this,R.layout.spinner_row,villes,res);
			spinnerCity.setAdapter(adapter);
			// Choosing a city copies two texts from the row view built by VilleAdapter into the
			// code postal and adresse postale fields.
			spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,View view, int position, long id)
				{
					EditText codePostal = (EditText) findViewById(R.id.textcodePostal);
					codePostal.setText(((TextView)view.findViewById(R.id.sub)).getText().toString());


					EditText adressePostal = (EditText) findViewById(R.id.textAdressPostal);
					adressePostal.setText(((TextView)view.findViewById(R.id.company)).getText().toString());

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});
		}
		else
		{
			// Saved delivery data is still read below
			sharedLivraison = getSharedPreferences("livraison", MODE_PRIVATE);

			// Pressing NON closes this screen, and pressing OUI opens network settings. Both
			// buttons also dismiss the dialog, as AlertDialog buttons do by default.
			final AlertDialog alertDialog = new AlertDialog.Builder(LivraisonActivity.this).create();

			alertDialog.setTitle("Alerte");

			alertDialog.setMessage("Pas de connection, Vous veuillez vous connecter ?");

			alertDialog.setIcon(android.R.drawable.ic_dialog_info);

			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"NON", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.dismiss();
					finish();

				}
			});

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OUI", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					Config.openWifiSettings(LivraisonActivity.this);
				}
			});

			alertDialog.show();
		}

		// Cached values default to "", so the fields get empty text rather than null when nothing
		// was saved. The cached city name goes into textAdressPostal.
		String phone = sharedLivraison.getString("phone", "");
		String address = sharedLivraison.getString("address", "");
		String address2 = sharedLivraison.getString("address2", "");
		String ville = sharedLivraison.getString("ville", "");
		String codePostal = sharedLivraison.getString("codePostal", "");
		String autre = sharedLivraison.getString("autre", "");

		((EditText) findViewById(R.id.textTelephone)).setText(phone);
		((EditText) findViewById(R.id.textAdressPostal)).setText(ville);
		((EditText) findViewById(R.id.textcodePostal)).setText(codePostal);
		((EditText) findViewById(R.id.textAppartement)).setText(autre);
		((EditText) findViewById(R.id.textImmeuble)).setText(address);
		((EditText) findViewById(R.id.textBoulevard)).setText(address2);
		// Selects the first city whose name matches the cached one, ignoring case; for example,
		// "casablanca" selects position 8. The resulting onItemSelected call can then overwrite
		// the code postal and adresse fields from that row. Offline, villes is empty and the loop
		// does nothing.
		for(int i=0;i<villes.size();i++){
			if(ville.toString().equalsIgnoreCase(villes.get(i).getNomVille().toString())){
				((Spinner) findViewById(R.id.spinnerCity)).setSelection(i);
				break;
			}
		}
	}



		/**
		 * With a non-empty cart, this closes the screen and returns to the one beneath it; with an
		 * empty cart, it only shows a toast.
		 */
		public void goToPanier(View v)
		{
			if (Config.produitsCmd.size() != 0)
			{
				finish();
			}
			else
			{
				Toast.makeText(LivraisonActivity.this,"Votre panier est vide !", Toast.LENGTH_LONG).show();
			}

		}

	/**
	 * Callbacks from WSHelperListener that this screen does not use are left empty.
	 */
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
	public void onErrorCreationUser(String e) {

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

	/**
	 * Reply to the getAddress request made in onCreate.
	 */
	@Override
	public void onGetAdresse(final Adresse address) {
		// Touches views, so the work is posted to the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Same case-insensitive match as in onCreate; the first equal city name wins.
				for(int i=0;i<villes.size();i++){
					Log.i("NXM","Compare "+address.getVille()+" With : "+villes.get(i).getNomVille().toString());
					if(villes.get(i).getNomVille().equalsIgnoreCase(address.getVille())){
						((Spinner) findViewById(R.id.spinnerCity)).setSelection(i);
						break;
					}
				}
				// A null field removes its key, so it reads back as empty.
				e.putString("idAddress", address.getId()+"");
				// Caches each field under the keys that onCreate reads back, so the form can be
				// refilled on a later visit.
				e.putString("address", address.getFirst_address());
				e.putString("address2", address.getLast_address());
				e.putString("ville", address.getVille());
				e.putString("codePostal", address.getCode_postal());
				e.putString("autre", address.getAutre());
				e.putString("phone", address.getPhone());
				// commit runs before the fields are filled, so preferences and form hold the same
				// values.
				e.commit();
				((EditText) findViewById(R.id.textTelephone)).setText(address.getPhone());
				((EditText) findViewById(R.id.textAdressPostal)).setText(address.getVille());
				((EditText) findViewById(R.id.textcodePostal)).setText(address.getCode_postal());
				((EditText) findViewById(R.id.textAppartement)).setText(address.getAutre());
				((EditText) findViewById(R.id.textImmeuble)).setText(address.getFirst_address());
				((EditText) findViewById(R.id.textBoulevard)).setText(address.getLast_address());
				((EditText) findViewById(R.id.textcodePostal)).setTag(address.getId()+"");
			}
		});
	}

	@Override
	public void onErrorGetAddress(String error) {

		// Failures are only logged; the form keeps any cached values.
		Log.e("---addres Error", error);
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
	public void onContactSent() {

	}

	@Override
	public void onCommandeSent() {

	}

	@Override
	public void onErrorContact(String error) {
		// Only logs the error, under an address-edit tag; the user sees nothing.
		Log.e("address edit error", error);
	}

	@Override
	public void onErrorCommande(String error) {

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
	public void onProductsPanierLoaded(
			ProduitsResponse produitsResponse) {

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

	//---------Accueil
	public void accueil(View v)
	 {
	  	// Opens HomeActivity on top of this screen without finishing it.
	  	Intent accueil = new Intent(LivraisonActivity.this, HomeActivity.class);
	  	startActivity(accueil);
	 }

	//Creation de la liste des ville de maroc

	public void setListData(){
		// Each entry holds a city name and a postal code string. The order sets spinner positions,
		// and two entries share "10 000", so a code does not identify a city on its own.
		villes.add(new Ville("Al Hoceima","32 000"));
		villes.add(new Ville("Al kelaa des Sraghna","43 000"));
		villes.add(new Ville("Agadir","80 000"));
		villes.add(new Ville("Azillal","22 000"));
		villes.add(new Ville("Ben Slimane","13 000"));
		villes.add(new Ville("Béni mellal","23 000"));
		villes.add(new Ville("Boujdour","71 000"));
		villes.add(new Ville("Boulemane","33 000"));
		villes.add(new Ville("Casablanca","20 000"));
		villes.add(new Ville("Chefchaouen","91 000"));
		villes.add(new Ville("Chichaoua","41 000"));
		villes.add(new Ville("Dakhla","73 000"));
		villes.add(new Ville("El jadida","24 000"));
		villes.add(new Ville("Errachidia","52 000"));
		villes.add(new Ville("Es Semara","72 000"));
		villes.add(new Ville("Fès","30 000"));
		villes.add(new Ville("Figuig","61 000"));
		villes.add(new Ville("Guelmim","81 000"));
		villes.add(new Ville("Ifrane","53 000"));
		villes.add(new Ville("Kénitra","14 000"));
		villes.add(new Ville("Khémisset","15 000"));
		villes.add(new Ville("Khénifra","54 000"));
		villes.add(new Ville("Khoribga","25 000"));
		villes.add(new Ville("Laâyoune","70 000"));
		villes.add(new Ville("Larache","92 000"));
		villes.add(new Ville("Marrakech","40 000"));
		villes.add(new Ville("Meknès","50 000"));
		villes.add(new Ville("Mohammédia","20 650"));
		villes.add(new Ville("Nador","62 000"));
		villes.add(new Ville("Rabat","10 000"));
		villes.add(new Ville("Salé","11 000"));
		villes.add(new Ville("Settat","26 000"));
		villes.add(new Ville("Sidi Kacem","10 000"));
		villes.add(new Ville("Tanger","90 000"));
		villes.add(new Ville("Taroudannt","83 000"));
		villes.add(new Ville("Tata","84 000"));
		villes.add(new Ville("Témara","12 000"));
		villes.add(new Ville("Tétouan","93 000"));
		villes.add(new Ville("Tiznit","85 000"));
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


	/**
	 * Refreshes the cart badge when the user comes back, since the cart may have changed
	 * elsewhere.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		DecimalFormat formatter = new DecimalFormat("00");
		TextView nbr_pan = (TextView) findViewById(R.id.nbr_pan);
		nbr_pan.setText(formatter.format(Config.produitsCmd.size()));

	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so that WSHelper stops calling back into a destroyed
		// activity.
		WSHelper.getInstance().removeWSHelperListener(this);
		super.onDestroy();
	}

	@Override
	public void onPanierCreated(String result)
	{

	}

	@Override
	public void onErroPanierCreate(String error)
	{

	}

	@Override
	public void onPanierEdit(String result)
	{

	}

	@Override
	public void onErroPanierEdit(String error)
	{

	}

	@Override
	public void onCompteNoActive(String s)
	{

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
