/*
 * Shows the display of a single trigger, read once from the container's DlgMeasurement when the
 * view is built, instead of following a selection. Every window operation uses that trigger's
 * entry in the DlgDisplayConfiguration trigger-to-windows map, and createWindowPanel skips windows
 * outside that entry, so only that trigger's windows get tabs. Channels are added and offered
 * through the DLG display configuration handler, and hidden project channels are filtered out of
 * plots unless the display.not.visible.channels property is set.
 */
package com.dradara.esra.ui.display;

import com.dradara.esra.configurationdata.DlgMeasurement;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.DSChannelWrapper;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.handlers.importdata.DlgImportViewHandler;
import com.dradara.measurement.actions.CreateImportMeasurement;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabPanel;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabView;
import com.dradara.measurement.ui.mcp.tabs.display.IWindowUsedInterface;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;

/**
 * This view is used only to display channel from trigger on which is this
 * Display connected.
 */
public class DlgDisplayTabViewForLog extends DisplayTabView {

    private MeasurementConfigurationData mcd;
    private DlgDisplayConfiguration dlgDisplayConfiguration;
    /**
     * Fixed for the life of the view; the constructor cast requires the container's measurements
     * to be a DlgMeasurement.
     */
    private DlgTriggerChannel triggerChannel;
    private DlgDisplayConfigurationHandler dConfigHandler;

    public DlgDisplayTabViewForLog(MeasurementConfigurationPanelMediator mediator) {
        super(mediator);
        mcd = mediator.getConfiguration();
        dlgDisplayConfiguration = (DlgDisplayConfiguration) mediator.getConfiguration().getDisplayConfiguration();
        dConfigHandler = (DlgDisplayConfigurationHandler) mediator.getController().getDisplayConfigurationHandler();
        triggerChannel = ((DlgMeasurement) mediator.getMeasurementContainer().getMeasurements()).getTrigger();
    }

    @Override
    public void importView() {

        MeasurementContainer mc = mediator.getMeasurementContainer();
        MeasurementConfigurationController mcc = mediator.getController();
        MeasurementProperties mp = mediator.getProperties();

        //used to set selected trigger to dConfig
        ((DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration()).setCurrentlyEditedTriggerChannel(triggerChannel);

        CreateImportMeasurement cim = new CreateImportMeasurement();

        cim.doViewImportAction(mp,
                mc,
                mcc,
                mediator,
                this,
                new DlgImportViewHandler());

    }

    @Override
    protected JTabbedPane getWindowsTabPane() {
        // The tab pane is taken from the current panel on each call.
        return getCurrentPanel().getWindowsTabPane();
    }

    @Override
    protected void createWindowPanel(DisplayTabPanel dtp, MeasurementWindow window,
            IWindowUsedInterface usedInterface) {
        // No panel is created when the trigger has no map entry or the window belongs to another
        // trigger, so tab positions follow the order of this trigger's list.
        if (((DlgDisplayConfiguration) mediator.getConfiguration().getDisplayConfiguration()).
                getTriggerWindows().containsKey(triggerChannel)
                && ((DlgDisplayConfiguration) mediator.getConfiguration().getDisplayConfiguration()).
                        getTriggerWindows().get(triggerChannel).contains(window)) {

            super.createWindowPanel(dtp, window, usedInterface);

        }
    }

    @Override
    protected DisplayedChannel addMeasuredChannelToPlot(IDisplayableChannel displayableChannel) {

        // The cast requires the channel to be a DSChannelWrapper; its wrapped channel goes to the
        // current plot of the current window.
        return dConfigHandler.addChannelToPlot(dlgDisplayConfiguration,
                ((DSChannelWrapper) displayableChannel).getChannel(),
                getActualMeasurementPlot(),
                getActualWindowPanel().getMeasurementWindow());
    }

    @Override
    public void pp_renameWindow(MeasurementWindow measurementWindow, String newName) {
        getController().getDisplayConfigurationHandler().renameWindow(measurementWindow, newName);
        // The header index is the window's position in this trigger's list, which matches the tab
        // order because createWindowPanel only builds tabs for that list.
        getCurrentPanel().updateWindowHeader(
                dlgDisplayConfiguration.getTriggerWindows().get(triggerChannel).indexOf(measurementWindow),
                measurementWindow.getFullName());
    }

    @Override
    protected MeasurementWindow addWindow(DisplayConfiguration displayConfiguration) {
        // New windows always go to the fixed trigger, with the channel list placed at the top.
        return dConfigHandler.addWindow(dlgDisplayConfiguration, triggerChannel, MeasurementWindow.ChannelListPosition.TOP, mcd);
    }

    @Override
    public List<IDisplayableChannel> getNonDisplayedMeasuredChannels() {
        // The display.not.visible.channels property is passed on to the handler together with the
        // fixed trigger and the current plot.
        return dConfigHandler.getNonDisplayedChannels(dlgDisplayConfiguration, triggerChannel, getActualMeasurementPlot(),
                mediator.getProperties().getKBProperties().getBooleanPropertyValue("display.not.visible.channels"));
    }

    @Override
    public List<DisplayedChannel> getDisplayedChannels(MeasurementPlot measurementPlot) {
        // With the property set, the plot's own list is returned; otherwise a new list holding
        // only visible channels.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("display.not.visible.channels")) {
            return measurementPlot.getDisplayedChannels();
        } else {
            return measurementPlot.getDisplayedChannels().stream().
                    filter(dCh -> isVisible(dCh.getDisplayableChannel().getChannel())).collect(Collectors.toList());
        }
    }

    private boolean isVisible(IDSChannel ch) {
        // Channels that are not ProjectChannels always count as visible; a ProjectChannel counts
        // by its own flag.
        return (ch instanceof ProjectChannel && ((ProjectChannel) ch).isVisible())
                || (!(ch instanceof ProjectChannel));
    }

    @Override
    public void pp_cloneWindow(MeasurementWindow measurementWindow) {
        // The clone is added to the fixed trigger's list only for a DLG configuration; the last
        // tab index is read before refresh rebuilds the tabs.
        MeasurementWindow mw = mediator.getController().getDisplayConfigurationHandler().cloneWindow(getConfiguration().getDisplayConfiguration(),
                measurementWindow, mediator.getConfiguration());
        if (getConfiguration().getDisplayConfiguration() instanceof DlgDisplayConfiguration) {
            (((DlgDisplayConfiguration) getConfiguration().getDisplayConfiguration()).getTriggerWindows().
                    get(triggerChannel)).add(mw);
        }

        mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getTabCount() - 1);
        refresh();
    }

}
