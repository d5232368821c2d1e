/*
 * Holds the background-picture options as two property sets in one group: the original set, loaded
 * or last saved, and the current set, which the setters edit. hasChanges() compares five keys of
 * the two sets case-insensitively, and saved() rebuilds the original set from the current one.
 * Keys missing from a loaded file get defaults: type tile, colour "0,0,0" and default "true". The
 * image file and the parsed Color are held in their own fields, so the properties alone do not
 * give them back.
 */
package com.dradara.esra.winst.bgpic;

import com.dradara.project.ProjectFileManager;
import com.dradara.util.GroupedPropertiesNonUniCode;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.VirtualFile;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class BgPicSettings {

    public static final String GROUP = "Background settings";

    public static final String KEY_FILE_NAME = "File Name";
    public static final String KEY_TYPE = "Type";
    public static final String TYPE_FIT_TO = "fit to";
    public static final String TYPE_TILE = "tile";
    public static final String TYPE_CENTER = "center";
    public static final String KEY_BG_COLOR = "background color";
    public static final String KEY_IS_DEFAULT = "Is default";
    public static final String KEY_FILE_PATH = "file path";

    /**
     * Both sets start as defaults; the file constructor replaces them when loading succeeds.
     */
    private GroupedPropertiesNonUniCode originalProperties = createDefaultProperties();
    private GroupedPropertiesNonUniCode currentProperties = createDefaultProperties();
    private boolean usingDefaults = true;
    /**
     * Either a temporary copy made by setFile() or a file passed in directly.
     */
    private File backgroundFile = null;
    private String filePath = "";
    /**
     * Stays null under the no-argument constructor until setBackgroundColor() is called.
     */
    private Color bgColor = null;

    /**
     * Creates BgPicSettings with default values
     */
    public BgPicSettings() {
    }

    /**
     * Creates BgPicSettings from specified property file
     */
    public BgPicSettings(File propertyFile) {
        try {
            currentProperties = load(propertyFile);
            String colorS = currentProperties.getPropertyValue(GROUP, KEY_BG_COLOR);
            if (colorS != null) {
                int red = 0, green = 0, blue = 0;

                try {
                    // The first hasMoreTokens() uses whitespace delimiters, while each
                    // nextToken(",") switches to commas. parseInt rejects spaces, so "10, 20"
                    // fails on " 20" and gives Color(10,0,0).
                    StringTokenizer t = new StringTokenizer(colorS);

                    if (!t.hasMoreTokens()) {
                        // This IOException reaches the outer catch, which resets the current
                        // properties to defaults.
                        throw new IOException("Incorrect color information in config file");
                    }
                    red = (Integer.parseInt((t.nextToken(","))));

                    if (!t.hasMoreTokens()) {
                        throw new IOException("Incorrect color information in config file");
                    }
                    green = (Integer.parseInt((t.nextToken(","))));


                    if (t.hasMoreTokens()) {
                        // Blue is optional: "10,20" gives Color(10,20,0).
                        blue = (Integer.parseInt((t.nextToken(","))));
                    }

                    bgColor = new Color(red, green, blue);
                } catch (NumberFormatException e) {
                    // Uses the components parsed before the failure: "10,x,30" gives
                    // Color(10,0,0). Values outside 0 to 255 make the Color constructor throw
                    // IllegalArgumentException, which neither catch handles.
                    bgColor = new Color(red, green, blue);
                }

            }

            // A second load keeps the original set separate from the current one. Forcing "false"
            // here means a file whose current value is "true" makes hasChanges() report a change.
            originalProperties = load(propertyFile);
            originalProperties.putPropertyValue(GROUP, KEY_IS_DEFAULT, "false");
            usingDefaults = false;
        } catch (IOException e) {
            // Only the current set is reset; the original keeps whatever it held when the
            // exception was thrown.
            currentProperties = createDefaultProperties();
        }
    }

    /**
     * Creates property list containing default values.
     *
     * @return Grouped properties containing default values
     */
    private static GroupedPropertiesNonUniCode createDefaultProperties() {
        GroupedPropertiesNonUniCode properties = new GroupedPropertiesNonUniCode();
        properties.putPropertyValue(GROUP, KEY_FILE_NAME, "");
        properties.putPropertyValue(GROUP, KEY_FILE_PATH, "");
        properties.putPropertyValue(GROUP, KEY_TYPE, TYPE_TILE);
        properties.putPropertyValue(GROUP, KEY_BG_COLOR, "0,0,0");
        properties.putPropertyValue(GROUP, KEY_IS_DEFAULT, "true");
        return properties;
    }

    /**
     * Loads grouped properties from specified file.
     *
     * @param file File to load properties from. Can not be null.
     * @return Grouped properties
     * @throws IOException if any I/O exception occurs.
     */
    private static GroupedPropertiesNonUniCode load(File file) throws IOException {
        GroupedPropertiesNonUniCode p = GroupedPropertiesNonUniCode.load(file);
        Vector names = p.getPropertyNames(GROUP);
        // A null name list means the group is missing from the file, and that is treated as an
        // invalid file.
        if (names == null) {
            throw new IOException("Invalid property file");
        }
        if (!names.contains(KEY_FILE_NAME)) {
            p.putPropertyValue(GROUP, KEY_FILE_NAME, "");
        }
        if (!names.contains(KEY_FILE_PATH)) {
            p.putPropertyValue(GROUP, KEY_FILE_PATH, "");
        }
        if (!names.contains(KEY_TYPE)) {
            p.putPropertyValue(GROUP, KEY_TYPE, TYPE_TILE);
        }
        if (!names.contains(KEY_BG_COLOR)) {
            p.putPropertyValue(GROUP, KEY_BG_COLOR, "0,0,0");
        }
        if (!names.contains(KEY_IS_DEFAULT)) {
            p.putPropertyValue(GROUP, KEY_IS_DEFAULT, "true");
        }
        return p;
    }

    public boolean hasChanges() {
        // A missing set always counts as changed.
        if (currentProperties == null || originalProperties == null) {
            return true;
        } else {
            String currentValue = currentProperties.getPropertyValue(GROUP, KEY_IS_DEFAULT);
            String originalValue = originalProperties.getPropertyValue(GROUP, KEY_IS_DEFAULT);
            if (!sameValue(currentValue, originalValue)) {
                return true;
            }

            currentValue = currentProperties.getPropertyValue(GROUP, KEY_FILE_NAME);
            originalValue = originalProperties.getPropertyValue(GROUP, KEY_FILE_NAME);
            if (!sameValue(currentValue, originalValue)) {
                return true;
            }

            currentValue = currentProperties.getPropertyValue(GROUP, KEY_FILE_PATH);
            originalValue = originalProperties.getPropertyValue(GROUP, KEY_FILE_PATH);
            if (!sameValue(currentValue, originalValue)) {
                return true;
            }

            currentValue = currentProperties.getPropertyValue(GROUP, KEY_TYPE);
            originalValue = originalProperties.getPropertyValue(GROUP, KEY_TYPE);
            if (!sameValue(currentValue, originalValue)) {
                return true;
            }
            currentValue = currentProperties.getPropertyValue(GROUP, KEY_BG_COLOR);
            originalValue = originalProperties.getPropertyValue(GROUP, KEY_BG_COLOR);
            if (!sameValue(currentValue, originalValue)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Null-safe and case-insensitive: two nulls are equal, and "Tile" equals "tile".
     */
    private boolean sameValue(String first, String second) {
        if (first == null && second != null) {
            return false;
        }
        if (second == null && first != null) {
            return false;
        }
        if (first == null && second == null) {
            return true;
        }
        return first.equalsIgnoreCase(second);
    }

    /**
     * This method sets the virtual file of the background image. Just creates a
     * temporary copy.
     */
    public void setFile(File file) {
        String fileS = "";
        String fileN = "";
        // A null file stores empty name and path values.
        if (file != null) {
            fileS = file.getPath();
            fileN = ProjectFileManager.getFileName(file.getPath());
        }
        currentProperties.putPropertyValue(GROUP, KEY_FILE_NAME, fileN);
        currentProperties.putPropertyValue(GROUP, KEY_FILE_PATH, fileS);
        try {
            // On any exception during the temporary copy, backgroundFile falls back to the given
            // file itself.
            VirtualFile vFile = new VirtualFile(file);
            File dest = TempFile.createTempFile("ST03A", "BGPIC");
            backgroundFile = vFile.writeToTempFile((TempFile) dest);
        } catch (Exception e) {
            backgroundFile = file;
        }
        filePath = fileS;
    }

    /**
     * This method sets the file as background image.
     */
    public void setActiveFile(File file) {
        // Writes to the original set, not the current one, so hasChanges() sees it; a null file
        // marks the original as default.
        originalProperties.putPropertyValue(GROUP, KEY_IS_DEFAULT, file != null ? "false" : "true");
        backgroundFile = file;
    }

    /**
     * This method gets the current file.
     *
     * @return File
     */
    public File getFile() {
        return backgroundFile;
    }

    /**
     * This method gets the file name.
     */
    public String getFileName() {
        if (currentProperties != null) {
            return currentProperties.getPropertyValue(GROUP, KEY_FILE_NAME);
        } else {
            return null;
        }
    }

    /**
     * This method sets the file and its name to the specified values.
     *
     * @param name Name
     * @param file Real file
     */
    public void setNamedFile(String name, File file) {
        if (currentProperties != null) {
            // Only the name changes; the stored path keeps its earlier value.
            currentProperties.putPropertyValue(GROUP, KEY_FILE_NAME, name);
            backgroundFile = file;
            usingDefaults = false;
        }
    }

    /**
     * This method sets the background image to use default values.
     */
    public void setDefault(boolean def) {
        // There is no null check here, unlike most other setters.
        currentProperties.putPropertyValue(GROUP, KEY_IS_DEFAULT, Boolean.toString(def));
    }

    /**
     * This method checks whether default viewing method is used or not.
     *
     * @return True if default is used; otherwise, false.
     */
    public boolean isDefault() {
        if (currentProperties != null) {
            String s = currentProperties.getPropertyValue(GROUP, KEY_IS_DEFAULT);
            // A missing or empty value counts as default. Any other text except "true" (in any
            // case) parses as false, so "yes" gives false.
            if (s != null && s.length() > 0) {
                return new Boolean(s).booleanValue();
            }
        }
        return true;
    }

    /**
     * This method sets the type of the viewing method.
     */
    public void setType(String typeKey) {
        // Values other than the three types are ignored. An accepted value is stored in the case
        // given, and applyBackground() matches it case-insensitively.
        if (BgPicSettings.TYPE_FIT_TO.equalsIgnoreCase(typeKey) ||
                BgPicSettings.TYPE_TILE.equalsIgnoreCase(typeKey) ||
                BgPicSettings.TYPE_CENTER.equalsIgnoreCase(typeKey)) {
            currentProperties.putPropertyValue(
                    GROUP,
                    KEY_TYPE,
                    typeKey);
            usingDefaults = false;
        }
    }

    /**
     * This method gets the viewing method.
     */
    public String getType() {
        if (currentProperties != null) {
            return currentProperties.getPropertyValue(GROUP, KEY_TYPE);
        } else {
            return null;
        }
    }

    public void setBackgroundColor(Color color) {
        if (currentProperties != null && color != null) {
            usingDefaults = false;
            bgColor = color;
            // Stores the same "r,g,b" form the file constructor parses: Color(255,128,0) becomes
            // "255,128,0". Alpha is not kept.
            String colorS = color.getRed() + "," + color.getGreen() + "," + color.getBlue();
            currentProperties.putPropertyValue(GROUP, KEY_BG_COLOR, colorS);
        }
    }

    public Color getBackgroundColor() {
        return bgColor;
    }

    public String getColorValue() {
        if (currentProperties != null) {
            return currentProperties.getPropertyValue(GROUP, KEY_BG_COLOR);
        }
        return null;
    }

    /**
     * This method saves current active settings into the property file.
     *
     * @param file File to save onto. Can not be null.
     * @throws IOException if any I/O exception occurs.
     */
    public void save(File file) throws IOException {
        // With no current set, nothing is written to the file.
        if (currentProperties != null) {
            currentProperties.save(file);
        }
    }

    /**
     * this method should be called after successfully saving so the original settings will match current ones
     */
    public void saved() {
        if (currentProperties != null) {
            // Rebuilt from the current set's contents, so the next hasChanges() call compares
            // against the values just saved.
            originalProperties = GroupedPropertiesNonUniCode.load(currentProperties.toVector());
        }
    }

    /**
     * This method returns the original file name from properties imported from project
     */
    public String getOriginalFileName() {
        if (originalProperties != null) {
            return originalProperties.getPropertyValue(GROUP, KEY_FILE_NAME);
        }
        return null;
    }

    /**
     * This method returns the original background type from properties imported from project
     */
    public String getOriginalType() {
        if (originalProperties != null) {
            return originalProperties.getPropertyValue(GROUP, KEY_TYPE);
        }
        return null;
    }

    /**
     * This method returns the original background color from properties imported from project
     */
    public String getOriginalColor() {
        if (originalProperties != null) {
            return originalProperties.getPropertyValue(GROUP, KEY_BG_COLOR);
        }
        return null;
    }


    public boolean isOriginalDefault() {
        if (originalProperties != null) {
            String s = originalProperties.getPropertyValue(GROUP, KEY_IS_DEFAULT);
            if (s != null && s.length() > 0) {
                return new Boolean(s).booleanValue();
            }
        }
        return true;
    }

    public void print() {
        System.out.println("ORIGINAL =========================");
        if (originalProperties == null) {
            System.out.println("null");
        } else {
            System.out.println(originalProperties.toString());
        }
        System.out.println("CURRENT  =========================");
        if (currentProperties == null) {
            System.out.println("null");
        } else {
            System.out.println(currentProperties.toString());
        }
    }

    public File getOriginalFilePath() {
        // Returns null only when the key is absent; load() and the defaults always set it.
        String path = originalProperties.getPropertyValue(GROUP, KEY_FILE_PATH);
        if (path != null) {
            return new File(path);
        }
        return null;
    }
}
