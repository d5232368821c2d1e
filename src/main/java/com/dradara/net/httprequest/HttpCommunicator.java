/*
 * Sends a list of text lines to an HTTP servlet as query parameters of a GET URL and collects the
 * decoded response lines. A caller sets the message, host, port and URL pattern, calls
 * requestResponse, then reads getAnswer. The URL is built from getHost followed by getParameters,
 * and each request clears answer before filling it. main is a test loop that sends a fixed message
 * twenty times and prints each reply.
 */
package com.dradara.net.httprequest;

import com.dradara.util.StringConvert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

public class HttpCommunicator
{
	/**
	 * Elements are cast to String in getParameters, so only Strings may be stored here.
	 */
	private Vector message = new Vector();
	private Vector answer = new Vector();
	private String servletHost = "localhost";
	private int servletPort = 8081;
	/**
	 * Null unless set through the four-argument constructor or servletURLPattern; getHost calls
	 * startsWith on it, so it must be set before getURL or requestResponse.
	 */
	private String urlPattern;
	/**
	 * Seconds the busy-wait in requestResponse allows before giving up.
	 */
	private int timedOutValue = 5;


	public HttpCommunicator()
	{
	}


	public HttpCommunicator(Vector message)
	{
		this.message = message;
	}


	public HttpCommunicator(Vector message, String host, int port, String pattern)
	{
		this.message = message;
		servletHost = host;
		servletPort = port;
		urlPattern = pattern;
	}


	public HttpCommunicator(String messageFile)
	{
		try
		{
			new File(messageFile);
			// Each line of the file becomes one message element; on an IOException the message is
			// cleared, so partial content is discarded.
			BufferedReader reader = new BufferedReader(new FileReader(messageFile));

			String ins;
			while((ins=reader.readLine()) != null)
				message.addElement(ins);
		}
		catch(IOException ioe)
		{
			System.err.println("ERROR: IO Exception occured while reading message file. Erasing message...");
			message.clear();
		}
	}


	public Vector getMessage() { return message; }


	public Vector getAnswer() { return answer; }


	public String getServletHost() { return servletHost; }


	public int getServletPort() { return servletPort; }


	public String getServletURLPattern() { return urlPattern; }


	public String getURL() { return getHost()+getParameters(); }


	public int getTimedOutValue() { return timedOutValue; }


	public void setMessage(Vector message) { this.message = message; }


	public void servletHost(String servletHost) { this.servletHost = servletHost; }


	public void servletPort(int servletPort) { this.servletPort = servletPort; }


	public void servletURLPattern(String urlPattern) { this.urlPattern = urlPattern; }


	public void servletTimedOutValue(int timedOutValue) { this.timedOutValue = timedOutValue; }


	protected String getHost()
	{
		String commandURL = "http://";
			if(!servletHost.startsWith("http://"))
			{
				if(!servletHost.startsWith("http:/"))
					commandURL += servletHost;
				else
					commandURL += servletHost.substring(6, servletHost.length());
			}
			else
				commandURL += servletHost.substring(7, servletHost.length());

			commandURL = commandURL + ":" + Integer.toString(servletPort);
			// Adds the separating slash only when the pattern lacks one, so no double slash
			// appears.
			if(!urlPattern.startsWith("/"))
				commandURL += "/";
			return commandURL.concat(urlPattern);
	}


	protected String getParameters()
	{
		// Sends the line count, then one numbered parameter per line; two lines give
		// "?rowcount=2&row0=...&row1=...", with each value passed through StringConvert.encode.
		String parameters = "?rowcount=" + Integer.toString(message.size());
		for(int line=0; line<message.size(); line++)
		{
			parameters += "&row" + Integer.toString(line) + "=";
			parameters += StringConvert.encode( (String) message.elementAt(line));
		}
		return parameters;
	}


