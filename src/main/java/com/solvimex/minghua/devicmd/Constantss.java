/*
 * Holds string keys: six seat-position names, each equal to its own constant name, and two keys
 * for the last connected device's address and name.
 */
package com.solvimex.minghua.devicmd;

public class Constantss {

    public static final String CHAIR ="CHAIR";
    public static final String SOFA_LEFT ="SOFA_LEFT";
    public static final String SOFA_MID ="SOFA_MID";
    public static final String SOFA_RIGHT ="SOFA_RIGHT";
    public static final String LOVE_SEAT_LEFT ="LOVE_SEAT_LEFT";
    public static final String LOVE_SEAT_RIGHT ="LOVE_SEAT_RIGHT";

    //上次连接公共地址
    public static final String LAST_CONNECTED_ADDRESS ="last_connected_address";
    public static final String LAST_CONNECTED_NAME ="last_connected_name";


}
