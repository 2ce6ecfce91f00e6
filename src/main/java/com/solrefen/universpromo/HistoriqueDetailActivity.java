/*
 * Shows one past order: its id, state, date and amounts, plus its lines in a list built by
 * OrderAdapter. The order arrives as a Serializable extra under "order", put there by the history
 * screen when a row is tapped, so the starting intent must carry that extra. The navigation
 * handlers start other screens, while histo simply finishes to return to the screen below.
 */
package com.solrefen.universpromo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.universpromo.adapters.OrderAdapter;
import com.solrefen.unvierspromo.core.Order;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class HistoriqueDetailActivity extends BaseActivity {

	private Order selectedOrder;
	/**
	 * Two decimals with grouping in the default locale: 1234.5 becomes "1,234.50" in an English
	 * locale. Each amount then gets " DHs" appended.
	 */
	DecimalFormat fmt = new DecimalFormat("#,##0.00");

	public HistoriqueDetailActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_order);

		selectedOrder = (Order) getIntent().getExtras().getSerializable("order");

		((TextView) findViewById(R.id.idtxt)).setText("" + selectedOrder.getId());
		((TextView) findViewById(R.id.statetxt)).setText(selectedOrder.getCurrent_state());
		((TextView) findViewById(R.id.datetxt)).setText(selectedOrder.getDate_add());
		((TextView) findViewById(R.id.montantxtTOTAL)).setText(fmt.format(selectedOrder
				.getTotal_paid()) + " DHs");

		ListView lstView = (ListView) findViewById(R.id.listView1);

		// The order's lines come from the row list of its association.
		OrderAdapter adapter = new OrderAdapter(this,
				selectedOrder.getAssociation().getOrowList());

		lstView.setAdapter(adapter);

		((TextView) findViewById(R.id.textView7)).setText(fmt.format(selectedOrder.getTVA())
				+ " DHs");
		((TextView) findViewById(R.id.montantxtTOTAL)).setText(fmt.format(selectedOrder
				.getTotal_paid())
				+ " DHs");

		((TextView) findViewById(R.id.textTax)).setText(fmt.format(selectedOrder
				.getTotal_shipping())
				+ " DHs");
		((TextView) findViewById(R.id.textMontantHT)).setText(fmt.format(selectedOrder
				.getTotal_products())
				+ " DHs");
		((TextView) findViewById(R.id.montantxtTOTAL)).setText(fmt.format(selectedOrder
				.getTotal_paid())
				+ " DHs");

		LinearLayout home = (LinearLayout) findViewById(R.id.btnMainMenu);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});

	}

	public void accueil(View v) {
		Intent accueil = new Intent(this, AccueilActivity.class);
		startActivity(accueil);
	}

	public void goToPanier(View v) {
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

	public void histo(View v) {
		// Finishing returns to whichever screen is below, normally the history list that started
		// this one.
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the two-digit cart count on return, since other screens may have changed
		// Config.produitsCmd in the meantime.
		DecimalFormat decimalFormat = new DecimalFormat("00");
		((TextView) findViewById(R.id.nbr_pan))
				.setText("" + decimalFormat.format(Config.produitsCmd.size()));
	}
}
