package com.solvimex.minghua.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Checks external storage by actually writing a file, not by trusting a mounted state.
 */
public class SDPermission {

	/**
	 * 检测 SD 卡是否有可用权限
	 * 
	 * @return 返回 <code>true</code> 有权限 <code>false</code> 无权限
	 */
	public static boolean checkFsWritable() {
		// The probe goes in DCIM, which is created first if it is missing; if it cannot be
		// created, storage counts as not writable.
		String directoryName = Environment.getExternalStorageDirectory().toString() + "/DCIM";
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		File f = new File(directoryName, ".probe");
		try {
			// Remove stale file if any
			if (f.exists()) {
				f.delete();
			}
			if (!f.createNewFile()) {
				return false;
			}
			// The result of delete is ignored; only a successful create decides the answer.
			f.delete();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}
}
