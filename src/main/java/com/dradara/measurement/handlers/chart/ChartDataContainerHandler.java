/*
 * Detects what changed in a chart layout by rebuilding a ChartDataContainer from the current
 * measurement configuration and diffing it against an earlier one, which yields a flat list of
 * change descriptors. The diff walks down three levels. Groups are matched by id, plots within
 * each matched group by id, and channels within each matched plot by source id. At every level
 * ChartDataContainerCompare receives four things: a match test, a callback whose descriptors are
 * appended for matched pairs, and factories for removed and for added entries. Descriptors for
 * changed properties point at the old object and carry only the new value.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataColorChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataDisplayModeChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataDrawingModeChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataFillingChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataFilteringModeChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataMinMaxChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataNameChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataOrderChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartChannelDataUnitChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartGroupDataNameChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartPlotDataModeChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartPlotDataNameChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartPlotDataOrderChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartTableInformationOrientationChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.ChartTableInformationVisibilityChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.IChartDataContainerChangeDescriptor;
import com.dradara.measurement.handlers.chart.changes.NewChartChannelDataDescriptor;
import com.dradara.measurement.handlers.chart.changes.NewChartGroupDataDescriptor;
import com.dradara.measurement.handlers.chart.changes.NewChartPlotDataDescriptor;
import com.dradara.measurement.handlers.chart.changes.RemoveChartChannelDataDescriptor;
import com.dradara.measurement.handlers.chart.changes.RemoveChartGroupDataDescriptor;
import com.dradara.measurement.handlers.chart.changes.RemoveChartPlotDataDescriptor;
import com.dradara.measurement.property.DisplayableChannelMap;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation;

import java.util.ArrayList;
import java.util.List;


public class ChartDataContainerHandler {

    /**
     * Builds a fresh container through a new ChartDataBuilder on every call.
     */
    public ChartDataContainer build(MeasurementConfigurationData mcd, DisplayableChannelMap mcm, DisplayMLSHelper helper) {
        return new ChartDataBuilder(null).build(mcd, mcm, helper);
    }
    
    /**
     * The stored container is the old side of the diff and the rebuilt one the new side, so
     * removal descriptors wrap entries of oldCDC and new-entry descriptors wrap entries of the
     * rebuilt container.
     */
    public List<IChartDataContainerChangeDescriptor> compare(ChartDataContainer oldCDC, MeasurementConfigurationData mcd, DisplayableChannelMap mcm, DisplayMLSHelper helper) {
        return compareCDC(oldCDC, build(mcd, mcm, helper));
    }    
    
    /**
     * Top level of the diff: only the group lists are compared here, and everything below a
     * matched group comes from compareChartGroup. Both containers must be non-null because their
     * lists are read directly.
     */
    protected List<IChartDataContainerChangeDescriptor> compareCDC(ChartDataContainer oldCDC, ChartDataContainer newCDC) {
        List<IChartDataContainerChangeDescriptor> descriptors = new ArrayList<IChartDataContainerChangeDescriptor>();        

        ChartDataContainerCompare<ChartGroupData> cdcCompare = new ChartDataContainerCompare<ChartGroupData>();
        // New groups are reported without an index, unlike new plots and channels, which carry
        // their position in the new list.
        descriptors.addAll(cdcCompare.<IChartDataContainerChangeDescriptor>compareList(
            oldCDC.getChartGroupDataList(),
            newCDC.getChartGroupDataList(),
            (oldCGD, newCGD) -> oldCGD.getId() == newCGD.getId(),
            (oldCGD, oldIndex, newCGD, newIndex) -> compareChartGroup(oldCGD, newCGD),
            (oldCPD) -> { return new RemoveChartGroupDataDescriptor(oldCPD); },
            (newCGD, newIndex) -> { return new NewChartGroupDataDescriptor(newCGD); }));

        return descriptors;
    }
    
    /**
     * A group name change is reported only when both names are non-null, so a name appearing or
     * disappearing produces no descriptor. The name descriptor, if any, comes before all plot
     * descriptors of the group.
     */
    protected List<IChartDataContainerChangeDescriptor> compareChartGroup(ChartGroupData oldCGD, ChartGroupData newCGD) {
        List<IChartDataContainerChangeDescriptor> descriptors = new ArrayList<IChartDataContainerChangeDescriptor>();        
        if (oldCGD.getName() != null && newCGD.getName() != null && !oldCGD.getName().equals(newCGD.getName())) {
            descriptors.add(new ChartGroupDataNameChangeDescriptor(oldCGD, newCGD.getName()));
        }
        ChartDataContainerCompare<ChartPlotData> cdcCompare = new ChartDataContainerCompare<ChartPlotData>();
        descriptors.addAll(cdcCompare.<IChartDataContainerChangeDescriptor>compareList(
            oldCGD.getPlots(),
            newCGD.getPlots(),
            (oldCPD, newCPD) -> oldCPD.getId() == newCPD.getId(),
            (oldCPD, oldIndex, newCPD, newIndex) -> compareChartPlot(oldCPD, oldIndex, newCPD, newIndex),
            (oldCPD) -> { return new RemoveChartPlotDataDescriptor(oldCPD); },
            (newCPD, newIndex) -> { return new NewChartPlotDataDescriptor(newCPD, newIndex); }));
        return descriptors;
    }
    
    /**
     * Descriptors come out in a fixed order: position, name, mode, table settings, then the
     * channel diff. Example: a plot matched at old index 2 and new index 1 yields a
     * ChartPlotDataOrderChangeDescriptor carrying 1.
     */
    protected List<IChartDataContainerChangeDescriptor> compareChartPlot(ChartPlotData oldCPD, int oldIndex, ChartPlotData newCPD, int newIndex) {
        List<IChartDataContainerChangeDescriptor> descriptors = new ArrayList<IChartDataContainerChangeDescriptor>();        

        if (oldIndex != newIndex) {
            descriptors.add(new ChartPlotDataOrderChangeDescriptor(oldCPD, newIndex));
        }

        if (oldCPD.getName() != null && newCPD.getName() != null && !oldCPD.getName().equals(newCPD.getName())) {
            descriptors.add(new ChartPlotDataNameChangeDescriptor(oldCPD, newCPD.getName()));
        }
        
        if (oldCPD.getMode() != newCPD.getMode()) {
            descriptors.add(new ChartPlotDataModeChangeDescriptor(oldCPD, newCPD.getMode()));
        }
                  
        // Both plots must have non-null table data, since compareChartTableInformation reads from
        // both without a check.
        descriptors.addAll(compareChartTableInformation(oldCPD.getTableData(), newCPD.getTableData()));
        
        ChartDataContainerCompare<ChartChannelData> cdcCompare = new ChartDataContainerCompare<ChartChannelData>();
        // Channels are matched by source id, so a channel whose source id changes is not paired
        // with its old entry and goes to the removal and new-entry factories instead.
        descriptors.addAll(cdcCompare.<IChartDataContainerChangeDescriptor>compareList(
            oldCPD.getChannels(),
            newCPD.getChannels(),
            (oldCCD, newCCD) -> oldCCD.getSourceId() == newCCD.getSourceId(),
            (oldCCD, oldCCDIndex, newCCD, newCCDIndex) -> compareChartChannelData(oldCPD, oldCCD, oldCCDIndex, newCCD, newCCDIndex),
            (oldCCD) -> { return new RemoveChartChannelDataDescriptor(oldCCD); },
            (newCCD, newCCDIndex) -> { return new NewChartChannelDataDescriptor(newCCD, newCCDIndex); }));

        return descriptors;
    }
    
    /**
     * These descriptors refer to the old table info object, like plot and channel descriptors
     * refer to the old object.
     */
    protected List<IChartDataContainerChangeDescriptor> compareChartTableInformation( ChartTableInformation oldCTI,  ChartTableInformation newCTI) {
        // Visibility is checked before orientation; when both settings match, the returned list is
        // empty.
        List<IChartDataContainerChangeDescriptor> descriptors = new ArrayList<IChartDataContainerChangeDescriptor>();        

        if (oldCTI.isIsVisible() != newCTI.isIsVisible()) {
            descriptors.add(new ChartTableInformationVisibilityChangeDescriptor(oldCTI, newCTI.isIsVisible()));
        }
        if (oldCTI.getOrientation() != newCTI.getOrientation()) {
            descriptors.add(new ChartTableInformationOrientationChangeDescriptor(oldCTI, newCTI.getOrientation()));
        }
        return descriptors;
    }
    
    /**
     * Nine properties are compared in order: position, color, display, drawing, filtering,
     * filling, min/max, name and unit. Color, name and unit call equals on the old value, so the
     * old channel must have them non-null, unlike group and plot names, which are guarded. Only
     * the order descriptor omits the plot.
     */
    protected List<IChartDataContainerChangeDescriptor> compareChartChannelData(ChartPlotData oldCPD, ChartChannelData oldCCD, int oldIndex, ChartChannelData newCCD, int newIndex) {
        List<IChartDataContainerChangeDescriptor> descriptors = new ArrayList<IChartDataContainerChangeDescriptor>();        
        
        // Example: a channel moved from old index 0 to new index 3 yields an order descriptor
        // carrying 3; its other properties are still compared independently.
        if (oldIndex != newIndex) {
            descriptors.add(new ChartChannelDataOrderChangeDescriptor(oldCCD, newIndex));        
        }
        
        if (!oldCCD.getColor().equals(newCCD.getColor())) {
            descriptors.add(new ChartChannelDataColorChangeDescriptor(oldCPD, oldCCD, newCCD.getColor()));
        }
        
        if (oldCCD.getDisplayMode() != newCCD.getDisplayMode()) {
            descriptors.add(new ChartChannelDataDisplayModeChangeDescriptor(oldCPD, oldCCD, newCCD.getDisplayMode()));
        }
        
        if (oldCCD.getDrawingMode() != newCCD.getDrawingMode()) {
            descriptors.add(new ChartChannelDataDrawingModeChangeDescriptor(oldCPD, oldCCD, newCCD.getDrawingMode()));
        }
        
        if (oldCCD.getFilteringMode() != newCCD.getFilteringMode()) {
            descriptors.add(new ChartChannelDataFilteringModeChangeDescriptor(oldCPD, oldCCD, newCCD.getFilteringMode()));
        }
        
        if (oldCCD.getFillingMode() != newCCD.getFillingMode()) {
            descriptors.add(new ChartChannelDataFillingChangeDescriptor(oldCPD, oldCCD, newCCD.getFillingMode()));
        }
        
        if (oldCCD.getMinMaxMode() != newCCD.getMinMaxMode()) {
            descriptors.add(new ChartChannelDataMinMaxChangeDescriptor(oldCPD, oldCCD, newCCD.getMinMaxMode()));
        }
        
        if (!oldCCD.getName().equals(newCCD.getName())) {
            descriptors.add(new ChartChannelDataNameChangeDescriptor(oldCPD, oldCCD, newCCD.getName()));
        }
        
        if (!oldCCD.getUnit().equals(newCCD.getUnit())) {
            descriptors.add(new ChartChannelDataUnitChangeDescriptor(oldCPD, oldCCD, newCCD.getUnit()));
        }
        
        return descriptors;
    }
}
