/*
 * Checks an incoming device frame and logs it by sensor type. The last byte must equal
 * CmdUtils.calcChecksum of the frame, and byte 3 picks the sensor.
 */
package com.solvimex.minghua.devicmd;

import android.content.Context;

import com.solvimex.minghua.utils.L;
import com.vise.baseble.utils.HexUtil;

public class DataManager {

    public static void DataDispose(Context contex,byte[] data) {
        int sumc = CmdUtils.calcChecksum(data);
        int receivedChecksum = CmdUtils.getUnsigned(data[data.length - 1]);
        if (sumc == receivedChecksum) {
            // Frames that fail the checksum are dropped without logging, and so are frames whose
            // type byte is not 0x01, 0x02, 0x04 or 0x08. Type 0x02 reads bytes 4 and 5, so it
            // needs at least six bytes.
            if ((data[3]&0xff) == Integer.parseInt("01", 16)) {
                L.e(" 睡眠监测传感器========",""+HexUtil.encodeHexStr(data));
            } else if ((data[3]&0xff) == Integer.parseInt("02", 16)) {
                L.e(" 温湿度传感器========","室内温度WenDu:"+(data[4]&0xff)+"----室内湿度ShiDu:"+(data[5]&0xff));
            } else if ((data[3]&0xff) == Integer.parseInt("04", 16)) {
                L.e(" 光照强度传感器========",""+HexUtil.encodeHexStr(data));
            } else if ((data[3]&0xff) == Integer.parseInt("08", 16)) {
                L.e(" 噪声强度传感器========",""+HexUtil.encodeHexStr(data));
            }
        }
    }


}
