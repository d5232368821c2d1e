package com.dradara.esra.winst.dlg.visualization;

/**
 * Interface for parts of the visualization that react to a change of size.
 */
public interface Resizable {
    
    /**
     * Called when the size has changed.
     */
    void resize();

}
