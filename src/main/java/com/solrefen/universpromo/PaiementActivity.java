/*
 * Lets the customer choose a payment method and, for cash on delivery, a delivery type, and stores
 * both choices in the "paiement" SharedPreferences file under "mode" and "type". onCreate writes
 * defaults for both; the three radio handlers then overwrite "mode" and onItemSelected overwrites
 * "type". The validate button starts ConfirmationActivity with these values already saved. calcul
 * works out the order total from Config.produitsCmd and the saved delivery city to decide whether
 * cash on delivery is offered.
 */
package com.solrefen.universpromo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class PaiementActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	
	SharedPreferences sharedPaiement;
	/**
	 * Editor shared by onCreate, the radio handlers and onItemSelected; every write is committed
	 * at once, so the file already holds the latest choice when the validate button is pressed.
	 */
	SharedPreferences.Editor e;
	public PaiementActivity() {
		super(R.string.app_name);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiement);
		
		((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {		
				
				getSlidingMenu().showMenu();				
			}
		});
		
		
		// add SharedPreferences
		sharedPaiement = PaiementActivity.this.getSharedPreferences("paiement", MODE_PRIVATE);
    	e = sharedPaiement.edit();
    	
    	// The default is the same label the bank-transfer handler stores, so a mode is saved even
    	// if the user never taps a radio button.
    	e.putString("mode", "Virement ou dépôt dans une agence BMCI");
    	e.commit();
    	
    	// The spinner's current item is saved as the default type, so "type" is set even if no
    	// selection event fires.
    	e.putString("type", ((Spinner)findViewById(R.id.spinnerLivaison)).getSelectedItem().toString());
    	e.commit();
    	
    	
    	
    	DecimalFormat decimalFormat = new DecimalFormat("00");
		TextView nbrArticlePan = (TextView) findViewById(R.id.nbr_pan);
		nbrArticlePan.setText(decimalFormat.format(Config.produitsCmd.size()));
		
		
		Spinner spinner = (Spinner) findViewById(R.id.spinnerLivaison);  
		// Registered only after e exists, because onItemSelected writes through it.
		spinner.setOnItemSelectedListener(this);
		
		
		RadioButton  btnVirement = (RadioButton) findViewById(R.id.btnVirement);
        btnVirement.setOnClickListener(new Button.OnClickListener() {
        	// Each of the three handlers unchecks the other two buttons so only one stays checked,
        	// shows only the panel for its own mode, and stores that mode's label.
        	public void onClick(android.view.View v) {
        		
        		((RadioButton) findViewById(R.id.btnCheque)).setChecked(false);
        		((TextView) findViewById(R.id.textDescription)).setVisibility(View.GONE);
        		((RadioButton) findViewById(R.id.btnLivraison)).setChecked(false);
        		((Spinner) findViewById(R.id.spinnerLivaison)).setVisibility(View.GONE);
        		((TextView) findViewById(R.id.textVirement)).setVisibility(View.VISIBLE);
        		((LinearLayout) findViewById(R.id.authentificationLayoutForm)).setBackgroundResource(R.drawable.bloc_radio_1);
    	    	
    	    	e.putString("mode", "Virement ou dépôt dans une agence BMCI");
    	    	e.commit();
    	    	Log.e("mode paiement", sharedPaiement.getString("mode", null));
        	}
        });
        
        RadioButton  btnLivraison = (RadioButton) findViewById(R.id.btnLivraison);
        btnLivraison.setOnClickListener(new Button.OnClickListener() {
        	// Only this mode reveals the delivery-type spinner and its description.
        	public void onClick(android.view.View v) {
        		
        		((RadioButton) findViewById(R.id.btnVirement)).setChecked(false);
        		((RadioButton) findViewById(R.id.btnCheque)).setChecked(false);
        		((Spinner) findViewById(R.id.spinnerLivaison)).setVisibility(View.VISIBLE);
        		((TextView) findViewById(R.id.textDescription)).setVisibility(View.VISIBLE);
        		((TextView) findViewById(R.id.textVirement)).setVisibility(View.GONE);
        		((LinearLayout) findViewById(R.id.authentificationLayoutForm)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    	    	e.putString("mode", "Espèce à la livraison");
    	    	e.commit();
    	    	Log.e("mode paiement", sharedPaiement.getString("mode", null));
        	}
        });
        
        RadioButton  btnCheque = (RadioButton) findViewById(R.id.btnCheque);
        btnCheque.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(android.view.View v) {
        		
        		((Spinner) findViewById(R.id.spinnerLivaison)).setVisibility(View.GONE);
        		((RadioButton) findViewById(R.id.btnVirement)).setChecked(false);
        		((TextView) findViewById(R.id.textDescription)).setVisibility(View.GONE);
        		((RadioButton) findViewById(R.id.btnLivraison)).setChecked(false);
        		((TextView) findViewById(R.id.textVirement)).setVisibility(View.GONE);
        		((LinearLayout) findViewById(R.id.authentificationLayoutForm)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    	    	e.putString("mode", "Paiement à l'agence (Espèce ou TPE)");
    	    	e.commit();
    	    	Log.e("mode paiement", sharedPaiement.getString("mode", null));
        	}
        });
        
        Button btnValiderPaiement = (Button) findViewById(R.id.btnValiderPaiement);
        btnValiderPaiement.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(android.view.View v) {
        		
        		// The static field gives ConfirmationActivity a reference to this screen; it is
        		// set just before the launch.
        		ConfirmationActivity.paiementActivity = PaiementActivity.this;
        		Intent i = new Intent(PaiementActivity.this, ConfirmationActivity.class);
        		// Mode and type are read here only for the log line.
        		String type = sharedPaiement.getString("type", null);
        		String mode = sharedPaiement.getString("mode", null);
        		Log.i("NXM", "Mode : "+mode+ " Type : "+type);
        		startActivity(i);
        	}
        });
        // Runs last, after the radio buttons are found and wired, since it may hide btnLivraison.
        calcul();
	}
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The chosen item's text becomes the saved "type", replacing the default written in
		// onCreate.
		String type = parent.getItemAtPosition(pos).toString();
		Log.i("NXM", "Selected type is : "+type);
		e.putString("type", type);
    	e.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
	
    // Hides cash on delivery when the order total exceeds 2000
    private void calcul() {
		
		SharedPreferences adresseLivraison = getSharedPreferences("livraison", MODE_PRIVATE);
		// Reads the delivery city saved under "adressePostal" in the "livraison" preferences; the
		// free-shipping test below compares it with "Casablanca" and "Rabat", ignoring case.
		String postal = adresseLivraison.getString("adressePostal", null);
		
		Log.e("calcul methode", postal);
		
		float sousTotal = 0,frais_livraison = 0, TVA = 0, montantTotalPayer = 0, PrixQte = 0;
		
		for(Produit pds: Config.produitsCmd){
			
			// Keeps the text before the first space and turns a decimal comma into a point, so
			// "149,90" followed by a space and a unit becomes 149.90; text that does not start
			// with a number throws NumberFormatException.
			float price = Float.parseFloat(pds.getPrice().split(" ")[0].replace(",", "."));
			
			PrixQte = PrixQte + (pds.getQuantite() * price);
			
			// Shipping is charged per unit: quantity 3 with a shipping cost of "10" adds 30.
			frais_livraison = frais_livraison + (pds.getQuantite() * Float.parseFloat(pds.getShipping_cost()));
		}
		
		// PrixQte is divided by 1.2 to remove the 20% tax that is added back below: 2400 gives
		// 2000.
		sousTotal = (float) (PrixQte / 1.2);
		
		if(Config.modeLivraion.equals("pointdevente") || postal.equalsIgnoreCase("Casablanca") || postal.equalsIgnoreCase("Rabat")) {
			// sousTotal * 1.2 gives back PrixQte, so shipping is dropped when the products alone
			// come to more than 2000, for store pickup or a Casablanca or Rabat address.
			if((sousTotal * 1.2) > 2000){
				frais_livraison = 0;
			}
		}
		
		// Trace: products totalling 3000 with shipping 30 to Casablanca give sousTotal 2500,
		// shipping 0, TVA 500 and montantTotalPayer 3000, which is above 2000 and hides cash on
		// delivery. Without pickup and to another city, shipping stays 30, TVA is 506 and the
		// total is 3036.
		TVA = (float) ((sousTotal * 0.2) + (frais_livraison * 0.2));
		montantTotalPayer = (sousTotal + frais_livraison + TVA);
		
		if(montantTotalPayer > 2000){
			RadioButton btnLivraison = (RadioButton) findViewById(R.id.btnLivraison);
			btnLivraison.setVisibility(View.GONE);
		}
		
		
	}
	
	public void goToPanier(View v) {
		if(Config.produitsCmd.size()!=0) {
			Intent i=new Intent(this, CommandeActivity.class);
			startActivity(i);

		} else {
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
		}
	}
	
	public void accueil(View v) {
		Intent accueil = new Intent(this, HomeActivity.class);
		startActivity(accueil);
	}
	
	
}
