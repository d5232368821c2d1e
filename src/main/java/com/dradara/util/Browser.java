package com.dradara.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.Locale;

/**
 * Opens web pages in the user's browser.
 */
public class Browser
{
	/**
	 * Opens the page in the default browser of the desktop, or else through the system's opener
	 * command, waiting until the command has handed the page over.
	 */
	public static void open(String url) throws IOException, InterruptedException
	{
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			Desktop.getDesktop().browse(URI.create(url));
			return;
		}
		ProcessBuilder opener;
		if (System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("windows"))
		{
			opener = new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url);
		}
		else
		{
			opener = new ProcessBuilder("xdg-open", url);
		}
		opener.start().waitFor();
	}
}
