package com.dradara.measurement.ui.mcp.tabs.properties.config;

/**
 * This interface is implemented by controller classes of panels in the properties tab
 * It is used to check if anything has changed or to undo any changes.
 *
 */
public interface ICHGPanelChangeChecker {
    /**
     * initializes the change tracking
     */
    void init();

    /**
     * 
     * @return true if something has changed since the beginning of the editing
     */
    boolean changed();
    
    /**
     * resets any changes made to the configuration since the beginning of the editing
     */
    void undoChanges();
}
