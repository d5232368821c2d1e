package com.dradara.licensing;

import com.dradara.util.GroupedProperties;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * The Class LicenseStore.
 */
@SuppressWarnings(value = { "rawtypes", "unchecked" })
public final class LicenseStore {

    /**
     * The path.
     */
    private String path = "";
    
    /**
     * The instance.
     */
    private static LicenseStore instance = null;
    
    /**
     * The file extension.
     */
    protected static String fileExtension = "license";
    
    /**
     * The default file name.
     */
    protected static String defaultFileName = "License";
    
    /**
     * The key property.
     */
    protected static String keyProperty = "Key";
    
    /**
     * The section name.
     */
    protected static String sectionName = "License";

    /**
     * Instantiates a new license store.
     */
    protected LicenseStore()
    {
       // Default directory; mkdirs creates any missing parent folders and leaves an existing
       // folder as it is.
       path = System.getProperty("java.io.tmpdir");
       new File(path).mkdirs();
    }

    /**
     * Gets the single instance of LicenseStore.
     *
     * @return single instance of LicenseStore
     */
    public static LicenseStore getInstance()
    {
        // The shared instance is created on the first call; every later call returns that same
        // object.
        if (instance == null)
            instance = new LicenseStore();
        return instance;
    }
    
    /**
     * For directory.
     *
     * @param path the path
     * @return the license store
     */
    public static LicenseStore forDirectory(String path)
    {
    	// No new store is made here: the shared instance is repointed, so every holder of
    	// getInstance() sees the new directory from now on.
    	LicenseStore store = getInstance();
    	
        // A trailing separator is appended, e.g. "d:\\lic" becomes "d:\\lic\\" on Windows.
        if (!path.endsWith(File.separator))
            path = path + File.separator;

        store.path = path;
        // Create directory on demand
        new File(path).mkdirs();

        return store;
    }

    /**
     * Gets the license keys.
     *
     * @return the license keys
     */
    public Vector getLicenseKeys()
    {
        File dir = new File(path);
        Vector licenses = new Vector();

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            int index;
            GroupedProperties properties;
            String key;
            
            if (files != null) {
                for (int i = 0; i < files.length; i++)
                {
                    // Only files whose text after the last dot equals "license" in any case are
                    // read. Because index must be above 1, the part before the dot needs at least
                    // two characters, so "a.license" is skipped.
                    index = files[i].getName().lastIndexOf('.');

                    if (index > 1 && fileExtension.equalsIgnoreCase(files[i].getName().
                            substring(Math.min(index + 1, files[i].getName().length() - 1))))
                    {
                        try
                        {
                            // A file that fails to load is printed and skipped, and the remaining
                            // files are still read. A file with no Key in the License section adds
                            // nothing.
                            properties = GroupedProperties.load(files[i]);
                            key = properties.getPropertyValue(sectionName, keyProperty);
                            if (key != null)
                                licenses.add(key);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Empty when the directory is missing or holds no matching files.
        return licenses;
    }

    /**
     * Save license.
     *
     * @param license the license
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void saveLicense(LicenseRecord license) throws IOException
    {
        saveLicenseAs(license, defaultFileName);
    }

    /**
     * Save license as.
     *
     * @param license the license
     * @param fileName the file name
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void saveLicenseAs(LicenseRecord license, String fileName) throws IOException
    {
        if (fileName == null || fileName.length() == 0)
            fileName = defaultFileName;
        else {
            // Everything from the first ".license" onward is cut off, ignoring case. For example,
            // "Site.LICENSE" becomes "Site" and "a.license.bak" becomes "a".
            int extensionIndex = fileName.toLowerCase(Locale.ENGLISH).indexOf("." + fileExtension.toLowerCase(Locale.ENGLISH));

            if (extensionIndex >= 0)
                fileName = fileName.substring(0, extensionIndex);
        }

        // Uniqueness is worked out on the bare name; the extension is added only afterwards.
        fileName = uniqueFileName(fileName);

        GroupedProperties properties = new GroupedProperties();
        
        // save in file 
        properties.putPropertyValue(sectionName, keyProperty, license.getLicenseKey());
        fileName += "." + fileExtension;
        properties.save(new File(path, fileName));
    }

    /**
     * Unique file name.
     *
     * @param defaultName the default name
     * @return the string
     */
    private String uniqueFileName(String defaultName)
    {
        File dir = new File(path);
        String fileName = defaultName;
        String name;

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            int index = -1;
            int extensionIndex;
            int nameIndex;
            String counter;
            String extension = "." + fileExtension.toLowerCase(Locale.ENGLISH);
            
            for (int i = 0; i < files.length; i++) {
                // With "License.license" and "License3.license" present this returns "License4".
                // With only "License.license" it returns "License1". With neither it returns the
                // name unchanged.
                name = files[i].getName().toLowerCase(Locale.ENGLISH);
                extensionIndex = name.lastIndexOf(extension);

                if (extensionIndex >= 0) {
                    name = name.substring(0, extensionIndex);
                    if (name.equalsIgnoreCase(defaultName))
                    {
                        index = Math.max(index, 0);
                    }
                    else {
                        // Matching uses indexOf, so "MyLicense2.license" also raises the counter
                        // for "License". A remainder after the name that is not a number is
                        // ignored.
                        nameIndex = name.indexOf(defaultName.toLowerCase(Locale.ENGLISH));
                        if (nameIndex >= 0) {
                            counter = name.substring(nameIndex + defaultName.length(), name.length());
                            if (counter.length() > 0)
                            {
                                try {
                                    index = (int) Math.max(index, Long.parseLong(counter));

                                } catch (NumberFormatException ex) {
                                }
                            }
                        }
                    }
                }
            }

            if (index >= 0)
                fileName = defaultName + Integer.toString(index + 1);
        }

        return fileName;
    }

}
