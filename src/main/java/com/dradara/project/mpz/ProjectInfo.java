package com.dradara.project.mpz;

import java.util.Vector;

/**
 * Contains information about one specific project. Include description of boards found
 * in this project (node numbers) and its name and description.
 */
public class ProjectInfo
{
	private String filePath;
	/**
	 * Sorted ascending and free of duplicates; only addNodeNumber writes to it.
	 */
	private Vector<Integer> nodeNumber = new Vector<Integer>();
	private String name;
	private String description;	
	private String originalDescription;
    private String nodeNumbersAsString = "";
    private boolean hasBSW3GENBoard = false;
    
    /**
     * Constructor
     */
    ProjectInfo(String aFilePath)
	{
    	filePath = aFilePath;
	}
	
    /**
     * Ignores a value already present and inserts a new one before the first larger value, keeping
     * the list ascending; e.g. [2, 5] plus 3 gives [2, 3, 5].
     */
    void addNodeNumber(Integer nn)
	{
		if (!nodeNumber.contains(nn))
		{
			// keep node numbers sorted in ascending order
			int index = -1;
			for (int i = 0; i < nodeNumber.size() && index == -1; i++)
			{
				if (nodeNumber.get(i).intValue() > nn.intValue())
				{
					index = i;
				}
			}
			
			if (index == -1)
			{
				nodeNumber.add(nn);
			}
			else
			{
				nodeNumber.insertElementAt(nn, index);
			}
            
            // The text form is rebuilt from scratch after every insert so it always matches the
            // list, e.g. "2, 3, 5". It stays empty until the first node number is added.
            nodeNumbersAsString = "";
            for (int i = 0; i < nodeNumber.size(); i++)
            {
                nodeNumbersAsString += nodeNumber.get(i) + (i == nodeNumber.size() - 1 ? "" : ", ");
            }
		}
	}
	
    void addNodeNumber(int nn)
	{
		// Boxes the value and goes through the same duplicate check and ordering.
		addNodeNumber(new Integer(nn));
	}
    
    /**
     * Return path to intermediate PRZ file for this project
     * @return Return path to intermediate PRZ file
     */
    public String getFilePath()
    {
        return filePath;
    }
    
    /**
     * Set path to intermediate PRZ file for this project
     * @param newFilePath New path to intermediate PRZ file
     */
    public void setFilePath(String newFilePath)
    {
        filePath = newFilePath;
    }
	
	/**
	 * Return project name
	 * @return project name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Set project name
	 * @param newName New project name
	 */
	public void setName(String newName)
	{
		name = newName;
	}
	
	/**
	 * Return original project description
	 * @return original project description
	 */
	String getOriginalDescription()
	{
		return originalDescription;
	}
	
	/**
	 * Set original project description, also used as current description
	 * @param desc Original project description
	 */
	void setOriginalDescription(String desc)
	{
		// This also resets the current description, so calling it after setDescription discards
		// the edited text.
		originalDescription = desc;
		description = desc;
	}
	
	/**
	 * Return current project description
	 * @return current project description
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Set project description
	 * @param desc Project description
	 */
	public void setDescription(String desc)
	{
		description = desc;
	}
    
    /**
     * Return true if this project contains a project for board operating BSW 3GEN
     * @return Return true if contains a project for board operating BSW 3GEN
     */
    public boolean has3GENBoard()
    {
    	return hasBSW3GENBoard;
    }
    
    /**
     * Set if this project has a project for board operating BSW 3GEN
     * @param value Set true it this project has at least one project for board operating BSW 3GEN
     */
    public void set3GENBoard(boolean value)
    {
    	hasBSW3GENBoard = value;
    }
    
    /**
     * Return all node numbers
     * @return All node numbers
     */
    public Vector<Integer> getNodeNumbers()
    {
        // Node number should not be altered, create a new Vector
        return new Vector<Integer>(nodeNumber);
    }
    
    public String getNodeNumbersAsString()
    {
        return nodeNumbersAsString;
    }
	
	
    
	/**
	 * Return information about the project
	 */
	@Override
  	public String toString()
	{
		// Name and description print as "null" when unset, and node numbers come out in ascending
		// order.
		String ret = "Project name: " + name + "\n";
		ret += "Description: " + description + "\n";
        ret += "FilePath: " + filePath + "\n";
		if (nodeNumber.size() == 0)
		{
			ret += "No board was found.";
		}
		else
		{
			ret += "Boards on node: ";
			for (int i = 0; i < nodeNumber.size(); i++)
			{
				ret += nodeNumber.get(i) + (i == nodeNumber.size() - 1 ? "" : ", ");
			}
		}
		
		return ret;
	}
}
