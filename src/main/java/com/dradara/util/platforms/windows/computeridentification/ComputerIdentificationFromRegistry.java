/*
 * Returns hardware identifiers, preferring values stored under one service registry key and
 * falling back to the parent's native lookups when a value is missing or empty. Each identifier
 * string is then normalized by sorting its "||"-separated parts. These static methods hide the
 * parent's rather than override them, so callers get this behavior only by naming this class. The
 * class can also delete the stored values and send a custom command to a service to refresh them.
 * The enum pairs each identifier with its registry value name under SERVICE_PATH.
 */
package com.dradara.util.platforms.windows.computeridentification;

import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;
import com.dradara.util.platforms.windows.servicecontrol.ServiceControl;

import java.util.Collections;
import java.util.Vector;

public class ComputerIdentificationFromRegistry extends ComputerIdentification
{

   enum IDRegPath
   {
      PROCESSOR_IDS("PROCESSOR"), MAC_ADDRESS("MAC"), BIOS_ID("BIOS"), MOTHERBOARD_IDS("MOTHERBOARD"), VIDEO_CARD_ID("VIDEOCARD"), LOGICAL_DEVICE_SERIAL_NUMBER("LOGICAL DEVICE"), PHYSICAL_DEVICE_IDS("PHYSICAL DEVICE"), SERIAL_READ("SERIAL READ"), SYSTEM_DATE("SYSTEM_DATE");

      public static final String SERVICE_PATH = "Software\\Knorr-Bremse\\WinST\\Service";

      String key;

      IDRegPath(String key)
      {
         this.key = key;
      }
   }

   /**
    * Stored text that parses as true, ignoring case, wins. Any other stored text, including
    * "false", falls through to the native check, so the registry can force true but never false.
    */
   public static boolean isReadSerial()
   {
      boolean ret = false;
      String value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.SERIAL_READ.key, null);
      if (value != null && Boolean.parseBoolean(value))
      {
         ret = true;
      }
      else
      {
         ret = ComputerIdentification.isReadSerial();
      }
      return ret;
   }

   /**
    * True whenever the SERIAL READ value exists, whatever its content; an empty string also
    * counts.
    */
   public static boolean isReadSerialValid()
   {
      boolean ret = false;
      String value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.SERIAL_READ.key, null);
      if (value != null)
      {
         ret = true;
      }
      return ret;
   }

   /**
    * An empty registry value counts as missing. The result from either source goes through
    * sortPipeSeparatedString, which needs a non-null string.
    */
   public static String getProcessorsId()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.PROCESSOR_IDS.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getProcessorsId();
      }
      return sortPipeSeparatedString(value);
   }

   public static String getBiosID()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.BIOS_ID.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getBiosID();
      }
      return sortPipeSeparatedString(value);
   }

   public static String getMotherBoardID()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.MOTHERBOARD_IDS.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getMotherBoardID();
      }
      return sortPipeSeparatedString(value);
   }

   public static String getVideoCardsID()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.VIDEO_CARD_ID.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getVideoCardsID();
      }
      return sortPipeSeparatedString(value);
   }

   public static String getLogicalDeviceSerialNumber()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.LOGICAL_DEVICE_SERIAL_NUMBER.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getLogicalDeviceSerialNumber();
      }
      return sortPipeSeparatedString(value);
   }

   public static String getPhysicalDriverIDs()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.PHYSICAL_DEVICE_IDS.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getPhysicalDriverIDs();
      }
      return sortPipeSeparatedString(value);
   }

   /**
    * As with the other getters, a stored "b||a" is returned as "a||b".
    */
   public static String getMacAddress()
   {
      String value = null;
      value = (String) RegistryHandler.readFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.MAC_ADDRESS.key, null);
      if (value == null || value.length() == 0)
      {
         value = ComputerIdentification.getMacAddress();
      }
      return sortPipeSeparatedString(value);
   }

   /**
    * Success means the registry delete call returned 0; any other return code counts as failure.
    */
   private static boolean deleteProcessorsId()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.PROCESSOR_IDS.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deleteBiosID()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.BIOS_ID.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deleteMotherBoardID()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.MOTHERBOARD_IDS.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deleteVideoCardsID()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.VIDEO_CARD_ID.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deleteLogicalDeviceSerialNumber()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.LOGICAL_DEVICE_SERIAL_NUMBER.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deletePhysicalDriverIDs()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.PHYSICAL_DEVICE_IDS.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deleteReadSerial()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.SERIAL_READ.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   private static boolean deleteMacAddress()
   {
      boolean ret = false;
      if (RegistryHandler.deleteValueFromRegistry(1, IDRegPath.SERVICE_PATH, IDRegPath.MAC_ADDRESS.key) == 0)
      {
         ret = true;
      }
      return ret;
   }

   /**
    * The && chain stops at the first failing delete, so later values stay in the registry. For
    * example, if deleteBiosID fails, the motherboard through MAC values are not touched and false
    * is returned.
    */
   public static boolean deleteComputerIDsFromRegistry()
   {
      boolean ret = false;
      if (deleteProcessorsId() && deleteBiosID() && deleteMotherBoardID() && deleteVideoCardsID() && deleteLogicalDeviceSerialNumber() && deletePhysicalDriverIDs() && deleteReadSerial() && deleteMacAddress())
      {
         //If all deletes where ok
         ret = true;
      }
      return ret;
   }

   /**
    * Nothing is written to the registry here; the method returns whatever sendCustomCommand
    * reports.
    */
   public static boolean refreshComputerIDsInRegistry()
   {
      return ServiceControl.sendCustomCommand("KBST03AService", 140);
   }

   /**
    * Splits on "||", sorts the parts in natural String order and rejoins them, so the same set of
    * IDs gives the same string in any order. For example, "b||a||c" becomes "a||b||c". Empty parts
    * survive and sort first, so "a||||b" becomes "||a||b". An empty string stays empty, and null
    * throws NullPointerException.
    */
   public static String sortPipeSeparatedString(String value) {
	   String ret = "";
	   Vector<String> values = new Vector<String>();
	   int s = value.indexOf("||");
	   while(s >= 0) {
		   String v = value.substring(0, s);
		   // Drops the part and its two-character separator, leaving the rest of the string to
		   // scan.
		   value=value.substring(s+2);
		   values.add(v);
		   s = value.indexOf("||");
	   }
	   // The text after the last separator, or the whole string when there is none, is always
	   // added.
	   values.add(value);
	   Collections.sort(values);
	   for(int i = 0; i < values.size(); i++) {
		   // The separator goes only between parts, never after the last one.
		   if (i < values.size()-1) {
			   ret += values.get(i) + "||";
		   } else {
			   ret += values.get(i);
		   }
	   }
	   return ret;
   }
}
