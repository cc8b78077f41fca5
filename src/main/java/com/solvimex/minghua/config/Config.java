package com.solvimex.minghua.config;

import com.solvimex.minghua.utils.SDPATH;

public class Config {

	/**
	 * The directory that Base picked at the first start.
	 */
	public static String getSaveRoot() {
		return SDPATH.SD_PATH;
	}
}
