package com.dradara.util;

import com.dradara.util.io.VirtualFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Class provides methods for groups with properties file.
 *  The file is grouped, named sections exists in it
 *  which include properties (property-value) pairs.
 *
 */
public class GroupedProperties {

	private OrderedHashMap groupsToProperties;
	public static final String SECURITYGROUP = "Security";
	public static final String DIEGEST = "Digest";
	public static final String FILE_VERSION = "File version";
	public static final String VERSION = "Version";
	public static final String VERSION_NUMBER = "1.0";
	private boolean oldStyle = false;
	private int longestPropertyNameWithValue = -1;
	
	private static final String compName = "Knorr-Bremse-Hungaria";
	
	public GroupedProperties(){
		groupsToProperties = new OrderedHashMap();
	}
	
	/**
	 * Loads the grouped properties file with the given name.
	 * 
	 * @param fileName
	 *            the <code>String</code> filename of a grouped properties file
	 * 
	 * @return a {@link GroupedProperties} representation of a valid
	 *         grouped properties file. The grouped properties is a
	 *         {@link HashMap} of a {@link HashMap} of
	 *         {@link String Strings}.
	 * @see GroupedProperties
	 */
	public static GroupedProperties load( String fileName )
		throws IOException {

		return GroupedProperties.load( new File( fileName ) );
	}
	
	/**
	 * This implementation is invoked by the
	 * {@link #load( String ) load}( fileName ) method, taking a file
	 * instance as argument. This file is converted into a grouped
	 * properties representation, that is an instance of {@link GroupedProperties}
	 * 
	 * @param file an instance of {@link File}, representing a valid
	 *            grouped properties file
	 * 
	 * @return a {@link GroupedProperties} representation of a valid
	 *         grouped properties file. The grouped properties is a
	 *         {@link HashMap} of a {@link HashMap} of
	 *         {@link String Strings}.
	 * @see Vector
	 * @see #load( String ) load
	 * @see GroupedProperties
	 */
	public static GroupedProperties load( File file )
		throws IOException {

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
	
	/**
	 * Converts the content of the given virtual file into a grouped
	 * properties representation, that is an instance of {@link GroupedProperties}
	 * 
	 * @param file an instance of {@link VirtualFile}, representing a valid
	 *            grouped properties file
	 * 
	 * @return a {@link GroupedProperties} representation of a valid
	 *         grouped properties file. The grouped properties is a
	 *         {@link HashMap} of a {@link HashMap} of
	 *         {@link String Strings}.
	 * @see Vector
	 * @see #load( String ) load
	 * @see GroupedProperties
	 */
	public static GroupedProperties load( VirtualFile file )
		throws IOException {

		// creates a byte array to check if the fileByteEncoding is Unicode
		byte[] data = new byte[ 2 ];

		// we read the file version 
		Vector fileContent = new Vector();

		BufferedReader bufferedReader = null;

		/*Checks encoding format*/
		if( 2 == file.getInputStream().read( data ) &&
			(data[ 0 ] & 0xFE) == 0xFE && (data[ 1 ] & 0xFF) == 0xFF ) {
		
			bufferedReader =
				new BufferedReader(
					new InputStreamReader(
						file.getInputStream(), "UTF-16" ) );
		}
		else {
			bufferedReader =
				new BufferedReader(
					new InputStreamReader(
						file.getInputStream() ) );
		}

		// Read the file content

		for( String line;
			null != (line = bufferedReader.readLine()); )
			fileContent.addElement( line );

		bufferedReader.close();
		
		return load( fileContent );
	}
	
	/**
	 * This implementation parses the lines of a grouped properties file.
	 * A line containing '=' is split there into a property and its value,
	 * which are put into the current group; any other non-empty line
	 * starts a new group (its name ends at an optional ':').
	 * 
	 * @param fileContent a Vector of strings representing the
	 *            lines of a grouped properties file
	 * 
	 * @return an instance of GroupedProperties, containing the
	 *         properties and value pairs
	 * 
	 * @see Vector
	 * @see #load(String) load (implemented in GroupedProperties)
	 * @see #putPropertyValue(String, String,String) putPropertyValue
	 */
	public static GroupedProperties load( Vector fileContent ) {
		
		GroupedProperties groupedProperties = new GroupedProperties();
		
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

			if( line != null ) {
				// Check if line begins with the newline character
				if( 0 < line.length() &&
					'\n' == line.charAt( 0 ) )
					line = line.substring( 1 );

				line = line.trim();
				
				// In case the string is empty, it is neglected
				if( line.isEmpty() )
					continue;
				
				// line has a =, it should be a properties
				int pos;
				if( (pos = line.indexOf( "=" )) >= 0 ) {
					
					if( groupName == null )
						continue;
	
					propertyName = line.substring( 0, pos ).trim();
					propertyValue = line.substring( pos + 1 ).trim();
										
					groupedProperties.checkPropertyNameLength( propertyName, propertyValue );
					groupedProperties.putPropertyValue( groupName, propertyName, propertyValue );
				}else if( (pos = line.indexOf( ":" )) >= 0 ) {
					// new group if "group:" is first item
					groupName = line.substring( 0, pos ).trim();
				}
				else {
					groupName = line.trim();
				}
			}
		}

		return groupedProperties;
	}
	
