package com.solvimex.minghua.utils;

/**
 * Downloader of the update apk; SelectViewActivity2 only creates it.
 */
public class DownLoadForUpDate {
}