	public void requestResponse() throws MalformedURLException, IOException
	{
		URL command = new URL(getURL());

		String ins;
		// Cleared first, so after a failed request the answer holds only the lines read before the
		// failure.
		answer.clear();
		HttpURLConnection connection = (HttpURLConnection) command.openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        
        int baseSec = Calendar.getInstance().get(Calendar.SECOND);
        
        // Wraps the start second so the target second stays within the clock's 0..59 range: start
        // 57 with timeout 5 gives 57-60 = -3, and -3+5 = 2 is the second at which the wait gives
        // up.
        if(baseSec + this.getTimedOutValue() >= 60) baseSec -= 60;
        
        // Spins until the reader has data, checking whether the current second equals the target
        // second.
        while(!in.ready())
        {
            if(baseSec + this.getTimedOutValue() == Calendar.getInstance().get(Calendar.SECOND))
              throw new IOException("Connection timed out.");
        }
        
		while((ins = in.readLine()) != null)
			answer.addElement(StringConvert.decode(new String(ins)));
	}


//
// ************************************************************************************************************************************************ Main
//
	public static void main(String[] argv)
	{
		int testCount = 20;	// Ennyiszer kuld
		int delay = 1; // Pause between requests in milliseconds

		HttpCommunicator transfer = new HttpCommunicator();
		try
		{
			// Each round builds a new nine-line message, four of them empty, and sends it with the
			// same communicator.
			for(int test=0; test<testCount; test++)
			{
				Vector message = new Vector();
				message.addElement(new String("*** Test sorozat ***"));
				message.addElement(new String("" + new Integer(test).toString()));
				message.addElement(new String("01abcdefghijklmnopqrstvwxyz"));
				message.addElement(new String("02ABCDEFGHIJKLMNOPQRSTVWXYZ"));
				message.addElement(new String("030123456789012345678901234"));
				message.addElement(new String(""));
				message.addElement(new String(""));
				message.addElement(new String(""));
				message.addElement(new String(""));
				transfer.setMessage(message);


				transfer.servletURLPattern("/servlet/CustomHttpServlet");
				transfer.servletHost("http:/localhost");
				transfer.servletPort(8081);

				transfer.requestResponse();
				transfer.getMessage().clear();

				Enumeration e = transfer.getAnswer().elements();

				String report = "Answer recieved from Servlet identified at: " + transfer.getServletURLPattern();
				System.out.println(report);
				// Underlines the report with as many dashes as it has characters.
				for(int i=0; i!=report.length(); i++) System.out.print("-");
				System.out.println();

				if(e != null)
				{
					while (e.hasMoreElements())
						System.out.println( (String) e.nextElement());
				} else
					System.out.println("null");

				// Waits delay milliseconds between requests.
				Thread.sleep(delay);
			}
		}
		catch(MalformedURLException me)
		{
			System.err.println("ERROR: Invalid URL. This should not happen. If you see this there are serious problems in the code");
			System.err.println("-----------------------------------------------");
			System.err.println("URL: "+transfer.getURL());
			System.err.println("Error: "+( (me!=null) ? me.getMessage() : "-") );
			System.err.println("Answer:");
			try
			{
				// Prints whatever lines answer held when the error occurred, possibly none.
				Enumeration e = transfer.getAnswer().elements();
				if(e != null)
				{
					while (e.hasMoreElements())
						System.out.println( (String) e.nextElement());
				} else
					System.out.println("No answer");
			}
			catch(Exception e)
			{
				System.out.println("Null Pointer. No elements in answer.");
			}
		}
		catch(IOException ioe)
		{
			System.err.println("ERROR: IO exception has risen. This means there are some trouble in communication, maybe the Servlet's not running or the URL (the message) was to long.");
			System.err.println("-----------------------------------------------");
			System.err.println("URL: "+( (transfer!=null) ? transfer.getURL() : "-") );
			System.err.println("Error: "+( (ioe!=null) ? ioe.getMessage() : "-") );
			System.err.println("Answer:");
			try
			{
				Enumeration e = transfer.getAnswer().elements();
				if(e != null)
				{
					while (e.hasMoreElements())
						System.out.println( (String) e.nextElement());
				} else
					System.out.println("No answer");
			}
			catch(Exception e)
			{
				System.out.println("Null Pointer. No elements in answer.");
			}
		}
		catch(InterruptedException ie)
		{
			System.err.println("ERROR: An InterruptedException occured. Thread was interrupted");
		}
		catch(Exception e)
		{
			System.err.println("ERROR: Something terrible happened.");
			System.err.println("Source:"+e.getClass().getName());
			System.err.println("Message:"+e.getMessage());
		}
 	}
}
