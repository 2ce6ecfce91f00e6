/*
 * Downloads one image on its own thread and hands the result to a listener. The URL is fixed at
 * construction, and setListener must be called before start. run decodes the response into a
 * Bitmap, keeps it in the banner field and passes it to onFinishDownloading; any failure goes to
 * onErrorDownloading instead.
 */
package com.solrefen.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrefen.universpromo.web.WebException;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImgThread extends Thread {

	public Bitmap getBanner() {
		return banner;
	}

	public void setBanner(Bitmap banner) {
		this.banner = banner;
	}

	/**
	 * Seconds; multiplied by 1000 below, so both the connect and the read wait up to 10000 ms.
	 */
	private static int timeout = 10;
	private Bitmap banner;
	private String url;
	private ImgListener listener;

	public ImgThread(String url) {
		super();
		this.url = url;
	}

	@Override
	public void run() {
		try {
			banner = downloadImageFromURL(url);
			listener.onFinishDownloading(banner);
		} catch (WebException e) {
			listener.onErrorDownloading(e);
		}

	}

	protected Bitmap downloadImageFromURL(String url) throws WebException {
		URL urlRequeted = null;
		try {
			urlRequeted = new URL(url);
		} catch (MalformedURLException e1) {
			throw WebException.getException(3);
		}
		try {
			URLConnection openConnection = urlRequeted.openConnection();
			openConnection.setConnectTimeout(timeout*1000);
			openConnection.setReadTimeout(timeout*1000);
			
			InputStream in = openConnection.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, so the listener can receive
				// null.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}

		} catch (Exception e) {
			// Any connection or read failure becomes code 4, which is distinct from code 3 for an
			// unparsable URL.
			throw WebException.getException(4);
		}

	}

	
	public void setListener(ImgListener listener) {
		this.listener = listener;
	}

}
