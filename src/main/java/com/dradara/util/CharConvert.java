/*
 * Remaps character codes through a table taken from an ICharacterMap.
 */
package com.dradara.util;

/**
* Egy osztaly a karakterkkódok könnyu konvertálására.
*
* @see <code>ICharacterMap</code>
*
*/

public class CharConvert {

	private int[] mymap = null;

	public CharConvert(ICharacterMap map) {
		mymap = map.getMap();
	}

	public int convertChar(int c) {
		// With a 128-entry map, code 200 reads mymap[200-256+128]=mymap[72]; codes above 255 or at
		// most 127 pass through.
		return c > 255-mymap.length && c <= 255 ? mymap[c-256+mymap.length] : c;
	}

	public String convertChars(String inchars) {
		String outchars = new String();
		for (int k = 0; k < inchars.length(); k++) {
			outchars += String.valueOf((char)(convertChar(inchars.charAt(k))));
		}
		return outchars;
	}
}
