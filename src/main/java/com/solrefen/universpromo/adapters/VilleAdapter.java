/*
 * getView and getDropDownView both use one builder, so the closed spinner and its dropdown show
 * the same two-field row. The list is passed to ArrayAdapter and also kept here, so the
 * superclass's getCount and getItem work over the same list object that getCustomView reads.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrefen.universpromo.R;
import com.solrefen.unvierspromo.core.Ville;

import java.util.ArrayList;

/**
 * City spinner: each row, closed or dropped down, is the given layout with the city in
 * R.id.company and its postcode in R.id.sub (the screens read both back from the selected row).
 */
public class VilleAdapter extends ArrayAdapter<Ville> {

	private LayoutInflater mLayoutInflater;
	private int layout;
	private ArrayList<Ville> villes;

	/**
	 * The layout must contain TextViews with the ids company and sub; otherwise findViewById gives
	 * null and setText throws a NullPointerException.
	 */
	public VilleAdapter(Context context, int layout, ArrayList<Ville> villes, Resources res) {
		super(context, layout, villes);
		this.layout = layout;
		this.villes = villes;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, parent);
	}

	private View getCustomView(int position, ViewGroup parent) {
		// convertView is not passed in, so every row is inflated anew.
		View row = mLayoutInflater.inflate(layout, parent, false);
		((TextView) row.findViewById(R.id.company)).setText(villes.get(position).getNomVille());
		((TextView) row.findViewById(R.id.sub)).setText(villes.get(position).getCodePostal());
		return row;
	}
}
