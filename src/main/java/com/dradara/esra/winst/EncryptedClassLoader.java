/*
 * Encrypts compiled class files in place from the command line and, as a class loader, decrypts
 * selected classes when defining them. The command-line path walks a directory tree for .class
 * paths, skips four named classes, and overwrites each file with bytes encrypted by a PbeCipher
 * keyed from the "pd" system property. At run time loadClass prefers an already loaded class, then
 * a parent result defined by another loader, then findClass. findClass reads the resource and
 * decrypts it when the class name contains one of two package fragments, so encrypting and loading
 * need the same "pd" value. Each successful loadClass raises a shared per-name count.
 */
package com.dradara.esra.winst;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedClassLoader extends ClassLoader
{
	public static final String USAGE = "usage: EncryptedClassLoader (-encrypt <dir with classes to be encrypted. DO NOT terminate with \\>)";
	
	/**
	 * Per-name count of loadClass calls. It is static, so all instances share it, and updates to
	 * it are synchronized on the map.
	 */
	private static HashMap<String, Integer> loadCounts = new HashMap<String, Integer>();
	/**
	 * Accepts exactly "-encrypt <dir>". Any other arguments, including "-encrypt" alone, throw
	 * IllegalArgumentException with the usage text.
	 */
	public static void main(String[] args) throws Exception 
	{
		if (args.length == 0)
		{
		  throw new IllegalArgumentException(USAGE);
		}
		else if ("-encrypt".equals(args[0]) && args.length == 2) 
		{
			File[] listOfFiles = recurseDir(args[1]);
			if (listOfFiles != null)
			{
				for (int f = 0; f < listOfFiles.length; f++)
				{
				    if (listOfFiles[f].isFile()) 
				 	{
					    byte[] classBytes = null;
			  		    String name = listOfFiles[f].getName();
			  		    // Cuts the file name off the path to get its directory. For example,
			  		    // "out\a\B.class" gives directory "out\a\" and name "B.class", so srcFile
			  		    // names the same file.
			  		    File srcDir = new File(listOfFiles[f].getPath().substring(0,listOfFiles[f].getPath().lastIndexOf(name)));
				        File file = new File(name);
				        InputStream in = null;
				        try {
				          File srcFile = new File(srcDir, file.getPath());
				          srcFile.getParentFile().mkdirs();
				          in = new FileInputStream(srcFile);
				          // The whole file is read and closed before the output is opened, which
				          // lets the same path be overwritten.
				          classBytes = encrypt(readFully(in));
				        }
				        finally {
				          if (in != null) try {
				            in.close();
				          } 
				          catch (Exception ignore) {
				          }
				        }
				  	    OutputStream out = null;
			  		    try 
			  		    {
					  		// Same path as the source, so the original class file is replaced by
					  		// its encrypted bytes.
					  		File destFile = new File(srcDir,file.getPath());
					        destFile.getParentFile().mkdirs();
					        out = new FileOutputStream(destFile);
					        out.write(classBytes);
				        }
				        finally {
				          if (out != null) 
				            try {
				              out.close();
				            } 
				          	catch (Exception ignore)
				          	{
				          	}
				        }
			  		}
        		}
			}
		}    
		else
		{
		  throw new IllegalArgumentException(USAGE);
		}
	}
	
	/**
	 * Splits the "|"-joined list from recurseInDirFrom and drops the empty segments left by
	 * non-class entries. The exclusion suffixes are written with backslashes, so they only match
	 * paths built with that separator.
	 */
	public static File[] recurseDir(final String dir) 
	{
	    final String result = recurseInDirFrom(dir);	    
	    String[] _result = result.split("\\|");

	    
	    List<File> list = new ArrayList<File>();
	    Iterator<String> it = Arrays.asList(_result).iterator();
	    
	    while (it.hasNext())
	    {
	    	String s = it.next();
	    	if (!s.equals("") && !s.endsWith("com\\dradara\\esra\\winst\\WinST.class") && 
	    		!s.endsWith("com\\knorrbremse\\esra\\wmata\\Ptu.class") && !s.endsWith("com\\dradara\\esra\\winst\\DesEncrypter.class") && 
	    		!s.endsWith("com\\dradara\\esra\\winst\\EncryptedClassLoader.class"))
	    	{
			    System.out.println("Class to be encrypted ["+s+"]"); 
                list.add(new File(s));
	    	}
	    }
	    
        File[] f = new File[list.size()];
        return (File[]) list.toArray(f);
	}


	/**
	 * Returns the path itself for a .class entry, otherwise "", and for a directory it appends "|"
	 * plus each child's result. For example, a directory holding A.class and an empty subdirectory
	 * yields "|dir\A.class|".
	 */
	private static String recurseInDirFrom(final String dirItem) 
	{
	    String result = null;
	    result = getExtension(new File(dirItem)).equals("class") ? dirItem : "";
	    final File file = new File(dirItem);
	    if (file.isDirectory()) 
	    {
	        final String[] list = file.list();
	        for (int i = 0; i < list.length; i++) 
	        {
	            result = result + "|" + recurseInDirFrom(dirItem + File.separatorChar + list[i]);
	        }
	    }
	    return result;
	}

    /**
     * Text after the last dot, or "" if there is none. "A.class" gives "class".
     */
    private static String getExtension(File aFile) 
	{
	  final String filename = aFile.getName();
	  return filename.lastIndexOf(".") == -1 ? "" : filename.substring(filename.lastIndexOf(".") + 1, filename.length());
	}

	@Override
	public Class loadClass(final String name, boolean resolve) throws ClassNotFoundException 
	{
	    Class c = null;

	    // Check if the class was already loaded
	    c = findLoadedClass(name);
	    if (c == null) 
	    {
	        Class parentsVersion = null;
	        try 
	        { 
	        	// Take the parent's class directly only if the parent did not define it itself
	          	parentsVersion = getParent().loadClass(name); 
	          	// For example, a JDK class defined by the bootstrap loader has a loader other than
	          	// the parent and is taken. A class the parent defined itself is sent to findClass
	          	// so this loader defines its own copy.
	          	if (parentsVersion.getClassLoader() != (getParent()))
	        	{
	          		c = parentsVersion; 	        		
	        	}
	        } 
	        catch (ClassNotFoundException | java.lang.ClassFormatError localClassFormatError) 
	        {
	        }
	        if (c == null) 
	        {
	          // Try to load it from my store, else fall back to the parent's version
	          try 
	          {
	            c = findClass(name);
	          } 
	          catch (ClassNotFoundException ignore) 
	          {
	             // If findClass fails, the parent's own version is used. If that is also null, the
	             // check below throws.
	             c = parentsVersion;
	          }
	        }
	    }
	    if (c == null) 
	    {
	      throw new ClassNotFoundException(name);
	    }

	    if (resolve) {
	      	resolveClass(c);
	    }
	        
	    synchronized (loadCounts) {
	    int counter = 1;
		
		// The first load of a name stores 1, and each later load stores the previous count plus
		// one.
		if (loadCounts.get(name) != null)
		{
			counter = loadCounts.get(name);
			loadCounts.remove(name);
			counter++;	
		}
	  	loadCounts.put(name, counter);
	    }

		return c;
	}

	
	@Override
	protected Class findClass(final String name) throws ClassNotFoundException 
	{
	    // getResource asks the parent first by default, so the bytes come from the same class path
	    // the parent sees. For example, "a.b.C" becomes "a/b/C.class".
	    String classResource = name.replace('.', '/') + ".class";
	    URL classURL = getResource(classResource);
	    if (classURL == null) 
	    {
	      throw new ClassNotFoundException(name);
	    }
	    InputStream in = null;
	    try {
	        in = classURL.openStream();
	        byte[] classBytes = readFully(in);
	        // Plain substring tests on the binary name. For example,
	        // "com.dradara.esra.comm.TerminalMessage" is decrypted, while classes in other
	        // packages are defined from their raw bytes.
	        if (name.contains("com.dradara.encrypted") || name.contains("com.dradara.esra.comm"))
	        {
	        	try
	        	{
	              	// If decryption fails, the raw bytes are kept and defined as they are.
	              	classBytes = decrypt(classBytes);  
	        	}
	        	catch (Exception ignore)
	        	{ 
	        	} 
	        }
	        Class foundClass = defineClass(name, classBytes, 0,classBytes.length);
	        return foundClass;
	    }
	    catch (Exception e) 
	    {
	      // Any exception while reading or defining is reported as ClassNotFoundException for the
	      // name.
	      throw new ClassNotFoundException(name);
	    }
	    finally 
	    {
	      if (in != null) 
	      {
	        try 
	        {
	          in.close();
	        } 
	        catch (Exception ignore)
	        {
	        }
	      }
	    }
	}
		
	public EncryptedClassLoader(ClassLoader parent) 
	{
	    super(parent);
	}
		
	/**
	 * The no-argument superclass constructor uses the system class loader as parent.
	 */
	public EncryptedClassLoader() 
	{
	    super();
	}
	
	/**
	 * A new cipher is built on each call from the current "pd" property, so changing the property
	 * between calls changes the key.
	 */
	private static final byte[] encrypt(byte[] data)
            throws IllegalBlockSizeException, BadPaddingException {
        PbeCipher encrypter = new PbeCipher(System.getProperty("pd"));
        return encrypter.encrypt(data);
    }
    
    private static final byte[] decrypt(byte[] data)
            throws IllegalBlockSizeException, BadPaddingException {     
        PbeCipher encrypter = new PbeCipher(System.getProperty("pd"));
        return encrypter.decrypt(data);
    }
		
	/**
	 * Copies in 8 KB chunks until read returns -1 at end of stream, and returns every byte read.
	 */
	private static byte[] readFully(InputStream in) throws IOException {
	    ByteArrayOutputStream buf1 = new ByteArrayOutputStream();
	    byte[] buf2 = new byte[8192];
	    int read;
	    while ((read = in.read(buf2)) > 0) {
	      buf1.write(buf2, 0, read);
	    }
	    return buf1.toByteArray();
	}


}
