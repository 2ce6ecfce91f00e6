/*
 * Adds nothing to ImageProductAdapter and passes the context and URLs straight to its constructor.
 */
package com.solrefen.universpromo.adapters;

import android.content.Context;

/**
 * The zoom gallery's adapter is the product image gallery's under another name: one image per URL.
 */
public class ZoomAdapter extends ImageProductAdapter {

	public ZoomAdapter(Context context, String[] urlsImg) {
		super(context, urlsImg);
	}

}
