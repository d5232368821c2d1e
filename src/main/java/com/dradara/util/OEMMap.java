package com.dradara.util;

import java.nio.charset.Charset;

/**
 * Character map of the DOS (OEM) code page 850, as used by files written under DOS: entry i is the
 * Unicode character of the byte 127 + i, as CharConvert expects.
 */
public class OEMMap implements ICharacterMap {

	private static final int FIRST_CODE = 127;

	private static int[] map = null;

	public int[] getMap() {
		synchronized (OEMMap.class) {
			if (map == null) {
				byte[] codes = new byte[256 - FIRST_CODE];
				for (int i = 0; i < codes.length; i++) {
					codes[i] = (byte) (FIRST_CODE + i);
				}
				String decoded = new String(codes, Charset.forName("IBM850"));
				map = new int[codes.length];
				for (int i = 0; i < map.length; i++) {
					map[i] = decoded.charAt(i);
				}
			}
			return map;
		}
	}
}
