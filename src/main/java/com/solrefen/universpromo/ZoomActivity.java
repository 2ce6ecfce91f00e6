/*
 * Shows the extra images of one product in a Gallery. The product arrives through the launching
 * intent under the "produit" key, and the main-menu button opens the sliding menu. It also
 * provides navigation helpers to the brands, categories, cart and home screens, and the cart
 * helper refuses to open an empty cart.
 */
package com.solrefen.universpromo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.ZoomAdapter;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

public class ZoomActivity extends BaseActivity {

	/**
	 * Uses the framework Gallery widget, which Android deprecates; the annotation on onCreate
	 * silences that warning.
	 */
	Gallery g;
	
	Produit produit;

	public ZoomActivity() {
		super(R.string.app_name);

	}

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zoom_activity);

		// The intent must carry extras with a serialized Produit under "produit"; if it carries no
		// extras, getExtras returns null and this line throws.
		produit = (Produit) getIntent().getExtras().getSerializable("produit");
		
		g = (Gallery) findViewById(R.id.gallery);
		// Only the images returned by getOtherImagesRe are shown.
		g.setAdapter(new ZoomAdapter(this, produit.getOtherImagesRe()));

		LinearLayout btnM = (LinearLayout) findViewById(R.id.btnMainMenu);

		btnM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getSlidingMenu().showMenu();

			}
		});

	}

	public void goToMarques() {
		Intent marquesIntent = new Intent(this, MarquesActivity.class);
		startActivity(marquesIntent);
	}

	public void goToCategories() {
		Intent categoriesIntent = new Intent(this, CategoriesActivity.class);
		startActivity(categoriesIntent);
	}

	/**
	 * Follows the same rule as the other screens: an empty Config.produitsCmd gives a toast
	 * instead of the order screen.
	 */
	public void goToPanier(View v) {
		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(this, CommandeActivity.class);
			startActivity(i);
		} else
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
	}

	/**
	 * The View parameter lets a layout bind this method through android:onClick.
	 */
	public void accueil(View view) {
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
	}

}
