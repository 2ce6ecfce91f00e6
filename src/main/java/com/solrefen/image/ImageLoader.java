package com.solrefen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrefen.universpromo.web.WebException;

/**
 * Shows an image from its URL in an ImageView. The download runs on an ImgThread; the bitmap is set
 * and the progress bar hidden on the main thread. Decoded images stay in memory, by URL, shared by
 * every loader (up to an eighth of the heap).
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap b) {
			return b.getRowBytes() * b.getHeight();
		}
	};

	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progressBar) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			progressBar.setVisibility(View.GONE);
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		ImgThread thread = new ImgThread(url);
		thread.setListener(new ImgListener() {
			@Override
			public void onFinishDownloading(final Bitmap b) {
				// decodeStream gives null for data that is not an image: nothing to show then
				if (b != null) {
					cache.put(url, b);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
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
		thread.start();
	}
}
