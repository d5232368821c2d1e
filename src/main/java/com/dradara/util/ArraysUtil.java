/*
 * Copies a byte array, replacing each non-overlapping left-to-right match of a search sequence;
 * null inputs or an empty search return the array unchanged.
 */
package com.dradara.util;

import com.dradara.util.io.KBByteArray;

public class ArraysUtil {

	public static byte[] searchAndReplace(final byte[] array, final byte[] search, final byte[] replace){
		
		if(array != null && search != null && replace != null && search.length != 0){
			KBByteArray result = new KBByteArray(array.length);
			int j = 0;
			int i = 0;
			
			while(i < array.length){
				for(j = 0; j < search.length; j++){
					if(i + j >= array.length || array[i + j] != search[j]){
						break;
					}
				}
				// j equals search.length only after a full match, so i skips past it.
				if(j == search.length){
					result.append(replace);
					i += search.length;
				}
				else{
					result.append(array[i]);
					i++;
				}
			}
			return result.getBytes();
		}
		else{
			return array;
		}
	}
}
