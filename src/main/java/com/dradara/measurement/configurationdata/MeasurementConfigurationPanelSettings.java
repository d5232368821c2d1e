package com.dradara.measurement.configurationdata;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * POJO for MeasurementConfigurationPanel settings (e.g. divider location) 
 */
public class MeasurementConfigurationPanelSettings implements Serializable {
    /**
     * Panel state kept to restore the configuration panel. The int fields default to 0 and the
     * object fields to null until set.
     */
    private int horizontalScrollPos;
    private int verticalScrollpos;
    private String lastSelectedPath;
    private int selectedTab;
    /**
     * Size and position stay null until set, so readers must handle null.
     */
    private Dimension cspSize;
    private Point cspPosition;
    /**
     * Integer rather than int, so null can mean "no tab stored", distinct from tab 0.
     */
    private Integer selectedWindowTab;
    private Integer selectedPlotTab;
    private int dividerLocation;

    /**
     * @return the horizontalScrollPos
     */
    public int getHorizontalScrollPos() {
        return horizontalScrollPos;
    }

    /**
     * @param horizontalScrollPos the horizontalScrollPos to set
     */
    public void setHorizontalScrollPos(int horizontalScrollPos) {
        this.horizontalScrollPos = horizontalScrollPos;
    }

    /**
     * @return the verticalScrollpos
     */
    public int getVerticalScrollpos() {
        return verticalScrollpos;
    }

    /**
     * @param verticalScrollpos the verticalScrollpos to set
     */
    public void setVerticalScrollpos(int verticalScrollpos) {
        this.verticalScrollpos = verticalScrollpos;
    }

    /**
     * @return the lastSelectedPath
     */
    public String getLastSelectedPath() {
        return lastSelectedPath;
    }

    /**
     * @param lastSelectedPath the lastSelectedPath to set
     */
    public void setLastSelectedPath(String lastSelectedPath) {
        this.lastSelectedPath = lastSelectedPath;
    }

    /**
     * @return the selectedTab
     */
    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * @param selectedTab the selectedTab to set
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * @return the cspSize
     */
    public Dimension getCspSize() {
        return cspSize;
    }

    /**
     * @param cspSize the cspSize to set
     */
    public void setCspSize(Dimension cspSize) {
        // Stored as given, not copied. Dimension is mutable, so later changes to the passed object
        // show up here.
        this.cspSize = cspSize;
    }

    /**
     * @return the cspPosition
     */
    public Point getCspPosition() {
        return cspPosition;
    }

    /**
     * @param cspPosition the cspPosition to set
     */
    public void setCspPosition(Point cspPosition) {
        // Stored as given, not copied. Point is mutable, so later changes to the passed object
        // show up here.
        this.cspPosition = cspPosition;
    }

    /**
     * @return the dividerLocation
     */
    public int getDividerLocation() {
        return dividerLocation;
    }

    /**
     * @param dividerLocation the dividerLocation to set
     */
    public void setDividerLocation(int dividerLocation) {
        this.dividerLocation = dividerLocation;
    }

    /**
     * @return the selectedWindowTab
     */
    public Integer getSelectedWindowTab(){
        return selectedWindowTab;
    }

    /**
     * @param selectedWindowTab the selectedWindowTab to set
     */
    public void setSelectedWindowTab(Integer selectedWindowTab){
        this.selectedWindowTab = selectedWindowTab;
    }

    /**
     * @return the selectedPlotTab
     */
    public Integer getSelectedPlotTab(){
        return selectedPlotTab;
    }

    /**
     * @param selectedPlotTab the selectedPlotTab to set
     */
    public void setSelectedPlotTab(Integer selectedPlotTab){
        this.selectedPlotTab = selectedPlotTab;
    }

    @Override
    public String toString() {
        // Lists every field, including null ones, as the text "null".
        return "MeasurementConfigurationPanelSettings{" + "horizontalScrollPos=" + horizontalScrollPos + ", verticalScrollpos=" + verticalScrollpos + ", lastSelectedPath=" + lastSelectedPath + ", selectedTab=" + selectedTab + ", cspSize=" + cspSize + ", cspPosition=" + cspPosition + ", selectedWindowTab=" + selectedWindowTab + ", selectedPlotTab=" + selectedPlotTab + ", dividerLocation=" + dividerLocation + '}';
    }
}
