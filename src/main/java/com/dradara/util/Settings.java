package com.dradara.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/*======================================================
 *
 *                Settings
 *       ===============================
 *
 *       class for creating a settings repository
 *       for standard values, values saved
 *       per user, or values saved once for a
 *       specific machine.
 *
 *====================================================*/
/**
 * Mit der Klasse <code>Settings</code> lassen sich beliebige
 * Applikationswerte hinterlegen.
 * <li> Mehrer Settings-Gruppen
 * <li> nach User unterschiedene Werte
 * <li> globale Werte
 */
// Verwendungsbeispiel s. in der main()-Methode.
public class Settings implements ISettings
{
  protected String SettingsID;
  /**SettingsFile for user spezific settings
  **/
  private static SettingsFile UserSfile;
  /**SettingsFile for machine spezific settings
  **/
  private static SettingsFile MachineSfile;

  /**
   * UserSfile and MachineSfile are set only by init(). Until it runs, every value access and
   * save() throws NullPointerException.
   */
  public static boolean initialised = false;


  /**
   * Initialisiert die Settings-Dateien im Benutzerverzeichnis.
   *
   * @param productName Kurzname des Produkts
   * @param productVersion Version des Produkts
   */
  public static void init(String productName, String productVersion)
  {
    String path = System.getProperty("user.home","");
    init(path, productName, productVersion);
  }

  public static void init(String path, String productName, String productVersion)
  {
    // clean() keeps only ASCII letters, digits and '_', so "My App" and "1.0" give "MyApp_10".
    String mname = clean(productName+"_"+productVersion);
    // The machine file name is the product alone, shared by all users, and the user file name is
    // user ID then product. Both are joined to path with the platform file separator.
    MachineSfile = new SettingsFile(path + java.io.File.separator
      + mname + ".settings");
    UserSfile = new SettingsFile(path + java.io.File.separator
      + ContextTracer.getUserID() + mname + ".settings");
    initialised = true;
  }

  private static String clean(String str)
  {
    String result = new String();
    for(int i = 0; i < str.length(); i++)
    {
      char ch = str.charAt(i);
      if((ch>='a' && ch <='z')
        || (ch>='A' && ch <='Z')
        || (ch>='0' && ch <='9')
        || (ch=='_'))
         result += ch;
    }
    return result;
  }

  public Settings()
  {
    this(true);
  }

  /**
   * A constructor that allows an arbitrary String
   * as SettingsID.
   */
  public Settings(String cutHere)
  {
    SettingsID = cutHere;
  }
  /**
   * A constructor that takes class name as Default SettingsID.
   */
  public Settings(Class clazz)
  {
    // Class.toString() adds a kind prefix, e.g. "class com.x.Foo", and that prefix becomes part of
    // every key.
    SettingsID = clazz.toString();
  }
  /**
   * Default constructor takes Thread Method that lead to its construction
   * if useContextTracer is true.
   * @see ContextTracer
  **/
  public Settings(boolean useContextTracer)
  {
    // With false, SettingsID stays null, and keys built from it contain the text "null".
    if(useContextTracer)
    {
      // use Method calling hirachy for generating
      // the individual SettingsID
      SettingsID = ContextTracer.getContextTrace();
      // Drops everything up to and including the first comma. Without a comma indexOf gives -1, so
      // the whole trace is kept.
      SettingsID =
        SettingsID.substring(SettingsID.indexOf(',')+1);
    }
  }


  /**
   * Returns the Settings ID.
   */
  @Override
  public String getID()
  {
    return SettingsID;
  }

  private int str2int(String str, int defaultValue)
  {
    try
    {
      return Integer.parseInt(str);
    }
    catch(NumberFormatException e) {
      // Only malformed text reaches here. The defaults passed in by the getters are always
      // parseable.
      e.printStackTrace();
    }
    return defaultValue;
  }

  private Date str2date(String str, Date defaultValue)
  {
    // Uses the default locale's LONG date format, which holds no time of day. Values must be read
    // under the same locale they were written with.
    DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    try
    {
      return df.parse(str);
    }
    catch(ParseException e) {}
    return defaultValue;
  }

  private double str2double(String str, double defaultValue)
  {
    try
    {
      return Double.parseDouble(str);
    }
    catch(NumberFormatException e){
      e.printStackTrace();
    }
    return defaultValue;
  }

