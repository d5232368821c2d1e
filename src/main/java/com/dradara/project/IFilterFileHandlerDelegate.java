/*
 * Declares filter file constants, an address-width enumeration, and the operations a filter file
 * handler delegates: naming target files, mapping a width to a mode, and writing a FilterFile to a
 * File.
 */
package com.dradara.project;

import com.dradara.data.FilterFile;

import java.io.File;
import java.io.IOException;

/**
 * This interface (delegate for the class FilterFileHandler) gives the 
 * basic behavior and methods for FilterFileHandler.
 *
 */
public interface IFilterFileHandlerDelegate {
	String NULL_CHARS =  "000000000000000";
	/**
	 * Each extension constant includes its leading dot, so it can be appended directly to a base
	 * name.
	 */
	String XML_FILTER_FILE_EXTENSION ="."+ "XFLT";
	String FILTER_FILE_EXTENSION = "."+"FLT";
	String ENCRYPTED_FILTER_FILE_EXTENSION = "."+"EFLT";
	
    static public enum ADDRESS_MODE {
		BIT_16(16), BIT_24(24), BIT_32(32), NON_DEFINED(0);
		
		int sizeInBits;
		
		private ADDRESS_MODE(int sizeInBits) {
			this.sizeInBits = sizeInBits;
		}
		
		public int getSizeInBits()
		{
			return sizeInBits;
		}
	};

	public String createTargetName(String filterName, String fileExtension, int index);
	public ADDRESS_MODE getAddressMode(int addressWidth);
	public File createFile(FilterFile filterFile, ADDRESS_MODE addressMode) throws IOException;
}
