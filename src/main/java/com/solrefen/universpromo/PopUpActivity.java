/*
 * Confirms in a small screen that a product was added to the cart and offers two ways on: view the
 * cart, or close this screen and go back to keep shopping.
 */
package com.solrefen.universpromo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class PopUpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_panier);
		String message = "un produit a été ajouté au panier.";
		
		ImageButton btnVoirPanier = (ImageButton) findViewById(R.id.btnVoirPanier);
		btnVoirPanier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(PopUpActivity.this, CommandeActivity.class);
				startActivity(i);
				// finish() removes this confirmation from the back stack, so Back from the order
				// screen does not reopen it.
				finish();
			}
		});
		
		ImageButton btnContinuerAchat = (ImageButton) findViewById(R.id.continuez_vos_ach);
		btnContinuerAchat.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		((TextView) findViewById(R.id.textTitlePanier)).setText(message);
	}
}
