package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrefen.image.ImageLoader;
import com.solrefen.universpromo.R;

/**
 * Zoom gallery: one large image per URL, loaded through ImageLoader.
 */
public class ZoomAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String[] urlsImg;

	public ZoomAdapter(Context context, String[] urlsImg) {
		mContext = context;
		this.urlsImg = urlsImg;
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
		View view = mLayoutInflater.inflate(R.layout.zoom_item, parent, false);
		ImageLoader imgLoader = new ImageLoader(mContext);
		imgLoader.DisplayImage(urlsImg[position], ((ImageView) view.findViewById(R.id.zoom_img)),
				((ProgressBar) view.findViewById(R.id.zoom_progB)));
		return view;
	}

}
