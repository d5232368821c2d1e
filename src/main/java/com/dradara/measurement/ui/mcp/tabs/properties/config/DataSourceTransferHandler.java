/*
 * Lets a Swing component accept dropped files. canImport admits any transfer carrying a Java file
 * list while the "mcp.ds.properties.newfromfile" property is true. importData then passes the
 * first file, with the channel group last given to setChannelGroup, to pp_newFromFile.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.ui.mcp.tabs.properties.config.config.IConfigProperties;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Creates a data source from a file dropped onto the component.
 */
public class DataSourceTransferHandler extends TransferHandler {
    
    /** Sets a reference to the property handler
     * 
     * @param cp
     */
    public DataSourceTransferHandler(IConfigProperties cp) {
        this.cp = cp;
    }

    IConfigProperties cp;
    
    /** assigns current channel group */
    public void setChannelGroup(ChannelGroup chg) {
        // Kept until the next call and read only when a drop is imported, so the group must be set
        // before the drop it is meant for.
        this.currentCHG = chg;
    }

    ChannelGroup currentCHG;

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        // Both conditions must hold: the transfer must offer the file list flavor and the property
        // must be true, otherwise the drop is refused.
        return support.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor) && cp.getBooleanPropertyValue("mcp.ds.properties.newfromfile");
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support) {
        try {
            List fileList = (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // A null or empty list imports nothing and reports failure.
            if (fileList == null || fileList.isEmpty())
                return false;
            // Only the first file is used; dropping three files passes just the first to
            // pp_newFromFile.
            File f = ((List<File>) fileList).get(0);
                cp.pp_newFromFile(currentCHG, f);
            return true;
        } catch (UnsupportedFlavorException | IOException ex) {
            // A transfer that cannot be read reports the drop as not imported instead of throwing.
            return false;
        }
    }
}