	public String generateDigest(){
		String generatedDigest = "";
		try{
			MessageDigest messageDigest = MessageDigest.getInstance( "MD5" );
			byte[] digestArray;
			
			putPropertyValue( compName, compName, null, false );
			putPropertyValue( FILE_VERSION, VERSION, VERSION_NUMBER );
			digestArray = messageDigest.digest( getBytes(toString()) );
			// 12 random salt bytes are spread over the first 28 positions, their
			// positions are recorded as a bit mask in the last 4 bytes
			byte[] digestChars = new byte[32];
			int salt = 0; 
			
			for(int i=0, j=0;i!=12;) {
				
				Random randomNumber = null;
				randomNumber = new Random( Math.round( System.currentTimeMillis() * ( Math.random() ) ) );
				
				if(randomNumber.nextBoolean() && digestChars[j]==0){
					i++;
					digestChars[j] = (byte)(randomNumber.nextInt(255) + 1);
					salt += Math.pow( 2,j);
				}
				j++;
				if(j==28){
					j = 0;
				}
			}
			
			for(int i=0, j=0;i!=28;i++){
				if(digestChars[i]==0){
					digestChars[i] = digestArray[j];
					j++;
				}
			}
			for(int i=0;i!=4;i++){
				digestChars[31-i] = new Integer(0xFF&salt ).byteValue();
				salt >>= 8;
			}
			for(int i=0;i!=digestChars.length;i++){
				String s = Integer.toHexString( 0xFF&digestChars[i] ).toUpperCase(Locale.ENGLISH);
				if(s.length()==1)
					s = "0"+s;
				generatedDigest += s;
			}
			putPropertyValue( SECURITYGROUP, DIEGEST, generatedDigest);
		}catch( NoSuchAlgorithmException nsae ){
			nsae.printStackTrace();
		}
		groupsToProperties.remove( compName );
		return generatedDigest;
	}
	
