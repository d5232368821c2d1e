package com.dradara.data;

import com.dradara.util.io.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Project Hw type enumeration
 */
public enum ProjectHwType {
    NO_HW(-1,"NO_HW"),
    ESRA_HW(0,"ESRA"),
    DCU_TCH_HW(1,"DCU_TCH"),
    DCU_V1_HW(2,"DCU_V1"),
    DCU_V3_HW(3,"DCU_V3");
    
    private int id;
    private String label;
    private static final String PROJECT_HW_TYPE_PROJECT_TEXT = "projectHWType=\"";
    
    /**
     * Constructor of Project HW type with id and label
     * @param id the id to set
     * @param label the label to set
     */
    private ProjectHwType(final int id, final String label) {
        this.id = id;
        this.label = label;
    }
    
    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Get the hardware type id
     * @return id
     */
    public int getHwTypeId() {
      return this.id;
    }
    
    /**
     * Parse the text to get the corresponding ProjectHwType
     * @param hwType text to parse
     * @return corresponding ProjectHwType
     */
    public static ProjectHwType parse(final String hwType) {
      // Null text counts as ESRA hardware, but unrecognised text gives null.
      if(hwType==null) {
        return ProjectHwType.ESRA_HW;
      } else {
        // Matches the label, not the constant name, ignoring case. For example, "dcu_v1" gives
        // DCU_V1_HW.
        final String upper = hwType.toUpperCase(Locale.ENGLISH);
        for(ProjectHwType type: ProjectHwType.values()) {
            if(upper.equals(type.toString())) {
                return type;
            }
        }
        return null;
      }
       
    }

    /**
     * Verify if a line of text means that project file is DCU project
     * @param line line of text to check
     * @return true if line means that project file is DCU, else false
     */
    private static boolean isDCUHWLine(final String line) {
        // Only the DCU_TCH and DCU_V3 labels count as DCU here, not DCU_V1. The text must contain
        // projectHWType="LABEL" exactly, apart from case.
        String dcuHwText = PROJECT_HW_TYPE_PROJECT_TEXT + ProjectHwType.DCU_TCH_HW.toString();
        boolean isDCU;
        if (line.toLowerCase(Locale.ENGLISH).contains(dcuHwText.toLowerCase(Locale.ENGLISH))) {
            isDCU = true;
        } else {
            dcuHwText = PROJECT_HW_TYPE_PROJECT_TEXT + ProjectHwType.DCU_V3_HW.toString();
            isDCU = line.toLowerCase(Locale.ENGLISH).contains(dcuHwText.toLowerCase(Locale.ENGLISH));
        }
        return isDCU;
    }
    
    /**
     * Verify if a {@link VirtualFile} means that project file is DCU project
     * @param projectFile concerned project file
     * @return true if VirtualFile means that project file is DCU, else false
     */
    public static boolean isDCUProject(final VirtualFile projectFile) {
        boolean isDCU = false;
        if (projectFile != null) {
            try {
                // Only the first 2000 bytes are checked, so the attribute must appear near the
                // start of the file. Bytes are decoded with the platform default charset.
                final int bufferSize = Math.min(2000, projectFile.getBuff().length);
                final byte[] buffer = new byte[bufferSize];
                System.arraycopy(projectFile.getBuff(), 0, buffer, 0, bufferSize);
                final String line = new String(buffer, 0, bufferSize);
                isDCU = isDCUHWLine(line);
            } catch (Throwable e) {
                // nothing needed
            }
        }
        // Any failure while reading the buffer leaves the result false.
        return isDCU;
    }
    
    /**
     * Verify if a {@link InputStream} means that project file is DCU project
     * @param input concerned project file as InputStream
     * @param length  project size
     * @return true if InputStream means that project file is DCU, else false
     */
    public static boolean isDCUProject(final InputStream input, final int length) throws IOException {
        // Length 0 gives an empty buffer and therefore false.
        final byte[] buffer = new byte[Math.min(length, 2000)];
        // A single read may return fewer bytes than requested; only those bytes are checked.
        final int readBytes = input.read(buffer);
        final String line = new String(buffer, 0, readBytes);
        return isDCUHWLine(line);
    }
    
}
