package com.dradara.util;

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

/**
 * This is a "Decrypting ClassLoader." You should construct a new instance of 
 * this class and use it to load any secret classes instead of using the default 
 * ClassLoader (or Class.forName()).
 */
public class EncryptedClassLoader extends ClassLoader {
	
	public static final String USAGE = "usage: EncryptedClassLoader (-encrypt <dir with classes to be encrypted. "
			+ "DO NOT terminate with \\>)";
	
	private static java.util.HashMap<String, Integer> classLoaded = new HashMap<String, Integer>();
    
	/**
	 * Command-line tool that encrypts the class files the ClassLoader will need.
	 * @param args
	 * @throws Exception
	 */
    public static void main(String[] args) throws Exception {
    	
        if (args.length == 0) {
            throw new IllegalArgumentException(USAGE);
        }
        
        if ("-encrypt".equals(args[0]) && args.length == 2) {
        	File[] listOfFiles = recurseDir(args[1]);
        	
        	if (listOfFiles == null) {
        		return;
        	}
        	
        	for (int f = 0; f < listOfFiles.length; f++) {
        	  if (listOfFiles[f].isFile()) {
        		  
	    	      String name = listOfFiles[f].getName();
	    	  	  File srcDir = new File(listOfFiles[f].getPath().substring(0, 
	    	  			                 listOfFiles[f].getPath().lastIndexOf(name)));
	    	  	  
	              File file = new File(name);
	              InputStream in = null;
	              byte[] data = null;
	              
	              try {
	                  // Encrypt the data
	            	  File srcFile = new File(srcDir, file.getPath());
	                  srcFile.getParentFile().mkdirs();
	                  in = new FileInputStream(srcFile);
	                  data = readFully(in);
	                  data = encryptData(data);
	              } finally {
	                  if (in != null) {
	                      try {
	                          in.close();
	                      } catch (Exception ignore) {
	                      }
	                  }
	              }
	              
	              OutputStream out = null;
	              
	              try {
	            	  File destFile = new File(srcDir, file.getPath());
	            	  destFile.getParentFile().mkdirs();
	                  out = new FileOutputStream(destFile);
	                  out.write(data);
	              } finally {
	                  if (out != null) {
	                      try {
	                          out.close();
	                      } catch (Exception ignore) {
	                      }
	                  }
	              }
        	  }
        	  
        	}
        	
        	return;
        }
        
        throw new IllegalArgumentException(USAGE);
    	
    }
    
    /**
     * The method recurses a directory and returns the class files contained,
     * except the ones that must stay unencrypted.
     *
     * @param dir
     * @return
     */
	public static File[] recurseDir(String dir) {
		
		String result = recurseInDirFrom(dir);
		String[] _result = result.split("\\|");
		List<File> list = new ArrayList<File>();
		Iterator<String> it = Arrays.asList(_result).iterator();
		
		while (it.hasNext()) {
			String s = it.next();
			
			if (s.equals("") || s.endsWith("com\\dradara\\rs10\\ui\\RS10MainPanel.class") 
				|| s.endsWith("com\\dradara\\util\\DesEncrypter.class")
				|| s.endsWith("com\\dradara\\util\\EncryptedClassLoader.class")) {
				continue;
			}

			System.out.println("Class to be encrypted [" + s + "]");
			list.add(new File(s));
		}
		
		File[] f = new File[list.size()];
		return (File[]) list.toArray(f);
	}
	
	private static String recurseInDirFrom(String dirItem) {
		
		String result = null;	  
	  	result = getExtension(new File(dirItem)).equals("class")? dirItem : "";
	  	File file = new File(dirItem);
	  	
	  	if (file.isDirectory()) {
	  		String[] list = file.list();
	  	
	  		for(int i = 0; i < list.length; i++) {	  			
	  		    result += ("|" + recurseInDirFrom(dirItem + File.separatorChar + list[i]));
	  		}
	  	}
	  
	  	return result;
	}
  
