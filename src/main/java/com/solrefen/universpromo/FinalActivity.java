/*
 * Confirms a sent order. On creation it empties the local cart in Config.produitsCmd and asks
 * WSHelper to empty the server cart with the customer id, address id and cart id read from the
 * "customer" preferences. It then shows a non-cancellable dialog that closes only on OK. Other
 * buttons open the menu, the order history (closing this screen), the home screen or the cart, and
 * the badge is redrawn on restart.
 */
package com.solrefen.universpromo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.webservice.WSHelper;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FinalActivity extends BaseActivity {
	ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor();

	public FinalActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);

		((LinearLayout) findViewById(R.id.btnMainMenu))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getSlidingMenu().showMenu();
					}
				});

		((Button) findViewById(R.id.btnVoirCommande))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(FinalActivity.this,
								HistoriqueActivity.class);
						startActivity(i);
						// Finishing keeps the confirmation screen, and the cart emptying that
						// comes with it, off the back stack.
						finish();
					}
				});

		// The local cart is emptied before the server call, so the badge and goToPanier see an
		// empty cart at once.
		Config.produitsCmd.clear();
		// A missing customer id reads as 0, and the missing address and cart ids read as null.
		int idCustome = getSharedPreferences("customer", MODE_PRIVATE).getInt("id", 0);
		WSHelper.getInstance().viderPanier(null, null, idCustome,
				getSharedPreferences("customer", MODE_PRIVATE).getString("idAddress", null),
				getSharedPreferences("customer", MODE_PRIVATE).getString("idPan", null));
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Info");

		// set dialog message
		alertDialogBuilder.setMessage("Votre commande a été bien envoyée.")
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_info);

		// set ok
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	public void goToPanier(View v) {
		// Right after creation the cart is empty, so this shows a toast unless products were added
		// meanwhile.
		if (Config.produitsCmd.size() != 0) {
			Intent i = new Intent(FinalActivity.this, CommandeActivity.class);
			startActivity(i);
		} else {
			Toast.makeText(FinalActivity.this, "Votre panier est vide !", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void accueil(View v) {
		Intent accueil = new Intent(FinalActivity.this, HomeActivity.class);
		startActivity(accueil);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the two-digit cart badge when the user comes back, for example after adding
		// products elsewhere.
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
				.format(Config.produitsCmd.size()));
	}
}
