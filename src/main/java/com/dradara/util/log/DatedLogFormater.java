/*
 * Prefixes each non-empty log message with the current short-format time and indents continuation
 * lines by nine spaces so they line up under the message text.
 */
package com.dradara.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class DatedLogFormater extends Formatter 
{
	

	//Membervaltozok
	
	private static String emptyText = "         ";

	//Formater metodus csak az idot adja hozza minden bejegyzes elejehez
	public String format(LogRecord record) 
	{
		String ret = "";
		if(record.getMessage()!= null && record.getMessage().length()>0)
		{
			ret = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(new Date());
			String need = emptyText + ret;
			// Padding with nine spaces and keeping the last eight characters right-aligns shorter
			// times and cuts longer ones from the left.
			ret = need.substring(need.length()-8);
			ret += " "+record.getMessage();
			ret = ret.replace("\n","\n"+emptyText);
			ret = "\n"+ret;
		}
		return ret;
	}
	
}
