package com.dradara.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Grouped properties that are saved in the platform default encoding.
 */
public class GroupedPropertiesNonUniCode extends GroupedProperties {
	public void save( File file, boolean digestGenerating ) throws IOException {
		if( digestGenerating ) {
			generateDigest();
		}
	
		BufferedWriter bufferedWriter =
					new BufferedWriter(
						new FileWriter( file ));
				bufferedWriter.write( toString() );
				bufferedWriter.flush();
				bufferedWriter.close();
	}
	
	public void save( File file ) throws IOException {
		save( file, false );
	}
	
	public void save( String filename ) throws IOException {
		save( new File( filename ), false );
	}
	
	public void save( String filename, boolean digestGenerating ) throws IOException {
		save( new File( filename ), digestGenerating );
	}
	
	public static GroupedPropertiesNonUniCode load( File file ) throws IOException {
		// creates a byte array to check if the fileByteEncoding is Unicode
		byte[] data = new byte[ 2 ];

		// we read the file version 
		Vector fileContent = new Vector();

		BufferedReader bufferedReader = null;
		/*Checks encoding format*/
		if( 2 == new FileInputStream( file ).read( data ) &&
			(data[ 0 ] & 0xFE) == 0xFE && (data[ 1 ] & 0xFF) == 0xFF ) {
			bufferedReader =
				new BufferedReader(
					new InputStreamReader(
						new FileInputStream( file ), "UTF-16" ) );
		}
		else {
			bufferedReader =
				new BufferedReader(
					new InputStreamReader(
						new FileInputStream( file ) ) );
		}
		// Read the file content

		for( String line;
			null != (line = bufferedReader.readLine()); )
			fileContent.addElement( line );

		bufferedReader.close();
		
		return load( fileContent );
	}
	
	public static GroupedPropertiesNonUniCode load( Vector fileContent ) {
		GroupedPropertiesNonUniCode groupedProperties = new GroupedPropertiesNonUniCode();
		// we need to store the groupname from a previous occurrence
		// of a group tag, because if one is found it may list more
		// properties
		
		String groupName =
			null,
		propertyName =
			null,
		propertyValue =
			null;
		
		for( int i = 0; i < fileContent.size(); i++ ) {
			String line = (String)fileContent.elementAt( i );
			// Check if line begins with the newline character
			if( 0 < line.length() &&
				'\n' == line.charAt( 0 ) ) {
				line = line.substring( 1 );
			}
			// Check if the line is an assignment
			if( 0 < line.length() &&
				(' ' == line.charAt( 0 ) || '\t' == line.charAt( 0 ))) {
				line = line.trim();
				if( 0 < line.length() ) {
					// Splitting lines at '=' sign
					StringTokenizer tokenizer = new StringTokenizer( line );
					propertyName = tokenizer.nextToken( "=" );
					propertyName = propertyName.trim();
					try{
						propertyValue = tokenizer.nextToken( "=" );
						while ( tokenizer.hasMoreElements() ){
							propertyValue += "="+tokenizer.nextToken();					
						}
						propertyValue = propertyValue.trim();					
					} catch (NoSuchElementException e){
						propertyValue = "";
					}
					
					groupedProperties.checkPropertyNameLength( propertyName, propertyValue );
					groupedProperties.putPropertyValue( groupName,	propertyName, propertyValue );
				}
			} 
			else {
				// The line should be a group name declaration
				if( line != null && line.trim().length() > 0 ) {
					groupName = line.trim();
					// Supplied vectorOfStrings presumably has no
					// trailing ':', but we'll trim any anyway
					StringTokenizer tokenizer = new StringTokenizer( groupName, ":" );
					if( tokenizer.hasMoreTokens() ) {
						groupName = tokenizer.nextToken();
						groupName = groupName.trim();
					}
				}
			}
		}
		
		return groupedProperties;
	}
}
