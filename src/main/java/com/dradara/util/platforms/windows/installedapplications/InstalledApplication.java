package com.dradara.util.platforms.windows.installedapplications;

/**
 * An application listed as installed in the registry: its display name, version and publisher.
 * Version and publisher may be null.
 */
public class InstalledApplication
{
   private final String displayName;
   private final String displayVersion;
   private final String publisher;

   public InstalledApplication(String displayName, String displayVersion, String publisher)
   {
      this.displayName = displayName;
      this.displayVersion = displayVersion;
      this.publisher = publisher;
   }

   public String getDisplayName()
   {
      return displayName;
   }

}
