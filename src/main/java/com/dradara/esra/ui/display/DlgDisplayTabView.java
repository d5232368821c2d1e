/*
 * Shows and edits the display windows of one trigger at a time, where the trigger comes from
 * whatever object was last passed to setSelectedObject. That object is kept in selectedISO, and
 * getSelectedTriggerChannel derives the trigger from it on every call, giving null unless its
 * managed channel wraps a DlgTriggerChannel. Window add, rename, remove and clone go through the
 * DLG display configuration handler and also keep the trigger's entry in the trigger-to-windows
 * map in step, and the panel is rebuilt from that entry. On a selection change the current window
 * and plot names are saved, the view is rebuilt, and tabs with those names are selected again;
 * with no trigger only a prompt text is shown.
 */
package com.dradara.esra.ui.display;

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
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.importdata.ImportViewException;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabPanel;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabView;
import com.dradara.measurement.ui.mcp.tabs.display.PlotPanel;
import com.dradara.measurement.ui.mcp.tabs.display.WindowPanel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This view always displays channels from one trigger. It is done by storing
 * MeasurementWindows attached to map trigger -> list of windows.
 */
public class DlgDisplayTabView extends DisplayTabView {

    /**
     * Cast once in the constructor; its trigger-to-windows map is the list every window operation
     * of this view reads from and writes to.
     */
    private DlgDisplayConfiguration dConfig;
    private DlgDisplayConfigurationHandler dConfigHandler;
    private MeasurementConfigurationData mcd;

    /**
     * Last object passed to setSelectedObject; it stays null until the first call, so before that
     * every trigger lookup in this view gives null.
     */
    private ISelectedObject selectedISO = null;
    /**
     * Names saved just before a rebuild so the same window and plot tabs can be selected again
     * after it; both are null when nothing was open.
     */
    private String lastUsedWindowName;
    private String lastUsedPlotName;

    /**
     * Both casts require the mediator to hold a DlgDisplayConfiguration and a
     * DlgDisplayConfigurationHandler, otherwise construction fails with a ClassCastException.
     */
    public DlgDisplayTabView(MeasurementConfigurationPanelMediator mediator) {
        super(mediator);
        mcd = mediator.getConfiguration();
        dConfig = (DlgDisplayConfiguration) mediator.getConfiguration().getDisplayConfiguration();
        dConfigHandler = (DlgDisplayConfigurationHandler) mediator.getController().getDisplayConfigurationHandler();
    }