  private boolean str2boolean(String str, boolean defaultValue)
  {
    if(str == null) return defaultValue;
    // The text "null" is treated like a missing value.
    if(str.equalsIgnoreCase("null")) return defaultValue;
    if(str.equalsIgnoreCase("true")) return true;
    if(str.equalsIgnoreCase("false")) return false;
    return defaultValue;
  }

  /**
   * Diese Methode entfernt den angegebenen Key aus der
   * machine-spezific Settings-Liste.
   */
  @Override
  public Object removeMachineSpecificKey(String valueName)
  {
    // Machine keys are "#" + SettingsID + "#" + valueName. User keys add the user ID in front, so
    // the two key sets never collide.
    return MachineSfile.remove("#" + SettingsID + "#" + valueName);
  }

  /**
   * Setzt einen Wert für das aktuelle Objekt, der für
   * alle Benutzer gleich ist.
   * Objekte d&uuml;rfen nur gesetzt werden, wenn sie serialisierbar sind.
   */
  @Override
  public void setMachineSpecificValue(String valueName, Object value)
  {
    MachineSfile.put("#" + SettingsID + "#" + valueName, value);
  }

  @Override
  public void setMachineSpecificValue(String valueName, int value)
  {
    // Machine values are stored as boxed objects, unlike user values, which are stored as strings.
    setMachineSpecificValue(valueName, new Integer(value));
  }

  @Override
  public void setMachineSpecificValue(
	String valueName, double value)
  {
    setMachineSpecificValue(valueName, new Double(value));
  }

  @Override
  public void setMachineSpecificValue(String valueName, boolean value)
  {
    setMachineSpecificValue(valueName, new Boolean(value));
  }

  /**
   * get a user-independant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public Object getMachineSpecificValue(String valueName, Object defaultValue)
  {
    Object result = MachineSfile.get("#" + SettingsID+ "#" + valueName);
    if(result == null) return defaultValue;
    else return result;
  }

  /**
   * get a user-independant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public String getMachineSpecificValue(String valueName, String defaultValue)
  {
    try
    {
      // A stored value of another type causes ClassCastException, and the default is returned
      // instead.
      return (String)getMachineSpecificValue(valueName, (Object)defaultValue);
    }
    catch(ClassCastException e)
    {
      return defaultValue;
    }
  }

  /**
   * get a user-independant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public Date getMachineSpecificValue(String valueName, Date defaultValue)
  {
    try
    {
      return (Date)getMachineSpecificValue(valueName, (Object)defaultValue);
    }
    catch(ClassCastException e)
    {
      return defaultValue;
    }
  }

  /**
   * get a user-independant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public int getMachineSpecificValue(String valueName, int defaultValue)
  {
    try
    {
      return ((Integer)getMachineSpecificValue(valueName,
	new Integer(defaultValue))).intValue();
    }
    catch(ClassCastException e)
    {
      return defaultValue;
    }
  }

  /**
   * get a user-independant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public boolean getMachineSpecificValue(String valueName, boolean defaultValue)
  {
    try
    {
      return ((Boolean)getMachineSpecificValue(valueName,
	new Boolean(defaultValue))).booleanValue();
    }
    catch(ClassCastException e)
    {
      return defaultValue;
    }
  }

  /**
   * get a user-independant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public double getMachineSpecificValue(String valueName, double defaultValue)
  {
    try
    {
      return ((Double)getMachineSpecificValue(valueName,
	new Double(defaultValue))).doubleValue();
    }
    catch(ClassCastException e)
    {
      return defaultValue;
    }
  }

  /**
   * Diese Methode entfernt den angegebenen Key aus der
   * spezifischen Settings-Liste.
   */
  @Override
  public void removeUserSpecificKey(String valueName)
  {
    // Both remove methods delete the same key in the user file, because user-specific and
    // "UserAndMachine" values share one key.
    UserSfile.remove(ContextTracer.getUserID() + "#" + SettingsID + "#" + valueName);
  }

  /**
   * Diese Methode entfernt den angegebenen Key aus der
   * spezifischen Settings-Liste.
   */
  @Override
  public void removeUserAndMachineSpecificValue(String valueName)
  {
    UserSfile.remove(ContextTracer.getUserID()+"#" + SettingsID+"#" + valueName);
  }

