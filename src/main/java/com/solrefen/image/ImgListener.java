/*
 * ImgThread calls these on its worker thread, with the bitmap or the failure.
 */
package com.solrefen.image;

import android.graphics.Bitmap;

import com.solrefen.universpromo.web.WebException;

public interface ImgListener {
	public void onFinishDownloading(Bitmap b);
	public void onErrorDownloading(WebException e);
}
