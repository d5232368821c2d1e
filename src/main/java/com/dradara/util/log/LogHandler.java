/*
 * Keeps one shared instance that owns a list of default handlers, starting with a console handler
 * using DefaultFormatter, and a logger-name filter. Loggers first created through getLogger get no
 * parent handlers, every default handler and the name filter, and each fetch sets the default
 * level when one is configured. Adding or removing a default handler also applies it to every
 * logger the LogManager knows, including loggers not created here. The mutating instance methods
 * synchronize on the filter object, and the static writeLog helpers route messages through
 * getLogger.
 */
package com.dradara.util.log;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * A generic logger.
 */
public class LogHandler
{
    /** A singleton static reference. */
    protected static LogHandler myObject;
    /**
     * Shared by every logger created here, and also used as the lock for this object's handler and
     * filter lists.
     */
    private LogNameFilter logNameFilter = new LogNameFilter();

    private Vector handlers = new Vector();

    // the default log level:
    private static Level defaultLogLevel = null;

    private LogHandler()
    {
		ConsoleHandler chandler = new ConsoleHandler();
		chandler.setFormatter(new DefaultFormatter());

		handlers.add(chandler);
    }

    /**
     * Singleton access.
     */
    public static synchronized LogHandler get()
    {
		if (myObject == null)
		    myObject = new LogHandler();
		
		return myObject;
    }

    public Logger getLogger(String name)
    {
    synchronized (logNameFilter)  // szalbiztonsag kedveert
    {
		Logger logger;
		// An already registered logger is returned without adding handlers or the filter, so a
		// logger first created elsewhere keeps its own setup.
		logger = LogManager.getLogManager().getLogger(name);
	
		if (logger == null)
		{
		    logger = Logger.getLogger(name);
		    // Without this the record would also reach the parent loggers' handlers and could be
		    // printed twice.
		    logger.setUseParentHandlers(false);
	
		    for (int i = 0; i < handlers.size(); i++)
		    {
				logger.addHandler( (Handler) handlers.get(i));
		    }
	
		    logger.setFilter(logNameFilter);
		}

		// Runs on every fetch, so a level set by setDefaultLogLevel reaches existing loggers the
		// next time they are fetched here.
		if (null != defaultLogLevel)
			if (!defaultLogLevel.equals(logger.getLevel()))
				logger.setLevel(defaultLogLevel);
	
		return logger;
    }
    }

    public void addDefaultHandler(Handler handler)
    {
    synchronized (logNameFilter)  // szalbiztonsag kedveert
    {
		if (handler == null)
		    return;
	
		// A handler already in the list is ignored, so no logger receives it twice through this
		// method.
		if (!handlers.contains(handler))
		{
		    handlers.add(handler);
	
		    Enumeration names = LogManager.getLogManager().getLoggerNames();
		    Logger l;
	
		    while (names.hasMoreElements())
		    {
				// Names whose logger is no longer available yield null and are skipped.
				l = LogManager.getLogManager().getLogger(names.nextElement().toString());
				if (l != null)
				{
				    l.addHandler(handler);
				}
		    }
		}
    }
    }

    public void removeDefaultHandler(Handler handler)
    {
    synchronized (logNameFilter)  // szalbiztonsag kedveert
    {
		if (handler == null)
		    return;
		    
		if (handlers.contains(handler))
		{
		    handlers.remove(handler);
	
		    Enumeration names = LogManager.getLogManager().getLoggerNames();
		    Logger l;
	
		    while (names.hasMoreElements())
		    {
				l = LogManager.getLogManager().getLogger(names.nextElement().toString());
				if (l != null)
				{
				    l.removeHandler(handler);
				}
		    }
		}
    }
    }

    public Vector getDefaultHandlers()
    {
    	// Returns a copy, so changing the result does not change the handlers given to new
    	// loggers.
    	return new Vector(handlers);
    }

    public void addFilter(String logName)
    {
    synchronized (logNameFilter)  // szalbiztonsag kedveert
    {
		logNameFilter.addFilterName(logName);
	}    
    }

    public boolean removeFilter(String logName)
    {
    synchronized (logNameFilter)  // szalbiztonsag kedveert
    {
		return logNameFilter.removeFilterName(logName);
	}
    }
    
    /**
     * Segédeljárás: loggernévvel való indzás
     */
    public static synchronized void writeLog(Level level, String logName, String message)
    {
		Logger l = LogHandler.get().getLogger(logName);
	
		if (l != null)
		    l.log(level, message);
    }

    /**
     * Segédeljárás: loggernévvel való indzás + kivétel
     */
    public static void writeLog(Level level, String logName, String message, Throwable t)
    {
		Logger l = LogHandler.get().getLogger(logName);
	
		if (l != null)
		    l.log(level, message, t);
    }

    /**
     * Alllítjuk mindegyik loggerre!
     */
    public static void setDefaultLogLevel(Level l)
    {
    	// Only loggers fetched after this call through getLogger receive the new level; null
    	// leaves levels untouched.
    	defaultLogLevel = l;
    }

}
