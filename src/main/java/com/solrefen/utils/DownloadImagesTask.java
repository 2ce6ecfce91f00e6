/*
 * Downloads a bitmap off the UI thread and sets it as a view's background, taking the image URL
 * from the view's tag. Run execute with the target view. doInBackground stores that view in vue so
 * onPostExecute, on the main thread, can apply the image and then hide the optional progress bar.
 */
package com.solrefen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImagesTask extends AsyncTask<View, Void, Bitmap> {

	ProgressBar progressBar;
	View vue;

	public DownloadImagesTask() {
		progressBar = null;
		vue = null;
	}

	public DownloadImagesTask(ProgressBar progressBar) {
		super();
		this.progressBar = progressBar;
		vue = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null ) {
			Drawable drawable = new BitmapDrawable(result);		
			vue.setBackgroundDrawable(drawable);

		}
		if(progressBar != null ) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null on an IO failure or undecodable data, which leaves the background unchanged.
	 */
	private Bitmap download_Image(String url) {

		Bitmap bm = null;
		try {
			Log.i("Image Pub", url);
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	@Override
	protected Bitmap doInBackground(View... params) {
		// Only the first view is used; any further ones are ignored.
		vue = params[0];
		// the view's tag holds the image URL
		return download_Image((String) vue.getTag());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onProgressUpdate(String... progress) {

	}
}
