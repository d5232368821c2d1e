/*
 * Parses a block of string lines into event lists and hands each list to its board or application
 * through setEvents. The first two lines are "key=value" counts: boards first, then applications.
 * Then, for each board and then each application, comes an event-count line followed by five lines
 * per event. Board blocks are matched by position to the project's boards with a positive node
 * number. Application blocks are matched by position to the project's applications. So the board
 * section, the applications and the project-wide env groups must be loaded before this runs.
 */
package com.dradara.openproject.projectimporter;

import java.util.HashSet;
import java.util.Vector;

public class HSPCGTSection 
{
	public HSPCGTSection(Vector fileContent,ProjectFile prjFile)
	{
		parseSection(fileContent,prjFile);
	}
	
	void parseSection(Vector sectionData,ProjectFile myProject)
	{
		int vectorindex=0;
		int numOfEvent;
		int numOfBoard; 
		int numOfApp;
		Vector allBoards;
		Vector boardsInPrj;
		
		// The count is the text after the first "="; a line with no "=" gives indexOf -1, so the
		// whole line is parsed as the number.
		numOfBoard = Integer.parseInt(((String)sectionData.elementAt(vectorindex)).substring(((String)sectionData.elementAt(vectorindex)).indexOf("=")+1));
		vectorindex++;
		numOfApp = Integer.parseInt(((String)sectionData.elementAt(vectorindex)).substring(((String)sectionData.elementAt(vectorindex)).indexOf("=")+1));
		vectorindex++;
		allBoards = myProject.getBoardSection().getBoards();
		boardsInPrj = new Vector();
		// Only boards with a node number above zero get an event block; the i-th block goes to the
		// i-th such board, so boards with node 0 do not take a slot.
		for(int i = 0; i < allBoards.size(); i++)
		{
			ProjectBoard brd = (ProjectBoard)allBoards.elementAt(i);
			if(brd.getNodeNumber() > 0) boardsInPrj.addElement(brd);
		}
		for (int i=0;i<numOfBoard;i++)
		{
		    numOfEvent=Integer.parseInt(((String)sectionData.elementAt(vectorindex)).substring(((String)sectionData.elementAt(vectorindex)).indexOf("=")+1)); 
		    Vector events = new Vector();
		    for(int k=0; k<numOfEvent*5;k++)
		    {
		    	vectorindex++;
		    	events.addElement((String)sectionData.elementAt(vectorindex));
		    }
		    vectorindex++;
		    // try to fetch env group from board
		    ProjectBoard bno = (ProjectBoard)boardsInPrj.elementAt(i);
		    // A board's own application env groups are preferred; if the board has no application,
		    // or that application has no groups, the project-wide groups resolve the event group
		    // indices.
		    if(bno.getApplicationOnBoard() != null &&
		       bno.getApplicationOnBoard().getEnvGroups().size() > 0)
		    	parseEvent(events, bno, numOfEvent, bno.getApplicationOnBoard().getEnvGroups(),bno.getNodeNumber());
		    else
		    	parseEvent(events, bno, numOfEvent,  myProject.getHSPBasicsSection().getProjectEnvVarGroupSection().getGroups(),bno.getNodeNumber());

		    
		}
		for (int i=0;i<numOfApp;i++)
		{
		    numOfEvent=Integer.parseInt(((String)sectionData.elementAt(vectorindex)).substring(((String)sectionData.elementAt(vectorindex)).indexOf("=")+1));
		    
		    Vector events = new Vector();
		    for(int k=0; k<numOfEvent*5;k++)
		    {
		    	vectorindex++;
		    	events.addElement((String)sectionData.elementAt(vectorindex));
		    }
		    
		    vectorindex++;
		    // The i-th application block belongs to the i-th project application, and its master
		    // board's node number is passed on.
		    Application appNo = (Application)myProject.getApplications().elementAt(i);
		    // try to fetch env group from application
		    if(appNo.getEnvGroups().size() > 0)
		    	parseEvent(events, appNo, numOfEvent,appNo.getEnvGroups(),appNo.getMasterBoard().getNodeNumber());
		    else
		    	parseEvent(events, appNo, numOfEvent, myProject.getHSPBasicsSection().getProjectEnvVarGroupSection().getGroups(),appNo.getMasterBoard().getNodeNumber());
		}	
	}
	/**
	 * Each event is five strings: offset 1 is the name, 2 a flag (any nonzero hides the event), 3
	 * is passed through to ProjectEvent, and 4 is the group index; offset 0 is not read.
	 */
	void parseEvent(Vector data, IEventHandler handler, int numOfEvent,Vector envVarGroups,int node)
	{
		boolean vis;
		int index=0;
		int groupIndex=0;
		String name;
		// extract event names
		HashSet eventNames = new HashSet(100);
	    Vector eventsForHandler = new Vector();

		for(int i=0;i<numOfEvent;i++)
		{
			vis=true;
	    	if(Integer.parseInt((String)data.elementAt(index+2))!=0)
	    	{
	    		 vis=false;
	    	}
	    	groupIndex = Integer.parseInt((String)data.elementAt(index+4));
	    	
	    	 name = ((String)data.elementAt(index+1));
	    	 // Repeated names within one handler get the first free numeric suffix: "Start",
	    	 // "Start", "Start" become "Start", "Start_2", "Start_3".
	    	 if(eventNames.contains(name))
	    	 {
	    		int id = 2;
	    		while(eventNames.contains(name+"_"+id))
	    			id++;
	    		
	    		name = name+"_"+id;
	    	 }
	    	 eventNames.add(name);
	    	 ProjectEvent eventFromFile = new ProjectEvent(name, vis, (String)data.elementAt(index+3), groupIndex);
	    	  eventsForHandler.addElement(eventFromFile);
	    	  if(groupIndex != 0)
	    	  {
//	    		  group index 0 is the "None" entry; any other index is shifted by one
//	    		  because the enums have a (virtual) 0 entry, while vectors start with zero.
	    		  eventFromFile.setEnvGroup((HSPEnvGroup)envVarGroups.elementAt(groupIndex-1));
	    	  }
	         index=index+5;
	    }
		// The handler receives all events of its block in file order, including renamed
		// duplicates.
		handler.setEvents(eventsForHandler);
	}

}
