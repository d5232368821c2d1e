/*
 * Builds the list of environment variable groups, either from pre-split section records or from
 * comma-separated lines. Each member number in a group is a 1-based position in the HSPEVSection
 * variable list, so that section must be parsed first. Each group gets its position in the input
 * as its index.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

public class HSPEVGSection 
{
	Vector myGroups=new Vector();
	
	public HSPEVGSection(Vector fileContent,HSPBasicsSection hspBasic)
	{
		parseSection(fileContent,hspBasic.getProjectEnvVarSection());
	}
	
	
	public HSPEVGSection(Vector ehfFileLines,HSPEVSection envVars)
	{
		
		for(int i=0;i<ehfFileLines.size();i++)
		{
			myGroups.addElement(readEHFLine((String)ehfFileLines.elementAt(i),envVars,i));
		}
	}

	
	
	void parseSection(Vector sectionData,HSPEVSection envVar)
	{
		for (int i=0;i<sectionData.size();i++)
		{
		    myGroups.addElement(parseGroupData((Vector)sectionData.elementAt(i),envVar,i));
		}
		
	}
	
	private HSPEnvGroup parseGroupData(Vector itemInSection,HSPEVSection envVar,int ind)
	{
		int index=0;
		// Element 1 of a record is skipped; member numbers start at element 2.
		HSPEnvGroup group=new HSPEnvGroup((String)itemInSection.elementAt(0),ind);  //first element is name of groups
	
		for(int i=2;i<itemInSection.size();i++)
	    {
			index=Integer.parseInt((String)itemInSection.elementAt(i));
			// Member numbers are 1-based; 0 or a number past the variable count throws
			// ArrayIndexOutOfBoundsException.
			group.addEnvVar((HSPEnv)envVar.getEnvVars().elementAt(index-1));
	    }
		
	    return(group);
	}

	protected HSPEnvGroup readEHFLine(String line,HSPEVSection envVar,int myIndex)
	{
		Vector envVariables=envVar.getEnvVars();
		// A line "Speed,3,1" gives group "Speed" with variables 3 and 1, that is list positions 2
		// and 0. The name must be followed by a comma, or substring(0,-1) throws.
		HSPEnvGroup group=new HSPEnvGroup((line.substring(0,line.indexOf(","))),myIndex);
		line=line.substring(line.indexOf(",")+1);  // remove group name from line and comma
		
		while(line.indexOf(",")!=-1)
		{
			group.addEnvVar((HSPEnv)envVariables.elementAt((Integer.parseInt(line.substring(0,line.indexOf(",")))) - 1));
			line=line.substring(line.indexOf(",")+1);
		}  
	    // The number after the last comma is the final member; a trailing comma leaves an empty
	    // string and parseInt fails.
	    group.addEnvVar((HSPEnv)envVariables.elementAt((Integer.parseInt(line))-1));
	    return(group);
	}
	
	Vector getGroups()
	{
		return(myGroups);
		
	}
}
