/*
 * Mutable static fields shared app-wide; flags start false, path null.
 */
package com.solvimex.minghua.utils;

public class SDPATH {  
    public static boolean sdcardExit = false;// 检查sd卡是否存在  
    public static boolean sdCardPer = false;// 检查sd卡是否有写入权限  
    public static String SD_PATH = null;  
}
