/*
 * Lists brands behind a synthetic "Toutes les marques" row, so list row n shows brand n-1 and the
 * row count is one more than the brand count.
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
import com.solrefen.unvierspromo.core.Marque;

import java.util.ArrayList;
import java.util.List;

public class MarqueAdapter  extends BaseAdapter{
	LayoutInflater mLayoutInflater;
	/**
	 * Sum of every brand's product count, shown on the all-brands row; brands with 4, 2 and 5
	 * products give 11.
	 */
	int nbreTotProduits=0;
	List<Marque> mListMarques = new ArrayList<Marque>(0);
	Context mContext;
	public MarqueAdapter(Context context,List<Marque> marques) {
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		mListMarques = new ArrayList<Marque>(0);
		mListMarques.addAll(marques);

		for(Marque m : marques) nbreTotProduits+=m.getNbre_produit();
	}

	@Override
	public int getCount() { 
		return mListMarques.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The all-brands row has no brand.
		return position == 0 ? null : mListMarques.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// Matches the shift in getItem: the all-brands row gets id -1, and the brand at list index
		// i gets id i.
		return position-1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			 View view=mLayoutInflater.inflate(R.layout.marque_item, parent,false);	
			 // Row 0 uses a bundled drawable, so its progress bar is hidden instead of waiting for
			 // a download. Brand rows load their logo URL through the image loader.
			 if(position==0){
				 ((TextView)view.findViewById(R.id.noMarque)).setText("Toutes les marques");
				 ((TextView)view.findViewById(R.id.nbreProd)).setText(""+nbreTotProduits);
				 ((ImageView)view.findViewById(R.id.imgMarque)).setImageResource(R.drawable.marques);
				 ((ProgressBar)view.findViewById(R.id.progressBarMarque)).setVisibility(View.GONE);
			 }
			 else{
				 ((TextView)view.findViewById(R.id.noMarque)).setText(""+mListMarques.get(position -1 ).getNom());
				 ((TextView)view.findViewById(R.id.nbreProd)).setText(""+mListMarques.get(position -1 ).getNbre_produit());
				 ImageLoader imgLoader=new ImageLoader(mContext);
				 imgLoader.DisplayImage(mListMarques.get(position-1).getLogo(),((ImageView) view.findViewById(R.id.imgMarque)),((ProgressBar)view.findViewById(R.id.progressBarMarque)));
			 }
			 
			
			return view;
	}


}
