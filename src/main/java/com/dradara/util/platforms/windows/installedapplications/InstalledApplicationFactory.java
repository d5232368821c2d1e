package com.dradara.util.platforms.windows.installedapplications;

import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.util.Vector;

/**
 * This factory class provides an interface to the Windows Registry to get
 * information about all installed applications.
 */
public class InstalledApplicationFactory
{
   /** The registry path in which all installed applications are included. */
   public static final String RegPath = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";

   /**
    * Gets all installed applications.
    * @return a vector of installed applications
    */
   public static Vector<InstalledApplication> getApplications()
   {
      // Each subkey of the uninstall key is one candidate. Entries without a DisplayName are
      // skipped, while a missing version or publisher is passed on as null.
      Vector<InstalledApplication> installedApplication = new Vector<InstalledApplication>();

      // get subkeys
      String subkeys[] = RegistryHandler.listSubKeyNames(RegistryHandler.HKEY_LOCAL_MACHINE, RegPath);
      for (int i = 0; i < subkeys.length; i++)
      {
         // The casts expect string data. A value of another type under these names throws
         // ClassCastException and ends the whole listing.
         String displayName = (String) RegistryHandler.readFromRegistry(RegistryHandler.HKEY_LOCAL_MACHINE,
               RegPath + "\\" + subkeys[i], "DisplayName", null);
         String displayVersion = (String) RegistryHandler.readFromRegistry(RegistryHandler.HKEY_LOCAL_MACHINE,
               RegPath + "\\" + subkeys[i], "DisplayVersion", null);
         String publisher = (String) RegistryHandler.readFromRegistry(RegistryHandler.HKEY_LOCAL_MACHINE,
               RegPath + "\\" + subkeys[i], "Publisher", null);

         if (displayName != null)
            installedApplication.add(new InstalledApplication(displayName, displayVersion, publisher));
      }

      return installedApplication;
   }
}
