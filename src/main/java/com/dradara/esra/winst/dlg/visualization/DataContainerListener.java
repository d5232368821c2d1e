package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.data.DataContainer;

/**
 * Interface implemented by classes that listen for received data.
 */

public interface DataContainerListener extends VisualizationMarker {
    
    /**
     * Method to be implemented by listeners to be notified of new data
     * @param data - {@link DataContainer} representing new data
     */
    void onDataReceived(DataContainer data);
}
