package com.dradara.util;

import java.util.HashMap;

/**
 * Map from int keys to int values.
 */
public class IntMap {

	private final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	/**
	 * True if put replaces the value of a key already present; otherwise the first value stays.
	 */
	private final boolean overwrite;

	public IntMap(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void put(int key, int value) {
		if (overwrite || !map.containsKey(key)) {
			map.put(key, value);
		}
	}

	/**
	 * @return the value of the key, -1 if the key is absent
	 */
	public int get(int key) {
		Integer value = map.get(key);
		return value == null ? -1 : value.intValue();
	}
}
