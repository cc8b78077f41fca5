package com.solvimex.minghua.devicmd;

public class CmdUtils {

	/**
	 * Low 8 bits of the complement of the sum of all bytes but the last, which holds the checksum;
	 * CA C5 10 00 00 00 00 gives 0x60.
	 */
	public static int calcChecksum(byte[] bytes) {
		int sum = 0;
		for (int i = 0; i < bytes.length - 1; i++) {
			sum += bytes[i];
		}
		return ~sum & 0xff;
	}

	public static int getUnsigned(byte b) {
		return b & 0xff;
	}
}
