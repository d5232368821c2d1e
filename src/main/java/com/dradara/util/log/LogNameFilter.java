/*
 * Accepts records by logger name: with no names registered every record passes, otherwise only
 * records whose logger name equals a registered one ignoring case. Each name is stored once and
 * null names are ignored.
 */
package com.dradara.util.log;

import java.util.Vector;
import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class LogNameFilter implements Filter
{
	private Vector names = new Vector();
	
	public void addFilterName(String name)
	{
		if (name == null)
			return;
	    
	    if (!names.contains(name))
	    	names.add(name);
	}
	
	public boolean removeFilterName(String name)
	{
		if (name == null)
			return false;
			
		return names.remove(name);
	}
	
	public boolean isLoggable(LogRecord record)
	{
	    if (names.size() == 0)
	    	return true;
	    	
	    if (record != null)
	    {
	    	for (int i = 0; i < names.size(); i++)
	    	{
	    		if (names.get(i).toString().equalsIgnoreCase(record.getLoggerName()))
	    			return true;
	    	}
	    }
	    
	    return false;
	}

	
}
