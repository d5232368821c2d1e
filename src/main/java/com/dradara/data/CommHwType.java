/*
 * Lists the communication hardware kinds, each with a numeric id and a display string that
 * toString returns and parse matches against.
 */
package com.dradara.data;

import java.util.Locale;

public enum CommHwType {
	NO_HW(-1, "NO_HW"), ESRA_HW(0, "ESRA"), DCU_TCH_HW(1, "DCU_TCH"), DCU_V1_HW(2, "DCU_V1"), DCU_V3_HW(3, "DCU_V3");
		
	private int id;
	private String str;

	private CommHwType(int id, String str) {
		this.id = id;
		this.str = str;
	}
	
	@Override
	public String toString() {
		return str;
	}
	
	public int getHwTypeId() {
		return id;
	}
	
	public static CommHwType parse(String hwType) {
		// A null name falls back to ESRA_HW, while an unrecognised name gives null.
		if (hwType == null) {
			return ESRA_HW;
		}

		// Locale.ENGLISH keeps the uppercasing the same whatever the default locale is.
		String s = hwType.toUpperCase(Locale.ENGLISH);
		for (CommHwType t : values()) {
			if (s.equals(t.toString())) {
				return t;
			}
		}

		return null;
	}
}
