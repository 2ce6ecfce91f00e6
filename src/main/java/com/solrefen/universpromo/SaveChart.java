/*
 * Shows a confirmation that the cart was saved, with one button that opens the order screen and
 * one that goes back to the home screen; each button finishes this activity after starting its
 * target.
 */
package com.solrefen.universpromo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class SaveChart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_panier);

		String message = "Votre panier a été enregistré, il sera valide pour 48h.";
		ImageButton btnVoirPanier = (ImageButton) findViewById(R.id.btnVoirPanier);
		btnVoirPanier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SaveChart.this, CommandeActivity.class);
				startActivity(i);
				// Finishing removes the confirmation from the back stack, so Back from the order
				// screen does not return here.
				finish();
				
			}
		});
		ImageButton btnaccueil = (ImageButton) findViewById(R.id.continuez_vos_ach);
		btnaccueil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SaveChart.this, HomeActivity.class);
				startActivity(i);
				finish();
			}
		});
		((TextView) findViewById(R.id.textTitlePanier)).setText(message);
	}
}
