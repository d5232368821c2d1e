/*
 * Defines the shared measurement file type constants. Each is built from an extension, a schema
 * name, a description key resolved through the ESRA bundle, a comment reader and further settings.
 * A lookup matches a file name against chosen types by extension. Static fields initialise in
 * textual order, so bundle is set before any constant uses it, and a constant can only get a
 * non-null value when it refers to one declared above it.
 */
package com.dradara.esra.handlers.configurationdatahandlers;

import com.dradara.esra.handlers.configurationdatahandlers.dlg.DlgConfigurationCommentReader;
import com.dradara.esra.handlers.configurationdatahandlers.dlg.OldDlgConfigurationCommentReader;
import com.dradara.gtm.handlers.configurationdatahandlers.gtm.GtmCommentReader;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.NewConfigurationCommentReader;
import com.dradara.util.KBResourceBundle;

import java.util.Locale;

public class ESRAFileTypes {

    public static final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle");

    public static final MeasurementFileType MMC = new MeasurementFileType("mmc", "measurement_configuration.xsd", "Multiple_Measurement_Configuration", new NewConfigurationCommentReader(), 2, false, null, bundle);
    public static final MeasurementFileType MMD = new MeasurementFileType("mmd", "measurement_configuration.xsd", "Multiple_Measurement_Configuration_with_Data", new NewConfigurationCommentReader(), 1, false, null, bundle);
    public static final MeasurementFileType EDC = new MeasurementFileType("edc", "dlg_configuration.xsd", "DLG_Configuration", new DlgConfigurationCommentReader(), 2, false, null, bundle);
    public static final MeasurementFileType EDLG = new MeasurementFileType("edlg", "dlg_configuration.xsd", "DLG_Configuration_with_Data", new NewConfigurationCommentReader(), 1, false, null, bundle);

    /**
     * ST03A and EMC_V2 share the extension emc, so getFileType returns whichever of them comes
     * first in its checkTypes argument.
     */
    public static final MeasurementFileType ST03A = new MeasurementFileType("emc", "measurement_configuration.xsd", "Measurement_Configuration", new EmcCommentReader(), 3, true, ESRAFileTypes.MMC, bundle);
    public static final MeasurementFileType XMC = new MeasurementFileType("xmc",   "measurement_configuration.xsd", "Non_Encrypted_Measurement_Configuration",           new EmcCommentReader(), 2, true, ESRAFileTypes.MMC, bundle);
    public static final MeasurementFileType XMD  = new MeasurementFileType("xmd",    "measurement_configuration.xsd", "Non_Encrypted_Measurement_Configuration_with_Data",    new NewConfigurationCommentReader(), 2, true, ESRAFileTypes.MMD, bundle);

    public static final MeasurementFileType EMC_V2  = new MeasurementFileType("emc",   "measurement_configuration.xsd", "Measurement_Configuration",           new EmcCommentReader(), 2, true, ESRAFileTypes.MMC, bundle);
    public static final MeasurementFileType EMD = new MeasurementFileType("emd", "measurement_configuration.xsd", "Measurement_Configuration_with_Data", new NewConfigurationCommentReader(), 1, true, ESRAFileTypes.MMD, bundle);

    public static final MeasurementFileType GTM = new MeasurementFileType("gtm", null, "GTM_Data", new GtmCommentReader(), 4, true, ESRAFileTypes.GTM, bundle);
    
    /**
     * DCC and DLG pass true and point at EDC and EDLG, in the same way that the emc, xmc, xmd and
     * emd types point at MMC or MMD.
     */
    public static final MeasurementFileType DCC = new MeasurementFileType("dcc", "dlg_configuration.xsd", "DLG_Configuration", new OldDlgConfigurationCommentReader(), 2, true, ESRAFileTypes.EDC, bundle);
    public static final MeasurementFileType DLG = new MeasurementFileType("dlg", "dlg_configuration.xsd", "DLG_Configuration_with_Data", new NewConfigurationCommentReader(), 1, true, ESRAFileTypes.EDLG, bundle);
    
    /**
     * XDC and XDL have no schema name and no comment reader, so code reading those members from
     * these constants gets null.
     */
    public static final MeasurementFileType XDC = new MeasurementFileType("xdc", null, "Standard_Data_Log_Configuration", null, 1, true, ESRAFileTypes.EDC, bundle);
    public static final MeasurementFileType XDL = new MeasurementFileType("xdl", null, "Standard_Data_Log_File", null, 1, true, ESRAFileTypes.EDLG, bundle);

    /**
     * Compares case-insensitively using the English locale. For "Run.EDLG" with checkTypes (EDC,
     * EDLG), the name becomes "run.edlg", fails ".edc", matches ".edlg" and EDLG is returned. No
     * match, or no types, gives null, and fileName must not be null.
     */
    public static MeasurementFileType getFileType(final String fileName, final MeasurementFileType... checkTypes) {
        MeasurementFileType result = null;
        for (MeasurementFileType mft : checkTypes) {
            if (fileName.toLowerCase(Locale.ENGLISH).endsWith("." + mft.getExtension().toLowerCase(Locale.ENGLISH))) {
                result = mft;
                break;
            }
        }
        return result;
    }

}
