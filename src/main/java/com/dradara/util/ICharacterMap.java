/*
 * Declares one accessor that returns a character map as an int array.
 */
package com.dradara.util;

public interface ICharacterMap {

	public int[] getMap();
}
