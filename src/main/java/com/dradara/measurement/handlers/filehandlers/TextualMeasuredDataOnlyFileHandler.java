package com.dradara.measurement.handlers.filehandlers;

/**
 * A File handler for export a csv with channel values in a textual representation (e.g. boolean values as on/off or 
 * double values with specific commas). Only the measured data is exported (without any filling).
 */
public class TextualMeasuredDataOnlyFileHandler extends TextualMeasuredDataFileHandler {
    
    /**
     * Same full-range export, but rows are written directly without filling missing values.
     */
    @Override
    public boolean isWriteOnlyMeasuredData() {
        return true;
    }
}
