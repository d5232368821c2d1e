package com.dradara.util.xml;

import com.dradara.project.FilteredInputStreamReader;
import com.dradara.util.CharConvert;
import com.dradara.util.OEMMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This Class handles an XSD Schema file
 * Return the Version of the XSD Schema
 * 
 */
public class SchemaHandler {
	
	private String path;
	
	/**
	 * Constructs Handler.
	 * 
	 * @param absoluteSchemaFileName path of the schema file
	 */
	public SchemaHandler(String absoluteSchemaFileName) {
		path = absoluteSchemaFileName;
	}
	
	/**
	 * This Method reads the Version Information from the Header of the Schema
	 * 
	 * @return the version attribute of the schema element
	 * @throws IOException if the file cannot be read or contains no version
	 */
	public String getVersion() throws IOException {
		String version = "";
		int index = -1;
		int versionIndex = -1;
		boolean foundStartString = false;
		FilteredInputStreamReader reader = null;
		
		try {
			reader = new FilteredInputStreamReader(	new FileInputStream(new File(path)), new CharConvert(new OEMMap()));
			String row = "";
			boolean foundVersion = false;
			
			// Scanning stops after the first line containing "xsd:element", so only the header
			// before the first element declaration is searched.
			while ((row = reader.readLine()) != null && foundVersion == false) {
				// Once a line with "schema" is seen, every later line is searched too. The index
				// is -1 there, so indexOf searches the whole line, and a later version= overwrites
				// an earlier one.
				if ((index = row.indexOf("schema")) != -1 || foundStartString) {
					foundStartString = true;
					if ((versionIndex = row.indexOf("version=", index)) != -1) {
						int startIndex = row.indexOf("\"", versionIndex);
						if (startIndex != -1) {
							// Skips the opening quote; e.g. version="1.2" yields 1.2.
							++startIndex;
							int endIndex = row.indexOf("\"", startIndex);
							if (endIndex != -1) {
								version = row.substring(startIndex, endIndex);
							}
						}
					}
				}
				
				if(row.indexOf("xsd:element") != -1) {
					foundVersion = true;
				}
			}
			
			if (version == null || version.length() == 0){
				throw new IOException("Cannot read version info from " + path);
			}
		} finally {
			try { 
				if(reader != null) {
					reader.close(); 
				}
			} catch(IOException e) { }
		}
		
		return version;
	}
}