    @Override
    public void importView() {

        MeasurementContainer mc = mediator.getMeasurementContainer();
        MeasurementConfigurationController mcc = mediator.getController();
        MeasurementProperties mp = mediator.getProperties();

        //used to set selected trigger to dConfig
        ((DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration()).setCurrentlyEditedTriggerChannel(getSelectedTriggerChannel());

        CreateImportMeasurement cim = new CreateImportMeasurement();
        cim.doViewImportAction(mp,
                mc,
                mcc,
                mediator,
                this,
                new DlgImportViewHandler());

    }

    @Override
    public boolean isCloseable() {

        // The checks run in order and return at the first failure, so an unnamed window is
        // reported even if a window also lacks a channel.
        if (!allWindowsHaveName()) {

            showInformation(KBResourceBundle.getBundle(
                    "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle")
                    .getString("There_is_window_with_no_name"));

            return false;

        }

        if (!allWindowsHaveChannel()) {
            showInformation(KBResourceBundle.getBundle(
                    "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle")
                    .getString("There_is_at_least_one_plot_on_the_Display_which_does_not_contain_channel"));
            return false;
        }

        return true;

    }

    @Override
    protected MeasurementWindow addWindow(DisplayConfiguration displayConfiguration) {
        // The new window is attached to the trigger selected right now rather than to the
        // configuration passed in, with its channel list placed at the top.
        return dConfigHandler.addWindow(dConfig, getSelectedTriggerChannel(), MeasurementWindow.ChannelListPosition.TOP, mcd);
    }

    @Override
    public void pp_renameWindow(MeasurementWindow measurementWindow, String newName) {
        getController().getDisplayConfigurationHandler().renameWindow(measurementWindow, newName);
        DlgTriggerChannel trigger = getSelectedTriggerChannel();
        // The header index is the window's position in the selected trigger's list, which is the
        // list the window tabs are built from in loadDisplayConfiguration.
        getCurrentPanel().updateWindowHeader(dConfig.getTriggerWindows().get(trigger).indexOf(measurementWindow), measurementWindow.getFullName());
    }

    @Override
    public List<IDisplayableChannel> getNonDisplayedMeasuredChannels() {
        DlgTriggerChannel triggerChannel = getSelectedTriggerChannel();
        // With no trigger selected an empty list is returned rather than null, so callers simply
        // get no channels to offer.
        if (triggerChannel != null) {
            return dConfigHandler.getNonDisplayedChannels(dConfig, triggerChannel, getActualMeasurementPlot(),
                    mediator.getProperties().getKBProperties().getBooleanPropertyValue("display.not.visible.channels"));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    protected DisplayedChannel addMeasuredChannelToPlot(IDisplayableChannel displayableChannel) {
        // The cast requires every offered channel to be a DSChannelWrapper; the wrapped channel is
        // added to the current plot of the current window.
        return dConfigHandler.addChannelToPlot(dConfig,
                ((DSChannelWrapper) displayableChannel).getChannel(),
                getActualMeasurementPlot(),
                getActualWindowPanel().getMeasurementWindow());
    }

    @Override
    public void pp_removeWindow(MeasurementWindow window) {
        // The window is removed both from the whole configuration and from the selected trigger's
        // list, then the panel is rebuilt so tab positions match the list again.
        dConfig.removeWindow(window);
        dConfig.getTriggerWindows().get(getSelectedTriggerChannel()).remove(window);
        loadDisplayConfiguration();
    }

    /**
     * Reselection is done by name inside setSelectedObject instead.
     */
    @Override
    protected void selectLastSavedWindow() {
        // there is nothing to do
    }

    @Override
    public void refresh() {
        // Without a selected trigger there is no window list to show, so the base refresh is
        // skipped.
        if (getSelectedTriggerChannel() != null) {
            super.refresh();
        }
    }

    @Override
    public JPanel createPanel() {
        // Two actions are added to the base panel: importing a view into the selected trigger, and
        // "View", which accepts the selected trigger and closes the main view.
        DisplayTabPanel dtp = (DisplayTabPanel) super.createPanel();
        dtp.addAction(ResourceBundle.getBundle(
                "com/dradara/esra/ESRAMeasurementResourceBundle")
                .getString("ImportViewFromThisConfiguration"), new ImageIcon(this.getClass()
                .getResource("/com/dradara/brick/graphics/buttons/Import.gif")), () -> {
                    try {

                        // The trigger is set before the handler runs; an ImportViewException is
                        // shown through the main view's error display instead of being passed on.
                        dConfig.setCurrentlyEditedTriggerChannel(getSelectedTriggerChannel()); //used to set selected trigger to dConfig

                        DlgImportViewHandler importViewHandler = new DlgImportViewHandler();
                        importViewHandler.importView(
                                mediator.getMeasurementContainer(),
                                mediator.getMeasurementContainer(),
                                this);
                    } catch (ImportViewException e) {
                        mediator.getMcpMainView().showError(e.getMessage(), false);
                    }
                });

        dtp.addAction(KBResourceBundle.getBundle(
                "com/dradara/esra/ESRAMeasurementResourceBundle").getString("View"), null, () -> {
                    // "View" is accepted only when the selected object wraps a trigger whose
                    // managed channel is itself selected; then that trigger becomes the currently
                    // edited one and the main view closes.
                    if (getSelectedTriggerManagedChannel() != null
                    && getSelectedTriggerManagedChannel().isSelected()) {
                        dConfig.setCurrentlyEditedTriggerChannel(getSelectedTriggerChannel());
                        mediator.getMcpMainView().closeView();
                    } else {
                        mediator.getMcpMainView().showError(KBResourceBundle.getBundle(
                                "com/dradara/esra/ESRAMeasurementResourceBundle")
                                .getString("View_can_be_defined_only_for_a_valid_and_selected_Tigger"), false);
                    }
                });

        return dtp;
    }

    @Override
    public void setSelectedObject(ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childSelectedISOs) {

        // Stored first because every following trigger lookup reads this field.
        selectedISO = iso;

        if (getSelectedTriggerChannel() != null) {

            // The names are read from the panel still showing the previous selection, before
            // loadDisplayConfiguration replaces its window panels.
            if (getActualWindowPanel() != null) {

                //saving last state (selected window and plot)
                lastUsedWindowName = getActualWindowPanel().getMeasurementWindow().getName();
                if (getActualMeasurementPlot() != null) {
                    lastUsedPlotName = getActualMeasurementPlot().getName();
                } else {
                    lastUsedPlotName = null;
                }
            } else {
                lastUsedWindowName = null;
                lastUsedPlotName = null;
            }

            //need to regenerate view components based on MeasurementConfigurationData
            loadDisplayConfiguration();
            // The display area is shown again in case the prompt text was shown for an earlier
            // selection without a trigger.
            panel.showDisplayConfig();

            if (lastUsedWindowName != null) {

                // Both loops stop one short of the tab count, so the last tab of each pane is
                // never compared; with three window tabs only indices 0 and 1 are checked.
                // Matching ignores case, and when several names match the last one stays selected.
                for (int i = 0; i < panel.getWindowsTabPane().getTabCount() - 1; i++) {
                    if (lastUsedWindowName.equalsIgnoreCase(((WindowPanel) panel.getWindowsTabPane().
                            getComponentAt(i)).getMeasurementWindow().getName())) {
                        panel.getWindowsTabPane().setSelectedIndex(i);

                        if (lastUsedPlotName != null) {
                            WindowPanel wp = ((WindowPanel) panel.getWindowsTabPane().getComponentAt(i));
                            for (int j = 0; j < wp.getPlotTabPane().getTabCount() - 1; j++) {
                                if (lastUsedPlotName.equalsIgnoreCase(((PlotPanel) wp.getPlotTabPane().
                                        getComponentAt(j)).getMeasurementPlot().getName())) {
                                    wp.getPlotTabPane().setSelectedIndex(j);
                                }
                            }

                        }
                    }
                }
            }

        } else {
            // With no trigger the display area is replaced by a prompt text and the saved window
            // and plot names are left unchanged.
            panel.showTextOnly(ResourceBundle.getBundle(
                    "com/dradara/esra/ESRAMeasurementResourceBundle").getString("Please_select_a_trigger"));
        }

    }

    /**
     * Gives null in three cases: nothing selected yet, the selected object has no managed channel,
     * or its channel is not a DlgTriggerChannel.
     */
    private DlgTriggerChannel getSelectedTriggerChannel() {

        if (selectedISO != null) {
            if (selectedISO.getManagedChannel() != null
                    && selectedISO.getManagedChannel().getChannel() instanceof DlgTriggerChannel) {
                return (DlgTriggerChannel) selectedISO.getManagedChannel().getChannel();
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Same test as getSelectedTriggerChannel but returns the wrapping managed channel, which the
     * View action needs to check isSelected.
     */
    private ManagedChannel getSelectedTriggerManagedChannel() {

        if (selectedISO != null) {
            if (selectedISO.getManagedChannel() != null
                    && selectedISO.getManagedChannel().getChannel() instanceof DlgTriggerChannel) {
                return selectedISO.getManagedChannel();
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    protected void loadDisplayConfiguration() {

        // The current panel's window tabs are rebuilt from the map entry of the trigger selected
        // at this moment.
        loadDisplayConfiguration(getCurrentWindows(getCurrentPanel()),
                dConfig.getTriggerWindows().get(getSelectedTriggerChannel()));

    }

    @Override
    public void pp_cloneWindow(MeasurementWindow measurementWindow) {
        // The clone is made by the handler and added to the selected trigger's list only when the
        // configuration is the DLG type; the last tab index is read from the pane before refresh
        // rebuilds it.
        MeasurementWindow mw = mediator.getController().getDisplayConfigurationHandler().cloneWindow(getConfiguration().getDisplayConfiguration(),
                measurementWindow, mediator.getConfiguration());
        if (getConfiguration().getDisplayConfiguration() instanceof DlgDisplayConfiguration) {
            (((DlgDisplayConfiguration) getConfiguration().getDisplayConfiguration()).getTriggerWindows().get(getSelectedTriggerChannel())).add(mw);
        }

        mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getTabCount() - 1);
        refresh();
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

    @Override
    public boolean hasPlotVisibleChannels(MeasurementPlot measurementPlot) {
        // Gives false only when the property is off and the plot has channels but none visible;
        // for example a plot with two hidden ProjectChannels gives false, while an empty plot
        // gives true.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("display.not.visible.channels")) {
            return true;
        } else {
            return (measurementPlot.getDisplayedChannels().isEmpty()
                    || (!measurementPlot.getDisplayedChannels().isEmpty()
                    && measurementPlot.getDisplayedChannels().stream().
                            filter(dCh -> isVisible(dCh.getDisplayableChannel().getChannel())).findFirst().orElse(null) != null));
        }
    }

    /**
     * Channels that are not ProjectChannels always count as visible; a ProjectChannel counts by
     * its own flag.
     */
    private boolean isVisible(IDSChannel ch) {
        return (ch instanceof ProjectChannel && ((ProjectChannel) ch).isVisible())
                || (!(ch instanceof ProjectChannel));
    }

}
