/*
 * Shows the cart held in Config.produitsCmd as a list; its PanierAdapter also receives the amount,
 * tax, total and counter views. The validate button sends a customer with no stored id to the
 * account screen and one with an id to the order screen. commander puts the same step to the order
 * screen behind a yes/no confirmation.
 */
package com.solrefen.universpromo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.PanierAdapter;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class PanierActivity extends BaseActivity {
	
	public PanierActivity() {
		super(R.string.app_name);
	}	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panier);
		TextView textMontantHT = (TextView) findViewById(R.id.textMontantHT);
		TextView textTax = (TextView) findViewById(R.id.textTax);
		TextView textMontantPayer = (TextView) findViewById(R.id.textMontanPayer);
		// panier and nbrPan both look up R.id.nbr_pan, so they are the same counter view; one is
		// passed to the adapter and the other is filled just below.
		TextView panier = (TextView) findViewById(R.id.nbr_pan);
		
		DecimalFormat decimalFormat=new DecimalFormat("00");
		TextView nbrPan = (TextView) findViewById(R.id.nbr_pan);
		nbrPan.setText(decimalFormat.format(Config.produitsCmd.size()));
		
		
		
		((ListView) findViewById(R.id.listCmd)).setAdapter(new PanierAdapter(this, textMontantHT, textTax, textMontantPayer, panier));
		((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				getSlidingMenu().showMenu();				
			}
		});
		
		// Its OK button empties Config.produitsCmd and then opens AccueilActivity.
		final AlertDialog alertDialog = new AlertDialog.Builder(PanierActivity.this).create();
		alertDialog.setTitle("Alerte");
		alertDialog.setMessage("Votre panier est vide!");
		alertDialog.setIcon(R.drawable.picto_panier);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				Config.produitsCmd.clear();
				Intent i = new Intent(PanierActivity.this, AccueilActivity.class);
				startActivity(i);
				
		   }
		});
		
		Button btnValiderCommande = (Button) findViewById(R.id.btnValiderPanier);
		btnValiderCommande.setOnClickListener(new Button.OnClickListener() {
			public void onClick(android.view.View v) {
				
				if(Config.produitsCmd.size() > 0){
					SharedPreferences customer = getSharedPreferences("customer", MODE_PRIVATE);
					// getInt returns 0 when no id is stored, so 0 is treated as no saved customer
					// and the account screen opens first.
					int id = customer.getInt("id", 0);
					if(id == 0){
						Intent i = new Intent(PanierActivity.this, CompteActivity.class);
						startActivity(i);
					}else{
						Intent i = new Intent(PanierActivity.this, CommandeActivity.class);
						startActivity(i);
					}
				}else{
					Toast.makeText(PanierActivity.this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
				}
				
			}
		});
			
	}
	
	/**
	 * Asks for confirmation first: NON only closes the dialog, while OUI closes it and opens
	 * CommandeActivity.
	 */
	public void commander() {
		final AlertDialog alertDialog = new AlertDialog.Builder(PanierActivity.this).create();
		alertDialog.setTitle("Confirmation");
		alertDialog.setMessage("Voulez vous envoyer votre commande?");
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NON", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
		}});

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OUI", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			alertDialog.dismiss();
			Intent i = new Intent(PanierActivity.this, CommandeActivity.class);
    		startActivity(i);
			
		}});
		alertDialog.show();
	}

	/**
	 * Unlike most screens' accueil, this one opens AccueilActivity, as HistoriqueDetailActivity's does.
	 */
	public void accueil(View view)
	{
		Intent i = new Intent(this,AccueilActivity.class);
		startActivity(i);
	}

}