  @Override
  public void setUserSpecificValue(String valueName, String value)
  {
    // A null value removes the key rather than storing null.
    if(value == null)
      removeUserSpecificKey(valueName);
    else
      UserSfile.put(ContextTracer.getUserID() + "#" + SettingsID+ "#" + valueName, value);
  }

  @Override
  public void setUserSpecificValue(String valueName, int value)
  {
    setUserSpecificValue(valueName, Integer.toString(value));
  }

  @Override
  public void setUserSpecificValue(String valueName, boolean value)
  {
    if(value)
      setUserSpecificValue(valueName, "true");
    else
      setUserSpecificValue(valueName, "false");
  }

  @Override
  public void setUserSpecificValue(String valueName, double value)
  {
    setUserSpecificValue(valueName, Double.toString(value));
  }

  @Override
  public void setUserSpecificValue(String valueName, Date value)
  {
    DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    // Only the date in LONG format is stored, so the time of day is lost on read-back.
    setUserSpecificValue(valueName, df.format(value));
  }

  /**
   * Objekte d&uuml;rfen nur gesetzt werden, wenn sie serialisierbar sind.
   */
  @Override
  public void setUserSpecificValue(String valueName, Object value)
  {
    UserSfile.put(ContextTracer.getUserID() + "#" + SettingsID + "#" + valueName, value);
  }

  /**
   * get an user-dependant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public String getUserSpecificValue(String valueName, String defaultValue)
  {
    Object result = UserSfile.get(ContextTracer.getUserID() + "#" + SettingsID + "#" + valueName);
    // Entries stored through the Object setter, including boxed numbers, are not Strings and yield
    // the default here and in the typed user getters.
    if(result != null && result instanceof String)
      return (String)result;
    return defaultValue;
  }

  /**
   * get an user-dependant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public int getUserSpecificValue(String valueName, int defaultValue)
  {
    // The default is passed in as text, so a missing key parses back to exactly that default.
    return str2int(getUserSpecificValue(valueName, Integer.toString(defaultValue)), defaultValue);
  }

  /**
   * get an user-dependant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public double getUserSpecificValue(String valueName, double defaultValue)
  {
    return str2double(getUserSpecificValue(valueName, Double.toString(defaultValue)), defaultValue);
  }

  /**
   * get an user-dependant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public boolean getUserSpecificValue(String valueName, boolean defaultValue)
  {
    return str2boolean(getUserSpecificValue(valueName, defaultValue?"true":"false"), defaultValue);
  }

  /**
   * get an user-dependant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public java.util.Date getUserSpecificValue(String valueName, java.util.Date defaultValue)
  {
    // For a missing key defaultValue itself is returned.
    String str = getUserSpecificValue(valueName, (String)null);
    if(str == null) return defaultValue;
    return str2date(str, defaultValue);
  }
  /**
   * get an user-dependant value from the settings file.
   * if valueName is not set or Type is wrong then defaultValue is returned.
   */
  @Override
  public Object getUserSpecificValue(String valueName, Object defaultValue)
  {
    Object result = UserSfile.get(ContextTracer.getUserID() + "#" + SettingsID + "#" + valueName);
    if(result == null) return defaultValue;
    else return result;
  }
  /**
  * Setzt einen Wert für das aktuelle Objekt.
  * Objekte d&uuml;rfen nur gesetzt werden, wenn sie serialisierbar sind.
  */
  @Override
  public void setUserAndMachineSpecificValue(String valueName, Object value)
  {
    // This writes the same user-file key as the user-specific setters. The machine file is not
    // touched.
    UserSfile.put(ContextTracer.getUserID()+"#" + SettingsID+"#" + valueName, value);
  }
  /**
  * Setzt einen Wert für das aktuelle Objekt.
  */
  @Override
  public void setUserAndMachineSpecificValue(String valueName,int value)
  {
    setUserAndMachineSpecificValue(valueName, new Integer(value));
  }
  /**
  * Setzt einen Wert für das aktuelle Objekt.
  */
  @Override
  public void setUserAndMachineSpecificValue(
	String valueName, boolean value)
  {
    setUserAndMachineSpecificValue(valueName, new Boolean(value));
  }
  /**
  * Setzt einen Wert für das aktuelle Objekt.
  */
  @Override
  public void setUserAndMachineSpecificValue(
	String valueName, double value)
  {
    setUserAndMachineSpecificValue(valueName, new Double(value));
  }
  /**
  * Liest einen Wert für das aktuelle Objekt.
  * Kann nicht gelesen werden, wird der Current-Parameter defaultValue
  * als Standardwert zurückgegeben.
  */
  @Override
  public Object getUserAndMachineSpecificValue(String valueName, Object defaultValue)
  {
    Object result = UserSfile.get(ContextTracer.getUserID()+"#" + SettingsID+"#" + valueName);
    if(result == null) return defaultValue;
    else return result;
  }
  /**
  * Liest einen String für das aktuelle Objekt.
  * Kann nicht gelesen werden, wird der Current-Parameter defaultValue
  * als Standardwert zurückgegeben.
  */
  @Override
  public String getUserAndMachineSpecificValue(String valueName, String defaultValue)
  {
    try
    {
      // Any failure, including a wrong stored type, falls back to the default.
      return (String)getUserAndMachineSpecificValue(valueName, (Object)defaultValue);
    }
    catch(Exception e)
    {}
    return defaultValue;
  }
  /**
  * Liest einen Value für das aktuelle Objekt.
  * Kann nicht gelesen werden, wird der Current-Parameter defaultValue
  * als Standardwert zurückgegeben.
  */
  @Override
  public java.util.Date getUserAndMachineSpecificValue(String valueName, java.util.Date defaultValue)
  {
    try
    {
      return (java.util.Date)getUserAndMachineSpecificValue(valueName, (Object)defaultValue);
    }
    catch(Exception e)
    {}
    return defaultValue;
  }
  /**
  * Liest einen Wert für das aktuelle Objekt.
  * Kann nicht gelesen werden, wird der Current-Parameter defaultValue
  * als Standardwert zurückgegeben.
  */
  @Override
  public int getUserAndMachineSpecificValue(String valueName, int defaultValue)
  {
    try
    {
      return ((Integer)getUserAndMachineSpecificValue(valueName,
	new Integer(defaultValue))).intValue();
    }
    catch(Exception e)
    {}
    return defaultValue;
  }
  /**
  * Liest einen Wert für das aktuelle Objekt.
  * Kann nicht gelesen werden, wird der Current-Parameter defaultValue
  * als Standardwert zurückgegeben.
  */
  @Override
  public boolean getUserAndMachineSpecificValue(String valueName, boolean defaultValue)
  {
    try
    {
      return ((Boolean)getUserAndMachineSpecificValue(valueName,
	new Boolean(defaultValue))).booleanValue();
    }
    catch(Exception e)
    {}
    return defaultValue;
  }
  /**
   * Liest einen Double für das aktuelle Objekt.
   * Kann nicht gelesen werden, wird der Current-Parameter defaultValue
   * als Standardwert zurückgegeben.
   */
  @Override
  public double getUserAndMachineSpecificValue(String valueName, double defaultValue)
  {
    try
    {
      return ((Double)getUserAndMachineSpecificValue(valueName,
	new Double(defaultValue))).doubleValue();
    }
    catch(Exception e)
    {}
    return defaultValue;
  }

