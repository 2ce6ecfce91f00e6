/*
 * Shows the shared Config.produitsCmd cart as a read-only list for the confirmation step and fills
 * the caller's total TextViews. Rows only display data. The totals are computed once, from the
 * constructor, using the delivery city passed in and Config.modeLivraion to decide whether
 * shipping is waived.
 */
package com.solrefen.universpromo.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrefen.image.ImageLoader;
import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class ConfirmationAdapter  extends BaseAdapter{
	LayoutInflater mLayoutInflater;
	TextView textSousTotal,textMontantPayer,textFraisLivraison,textTVA,panier;
	DecimalFormat decimalFormat = new DecimalFormat("00.00"); 
	Context mContext;
	AlertDialog alertDialog=null;
	/**
	 * Delivery city. calcul calls equalsIgnoreCase on it whenever the mode is not "pointdevente",
	 * so it must be non-null in that case.
	 */
	String livraisonAdress;
	public ConfirmationAdapter(Context context,TextView SousTotal,TextView textFraisLivraison,TextView textTVA,TextView textTotalPayer,TextView panier,String vile) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		this.textSousTotal = SousTotal;
		this.textTVA=textTVA;
		this.textFraisLivraison=textFraisLivraison;
		this.textMontantPayer=textTotalPayer;
		this.panier=panier;
		livraisonAdress=vile;
		
		calcul();
	}

	@Override
	public int getCount() {
		return Config.produitsCmd.size();
	}

	@Override
	public Object getItem(int position) {
		return Config.produitsCmd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			 final View view=mLayoutInflater.inflate(R.layout.item_confirmation, parent,false);	
			 String[] tampon= Config.produitsCmd.get(position).getPrice().split(" ");
			 float price=Float.parseFloat(tampon[0].replace(",", "."));
			 ((TextView)view.findViewById(R.id.pu)).setText(Config.produitsCmd.get(position).getPrice());
			 ((TextView)view.findViewById(R.id.product_name)).setText(Config.produitsCmd.get(position).getNames().get(0).getNameTxt());
			 // A brand of "0" means no brand, so the field is left blank, as on the cart screen.
			 ((TextView)view.findViewById(R.id.product_marque)).setText(Config.produitsCmd.get(position).getMarque().equals("0") ? "" : Config.produitsCmd.get(position).getMarque());
			 ((TextView)view.findViewById(R.id.pu)).setText(decimalFormat.format(price));
			 // The line total is quantity times unit price; both go through the "00.00" field
			 // pattern, so 5.5 prints as "05.50".
			 float pt=Config.produitsCmd.get(position).getQuantite()*price;
			 ((TextView)view.findViewById(R.id.pt)).setText(decimalFormat.format(pt));
			 ImageLoader imgLoader=new ImageLoader(mContext);
			 imgLoader.DisplayImage(Config.produitsCmd.get(position).getDefaultImageRe(), ((ImageView)view.findViewById(R.id.img_product)),((ProgressBar)view.findViewById(R.id.pb_img_product)));	
			 ((TextView)view.findViewById(R.id.btnQuantite)).setText(""+Config.produitsCmd.get(position).getQuantite());
			
			return view;
	}

/**
 * Unlike the cart screen, shipping here is added to the amount to pay and is also taxed at 20%.
 * Without a waiver, goods of 600 and shipping of 50 give a subtotal of 500, VAT of 100 + 10 = 110
 * and a total of 660.
 */
private void calcul() {
	 float fraisLivraison=0;
	 float PrixQte=0;
	for(Produit pds : Config.produitsCmd){
		float price=Float.parseFloat(pds.getPrice().split(" ")[0].replace(",", "."));
		PrixQte=PrixQte+(pds.getQuantite()*price);
		fraisLivraison=fraisLivraison+pds.getQuantite()*Float.parseFloat(pds.getShipping_cost());
	}
	float sousTotal=(float) (PrixQte/1.2);
	// Shipping is waived for store pickup or for delivery to Casablanca or Rabat, but only when
	// the VAT-included goods total, 1.2 x subtotal, is above 2000. Goods of 2400 give a subtotal
	// of 2000, and 2400 > 2000, so shipping becomes 0.
	if(Config.modeLivraion.equals("pointdevente")||(livraisonAdress.equalsIgnoreCase("Casablanca")||livraisonAdress.equalsIgnoreCase("Rabat")) ){
		if(1.2*sousTotal>2000) fraisLivraison=0;
	}
	float TVA=(float) (sousTotal*0.2 + fraisLivraison*0.2);
	float montantPayer=sousTotal+fraisLivraison+TVA;
	DecimalFormat fmt = new DecimalFormat("#,##0.00");
	textSousTotal.setText(""+fmt.format(sousTotal)+" DHs");
	textTVA.setText(""+fmt.format(TVA)+" DHs");
	textMontantPayer.setText(""+fmt.format(montantPayer)+" DHs");
	textFraisLivraison.setText(""+fmt.format(fraisLivraison)+" DHs");
	// Cart badge count, padded to two digits.
	DecimalFormat decimalFormat = new DecimalFormat("00"); 
	panier.setText(decimalFormat.format(Config.produitsCmd.size()));
}
}
