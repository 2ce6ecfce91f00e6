/*
 * Shows the cart held in the static Config.produitsCmd list and keeps the caller's total TextViews
 * in step with it. Row buttons change a product's quantity or remove it, writing straight to the
 * shared list, then call calcul to refresh the totals and item count. The constructor calls calcul
 * once, so the totals show before any row is drawn.
 */
package com.solrefen.universpromo.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrefen.image.ImageLoader;
import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.Produit;
import com.solrefen.utils.Config;

import java.text.DecimalFormat;

public class CommandeAdapter  extends BaseAdapter{
	LayoutInflater mLayoutInflater;
	TextView textSousTotal,textMontantPayer,textFraisLivraison,textTVA,panier;
	DecimalFormat decimalFormat = new DecimalFormat("00.00"); 
	Context mContext;
	AlertDialog alertDialog=null;
	public CommandeAdapter(Context context,TextView SousTotal,TextView textFraisLivraison,TextView textTVA,TextView textTotalPayer,TextView panier) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		this.textSousTotal = SousTotal;
		this.textTVA=textTVA;
		this.textFraisLivraison=textFraisLivraison;
		this.textMontantPayer=textTotalPayer;
		this.panier=panier;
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
			 // Every call inflates a new row and ignores convertView; the listeners below capture
			 // this view and this position.
			 final View view=mLayoutInflater.inflate(R.layout.item_commande, parent,false);	
			 // The first space-separated token of the price string is the number, with a comma as
			 // decimal mark: "12,50 DHs" gives "12,50", which parses to 12.5.
			 String[] tampon= Config.produitsCmd.get(position).getPrice().split(" ");
			 final float price=Float.parseFloat(tampon[0].replace(",", "."));
			 ((TextView)view.findViewById(R.id.pu)).setText(Config.produitsCmd.get(position).getPrice());
			 // This local pattern hides the field of the same name and drops trailing zeros, so
			 // 12.5 prints as "12.5" and 25.0 as "25".
			 final DecimalFormat decimalFormat = new DecimalFormat(".##");
			 ((TextView)view.findViewById(R.id.product_name)).setText(Config.produitsCmd.get(position).getNames().get(0).getNameTxt());
			 TextView mar=((TextView)view.findViewById(R.id.product_marque));
			 // The value "0" stands for no brand and is shown as an empty field.
			 if(Config.produitsCmd.get(position).getMarque().equals("0")){
				 mar.setText("");
			 }else{
				 mar.setText(Config.produitsCmd.get(position).getMarque());
			 }
			 ((TextView)view.findViewById(R.id.pu)).setText(decimalFormat.format(price));
			 float pt=Config.produitsCmd.get(position).getQuantite()*price;
			 ((TextView)view.findViewById(R.id.pt)).setText(decimalFormat.format(pt));
			 ImageLoader imgLoader=new ImageLoader(mContext);
			 imgLoader.DisplayImage(Config.produitsCmd.get(position).getDefaultImageRe(), ((ImageView)view.findViewById(R.id.img_product)),((ProgressBar)view.findViewById(R.id.pb_img_product)));	
			 ((Button)view.findViewById(R.id.btnQuantite)).setText(""+Config.produitsCmd.get(position).getQuantite());
			 ((Button)view.findViewById(R.id.btnQuantite)).setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							final CharSequence[] items = { "1", "2", "3", "4", "5","6", "7", "8", "9", "10" };
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							// The current quantity is read back from the button text and used as
							// the preselected index, so quantity 3 highlights "3" at index 2.
							int qte=Integer.parseInt(((Button)view.findViewById(R.id.btnQuantite)).getText().toString());
							builder.setSingleChoiceItems(items,qte-1,new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int item) {
							    	((Button)view.findViewById(R.id.btnQuantite)).setText(""+(item+1));
							    	
							    	// The chosen index is zero-based, hence item+1; the button,
							    	// line total and shared quantity are all updated before calcul
							    	// reruns.
							    	float ptt=(item+1)*price;
							    	Log.e("price------", ""+ptt);
							    	((TextView)view.findViewById(R.id.pt)).setText(decimalFormat.format(ptt));
							    	Config.produitsCmd.get(position).setQuantite((item+1));
							    	calcul();
							    	// The dialog is reached through the field, which is assigned
							    	// below before show(), so it is set by the time a choice is
							    	// clicked.
							    	alertDialog.dismiss();
							    }
							});
							alertDialog = builder.create();
							alertDialog.setIcon(R.drawable.picto_panier);
							alertDialog.setTitle("QUANTITE");
							alertDialog.show();
						}
				 });
			 ((Button)view.findViewById(R.id.btnSupprimer)).setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							// Removing from the shared list shifts later items down; calcul
							// refreshes the totals and notifyDataSetChanged redraws the rows, so
							// each listener captures its new position.
							Config.produitsCmd.remove(position);
							calcul();
							notifyDataSetChanged();
						}
				 });

			return view;
	}



/**
 * Sums quantity times price over the cart and treats that sum as including 20% VAT: a sum of 240
 * gives a subtotal of 240 / 1.2 = 200, VAT of 40 and an amount to pay of 240. Shipping is the sum
 * of quantity times shipping cost; here it is displayed but not added to the amount.
 */
private void calcul() {
	float fraisLivraison=0;
	 float PrixQte=0;
	for(Produit pds : Config.produitsCmd){
		float price=Float.parseFloat(pds.getPrice().split(" ")[0].replace(",", "."));
		PrixQte+=(pds.getQuantite()*price);
		fraisLivraison=fraisLivraison+pds.getQuantite()*Float.parseFloat(pds.getShipping_cost());
	}
	float sousTotal=(float) (PrixQte/1.2);
	float TVA=(float) (sousTotal*0.2);
	float montantPayer=sousTotal+TVA;
	DecimalFormat fmt = new DecimalFormat("#,##0.00");
	textSousTotal.setText(fmt.format(sousTotal)+" DHs");
	textTVA.setText(fmt.format(TVA)+" DHs");
	textMontantPayer.setText(fmt.format(montantPayer)+" DHs");
	textFraisLivraison.setText(fmt.format(fraisLivraison)+" DHs");
	// The cart badge shows the product count padded to two digits, e.g. 3 as "03".
	DecimalFormat decimalFormat = new DecimalFormat("00"); 
	panier.setText(decimalFormat.format(Config.produitsCmd.size()));
}
}