	/**
	 * The method determines the extension of a file.
	 * 
	 * @param aFile
	 * @return
	 */
	private static String getExtension(File aFile){
	  	String filename = aFile.getName();
	    return (filename.lastIndexOf(".")==-1)?"":filename.substring(
	  		filename.lastIndexOf(".")+1, filename.length());
	}
    
    /*
     * Classes that the parent obtains from a loader further up are taken from the parent;
     * otherwise the class is loaded by this loader, falling back to the parent's version.
     * Every load is counted per class name.
     * (non-Javadoc)
     * @see java.lang.ClassLoader#loadClass(java.lang.String, boolean)
     */
    @Override
    public Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        Class                   clazz               = null;
        
        // see if we have loaded this class already
        clazz = findLoadedClass(name);
        
        // if not already loaded, try to load the class ourselves
		if (clazz == null) {
			Class parentsVersion = null;
			try {
				parentsVersion = getParent().loadClass(name);
				if (parentsVersion.getClassLoader() != getParent())
					clazz = parentsVersion; // we found it!
			} catch (ClassNotFoundException ignore) {
			} catch (ClassFormatError ignore) {
			}
			if (clazz == null) {
				try {
					clazz = findClass(name); // if error, will throw
				} catch (ClassNotFoundException ignore) {
					clazz = parentsVersion;
				}
			}
		}
		
		if (clazz == null) // couldn't load or find it
			throw new ClassNotFoundException(name);
		
		if (resolve) {
			resolveClass(clazz);
		}
            
		synchronized (classLoaded) {
		int counter = 1;
		
		if (classLoaded.get(name) != null) {
			counter = classLoaded.get(name);
			classLoaded.remove(name);
			counter++;
		}
		
		classLoaded.put(name, counter);
		}
		return clazz;
    }
    
    /*
     * Attempts to load the class by locating the file, decrypting it
     * and loading it from the decrypted data.
     * (non-Javadoc)
     * @see java.lang.ClassLoader#findClass(java.lang.String)
     */
    @Override
    protected Class findClass(String name) throws ClassNotFoundException {
        String                  classResource       = null;
        URL                     classURL            = null;
        InputStream             in                  = null;
        byte[]                  classBytes          = null;
        
        classResource = name.replace('.', '/') + ".class";
        classURL = getResource(classResource);
        
        if (classURL == null) {
            throw new ClassNotFoundException(name);
        }
        
        try {
            in = classURL.openStream();
            classBytes = readFully(in);
            
            if (name.contains("com.dradara.encrypted") || name.contains("com.dradara.esra.comm")) {
                try {
                    classBytes = decryptData(classBytes);
                } catch (Exception ignore) {
                }
            }
            
            return defineClass(name, classBytes, 0, classBytes.length);
        } catch (Exception e) {
            throw new ClassNotFoundException(name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
    
    /**
     * Create a new instance of EncryptedClassLoader with the specified parent.
     * @param parent the parent for this ClassLoader
     */
    public EncryptedClassLoader(ClassLoader parent) {
        super(parent);
    }
    
    /**
     * Create a new instance of EncryptedClassLoader.
     */
    public EncryptedClassLoader() {
        super();
    }
    
    /**
     * @param data raw data
     * @return encrypted data
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private static final byte[] encryptData(byte[] data)
        throws IllegalBlockSizeException, BadPaddingException {
        DesEncrypter encrypter = new DesEncrypter(System.getProperty("pd"));
        
        return encrypter.e(data);
    }
    
    /**
     * @param data encrypted data
     * @return decrypted data
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException 
     */
    private static final byte[] decryptData(byte[] data)
        throws IllegalBlockSizeException, BadPaddingException {
        DesEncrypter encrypter = new DesEncrypter(System.getProperty("pd"));
        
        return encrypter.d(data);
    }
    
    /**
     * Reads all the data from the specified InputStream.
     * @param in the input stream
     * @return all the bytes in the input stream.
     * @throws IOException
     */
    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream   buf1        = new ByteArrayOutputStream();
        byte[]                  buf2        = new byte[8192];
        int                     read        = 0;
        
        while ((read = in.read(buf2)) > 0) {
            buf1.write(buf2, 0, read);
        }
        
        return buf1.toByteArray();
    }
}
