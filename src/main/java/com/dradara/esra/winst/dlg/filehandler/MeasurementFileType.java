package com.dradara.esra.winst.dlg.filehandler;

/**
 * Type of the measurement data file.
 */
public enum MeasurementFileType {

    /**
     * XML measurement configuration.
     */
    XML_CONFIGURATION,
    /**
     * XML measured data.
     */
    XML_MEASURED_DATA,
    /**
     * Extended XML measurement configuration.
     */
    EXML_CONFIGURATION,
    /**
     * Extended XML measured data.
     */
    EXML_MEASURED_DATA,
    /**
     * Extended XML measured data from the current view.
     */
    EXML_MEASURED_DATA_OF_CURRENT_VIEW,
    /**
     * CSV data formatted for measured values and filling columns for all selected channels.
     */
    TEXTUAL_MEASURED_DATA,
    /**
     * CSV data formatted for measured values and filling columns for all selected channels from the current view.
     */
    TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW,
    /**
     * CSV data formatted for measured values columns for all selected channels.
     */
    TEXTUAL_ONLY_MEASURED_DATA,
    /**
     * CSV data formatted for measured values columns for all selected channels from the current view.
     */
    TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW,
    /**
     * Internal log of the DLG 
     */
    DLG_LOG_DATA
}
