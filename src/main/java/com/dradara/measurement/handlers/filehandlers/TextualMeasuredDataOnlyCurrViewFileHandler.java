package com.dradara.measurement.handlers.filehandlers;

/**
 * A File handler for exporting a csv with channel values in a textual representation (e.g. boolean values as on/off or 
 * double values with specific commas).
 * Exports only the timeframe which is visible in the current view. 
 * Exports only the measured data (no fill up of the missing data).
 */
public class TextualMeasuredDataOnlyCurrViewFileHandler extends TextualMeasuredDataCurrViewFileHandler {
    
    /**
     * Keeps the displayed-range export but writes each row directly, with no buffering or gap
     * filling.
     */
    @Override
    public boolean isWriteOnlyMeasuredData() {
        return true;
    }
}
