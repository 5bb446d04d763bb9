/*
 * Loads bitmaps from URLs into list-row ImageViews. DisplayImage runs on the main thread and
 * records which URL each view should show. It then serves a cached bitmap at once, or sets the
 * placeholder and hands the URL to a shared worker pool. A worker downloads and decodes the image,
 * stores it in the shared cache and posts the result back through the main-thread handler. The
 * recorded URL is checked again there, so a recycled row never shows an image it no longer wants.
 */
package com.branolin.tcc;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Shows an image from a URL in an ImageView. The placeholder is set at once; the download
 * and decode run on a worker thread and the bitmap is set on the main thread, only if the
 * view has not been given another URL meanwhile. Decoded bitmaps are kept in a memory cache.
 */
public class ImageLoader {

	private static final int PLACEHOLDER = R.drawable.defaultimage;
	private static final int TIMEOUT = 20000;

	/**
	 * The cache budget is one eighth of the maximum heap, in bytes. For example, a 256 MB heap
	 * gives 32 MB. sizeOf charges each bitmap row bytes times height, so a 100×100 ARGB_8888
	 * bitmap costs 400 × 100 = 40,000 bytes. The min keeps the int cast in range.
	 */
	private static final LruCache<String, Bitmap> memoryCache =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};

	/**
	 * The cache and this pool are static, so they are shared by every ImageLoader instance. At
	 * most three downloads run at once, and further ones wait in the queue. The threads are
	 * daemons, so they do not keep the JVM from exiting.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Results are posted to the main looper, because imageViews is read and written only on the
	 * main thread and views may only be changed there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	// the URL each view should show last; only touched on the main thread
	private final Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		// An empty or blank URL, or one ending in "/", gets the placeholder. Removing the mapping
		// also makes any download still pending for this view fail the match check, so it cannot
		// replace the placeholder.
		if (url == null || url.trim().length() == 0 || url.endsWith("/")) {
			imageViews.remove(imageView);
			imageView.setImageResource(PLACEHOLDER);
			return;
		}
		// The URL is recorded before the cache check, so even a cache hit overrides an older
		// download still on its way to this view.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(PLACEHOLDER);
		// A download is queued on every cache miss, even when the same URL is already being
		// fetched for another view.
		queue(url, imageView);
	}

	private void queue(final String url, final ImageView imageView) {
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					// The bitmap is cached even if the view has since moved on to another URL, so
					// later requests for this URL hit the cache.
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			// Only spaces are percent-encoded, and every other character is passed through as
			// given.
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			// network errors and bad URLs leave the placeholder
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
