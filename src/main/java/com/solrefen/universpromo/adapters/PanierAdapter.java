/*
 * Reads the basket straight from the shared Config.produitsCmd list rather than a copy, so the row
 * count follows any change to that list. The totals, however, are written only once, by calcul in
 * the constructor, and change only when a new adapter is built. Prices arrive as text such as
 * "12,50 DHs": the part before the first space is taken and its decimal comma turned into a point
 * before parsing. Each row also starts a download of the product's picture.
 */
package com.solrefen.universpromo.adapters;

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

/**
 * Basket of Config.produitsCmd, read-only rows, with the totals computed as CommandeAdapter does:
 * prices include 20% VAT, so the amount before tax is the sum / 1.2.
 */
public class PanierAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater;
	TextView textMontantHT, textTax, textMontantPayer, panier;
	/**
	 * The pattern pads to at least two integer digits and uses no grouping: 5.5 shows as "05.50"
	 * and 1234.5 as "1234.50".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("00.00");
	Context mContext;

	public PanierAdapter(Context context, TextView montantHT, TextView tax, TextView montantPayer, TextView panier) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.textMontantHT = montantHT;
		this.textTax = tax;
		this.textMontantPayer = montantPayer;
		this.panier = panier;
		// The totals are written into the given views at once, so all four views must be non-null
		// before construction.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and starts a new image download
		// for it.
		View view = mLayoutInflater.inflate(R.layout.item_confirmation, parent, false);
		Produit produit = Config.produitsCmd.get(position);
		// "12,50 DHs" becomes "12,50", then "12.50", then 12.5. A price with no number before its
		// first space makes parseFloat throw NumberFormatException.
		float price = Float.parseFloat(produit.getPrice().split(" ")[0].replace(",", "."));
		((TextView) view.findViewById(R.id.product_name)).setText(produit.getNames().get(0).getNameTxt());
		// A brand of "0" means no brand.
		((TextView) view.findViewById(R.id.product_marque)).setText(produit.getMarque().equals("0") ? "" : produit.getMarque());
		((TextView) view.findViewById(R.id.pu)).setText(decimalFormat.format(price));
		((TextView) view.findViewById(R.id.pt)).setText(decimalFormat.format(produit.getQuantite() * price));
		((TextView) view.findViewById(R.id.btnQuantite)).setText("" + produit.getQuantite());
		ImageLoader imgLoader = new ImageLoader(mContext);
		imgLoader.DisplayImage(produit.getDefaultImageRe(), ((ImageView) view.findViewById(R.id.img_product)),
				((ProgressBar) view.findViewById(R.id.pb_img_product)));
		return view;
	}

	private void calcul() {
		float prixQte = 0;
		for (Produit pds : Config.produitsCmd) {
			float price = Float.parseFloat(pds.getPrice().split(" ")[0].replace(",", "."));
			prixQte += pds.getQuantite() * price;
		}
		// Two items at 60 and one at 120 give prixQte 240, montantHT 200, tax 40 and montantPayer
		// 240 again, up to float rounding.
		float montantHT = (float) (prixQte / 1.2);
		float tax = (float) (montantHT * 0.2);
		float montantPayer = montantHT + tax;
		DecimalFormat fmt = new DecimalFormat("#,##0.00");
		textMontantHT.setText(fmt.format(montantHT) + " DHs");
		textTax.setText(fmt.format(tax) + " DHs");
		textMontantPayer.setText(fmt.format(montantPayer) + " DHs");
		// Counts product lines, not quantities, padded to two digits: three products show "03".
		panier.setText(new DecimalFormat("00").format(Config.produitsCmd.size()));
	}
}
