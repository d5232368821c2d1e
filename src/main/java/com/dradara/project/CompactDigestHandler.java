/*
 * Computes an MD5 checksum over one or more files or streams through a single shared instance.
 * Callers clear it, add each input and then read the hex result. A fixed key is fed into the
 * digest after every non-empty input. Any read error makes the result null until the next clear.
 */
package com.dradara.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CompactDigestHandler
{
	private static CompactDigestHandler myObject	= null;
	private static final String DIGEST_KEY		    = "67796A992C253C951BC2640595DD1A19";
	private MessageDigest messageDigest				= null;
	private boolean hasError						= false;
	
	private CompactDigestHandler()
	{
		// If MD5 is unavailable, messageDigest stays null and every other method does nothing or
		// returns null.
		try
		{
			messageDigest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
		}
	}
	
	public static CompactDigestHandler get()
	{
		if (myObject == null)
			myObject = new CompactDigestHandler();
		return myObject;
	}
	
	
	 public void clear() 
	 {
         if (messageDigest != null)
         {			 
	        messageDigest.reset();
            hasError = false;
         }
    }
	
	
	public void addFile(File f)
	{
		if(messageDigest==null || f==null || f.exists()==false)
			return;
		try
		{
			FileInputStream in = new FileInputStream(f);
			byte[] b = new byte[1024];
			int num = in.read(b, 0, b.length);
			if (num > 0)
			{
				while (num > 0)
				{
				  messageDigest.update(b, 0, num);
				  num = in.read(b, 0, b.length);
				}
				messageDigest.update(getByteArray(DIGEST_KEY));
			}
			in.close();
		}
		catch (IOException e)
		{
			hasError = true;
		}
	}
	
	
	/**
	 * Closes the given stream after reading it to the end.
	 */
	public void addFile(InputStream is)
	{
		if(messageDigest==null || is==null)
			return;
		try
		{
			byte[] b = new byte[1024];
			int num = is.read(b, 0, b.length);
			if (num > 0)
			{
				while (num > 0)
				{
				   messageDigest.update(b, 0, num);
				   num = is.read(b, 0, b.length);
				}
				// add signature for security issue
				messageDigest.update(getByteArray(DIGEST_KEY));
			}
			is.close();
		}
		catch (IOException e)
		{
			hasError = true;
		}
	}
	
	
	public String getDigest()
	{
		String digest = null;
		// digest() also resets the MessageDigest, but hasError is cleared only by clear().
		if(messageDigest!=null && hasError==false )
			digest = getHexString(messageDigest.digest());
		
		return digest;
	}
	
	private String getHexString(byte[] byteArray) 
	{
        String result = "";
        for (int i=0; i < byteArray.length; i++) 
        {
        	// Bytes 0 to 15 need a leading zero, so 0x0A becomes "0A"; negative bytes are masked
        	// to 0x80 to 0xFF and already give two digits.
        	if(byteArray[i]>=0 && byteArray[i]<16)
        		result += "0";
        	result += Integer.toHexString(0xFF & byteArray[i]).toUpperCase(Locale.ENGLISH);
        }
        return result;
    }
	
	private byte[] getByteArray(String key)
	{	
		// Turns each hex pair into one byte, so a 32-character key yields 16 bytes.
		byte[] array = new byte[key.length()/2];
		
		for(int i=0; i<array.length; i++)
		{
			array[i] = (byte) Integer.parseInt(key.substring(i*2, (i*2)+2),16);
		}

		return array;
		
	}
}
