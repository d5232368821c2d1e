/*
 * Parses environment variable definitions into HSPEnv objects kept in input order in hspEnvData.
 * Input is either pre-split records or comma-separated lines. Groups and events refer to these
 * variables by position, so the order here fixes what their numbers mean.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

class HSPEVSection {
    
    Vector hspEnvData=new Vector();
	
	public HSPEVSection(Vector fileContent)
	{
	    this(fileContent,false);
	}
    
    /**
     * When dataFromFile is true, each element is a whole text line; otherwise each element is a
     * Vector of field strings.
     */
    public HSPEVSection(Vector linesInFile,boolean dataFromFile)
	{
	    if(!dataFromFile)
	    {
	        parseSection(linesInFile);
	        return;
	    }
	    
		for(int i=0;i<linesInFile.size();i++)
		{
			hspEnvData.addElement(parseEHFLine((String)linesInFile.elementAt(i)));
		}
	}
	
	void parseSection(Vector sectionData)
	{
	    for (int i=0;i<sectionData.size();i++)
	    {
	        hspEnvData.addElement(parseEnvData((Vector)sectionData.elementAt(i)));
	    }
	}
	
	/**
	 * Record layout: 0 name, 1 integer type, 2 visibility (only "1" is true), 3 bit-field flag
	 * (only "1"), 4 factor, 5 offset, 6 unit, 7 to 14 bit names.
	 */
	private HSPEnv parseEnvData(Vector itemInSection)
	{
	    boolean visibility=false;
		boolean bitField=false;
		Vector bitFieldNames;
		
		if(Integer.parseInt((String)itemInSection.elementAt(2))==1)
		{
		    visibility=true;
		}
		if(Integer.parseInt((String)itemInSection.elementAt(3))==1)
		{
		    bitField=true;
		}
		
		HSPEnv envVar=new HSPEnv((String)itemInSection.elementAt(0),
		        Integer.parseInt((String)itemInSection.elementAt(1)),visibility,bitField);	
		envVar.setFactor((Double.parseDouble((String)itemInSection.elementAt(4))));
		envVar.setOffset((Double.parseDouble((String)itemInSection.elementAt(5))));
		envVar.setUnit((String)itemInSection.elementAt(6));
		if(bitField)
		{
		    bitFieldNames=new Vector();
			// The loop counts down, so the names are stored from element 14 down to element 7, in
			// reverse of record order.
			for(int i=7;i>=0;i--)
			{
				bitFieldNames.addElement((String)itemInSection.elementAt(7+i));
			}
			envVar.setBitfieldNames(bitFieldNames);
		}
		return(envVar);
	}
	
	
	/**
	 * Line layout: name, type word, factor, offset, unit, then eight bit names for BITSET. Each
	 * case reads the leading field, and the step at the end of the loop strips it. Variables read
	 * this way are always visible.
	 */
	protected HSPEnv parseEHFLine(String line)
	{
		String name=null;
		int type=0;
		boolean isBitset=false;
		String typeString;
		Vector bitFieldNames=null;
		HSPEnv envVar=null;
				
		for(int i=0;i<6;i++)
		{
			switch(i)	
			{
				case 0:
					name=line.substring(0,line.indexOf(","));
					break;
				case 1:
					// BYTE gives 1, WORD 2, DWORD 4, and BITSET 1 with the bitset flag; any other
					// word leaves type 0.
					typeString=(line.substring(0,line.indexOf(",")));
					if(typeString.compareTo("BYTE")==0)
					{
					    type=1;
					}
					if(typeString.compareTo("WORD")==0)
					{
					    type=2;
					}
					if(typeString.compareTo("DWORD")==0)
					{
					    type=4;
					}
					if(typeString.compareTo("BITSET")==0)
					{
					    type=1;
					   isBitset=true;
					}
					// envVar is created at step 1, so steps 2 to 5 rely on the type field being
					// present.
					envVar=new HSPEnv(name,type,true,isBitset);
					break;
				case 2:
					envVar.setFactor(Double.parseDouble(line.substring(0,line.indexOf(","))));  //factor
					break;
				case 3:
					envVar.setOffset(Double.parseDouble(line.substring(0,line.indexOf(",")))); //offset
					break;
				case 4:
					// The unit must be followed by a comma, or substring(0,-1) throws.
					envVar.setUnit(line.substring(0,line.indexOf(",")));
					break;
				case 5:
				    if(isBitset)
					{
					    bitFieldNames=new Vector();
						// Seven names are cut at commas; after the seventh is removed, the rest of
						// the line is the eighth name.
						for(int k=0;k<7;k++)
						{
						    bitFieldNames.addElement(line.substring(0,line.indexOf(",")));  //name
							line=line.substring(line.indexOf(",")+1);
						}
						bitFieldNames.addElement(line);
						envVar.setBitfieldNames(bitFieldNames);
					}
					break;
				default:
			}
			
			// Once no comma is left, the line is kept as is, so the last field stays readable by
			// the remaining steps.
			if(line.indexOf(",")!=-1)
			{
			    line=line.substring(line.indexOf(",")+1);
			}
		}
		return(envVar);
	}
	
	
	Vector getEnvVars()
	{
	    return(hspEnvData);
	}
}
