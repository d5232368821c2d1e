package com.dradara.project.mpz;

import java.util.Vector;

/**
 * Contains information about one mpz file. Include description of all projects in this Mpz file.
 */
public class MpzInfo
{
	/**
	 * Keeps insertion order. Duplicates are allowed since addProjectInfo does no check, and
	 * removeProjectInfo drops only the first equal entry.
	 */
	private Vector<ProjectInfo> projectInfo = new Vector<ProjectInfo>();
	private String filePath;
	
	MpzInfo()
	{
	}
    
    void setProjectFilePath(String absoluteFilePath)
    {
        filePath = absoluteFilePath;
    }
    
    public String getProjectFilePath()
    {
        return filePath;
    }
    
	void addProjectInfo(ProjectInfo pInfo)
	{
		projectInfo.add(pInfo);
	}
	
	void removeProjectInfo(ProjectInfo pInfo)
	{
		projectInfo.remove(pInfo);
	}
	
	/**
	 * Return all projects in this mpz file
	 * @return Return all projects
	 */
	public Vector<ProjectInfo> getProjectInfos()
	{
		// Project info should not be altered, create a new Vector
        return new Vector<ProjectInfo>(projectInfo);
	}
	
	/**
	 * Return information about mpz file
	 */
	@Override
  	public String toString()
	{
		String ret = "";
		
		if (projectInfo == null || projectInfo.size() == 0)
		{
			ret = "No project info is available";
		}
		else
		{
			ret = "Project information: \n";
			for (int i = 0; i < projectInfo.size(); i++)
			{
				// No newline follows the last project, so the text ends without a trailing line
				// break.
				ret += projectInfo.get(i).toString() + (i == projectInfo.size() - 1 ? "" : "\n");
			}
				
		}
		
		return ret;
	}
    
    /**
     * Return true if mpz file has any project operating 3GEN board
     * @return Return true if mpz file has any project operating 3GEN board
     */
    public boolean has3GENProject()
    {
        for (ProjectInfo p : projectInfo)
		{
        	if (p.has3GENBoard())
        	{
        		return true;
        	}
		}
        
        return false;    
    }

    /**
     * Return true if mpz file has any encrypted project
     * @return Return true if mpz file has any project whose file path ends with "eprz"
     */
    public boolean hasEncryptedProject()
    {
        for (ProjectInfo p : projectInfo)
	    {
        	// This matches on the path suffix alone, so any path ending in these letters counts.
        	// Every project needs a non-null path here.
        	if (p.getFilePath().endsWith("eprz"))
        	{
        		return true;
        	}
	    }
        
        return false;    
    }
}
