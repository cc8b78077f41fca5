/*
 * Caches decoded bitmaps in static tables keyed by file name, so Image can request its picture on
 * every draw. On a miss, load calls readImage, which decodes the file from the save root or,
 * failing that, from image/ in the assets, then stores the result. put, load, removeAll and
 * saveImage all lock the cache table; the lock is reentrant, which lets load reach removeAll
 * through readImage.
 */
package com.solvimex.minghua.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvimex.minghua.Base;
import com.solvimex.minghua.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class ImageCache {
	/**
	 * Keys listed here would decode as ARGB_8888; the list is empty, so every image decodes as
	 * RGB_565.
	 */
	private final static String[] RGB_8888 = {};
	/**
	 * Keys listed here go into cache1, which removeAll never clears; the list is empty, so loads
	 * always store into cache.
	 */
	private final static String[] imgs = {};
	private static Hashtable<String, Bitmap> cache = new Hashtable<String, Bitmap>();
	private static Hashtable<String, Bitmap> cache1 = new Hashtable<String, Bitmap>();
	private static HashSet set, set1;

	public static void put(String key, Bitmap b) {
		synchronized (cache) {
			cache.put(key, b);
		}
	}

	private static Bitmap get(String key) {
		Bitmap bm = null;
		if (key != null) {
			if (cache1.containsKey(key)) {
				bm = cache1.get(key);
			} else if (cache.containsKey(key)) {
				bm = cache.get(key);
			}
		}
		return bm;
	}

	public static Bitmap load(String key) {
		synchronized (cache) {
			if (key == null) {
				return null;
			}
			Bitmap bm = get(key);
			if (bm != null) {
				return bm;
			}
			// A failed read stores nothing, so the next load of that key tries the disk again.
			bm = readImage(key);
			if (bm != null) {
				if (set == null) {
					set = new HashSet();
					for (int i = 0; i < imgs.length; i++) {
						set.add(imgs[i]);
					}
				}
				if (set.contains(key)) {
					cache1.put(key, bm);
				} else {
					cache.put(key, bm);
				}
			}
			return bm;
		}
	}

	public static Bitmap readImage(String key) {
		ActivityManager activityManager = (ActivityManager) Base.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// Under low memory the cache is emptied and its bitmaps recycled before decoding.
		if (info.lowMemory) {
			removeAll();
			System.gc();
		}
		InputStream is = null;
		try {
			File f = new File(Config.getSaveRoot(), key);
			if (f.exists()) {
				is = new FileInputStream(f);
			} else {
				is = Base.getInstance().getAssets().open("image/" + key);
			}
			if (is != null) {
				Bitmap bm = null;
				if (set1 == null) {
					set1 = new HashSet();
					for (int i = 0; i < RGB_8888.length; i++) {
						set1.add(RGB_8888[i]);
					}
				}
				if (set1.contains(key)) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bm = BitmapFactory.decodeStream(is, null, opt);
				} else {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bm = BitmapFactory.decodeStream(is, null, opt);
				}
				return bm;
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static void removeAll() {
		synchronized (cache) {
			Iterator<Bitmap> iter = cache.values().iterator();
			while (iter.hasNext()) {
				Bitmap bitmap = iter.next();
				// Recycled bitmaps cannot be drawn; Image is unaffected because it fetches from
				// the cache on each draw.
				bitmap.recycle();
			}
			cache.clear();
			System.gc();
		}
	}

	/**
	 * Writes where readImage looks first, but a bitmap already cached under the same key is still
	 * returned until removeAll runs.
	 */
	public static void saveImage(Bitmap bitmap, String str) {
		try {
			synchronized (cache) {
				File f = new File(Config.getSaveRoot() + "/" + str);
				if (!f.exists()) {
					f.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(f);
				if (fos != null) {
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
