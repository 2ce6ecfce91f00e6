/*
 * Supplies the image cells for a product gallery or spinner from a private copy of the given
 * product list, so later edits to the caller's list don't change what it shows.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SpinnerAdapter;

import com.solrefen.image.ImageLoader;
import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.Produit;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter implements SpinnerAdapter {

	 private Context mContext;
	 private LayoutInflater mLayoutInflater;

	 private List<Produit> produitEnAvant;
	 
	 public GalleryAdapter(Context context, List<Produit> products){
	  mContext = context;
	  produitEnAvant=new ArrayList<Produit>(0);
	 produitEnAvant.addAll(products);
	  
	  mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	 }

	 @Override
	 public int getCount() {
	  return produitEnAvant.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  return produitEnAvant.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 // Each call inflates a new cell and ignores convertView. The image loader fills the image
		 // and its progress bar from the product's default image URL. The "new" badge uses
		 // INVISIBLE rather than GONE, so it keeps its space when hidden.
		 View view=mLayoutInflater.inflate(R.layout.image_item, parent,false);	 
		 ImageLoader imgLoader=new ImageLoader(mContext);
		 Log.i("UrLImg par defaut", produitEnAvant.get(position).getDefaultImageRe());
		 imgLoader.DisplayImage(produitEnAvant.get(position).getDefaultImageRe(), ((ImageView)view.findViewById(R.id.product_img)),((ProgressBar)view.findViewById(R.id.product_progB)));
		 ((ImageView)view.findViewById(R.id.new_product)).setVisibility(produitEnAvant.get(position).isNouveau() ? View.VISIBLE :View.INVISIBLE);
	 
	  return view;
	 }

}
