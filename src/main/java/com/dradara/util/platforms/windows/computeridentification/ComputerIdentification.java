/*
 * Exposes native calls from the ComputerIdentification library that read hardware and system
 * identifiers, check and expire license keys, and read environment variables. The library is
 * loaded once when the class initializes. Two flags record whether the load succeeded or threw, so
 * callers can test them before calling any native method.
 */
package com.dradara.util.platforms.windows.computeridentification;

import com.dradara.util.LibraryLoader;

public class ComputerIdentification
{

   // The Identification strings add by this token
   public static final String IdSeparateToken = "&&";

   private static boolean libraryIsExist = false;

   private static boolean loadingException = false;

   /**
    * Catching Throwable lets the class load even without the library; its native methods then fail
    * when they are invoked.
    */
   static
   {

      try
      {
         LibraryLoader.load("ComputerIdentification");
         libraryIsExist = true;
      }
      catch (Throwable t)
      {
         loadingException = true;
         t.printStackTrace();
      }
   }

   public static boolean isExistNativeDll()
   {

      boolean ret = ComputerIdentification.libraryIsExist;
      return ret;
   }

   public static boolean loadingException()
   {

      return loadingException;
   }

   public static native boolean isReadSerial();

   public static native String getProcessorsId();

   public static native String getBiosID();

   public static native String getMotherBoardID();

   public static native String getVideoCardsID();

   public static native String getLogicalDeviceSerialNumber();

   public static native String getPhysicalDriverIDs();

   public static native String getMacAddress();

   /**
    * Unlike the other identifiers, this one is returned as a long for the given drive.
    */
   public static native long getVolumeSerialNumber(String drive);

   public static native boolean checkLicenseKey(String key);

   public static native void addToExpiriedLicKeyList(String key);

   public static native boolean isWin98Op();

   public static native String getEnvVariable(String variable);

}
