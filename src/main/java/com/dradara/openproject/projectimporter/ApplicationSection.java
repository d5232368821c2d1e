/*
 * Parses the application section, given as one vector of text rows per application, into
 * Application objects that are added to the ProjectFile. Each application vector is read in order
 * with a running index: a name row, description and master board rows, an info boards block whose
 * first row lists slave boards, a requests block, two skipped blocks and a source code block.
 * Board references are 1-based indexes into the ProjectFile's BoardSection, which must already be
 * filled.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.util.StringIndividualizer;

import java.util.Vector;

public class ApplicationSection {

	/**
	 * constructor of ApplicationSection
	 * 
	 * parse die Applications
	 * 
	 * passt die Vectoren
	 * */
	public ApplicationSection(Vector appData, ProjectFile project) {
		// Parsing happens in the constructor, so creating the section adds the applications to the
		// project file.
		parse(appData, project);
	}
	
	/**
	 * Parse Application Sections
	 * 
	 * @param sectionData: die gelassene Application section von MTFFileReader
	 * @param prjFile: die file muss
	 * */
	void parse(Vector sectionData, ProjectFile prjFile)
	{
		for(int i = 0; i < sectionData.size(); i++)
		{
			Vector appData = (Vector)sectionData.elementAt(i);
			prjFile.addApplication(parseApplication(appData, prjFile.getBoardSection()));
		}
	}
	
	/**
	 * Parse Application
	 * 
	 * @param appData: gelassene Application von MTFFileReader
	 * @param brdSection: gelassene Boards
	 * */
	Application parseApplication(Vector appData, BoardSection brdSection)
	{
		int vectorIndex = 0;
		
		String itemData = (String)appData.elementAt(vectorIndex);
		// The first row has the form name=count,... with the count between the last '=' and the
		// last ',' and the name before the last '='. E.g. Pump=2, gives name Pump and 2 rows.
		int numberOfRow = Integer.parseInt(itemData.substring(itemData.lastIndexOf("=")+1,itemData.lastIndexOf(",")));
		vectorIndex++;
		
		String applicationName = itemData.substring(0,itemData.lastIndexOf("="));
		String description = null;
		ProjectBoard mainBoard = null;
		
		for(int i = 0; i< numberOfRow; i++)
		{
			// Only the first two rows are read, the second as a 1-based board index; further rows
			// are stepped over.
			switch(i)
			{
			case 0:
				description = (String)appData.elementAt(vectorIndex);
				break;
				
			case 1:
				mainBoard = brdSection.getBoard(Integer.parseInt((String)appData.elementAt(vectorIndex)) - 1);
				break;
			}
			vectorIndex++;
		}
		
		// Application............
		Application parsedApp = new Application(applicationName, mainBoard); 
		parsedApp.setDescription(description);
		
		// Info Boards and Slave Allocation............
		itemData = (String)appData.elementAt(vectorIndex);
		// Block header rows hold their row count after the first character.
		numberOfRow = Integer.parseInt(itemData.substring(1));
		vectorIndex++;
		
		parsedApp.setSlaves(parseSlaveBoars((String)appData.elementAt(vectorIndex), brdSection));
		vectorIndex++;
		
		// continue reading Info Boards
		if (numberOfRow > 1)
			for(int ind = 1; ind < numberOfRow; ind++) 
				vectorIndex++;
		
		// Request............
		itemData = (String)appData.elementAt(vectorIndex);
		numberOfRow = Integer.parseInt(itemData.substring(1));
		vectorIndex++;
		Vector requests = new Vector();
		StringIndividualizer siReqName = new StringIndividualizer();
		// Rows that yield no request are dropped but still advance the index; the shared
		// individualizer keeps request names unique within this application.
		for(int i = 0; i < numberOfRow; i++)
		{
			ProjectRequest prRequest = parseAndCreateRequests((String)appData.elementAt(vectorIndex),siReqName);
			
			if(prRequest != null)
				requests.addElement(prRequest);
			
			vectorIndex++;
		}
		parsedApp.setRequests(requests);
		
		// Status und Result variable beschaffung
		for(int i = 0; i < 2; i++)
		{
			// The status and result blocks are skipped: their header row and each of their rows.
			itemData = (String)appData.elementAt(vectorIndex);
			numberOfRow = Integer.parseInt(itemData.substring(1));
			
			vectorIndex++;
			
			for(int j = 0; j < numberOfRow; j++)
				vectorIndex++;
		}
		
		// Source Code...............
		itemData = (String)appData.elementAt(vectorIndex);
		numberOfRow = Integer.parseInt(itemData.substring(1));
		vectorIndex++;
		for(int i = 0; i < numberOfRow; i++)
		{
			switch(i)
			{
			case 0:
				parsedApp.setMyFileName((String)appData.elementAt(vectorIndex));
				break;
				
			case 1:
				parsedApp.setSTNNumber((String)appData.elementAt(vectorIndex));
				break;
			}
			
			vectorIndex++;
		}
		return parsedApp;
	}
	
	/**
	 * pars die Slavebords per index
	 * */
	Vector parseSlaveBoars(String slaves, BoardSection brdSect)
	{
		Vector boards = new Vector();
		
		// The list holds comma-separated 1-based board indexes, and boards whose node number is
		// not positive are left out. E.g. 1,3 checks the first and third boards.
		while(slaves.length() != 0)
		{
			if (slaves.indexOf(",")!= -1)
			{
				int slvOrder = Integer.parseInt(slaves.substring(0, slaves.indexOf(",")));
				if(brdSect.getBoard(slvOrder - 1).getNodeNumber() > 0)
					boards.addElement(brdSect.getBoard(slvOrder - 1));
				
			slaves = slaves.substring(slaves.indexOf(",")+1);
			} 
			else 
			{
				if(brdSect.getBoard(Integer.parseInt(slaves) -1).getNodeNumber() > 0)
					boards.addElement(brdSect.getBoard(Integer.parseInt(slaves) -1));
			slaves = "";
			}
		}
		
		return boards;
	}

	/**
	 * check Request
	 * 
	 * @param reqRow: liste von Request
	 * @param siReqName: StringIndividualizer
	 * */
	private ProjectRequest parseAndCreateRequests(String reqRow, StringIndividualizer siReqName) 
	{
		if(reqRow.indexOf(":") == -1)
			return null; // Wenn der Request nicht gebindet ist mit eine variable
			
		// The row reads name:count,header... The name before ':' is made unique, and the count
		// gives the number of data items. A row ending in #L marks the request as having a default
		// value.
		String reqName = reqRow.substring(0, reqRow.indexOf(":"));
		reqName = siReqName.getUniqueString(reqName);
		ProjectRequest myRequest = new ProjectRequest(reqName);
		
		reqRow = reqRow.substring(reqRow.indexOf(":") +1);
		int numberOfReqData = Integer.parseInt(reqRow.substring(0, reqRow.indexOf(",")));

		// checked Default Value
		if(reqRow.substring(reqRow.length() -2).compareTo("#L") == 0)
			myRequest.defaultValueAvailable(true);
		else
			myRequest.defaultValueAvailable(false);
		
		reqRow = reqRow.substring(reqRow.indexOf(",") + 1);
		short[] header = new short[20];
		// The header is twenty comma-separated values; the last may end the row, in which case it
		// is parsed without a following comma.
		for(int i = 0; i < 20; i++)
		{
			if(i == 19 && reqRow.indexOf(",") == -1)
				header[i] = (short)Byte.parseByte(reqRow);
			else
			{
				header[i] = Short.parseShort(reqRow.substring(0,reqRow.indexOf(",")));
				reqRow = reqRow.substring(reqRow.indexOf(",") + 1);
			}
		}
		
		myRequest.setHeader(header);
		
		long maxval = 1;
		long minval = 0;
		
		StringIndividualizer si = new StringIndividualizer();
		
		for(int i = 1; i <= numberOfReqData; i++)
		{
			// size in byte von Einzutragender RequestData berechnen
			int sizeInByte = 2;
			if(reqRow.charAt(0) == ',')
				sizeInByte = 2;
			
			// A ';' at the start of the remaining row marks a 4-byte item; anything else keeps the
			// 2-byte default.
			if(reqRow.charAt(0) == ';')
				sizeInByte = 4;
			
			
			// The item name lies between '#' and '@'. The default value follows '@' and ends one
			// character before the next '#', where the next item's separator starts, or at the
			// row's end.
			String nameOfData = reqRow.substring(reqRow.indexOf("#") + 1 , reqRow.indexOf("@"));
			nameOfData = si.getUniqueString(nameOfData);
			ProjectRequestData requestData = new ProjectRequestData(nameOfData, sizeInByte);
			
			reqRow = reqRow.substring(reqRow.indexOf("@"));
			long defaultValue = 0;
			if(reqRow.indexOf("#") != -1)
			{
				defaultValue = Long.parseLong(reqRow.substring(reqRow.indexOf("@") + 1 , reqRow.indexOf("#") - 1));
				reqRow = reqRow.substring(reqRow.indexOf("#") - 1);
			}
			else
				defaultValue = Long.parseLong(reqRow.substring(reqRow.indexOf("@") + 1));
			
			requestData.setDefaultValue(defaultValue);
			
			//right minval and maxval calculating
			maxval <<= (8 * sizeInByte);
			minval = -maxval/2 ;
			requestData.setMinAndMaxValue(minval, maxval/2 -1);
			maxval = 1;
			myRequest.addRequestData(requestData);
		}
		return myRequest;
	}
}
