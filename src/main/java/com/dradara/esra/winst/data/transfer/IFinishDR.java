package com.dradara.esra.winst.data.transfer;

import java.io.File;

/**
 * This interface handles the end of DataRecording
 * 
 */
public interface IFinishDR 
{
    /**
     * This method will be called when recording is stopped and should be saved.
     */
    public void saveDataRecording(File dataRecordFolder, String postFix);
    
    /**
     * This method will be called when save dialog is cancelled. 
     */
    public void onCancelled();
}
