/*
 * Each call starts a separate download and gets the result back through a listener. Both callbacks
 * post to a handler bound to the main looper before touching the views, because Android only
 * allows views to change on the main thread. The progress bar is shown before the thread starts
 * and hidden on either outcome.
 */
package com.solrefen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrefen.universpromo.web.WebException;

/**
 * Shows an image from its URL in an ImageView. The download runs on an ImgThread; the bitmap is set
 * and the progress bar hidden on the main thread.
 */
public class ImageLoader {

	/**
	 * Bound to the main looper whatever thread creates the loader, so the posted runnables always
	 * run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not kept.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progressBar) {
		progressBar.setVisibility(View.VISIBLE);
		ImgThread thread = new ImgThread(url);
		thread.setListener(new ImgListener() {
			@Override
			public void onFinishDownloading(final Bitmap b) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// decodeStream gives null for data that is not an image: nothing to show then
						if (b != null) {
							imageView.setImageBitmap(b);
						}
						progressBar.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onErrorDownloading(WebException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		});
		// Each call starts its own thread, so a screen showing many cells downloads their images
		// in parallel.
		thread.start();
	}
}
