/*
 * Extracts descriptive metadata from the text lines of a hex image. It finds the line whose data
 * starts with a fixed marker, joins that line's data with the following lines into one 128-byte
 * block, and decodes text fields from fixed offsets in that block. The constructor stores the
 * lines and parses them at once. The getters then return the fields that were found, or null if
 * the marker never appeared.
 */
package com.dradara.openproject.projectimporter;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ProjectHEXFile {

      private Vector<String> fileContent;
      private String name;
      private String description;
      private String swModulName;
      private String STNNum;
      private String swReleaseNumber;
      private Date generation;
      
	  public ProjectHEXFile() {
	  }
	  
	  /**
	   * The raw Vector is stored as the content without copying, so its elements must be Strings;
	   * name is returned only by getFileName.
	   */
	  public ProjectHEXFile(Vector hexData, String name)
	  {
		  this.name = name;
		  readInfoFromHEX(hexData);
	  }


	protected void readInfoFromHEX(Vector hexData) {
		
		fileContent = hexData;
		
		findAndReadInfo();
	}
	
	private void findAndReadInfo()
	{
		// Each line has nine characters before its data and two characters after it, and both
		// parts are cut off.
		final short START_CHAR_POS = 9;
		String hexLine;
		String infoLine;
		String characters;
		String data;
		String CopyrightString;
		int lineLength;
		int infoPosition = -1;
		
		hexLine = new String();
		CopyrightString = "436F7079726967687420286329206279";
		
		// get position of the Copyright Info
		for(int i=0; i<fileContent.size(); i++)
		{
			hexLine = fileContent.elementAt(i);
			
			// Matching only at offset 9 means the marker must open the data part of a line; the
			// first line that matches is used.
			if(hexLine.indexOf(CopyrightString,START_CHAR_POS) == START_CHAR_POS)
			{
				// found Info
				infoPosition = i;
				break;
			}
		}

		// read info from hex
		if(infoPosition != -1)
		{
			// get info from hex file line start not included (9)
			// to end of line end not included (2)
			infoLine = fileContent.elementAt(infoPosition); //begin from copyright info line
			characters = infoLine.substring(START_CHAR_POS, infoLine.length() - 2);
			
			// Example: 16 data bytes per line gives 32 characters, so the loop runs for i = 16, 32
			// … 112 and appends seven more lines, 128 bytes in all.
			lineLength = characters.length()/2;
			for(int i=lineLength; i <128; i+=lineLength)
			{
				infoPosition++; //next line
				infoLine = fileContent.elementAt(infoPosition).substring(START_CHAR_POS);
				characters+=infoLine.substring(0, infoLine.length() - 2);
			}
			
			// last line of data
			infoPosition++;
			// Dropping the last ten characters leaves 246 hex characters, which reach exactly to
			// the end of the last field read below.
			characters = characters.substring(0, characters.length() - 10);
			
			for(int i=0; i<5; i++)
			{
				data = "";

				switch (i)
				{
					case 0:
						// Application part description
						for(int j=0; j<characters.substring(78,160).length(); j +=2)
						{
							if(Integer.parseInt(characters.substring((78+j), 80+j), 16) != 0)
							data+=String.valueOf((char)Integer.parseInt(characters.substring(78+j, 80+j), 16));
						}
						description = data.trim();
						break;
					case 1:
						// Application name
						for(int j=0; j<characters.substring(160,178).length(); j+=2)
						{
							if(Integer.parseInt(characters.substring(160+j, 162+j), 16) != 0)
								data+=String.valueOf((char)Integer.parseInt(characters.substring(160+j, 162+j), 16));
						}
						swModulName = data.trim();
						break;
					case 2:
						// Software part number (STN)
						for(int j=0; j<characters.substring(178,210).length(); j+=2)
						{
							if(Integer.parseInt(characters.substring(178+j, 180+j), 16) != 0)
								data+=String.valueOf((char)Integer.parseInt(characters.substring(178+j, 180+j), 16));
						}
						// Unlike description and name, this value and the release number keep any
						// surrounding spaces.
						STNNum = data;
						break;
					case 3:
						// Software release number
						for(int j=0; j<characters.substring(210,228).length(); j+=2)
						{
							if(Integer.parseInt(characters.substring(210+j, 212+j), 16) != 0)
								data+=String.valueOf((char)Integer.parseInt(characters.substring(210+j, 212+j), 16));
						}
						swReleaseNumber = data;
						break;
					case 4:
						// Software version/date
						for(int j=0; j<characters.substring(228,246).length(); j +=2)
						{
							if(Integer.parseInt(characters.substring(228+j, 230+j), 16) != 0)
								data+=String.valueOf((char)Integer.parseInt(characters.substring(228+j, 230+j), 16));
						}
						
						// Day is read from positions 0-1, month from 3-4 and year from 6-7, so the
						// characters at positions 2 and 5 are never looked at.
						int month = Integer.parseInt(data.substring(3,5));
						int day = Integer.parseInt(data.substring(0,2));
						int year = Integer.parseInt(data.substring(6,8));
						
						Calendar creation = Calendar.getInstance();
						
						// Starting from the epoch leaves the milliseconds at zero, because set()
						// below overwrites only the other fields.
						creation.setTime(new Date(0));
						
						if(month > 0) {
							month--;
						}
						
						// Two-digit years above 70 go to the 1900s and all others to the 2000s, so
						// "05.03.12" gives 5 March 2012, with month 3 becoming index 2.
						if(year > 70)
						{
							creation.set(1900 + year, month, day,0,0,0);
						}
						else
						{
							creation.set(2000 + year, month, day,0,0,0);
						}
						
						generation = creation.getTime(); 
						break;
					default:
						break;
				}
			}
		}
	}

	public Vector<String> getContent() {
		return fileContent;
	}

	public String getVersionNumber() {
		return swReleaseNumber;
	}
	
	public Date getDate() {
		return generation;
	}
	
	/**
	 * Returns the decoded application name, not the name passed to the constructor.
	 */
	public String getName() {
		return swModulName;
	}

	public String getSTNNumber() {
		return STNNum;
	}
	
	public String getFileName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	
}
