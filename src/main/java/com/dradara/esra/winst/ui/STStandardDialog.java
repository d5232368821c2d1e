package com.dradara.esra.winst.ui;

import com.dradara.util.standarddialog.StandardDialog;

import java.awt.Component;

public class STStandardDialog extends StandardDialog
{
    /**
     * getKnownExtensions returns this very array, so changes made through it affect every later
     * call.
     */
    protected String[] knownExtensions =
    {
        "prj", "prz", "eprz", "digest", "mpz", "empz", "project", "properties",
        "csv", "ehl", "hst", "xdc", "xdl", "cdl", "cfg", "dcc", "hex", "s3b", 
        "tch", "flt", "xflt", "eflt", "xml", "kbr", "zip", "jpg", "gif", "png", "bgc",
        "emc", "emd", "mmc", "mmd", "gtm", "epd", "eed", "edf", "eef", "dlg", "fmnl", "html", "dat"
    };

    /**
     * Available measurement file types
     *
     */
    private enum MEAS_TYPE 
    {ST_MEAS, ETH_DLG;
        /**
         * Reads the extension from the last dot and compares it case-insensitively, so "a.MMC" is
         * ST_MEAS. No dot gives null, and any other extension, known or not, gives ETH_DLG.
         */
        public static MEAS_TYPE fromFileName(String fileName) 
        {
            int lastOccurence = fileName.lastIndexOf(".");
            if (lastOccurence < 0) 
            {
                return null;
            }

            String fileExtension = fileName.substring(lastOccurence);
            if (".mmc".equalsIgnoreCase(fileExtension)
                    || ".emc".equalsIgnoreCase(fileExtension)
                    || ".mmd".equalsIgnoreCase(fileExtension)
                    || ".emd".equalsIgnoreCase(fileExtension)
                    || ".t1".equalsIgnoreCase(fileExtension)
                    || ".gtm".equalsIgnoreCase(fileExtension)) 
            {
                return ST_MEAS;
            } 
            else
            {
                return ETH_DLG;
            }
        }
    };

    /**
     * Different types of functions where the StandardDialog is used
     *
     */
    public enum Function
    {
        /**
         * The name is the key passed to StandardDialog. EDLG and MEASUREMENT share "MEASUREMENT",
         * SNAPSHOT and DATA_RECORDING share "DATA_RECORDING", and CVS_FILES uses "CSV_FILES".
         */
        APP_FILES                       ("APP_FILES"),
        DATA_RECORDING                  ("DATA_RECORDING"),
        EDLG                            ("MEASUREMENT"),
        EEP                             ("EEP"),
        EVENT_HISTORY                   ("EVENT_HISTORY"),
        FILTER_FILES                    ("FILTER_FILES"),
        FTCA                            ("FTCA"),
        HST                             ("HST"),
        LICENSE                         ("LICENSE"),
        MEASUREMENT                     ("MEASUREMENT"),
        PDF                             ("PDF"),
        PICTURES                        ("PICTURES"),
        PROJECT                         ("PROJECT"),
        SAVE_ERROR_REPORT_ZIP           ("SAVE_ERROR_REPORT_ZIP"),
        SNAPSHOT                        ("DATA_RECORDING"),
        SWI                             ("SWI"),
        TS_MEASUREMENT                  ("TS_MEASUREMENT"),
        FMNL_FILES                      ("FMNL_FILES"),
        CVS_FILES                       ("CSV_FILES"),
        CFG_FILES                       ("CFG_FILES");
        
        private String name;
        
        Function(String name)
        {
            this.name = name;
        }
        
        public String getName()
        {
            return name;
        }
        
        /**
         * Enum constants are shared program-wide, so this changes the name for every user of the
         * constant.
         */
        public void setName(String name)
        {
            this.name = name;
        }
    };
    
    /**
     * Creates a new instance of STStandardDialog with view comments
     * @param parent parent component of component from which the look and feel 
     *        setting of this StandardDialog must be inherited
     * @param function the type of function the file is used for (see Function)
     */
    public STStandardDialog(Component parent, Function function)
    {
        super(parent, function.getName());
    }
    
    /**
     * Creates a new instance of STStandardDialog with view comments
     * @param parent parent component of component from which the look and feel setting of this
     *        StandardDialog must be inherited
     * @param openFile true <=> open, false <=> write
     * @param function the type of function the file is used for (see Function)
     */
    public STStandardDialog(Component parent, boolean openFile, Function function)
    {
        super(parent, openFile, function.getName());
    }
    
    protected String[] getKnownExtensions()
    {
        return knownExtensions;
    }

    protected boolean checkFunctionFileType(String functionName, String lastValidPath,
        String sampleExtension)
    {
        // With no dot this is false; with no backslash it is true as soon as there is a dot.
        boolean hasExtension = lastValidPath.indexOf("\\") < lastValidPath.indexOf(".");
        
        // Only measurement dialogs reject a path, and only when its extension has a different
        // MEAS_TYPE than the sample, e.g. "C:\m\a.mmc" against ".dlg". EDLG counts too, since it
        // shares the "MEASUREMENT" name.
        return !hasExtension || (!Function.MEASUREMENT.getName().equalsIgnoreCase(functionName))
            || (MEAS_TYPE.fromFileName(lastValidPath) == MEAS_TYPE.fromFileName(sampleExtension));
     }
}
