/*
 * Keeps its own list, which grows page by page through addElements. addElements does not call
 * notifyDataSetChanged, so the caller must do that for new cells to appear. For each cell, getView
 * inflates the layout, starts the image download with a new ImageLoader, fills in the texts and
 * dismisses the loading dialog passed at construction.
 */
package com.solrefen.universpromo.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Product grid: one cell per product with its image, name, price, old price struck through and the
 * "new" mark. The products are copied, like GalleryAdapter, because the screens add each page to
 * their own list before handing it to addElements. The dialog is dismissed once a cell is drawn.
 */
public class ProductAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<Produit> produits;
	/**
	 * Dismissed on every getView call; dismissing a dialog that is already closed does nothing.
	 */
	private ProgressDialog dialog;

	public ProductAdapter(Context context, List<Produit> products, ProgressDialog dialog) {
		mContext = context;
		produits = new ArrayList<Produit>(0);
		produits.addAll(products);
		this.dialog = dialog;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends at the end, so the positions of cells already shown don't change.
	 */
	public void addElements(List<Produit> products) {
		produits.addAll(products);
	}

	@Override
	public int getCount() {
		return produits.size();
	}

	@Override
	public Object getItem(int position) {
		return produits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new cell and starts a new image download
		// for it.
		View view = mLayoutInflater.inflate(R.layout.product_item, parent, false);
		Produit produit = produits.get(position);
		ImageLoader imgLoader = new ImageLoader(mContext);
		imgLoader.DisplayImage(produit.getDefaultImageRe(), ((ImageView) view.findViewById(R.id.product_img)),
				((ProgressBar) view.findViewById(R.id.product_progB)));
		((TextView) view.findViewById(R.id.product_name)).setText(produit.getNames().get(0).getNameTxt());
		((TextView) view.findViewById(R.id.product_price)).setText(produit.getPrice());
		TextView oldPrice = (TextView) view.findViewById(R.id.product_old_price);
		oldPrice.setText(produit.getOldPrice());
		// The OR keeps the paint flags the view already has and adds strike-through. Because every
		// cell is freshly inflated, the flag is never left over from another product.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// INVISIBLE, unlike GONE, keeps the mark's space, so cells have the same layout with or
		// without it.
		view.findViewById(R.id.product_new).setVisibility(produit.isNouveau() ? View.VISIBLE : View.INVISIBLE);
		// The dialog closes as soon as any cell is drawn, without waiting for the images.
		dialog.dismiss();
		return view;
	}

}
