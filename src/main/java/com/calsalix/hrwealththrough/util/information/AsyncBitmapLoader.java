/*
 * Loads images by URL through three levels: a soft-reference memory cache, then a file in the app
 * cache directory, then a background download. Cache hits return the Bitmap at once; otherwise the
 * call returns null and the callback later receives the image on the main thread. Downloaded
 * images fill both caches, so the next call for the same URL hits.
 */
package com.calsalix.hrwealththrough.util.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片异步加载：先查内存缓存，再查本地缓存（缓存目录下的 iamge 文件夹），都没有则在后台下载
 */
public class AsyncBitmapLoader {

	/** 内存缓存 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/** 本地缓存目录，MyFragment 显示并清理它的大小 */
	private final File cacheDir;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread calls
	 * loaderBitmap.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncBitmapLoader(Context context) {
		// The application context is used, so holding the loader does not keep an activity alive.
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "iamge");
	}

	/**
	 * 有缓存直接返回图片；否则返回 null，后台加载成功后在主线程回调 imageCallBack
	 *
	 * @param type 调用方传 0 或 1，这里不区分
	 */
	public Bitmap loaderBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack, int type) {
		if (imageURL == null || "".equals(imageURL)) {
			return null;
		}
		// Soft references may be cleared under memory pressure; a cleared entry is treated as a
		// miss.
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			if (reference != null && reference.get() != null) {
				return reference.get();
			}
		}
		// The file name is the URL's hashCode in hex, so one URL always maps to the same file.
		final File file = new File(cacheDir, Integer.toHexString(imageURL.hashCode()));
		if (file.isFile()) {
			// The file is decoded on the caller's thread; a file that does not decode falls
			// through to a new download.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				put(imageURL, bitmap);
				return bitmap;
			}
		}
		// A failed download starts no callback, so the view keeps whatever it showed before.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(imageURL, file);
				if (bitmap != null) {
					put(imageURL, bitmap);
					// The memory cache is filled before the callback runs.
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCallBack.imageLoader(imageView, bitmap);
						}
					});
				}
			}
		}.start();
		// Null means the image will arrive later through the callback, not that loading failed.
		return null;
	}

	private void put(String imageURL, Bitmap bitmap) {
		synchronized (imageCache) {
			imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * 下载图片，能解码的才写入本地缓存
	 */
	private static Bitmap download(String imageURL, File file) {
		InputStream in = HttpUtils.getInputStream(imageURL);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only decodable data is written, so the disk cache never holds a file that cannot be
			// decoded.
			if (bitmap != null) {
				// Creates the cache folder on first use; writing would fail without it.
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
