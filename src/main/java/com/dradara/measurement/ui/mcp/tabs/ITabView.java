package com.dradara.measurement.ui.mcp.tabs;

import com.dradara.measurement.configurationdata.ISelectedObject;

import java.util.List;

import javax.swing.JPanel;

/**
 * One tab page. TabsView refuses to leave the current tab while its isSaveAble returns false. Only
 * the current tab receives setSelectedObject; the others get the stored selection when they become
 * current. RESOURCEBUNDLE holds the tab titles and messages.
 */
public interface ITabView {

    /**
     * Resource Bundle for the tabs under /com/dradara/measurement/ui/mcp/tabs
     */
    String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    /**
     * create the panel for the specific ITabView implementation
     *
     * @return the panel 
     */
    JPanel createPanel();

    /**
     * sets the selected object and optional all Objects being children of the selected Object
     *
     * @param selectedObject the selected object
     * @param selectedSiblingsWithISO siblings of the selected object which also implements the interface ISelectedObject
     * @param childSelectedObjects childs of the selected object
     */
    void setSelectedObject(ISelectedObject selectedObject, List<ISelectedObject> selectedSiblingsWithISO, List<ISelectedObject> childSelectedObjects);

    /**
     * Refresh/inits the elements of the tab (must be executed in UI thread)
     *
     */
    void refresh();
    
    /**
     * Returns the title of the Tab
     *
     * @return the title
     */
    String getTitle();
    
    /**
     * Checks if the Tab can be closed save
     *
     * @return true if save
     */
    boolean isCloseable();
    
    /**
     * Checks if the data of the tab is save
     *
     * @return truie if save
     */
    boolean isSaveAble();     
    
    /**
     * Block the selection of the Tab
     *
     */
    void blockSelection();
    
    /**
     * Unblock the selection of the Tab
     *
     */
    void unblockSelection();    
    
    /**
     * checks if the selection of the tab is blocked
     *
     * @return true if the selection is blocked
     */
    boolean isSelectionBlocked();
    
    /**
     * returns the helpId of the panel
     * @return the helpid
     */
    String getHelpId();
   
}
