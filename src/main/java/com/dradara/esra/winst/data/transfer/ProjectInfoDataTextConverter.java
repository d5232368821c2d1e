/*
 * Writes project information records as separated text lines, preceded by a header from a handler
 * chosen once at construction: the DCU handler on DCU hardware, the ESRA one otherwise. The header
 * goes out before the first record of each file, and closeFile clears the flag so that the next
 * file gets it again.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.winst.data.ProjectInformationsData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.LogViewTransmitter;

import java.util.Vector;
import com.dradara.util.ILogView;

public class ProjectInfoDataTextConverter extends TextDataConverter {
    
    private String header = "";
    private boolean headerWritten = false;
    private AbstractProjectInfoHandler infoHandler;
  
        
    public ProjectInfoDataTextConverter() {
        fileName = WinstServices.getInstance().getDataTransferProperties().getRecordingFolder();
        
        if (WinstServices.isDcuHardware()){
            infoHandler = new DcuProjectInfoHandler();
        }
        else infoHandler = new EsraProjectInfoHandler();

    }
   
    private void writeHeader() {
        header = infoHandler.convertText(this, separator);
        writeLine(header);
        headerWritten = true;
    }
    
    
    
    @Override
    public void convert2(IData data) throws IllegalArgumentException {
    
        // The header is written even when the argument turns out to be of the wrong type and is
        // rejected below.
        if (!headerWritten){
            writeHeader();
        }
        if (data instanceof ProjectInformationsData) {
            
            String line = "";
            
            Vector temp = ((ProjectInformationsData) data).getProjectInformation();
            
            if (temp.size() == 1){
                line = (String)temp.elementAt(0);
            }
            else {
            
                int i = 0;
                
                // All elements but the last are padded to the handler's widths, with null shown as
                // -, and at most one fewer than the number of widths are written. With 4 elements
                // and 3 widths, elements 0 and 1 are written, element 2 is dropped with a log
                // message, and element 3 ends the line.
                for (i=0;i<Math.min(temp.size()-1,infoHandler.getIndexes().length-1);i++){
                    line += padField(temp.elementAt(i)==null?"-":temp.elementAt(i).toString(), infoHandler.getIndexes()[i]) + separator;
                }
                
                if ((temp.size()-1) > i){
                    LogViewTransmitter.create().println(ILogView.PROGRAMMER, " unexpected number of columns in ProjectInformationData");
                }
                
                // The last element is appended unpadded; an empty vector makes lastElement throw
                // NoSuchElementException.
                line += (String)temp.lastElement();
            }
            
            writeLine(line);
            
        }        
        else {
            throw (new IllegalArgumentException(data.getClass().getName()+" is illegal argument type in method convert(IData) !"));
        }		
    }
 
    @Override
    protected void closeFile() {   
        headerWritten = false;
        super.closeFile();
    }
    
    

}
