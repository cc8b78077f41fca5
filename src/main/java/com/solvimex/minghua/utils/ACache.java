/*
 * Stores each string in a file under files/ACache named by the decimal hashCode of its key,
 * written and read as UTF-8. get creates the directory when needed, and each instance only points
 * at it, so a value put through one instance can be read back through a new one.
 */
package com.solvimex.minghua.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Strings kept as one file per key under the app's files dir, so they outlive a restart.
 */
public class ACache {

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context ctx) {
		File dir = new File(ctx.getFilesDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			L.e("ACache", e.toString());
		}
	}

	/**
	 * Null when nothing is stored under key.
	 */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(f);
			// The buffer is the whole file's size, and the loop keeps reading until it is full,
			// because a single read may return fewer bytes.
			byte[] data = new byte[(int) f.length()];
			int n = 0;
			while (n < data.length) {
				n += in.read(data, n, data.length - n);
			}
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			L.e("ACache", e.toString());
			return null;
		}
	}
}
