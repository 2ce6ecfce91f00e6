/*
 * Shows the payment terms page: the layout's WebView loads a page bundled in the app's assets with
 * JavaScript enabled, while the header keeps the side-menu button and the cart counter. onRestart
 * refreshes the counter, since the cart can change on other screens while this one is stopped.
 */
package com.solrefen.universpromo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class ModaliteActivity extends BaseActivity {
	
	public ModaliteActivity() {
		super(R.string.app_name);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modalite_activity);
		
		((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getSlidingMenu().showMenu();
			}
		});
		
		((TextView) findViewById(R.id.nbr_pan)).setText(new DecimalFormat("00").format(Config.produitsCmd.size()));

		WebView wv = (WebView) findViewById(R.id.webViewModalite);
		wv.getSettings().setJavaScriptEnabled(true);
	    String url = "file:///android_asset/index.htm";
	    wv.loadUrl(url);
	}
	
	public void accueil(View v) {
		Intent accueil = new Intent(this, HomeActivity.class);
		startActivity(accueil);
	}
	
	public void goToPanier(View v) {
		// An empty cart shows a toast instead of opening the order screen.
		if(Config.produitsCmd.size()!=0) {
			Intent i=new Intent(this, CommandeActivity.class);
			startActivity(i);

		} else {
			Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		DecimalFormat decimalFormat=new DecimalFormat("00");
		TextView nbrPan = (TextView) findViewById(R.id.nbr_pan);
		nbrPan.setText(decimalFormat.format(Config.produitsCmd.size()));

	}
}