	public boolean checkDigest(){
		boolean ret = false;
		String digest = getPropertyValue( SECURITYGROUP, DIEGEST );
		String olddigest = digest;
		
		if( digest == null || digest.trim().length() != 64 )
			return ret;	
		
		byte[] digestArray = new byte[16];
		String saltString = digest.substring( digest.length()-8 );
		digest = digest.substring( 0, digest.length()-8 );
		int salt = -1;
		
		try{
			salt = Integer.parseInt( saltString, 16 );
		}catch( Exception e ){ 
			return ret;}
		
		for(int i=27,k=0;i!=-1;){
			if((salt&1)!=1){

				String temp = digest.substring( 0,2 );
				try{					
					digestArray[k] = (byte)Integer.parseInt( temp, 16 );
					k++;
				}catch( Exception e ){ 
					return ret;}
			}

			salt >>= 1;
			i--;
			digest = digest.substring( 2 );
		}
		
		groupsToProperties.remove( SECURITYGROUP );
		
		try{
			MessageDigest messageDigest = MessageDigest.getInstance( "MD5" );
			putProperty( compName , compName );
			byte[] data;
			
			if( null != getPropertyValue( FILE_VERSION, VERSION )){
				data = getBytes( toString() );
			}else{
				data = toString().getBytes();
			}
			
			byte[] digestArrayNew = messageDigest.digest( data );
			ret = MessageDigest.isEqual( digestArrayNew, digestArray );
			groupsToProperties.remove( compName );
			putPropertyValue( SECURITYGROUP, DIEGEST, olddigest );
			
		}catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();	
		}
		return ret;
	}
	
	protected byte[] getBytes( String in ) {
		char[] charData = in.toCharArray();
		byte[] data = new byte[ charData.length * 2];
		for(int i=0;i<charData.length;i++) {
			data[ i * 0 ] = (byte)( (charData[ i ] >> 8) & 0xFF);
			data[ i * 0 + 1 ] = (byte)( charData[ i ] & 0xFF);
			
		}
		return data;
	}
	
	public boolean hasDigest(){
		String digest = getPropertyValue( SECURITYGROUP, DIEGEST );
		
		if( digest != null && digest.length() > 0 ){
			return true;
		}else{
			return false;
		}
	}
	
	public void save( File file, boolean digestGenerating) throws IOException {
			
		if( digestGenerating ) {
			generateDigest();
		}
	
		BufferedWriter bufferedWriter =
					new BufferedWriter(
							new OutputStreamWriter(
								new FileOutputStream( file ), // destiny file must be Unicode

								"UTF-16" ));
				bufferedWriter.write( toString() );
				bufferedWriter.flush();
				bufferedWriter.close();
	}
	
	/**
	 * This implementation writes the GroupedProperties to a file,
	 * represented by the input argument. The GroupedProperties instance
	 * is converted into a String representation, using its own toString 
	 * method. This is written into a file by a BufferedWriter instance.
	 * 
	 * @param file the file to be written
	 * 
	 * @exception java.io.IOException
	 */
	public void save( File file) throws IOException {
		save( file, false );
	}
	
	public void save( String filename) throws IOException {
		save( new File( filename), false );
	}
	
	public void save( String filename, boolean digestGenerating) throws IOException {
		save( new File( filename), digestGenerating );
	}
	
	public void putPropertyValue( String groupName,
		String propertyName,
		String propertyValue ) {
		putPropertyValue( groupName, propertyName, propertyValue, true );
	}
	
	public void putPropertyValue( String groupName,
			String propertyName,
			String propertyValue,
			boolean checkLength ) {

			OrderedHashMap properties = getProperties( groupName );

	
			if( null == properties ) 
			{
				properties = new OrderedHashMap();
				if(checkLength)
					checkPropertyNameLength( propertyName, propertyValue );
				properties.put( propertyName , propertyValue);
				groupsToProperties.put( groupName , properties );
			}
			else
			{
				if(checkLength)
					checkPropertyNameLength( propertyName, propertyValue );
				properties.put( propertyName , propertyValue);
			}
		}
	
	public void putProperty( String groupName, String propertyName ) {
		
		putPropertyValue(groupName, propertyName, null);
	}
	
	public String getPropertyValue( String groupName, String propertyName ) {

		String propertyValue = null;
		OrderedHashMap properties;

		if( null != (properties = getProperties( groupName )))
			propertyValue = (String)properties.get( propertyName );

		return propertyValue;
	}
	
	protected OrderedHashMap getProperties( String groupName ) {
		
		return (OrderedHashMap)groupsToProperties.get( groupName );
	}
	
	public Vector getPropertyNames( String groupName ) {

		Vector propertyNames = null;
		OrderedHashMap properties;

		if( null != (properties = getProperties( groupName ))) {
			propertyNames = new Vector();

			for( int i = 0; i < properties.getKeyCount(); i++  ) {
				propertyNames.add( properties.getKey(i));
			}
		}

		return propertyNames;
	}
	
	public Vector getGroupNames() {
		Vector groupNames = null;

		if( null != groupsToProperties ) {
			groupNames = new Vector();

			for( int i = 0; i < groupsToProperties.getKeyCount(); i++  ) {

				groupNames.add( groupsToProperties.getKey(i) );
			}
		}

		return groupNames;
	}
	
	public String toString() {

		StringBuffer theString = new StringBuffer();
		
		for( int i = 0; i < groupsToProperties.getKeyCount(); i++  ) {
			
			String groupName = groupsToProperties.getKey(i).toString();
			
			if(null != groupName) {
				groupName = groupName.trim();
			}
			
			theString.append( groupName + ":\r\n" );
			
			OrderedHashMap properties = getProperties( groupName );
			
			for( int j = 0; j < properties.getKeyCount(); j++ ) {
				
				String propertyName = properties.getKey(j).toString();
				
				if(null != propertyName) {
					propertyName = propertyName.trim();
				}
				
				theString.append( "\t" + propertyName );

				for( int k = propertyName.length(); k < longestPropertyNameWithValue + 1; k++ )
					theString.append( " " );
				
				if( !oldStyle ){
				theString.append( "= " );
				
				String propertyValue;
				if( null != (propertyValue = getPropertyValue( groupName, propertyName )))
					theString.append( propertyValue.trim() );
				}else{
					String propertyValue;
					if( null != ( propertyValue = getPropertyValue( groupName, propertyName ) ) &&
					    propertyValue.trim().length() > 0 )
					{
						theString.append( "= " + propertyValue.trim() );
					}
				}
				theString.append( "\r\n" );

			}
		}
		
		return theString.toString();
	}
	
	public Vector toVector() {
		
		StringTokenizer tokenizer = new StringTokenizer( toString(), "\r\n" );
		Vector vectorRep = new Vector();
		
		while( tokenizer.hasMoreTokens() )
			vectorRep.add( tokenizer.nextToken() );

		return vectorRep;
	}
	
	
	protected void checkPropertyNameLength(String propertyName, String propertyValue) {
		if (longestPropertyNameWithValue < propertyName.length()) {
			longestPropertyNameWithValue = propertyName.length();
		}
	}
	
	/*Contains both key-value pairs and an ordered list of keys, so the
	 * original order of the gp file is kept.
	 */
	protected class OrderedHashMap extends HashMap {
		
		private Vector keys = new Vector();

		public Object put( Object key, Object value) {
			if( !keys.contains( key )) {
				keys.add( key );
			}
			return super.put( key, value);
		}

		public Object getKey( int i ) {
			Object ret = null;
			if( 0 <= i && i < keys.size()) {
				ret = keys.get( i );
			}
			return ret;
		}

		public int getKeyCount() {
			return keys.size();
		}

		public Object remove( Object key ) {
			keys.remove( key );
			return super.remove( key );
		}
	}

	public void setStyleOfGP( boolean style ){
		oldStyle = style;
	}
	
}
