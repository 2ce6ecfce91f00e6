/*
 * Shows the about screen with the shared header: a two-digit cart badge, a button that opens the
 * sliding menu, and handlers for the home and cart buttons. The badge is set on creation and
 * refreshed in onRestart from Config.produitsCmd.
 */
package com.solrefen.universpromo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class AproposActivity extends BaseActivity {
	
	
	
	
	public AproposActivity() {
		super(R.string.app_name);

	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apropos);
        
        
        DecimalFormat decimalFormat = new DecimalFormat("00");
        ((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat.format(Config.produitsCmd.size()));
        
        
       
     // cliquable Icon Menû
        ((LinearLayout) findViewById(R.id.btnMainMenu)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getSlidingMenu().showMenu();
            }
        });
    }

	 /**
	  * Public with a single View parameter, which is the signature layout android:onClick handlers
	  * need.
	  */
	 public void accueil(View v) {
	        Intent accueil = new Intent(this, HomeActivity.class);
	        startActivity(accueil);
	    }
	 
	 // clic Icon Panier --> CommandeActivity
	    public void goToPanier(View v) {	    	
	        // Opens CommandeActivity only when the cart has items; otherwise it shows a toast.
	        if (Config.produitsCmd.size() != 0) {	        	
	            Intent i = new Intent(this, CommandeActivity.class);
	            startActivity(i);
	        } else  {
	        	Toast.makeText(this, "Votre panier est vide !", Toast.LENGTH_LONG).show();
	        }
	    }
	    
	    @Override
		protected void onRestart() {
			super.onRestart();
			DecimalFormat decimalFormat = new DecimalFormat("00");
			((TextView) findViewById(R.id.nbr_pan)).setText(decimalFormat
					.format(Config.produitsCmd.size()));
		}
	

}
