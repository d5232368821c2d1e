/*
 * Turns a LogRecord into one line of logger name, the record's own timestamp, level name and
 * message, followed by the exception's stack trace when enabled and present. Names are fitted to
 * fixed widths by padding with spaces or cutting, and a width of zero or less prints the name
 * unchanged. The no-argument constructor keeps the default widths, while the other sets each width
 * and the exception switch. Head and tail are empty, so handlers add nothing around the records.
 */
package com.dradara.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class DefaultFormatter extends SimpleFormatter
{
    /*
         Ajanlott hosszak:
         Logger név 10
         Kezdési dátum 23
         Osztely neve 25
         Metódus neve 15
         estelyes hibaüzenet  7 (lehet több is)
         Logikai szint 10
         A hibüzenet hossza nincs korlátozva.

    */


    public static final int DEFAULT_LOG_NAME_LENGTH = 10;
    public static final int DEFAULT_SOURCE_CLASS_NAME_LENGTH = 25;
    public static final int DEFAULT_SOURCE_METHOD_NAME_LENGTH = 15;
    public static final int DEFAULT_LEVEL_NAME_LENGTH = 10;
    public static final boolean DEFAULT_SHOW_EXCEPTION = true;

    private SimpleDateFormat dateFormat;

    private int    logNameLength = DEFAULT_LOG_NAME_LENGTH;
    private int    sourceClassNameLength = DEFAULT_SOURCE_CLASS_NAME_LENGTH;
    private int    sourceMethodNameLength = DEFAULT_SOURCE_METHOD_NAME_LENGTH;
    private int    levelNameLength = DEFAULT_LEVEL_NAME_LENGTH;
    private boolean showException = true;

    /**
     * Lines end with CRLF on every platform, including the re-emitted stack trace lines.
     */
    private static final String NEW_LINE = "\r\n";

    public DefaultFormatter()
    {
        super();
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
    }
    
    public DefaultFormatter(int logNameLength,
								int sourceClassNameLength,
								int sourceMethodNameLength,
								int levelNameLength,
								boolean showException)
    {
        super();
	// This pattern separates the date parts with colons, where the no-argument constructor uses
	// dots.
	dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSS");	
	this.logNameLength = logNameLength;
	this.sourceClassNameLength = sourceClassNameLength;
	this.sourceMethodNameLength = sourceMethodNameLength;
	this.levelNameLength = levelNameLength;
	this.showException = showException;
    }

    public String format(LogRecord record)
    {
	String s;
	
	if (record == null)
	    return "";

	// The logger name is padded at the end and cut from the end: with width 10, "app" becomes
	// "app" plus seven spaces, and a longer name keeps its first ten characters.
	s = logNameLength > 0 ? formatText(record.getLoggerName(), logNameLength) + " " :
		record.getLoggerName() + " ";

	s += dateFormat.format(new Date(record.getMillis())) + " ";
	
	// The level is right-aligned and cut from the front: with width 10, "INFO" becomes six spaces
	// plus "INFO", and a longer name keeps its last ten characters.
	s += levelNameLength > 0 ? formatText(record.getLevel().getName(), levelNameLength,false, true) + ": " :
		record.getLevel().getName() + ": ";
	
	s += formatMessage(record) + NEW_LINE;

	if (showException && record.getThrown() != null)
	{
	    // The writer indents each stack trace line by twenty spaces, setting it apart from the
	    // record line.
	    MyStringWriter sw = new MyStringWriter(20);
	    PrintWriter pw = new PrintWriter(sw);
	    record.getThrown().printStackTrace(pw);

	    s += sw.toString();
	    s += NEW_LINE;
	}
	
	return s;
    }

    /**
     * Returns the raw message, so parameters and resource bundle keys are not substituted as in
     * the base Formatter.
     */
    public String formatMessage(LogRecord record)
    {
	return record.getMessage();
    }

    public String getHead(Handler h)
    {
	return "";
    }

    public String getTail(Handler h)
    {
	return "";
    }

   /**
    * default formatText
    */
    private String formatText(String name, int length)
    {
	return formatText(name, length, true, false);
    }
    
    /**
    * name - a törzs,
    * length - a cél típusú hossza
    * subFromEnd - ha hosszabb a törzs, mint a cél, a végéből vágjon le (különben az elejéből)?
    * insertInFront - ha rövidebb a törzs, mint a cél, akkor elöl vagy hátul adjon szóközökket?
    */
    private String formatText(String name, int length, boolean subFromEnd, boolean insertInFront)
    {
	if (name.length() > length)
	{
	    if (subFromEnd)
		return name.substring(0, length);
	    else
		return name.substring(Math.max(0, name.length() - length), name.length());
	}
	else
	{
	    String temp = "";
	    // Appends one space per missing character, so a name of exactly the target length gets no
	    // padding.
	    for (int i = name.length(); i < length; i++)
	    {
		temp += " ";
	    }

	    if (insertInFront)
		name = temp + name;
	    else
		name += temp;

	    return name;
	}
    }

    /**
     * Collects printed text and, on toString, re-emits each line prefixed by the given number of
     * spaces.
     */
    private class MyStringWriter extends StringWriter
    {
	private String tabLength = "";
	
	public MyStringWriter(int tabLength)
	{
	    super();
	    for (int i = 0; i < tabLength;i++)
	    {
		this.tabLength += " ";
	    }
	}

	public String toString()
	{
	    String temp = super.toString();
	    String s = "";
	    
	    // Both CR and LF act as delimiters and empty tokens are skipped, so blank lines vanish and
	    // every line ending becomes CRLF.
	    StringTokenizer t = new StringTokenizer(temp,"\r\n");

	    while (t.hasMoreTokens())
	    {
		s+=tabLength + t.nextToken() + NEW_LINE;
	    }

	    return s;
	}
    }
}
