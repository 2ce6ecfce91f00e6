/*
 * Shows one image per URL in the given array for a gallery or spinner; the adapter keeps the array
 * itself rather than a copy.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.solrefen.utils.DownloadImagesTask;
import com.solrefen.universpromo.R;

public class ImageProductAdapter extends BaseAdapter implements SpinnerAdapter {

	 private Context mContext;
	 private LayoutInflater mLayoutInflater;

	 private String[] urlsImg;
	 
	 public ImageProductAdapter(Context context, String[] urlsImg){
		  mContext = context;
		  this.urlsImg=urlsImg;
		  
		  mLayoutInflater = (LayoutInflater) context.getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE);
		 }
	 
	@Override
	public int getCount() {
		return urlsImg.length;
	}

	@Override
	public Object getItem(int position) {
		return urlsImg[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=mLayoutInflater.inflate(R.layout.image_item_produit, parent,false);	 
		ImageView img=((ImageView)view.findViewById(R.id.imageView1));
		// The URL reaches DownloadImagesTask only through the view's tag, so the tag is set before
		// execute. Each call inflates a new view and starts a new task, ignoring convertView.
		img.setTag(urlsImg[position]);
		new DownloadImagesTask().execute(img);
	return view;
	}

}
