/*
 * Turns a host string into an InetAddress. The trimmed text is kept, and resolveAddress first
 * tries to read it as four dot-separated numbers, then falls back to a name lookup. isValid and
 * toString then report whether an address was found.
 */
package com.dradara.data;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class Address implements Serializable
{
	private String text;
	/**
	 * Transient, so a deserialized copy has a null address and reports invalid until
	 * resolveAddress runs again, while the serialized isResolved flag can still read true.
	 */
	transient private InetAddress address;
	private boolean isResolved = false;


	public Address(String textualAddress)
	{
		this(textualAddress, true);
	}


	public Address(String textualAddress, boolean isResolveWanted)
	{
		text = (textualAddress==null ? textualAddress : textualAddress.trim());

		if(isResolveWanted)
		{
			resolveAddress();
			isResolved = true;
		}
	}


	public String getAddressText() { return (text==null ? "" : text); }

	public InetAddress getAddress() { return address; }

	public boolean isResolved() { return isResolved; }


	public void resolveAddress()
	{
		if(text!=null)
		{
			if(text.length()>7)
			{
				StringTokenizer tokenizer = new StringTokenizer(text, ".");
				try
				{
					byte[] addressBytes = new byte[4];
					int counter = 0;

					while(tokenizer.hasMoreTokens())
					{
						long value = Long.parseLong(tokenizer.nextToken());
						// A non-numeric or out-of-range token raises NumberFormatException, which
						// the empty catch swallows so the name lookup is tried instead.
						if(value<0 || value>255)
							throw new NumberFormatException();
						addressBytes[counter++] = (byte) value;
					}
					// Fewer parts, e.g. "192.168.1" (three tokens, counter 3), leave address null,
					// so the text is then looked up by name.
					if(counter==4)
					{
						try{ address = InetAddress.getByAddress(addressBytes); }
						catch(UnknownHostException uhe){ uhe.printStackTrace();}
					}
				}
				catch(NumberFormatException nfe){}
			}
			// A failed lookup leaves address null, which isValid reports as false and toString
			// marks with the "cannot be resolved" suffix.
			if(text.length()>0 && address==null)
			{
				try { address = InetAddress.getByName(text); }
				catch(UnknownHostException uhe){}
			}
		}
		// Set even when text is null or nothing resolved, so it records that an attempt was made,
		// not that it succeeded.
		isResolved = true;
	}


	public String toString()
	{
		return (text==null?"":text) + (isValid() ? "" : " - Host cannot be resolved");
	}


	public boolean isValid()
	{
		return address!=null;
	}
}
