package com.dradara.measurement.handlers.filehandlers;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Handles the storing of the configuration of the last measurement to a file.
 */
public class LastMeasurementConfigurationStorage {

    /**
     * Full path to the file.
     */
    private String fileName;

    /**
     * Allows to refresh after storing.
     */
    private ILastConfigRefresher refresher = () -> {}; 

    /**
     * Stores the current MeasurementContainer and configuration if set accordingly.
     * 
     * @param mc current MeasurementContainer
     */
    public void store(MeasurementContainer mc) {
        // Nothing is stored unless a target path was set and the 'lastConfiguration' property is
        // on. Both are checked on every call.
        if (fileName == null || !mc.getProperties().getKBProperties().getBooleanPropertyValue("lastConfiguration")) {
            return;
        }

        // The configuration is first written to a temporary file and then copied into the target,
        // so the file handler never writes the target path itself.
        try {
            File tempFile = TempFile.createTempFile("lmc", ".mmc");
            
            // Writes in the handler's first configuration file format. The listener below ignores
            // all progress and never reports cancellation, so the write is never cancelled from
            // here.
            mc.getProperties().getMcc().getFileHandler().write(mc, 
                    mc.getProperties().getMcc().getFileHandler().getConfigurationFileDescriptors().get(0), 
                    tempFile, 
                    new IProgressListener() {

                        @Override
                        public void startProgress() {
                            // Do nothing.
                        }
                        
                        @Override
                        public void setProgressPhases(List<ProgressPhase> progressPhases) {
                            // Do nothing.
                        }
                        
                        @Override
                        public void setPercent(int progressPhase, int percent, int displayPercent, long remainingTime) {
                            // Do nothing.
                        }
                        
                        @Override
                        public void setPercent(int progressPhase, int percent) {
                            // Do nothing.
                        }
                        
                        @Override
                        public void finishProgress() {
                            // Do nothing.
                        }
                        
                        @Override
                        public boolean isCanceled() {
                            return false;
                        }

                        @Override
                        public void startProgress(Thread thread, boolean isVisible) {
                            // Do nothing.
                        }
                        
                    }, 
                    mc.getProperties().getMcc().getFileManager());

            // read the file content from tempFile and write it on ArrayOutputStream
            byte[] content = new byte[(int) tempFile.length()];
            IOUtils.readAll(new FileInputStream(tempFile), content);
            // The temp file bytes are wrapped in a buffer and dumped into the target, which
            // FileOutputStream truncates first.
            KBByteArrayOutputStream out = new KBByteArrayOutputStream(new KBByteArray(content));
            // write the buffered content to the destination file
            try (FileOutputStream fos = new FileOutputStream(new File(this.fileName))) {
                out.getBuffer().dump(fos);
            }
            // Runs only after the target was fully written. An IOException skips it and is
            // swallowed, so store never reports a failure to its caller.
            refresher.refreshLastConfigurationAction();
        } catch (IOException e) {
            // be silent  
        }
    }

    /**
     * @param mpf full Path to the file
     */
    public void setFileName(String mpf) {
       // A null path turns storing off again.
       fileName = mpf; 
    }

    /**
     * @param l handles any work that was needed to be done after the configuration is stored
     */
    public void setRefresher(ILastConfigRefresher l) {
        // Replaces the default no-op refresher, which is what runs when none was set.
        refresher = l;
    }
}