  /**
   * Writes the whole user file first, then the whole machine file.
   */
  public static void save()
  {
    UserSfile.save();
    MachineSfile.save();
  }


  /*---------------------------------------------------------

    main

  ---------------------------------------------------------*/
  public static void main(String[] args)
  {
    init("Settings", "");
    Settings s = new Settings();
    System.out.println("*** Test *** Settings saved as user specific information");

    System.out.println(s.getUserSpecificValue("FirstName", "DefaultValue"));
    s.setUserSpecificValue("FirstName", "FirstValue");
    System.out.println(s.getUserSpecificValue("FirstName", "DefaultValue"));

    System.out.println("*** Test *** Settings saved to a file");

    System.out.println(s.getUserAndMachineSpecificValue("FirstName", "DefaultValue"));
    s.setUserAndMachineSpecificValue("FirstName", "FirstValue");
    System.out.println(s.getUserAndMachineSpecificValue("FirstName", "DefaultValue"));

    save();

    // The date is stored as LONG-format text, so the String getter below prints that text.
    s.setUserSpecificValue("DateName", new java.util.Date());

    java.util.Date d = s.getUserSpecificValue("DateName", new java.util.Date());
    System.out.println(DateFormat.getDateInstance().format(d));
    System.out.println(s.getUserSpecificValue("DateName", "get date as string"));
  }

}
