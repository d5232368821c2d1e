/*
 * Lists BSW generations, each with a numeric id and a resource key for its display label. parse
 * maps constant names and getById maps ids, and both fall back to UNKNOWN when nothing matches.
 * toXMLString writes the constant name, except UNKNOWN, which overrides it.
 */
package com.dradara.data;

import com.dradara.util.KBResourceBundle;

public enum BSWGeneration {
  UNKNOWN(0, "Unknown") {
    @Override
    public String toXMLString() {
      return "";
    }
  },
  BSW1GEN(1, "BSW1GEN"),
  BSW2GEN(2, "BSW2GEN"),
  BSW3GEN(3, "BSW3GEN");

  int gen;
  String key;
  
  public int getAsInt() {
	    return gen;
	  }
  BSWGeneration(int gen, String key) {
    this.gen = gen;
    this.key = key;
  }
  
  /**
   * valueOf is case-sensitive, so "BSW2GEN" gives BSW2GEN but "bsw2gen" gives UNKNOWN.
   */
  public static BSWGeneration parse(String s) {
    try {
      return valueOf(s);
    } catch (IllegalArgumentException e) {
      return UNKNOWN;
    }
  }
  
  public String toXMLString() {
    return name();
  }
  
  public String toString() {
    // The display text comes from the measurement resource bundle, looked up by key.
    return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(key);
  }

  /**
   * Linear search on the id: 2 gives BSW2GEN, and an unmatched id such as 9 gives UNKNOWN.
   */
  public static BSWGeneration getById (final int id) {
    BSWGeneration result = BSWGeneration.UNKNOWN;
    for (final BSWGeneration gen : BSWGeneration.values()) {
      if (gen.getAsInt() == id) {
        result = gen;
        break;
      }
    }

    return result;
  }
  
}
