/*
 * Holds device command frames as 16-digit hex strings, labelled by their comments as sync, query
 * and real-time on/off.
 */
package com.solvimex.minghua.devicmd;

public class DevCmd {
    //设备的指令
    public static String syc_test="A1";
    public static String syc_cmd0="CAC5100000000060";//数据同步
    public static String syc_cmd1="CAC510000000015F";//数据查询
    public static String rt_cmd0="A5C7110000000082";//实时开关
    public static String rt_cmd1="A5C7110000000181";//实时关闭
}
