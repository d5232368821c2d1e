package com.dradara.measurement.ui.mcp.tabs;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.tabs.properties.IPropertiesTabView;

import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Owner of the tab pane. In TabsView, a selection passed in while isSelectionBlocked is true is
 * dropped. checkCloseAble and checkChanging return true only when every tab agrees.
 */
public interface ITabsView {

    /**
     * Creates the tabs
     * @return the tabs as a JTabbedPane
     */
    JTabbedPane createTabs();
    
    /**
     * Refresh the Tabs
     */
    void refreshCurrentTab();
    
    /**
     * Sets the selectedObject and childSelectedObjects
     * @param o 
     * @param selectedSiblingsWithISO 
     * @param childSelectedISOs 
     */
    void setSelectedObject(ISelectedObject o, List<ISelectedObject> selectedSiblingsWithISO, List<ISelectedObject> childSelectedISOs);
    
    /**
     * Block the Selection
     */
    void blockSelection();
    
    /**
     * Unblock selection
     */
    void unblockSelection(); 
    
    /**
     * Check if the selection is blocked
     * @return true if blocked
     */
    boolean isSelectionBlocked();
    
    /**
     * Refresh the Tabs
     */
    void refresh();
    
    /**
     * Check if the tabs can be closed/saved
     * @return true if yes
     */
    boolean checkCloseAble();
    
    /**
     * Check if the Tab can be changed
     * @return true if save
     */
    boolean checkChanging();
    
    /**
     * Select a tab with a specific class
     * @param tabViewClass the class
     */
    void selectTab(Class<IPropertiesTabView> tabViewClass);
}
