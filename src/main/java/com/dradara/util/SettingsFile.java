package com.dradara.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/*======================================================
 *
 *                SettingsFile
 *       ===============================
 *
 *       class for reading and writing information
 *       to binary files by use of a Hashtable
 *
 *====================================================*/
/**
 * This class provides methods for creating, editing,
 * saving and restoring binary output.
 * It is used by the Setting-class.
 *
 *
 */
public class SettingsFile
{
  /**Name of the binary file.
  **/
  private String fileName;
  /**The main hastable.
  **/
  private Hashtable settings;

  /**Standard constructor for SettingsFile.
  If the file is not existing yet, a new one will be created on save().
  **/
  public SettingsFile(String fileName)
  {
    // Starts empty, so a missing or unreadable file leaves no settings.
    settings = new Hashtable();
    this.fileName = fileName;
    try
    {
      FileInputStream file = new FileInputStream(fileName);
      try
      {
        ObjectInputStream ois = new ObjectInputStream(file);
        // settings is replaced only after a complete successful read. On failure the empty table
        // remains.
        settings = (Hashtable) ois.readObject();
        ois.close();
      } finally {
        file.close();
      }
    } catch(FileNotFoundException e) {
      // no file yet: start with empty settings
    } catch(Exception e) {
      System.out.println(fileName + " read error");
      e.printStackTrace();
    }
  }
  /**Saves the hashtable in the binary file.
  **/
  public void save()
  {
    try
    {
      // Opening truncates the file, and the whole table is rewritten on each save.
      FileOutputStream file = new FileOutputStream(fileName);
      try
      {
        ObjectOutput oos = new ObjectOutputStream(file);
        oos.writeObject(settings);
        oos.close();
      } finally {
        file.close();
      }
    } catch(IOException e) {
      System.out.println(fileName + " save error");
      e.printStackTrace();
    }
  }
  /**Puts an object value in the Hashtable.
  **/
  public Object put(Object key, Object value)
  {
    // Only Serializable values are stored. A rejected value, including null, returns null, the
    // same as "no previous entry".
    if(value instanceof Serializable)
      return settings.put(key, value);
    else
    {
      System.out.println(fileName + " put error");
      System.out.println("key: " + key);
      System.out.println("value: " + value);
      Thread.dumpStack();
      return null;
    }
  }
  /**Returns the object with a given key.
  Returns null if key is not stored in the hashtable.
  **/
  public Object get(Object key)
  {
    return  settings.get(key);
  }
  /**Deletes the value of a key.
  Returns null if key is not in the Hashtable.
  **/
  public Object remove(Object key)
  {
    return settings.remove(key);
  }

  /**
   * Starts the SettingsFile class as a stand alonr program.
   * The first parameter allows to enter the alternative Filename.
   *
   * If no parameter is submitted, an example file will be generated
   * an then read and printed.
   */
  static public void main(String[]args)
  {
    if(args.length == 0)
    {
      SettingsFile sf = new SettingsFile("SettingsFile.data");
      sf.put("name","Sample Company");
      sf.put("date", new Date());
      sf.save();
      System.out.println("Saved name: " + sf.get("name"));
      System.out.println("Saved date: " + sf.get("date"));

      // A second instance reads the file back from disk to show the round trip.
      SettingsFile sf2 = new SettingsFile("SettingsFile.data");
      System.out.println("Restored name: "+sf2.get("name"));
      System.out.println("Restored date: "+sf2.get("date"));
    }
    else
    {
      SettingsFile sf = new SettingsFile(args[0]);
      // An empty table covers both a missing file and a failed read.
      if(!sf.settings.isEmpty())
      {
	System.out.println(sf.settings.size()+" settings were restored.");
	Enumeration e = sf.settings.keys();
	System.out.println("Value\t Key/Context");
	System.out.println("-----\t ----------------------------------");
	while(e.hasMoreElements())
	{
	  Object key = e.nextElement();
	  System.out.println(sf.settings.get(key)+"\t "+key);
	}
      }
      else
	System.out.println("Settings could not be restored.");
    }
  }
}
