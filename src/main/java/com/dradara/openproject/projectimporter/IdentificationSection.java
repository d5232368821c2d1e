/*
 * Splits the identification block of a project file, given as a Vector of "key=value" lines, into
 * three flags, two strings and three parallel lists of HEX names, versions and locations. The
 * constructor parses at once, and entry i of each list describes the same HEX file; the list
 * getters return the object's own Vectors.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

public class IdentificationSection {

	
	private boolean isCustomerDwld, hexFilesIntegr, isBaseLined;
	private String SysVer, SysSTN;
	private Vector hexNames = new Vector();
	private Vector hexFilesVer = new Vector();
	private Vector hexLocation = new Vector();
	
	public IdentificationSection(Vector data) {
		super();
		parseSection(data);
	}
	
	void parseSection(Vector data) {
		
		// The first five entries are positional: 0 to 2 are flags, 3 the STN and 4 the version;
		// keys are not checked.
		for(int i = 0; i < 5; i++){
			String item = (String)data.elementAt(i);
			boolean boolInfo = false;
			// A flag stays false when nothing follows '='; otherwise the value must parse as an
			// int, and any value above 0 counts as true.
			if(i < 3 && item.length() > (item.indexOf("=")+1))
				boolInfo = boolFromInt(Integer.parseInt(item.substring(item.indexOf("=")+1)));
			switch(i){
			
			  case 0: isCustomerDwld = boolInfo;
			  	      break;
			  case 1: hexFilesIntegr = boolInfo;
			  		  break;
			  case 2: isBaseLined = boolInfo;
			  		  break;
			  case 3: SysSTN = item.substring(item.indexOf("=") + 1);
			  		  break;
			  case 4: SysVer = item.substring(item.indexOf("=") +1);
			  		  break;
			}
		}
		
		// The rest is read as three equal blocks (all names, then all versions, then all
		// locations): 11 entries give (11 - 5) / 3 = 2, so entries 5-6 are names, 7-8 versions,
		// 9-10 locations, and any remainder is ignored.
		int numOfHex =  (data.size() - 5) / 3;
		int index = 5;
		
		for(int i = 0; i < 3; i++){
			
			for(int k = 0; k < numOfHex; k++){
			
				String item = (String)data.elementAt(index);
				switch(i){
			
				  case 0: hexNames.addElement(item.substring(item.indexOf("=") + 1));
						  break;
				  case 1: hexFilesVer.addElement(item.substring(item.indexOf("=") + 1));
						  break;
				  case 2: hexLocation.addElement(item.substring(item.indexOf("=") + 1));
				  		  break;
				}
				index++;
			}
			
		}
	}
	
	int getNumberOfHEXFile(){
	
		return this.hexNames.size();
	}
	
	/**
	 * Subtracts one for every name that appears again later in the list, e.g. names A, A, B give 3 - 1 = 2.
	 */
	int getNumberOfRealHexFile(){
	
		int numOfHex = this.hexNames.size();
		
		for(int i = 0; i < this.hexNames.size(); i++){
		
		   for(int k = i + 1; k < this.hexNames.size(); k++){
		    
		 	   if(((String)this.hexNames.elementAt(i)).compareTo((String)this.hexNames.elementAt(k)) == 0){
				numOfHex--;
				break;
		 	   }
		   }
		 	
		}
		
		return numOfHex;
		
	}
	
	boolean boolFromInt(int number){
		
		if(number > 0)
			return true;
		else
			return false;
	}

	String getSTNNumber(){
	
		return this.SysSTN;
	}
	
	String getSystemVersion(){
	
		return this.SysVer;
	}
	
	protected Vector getHexFileNames(){
	
		return this.hexNames;
		
	}
	
	protected Vector getAllHexPath(){
		
		return this.hexLocation;
	}
	
}
