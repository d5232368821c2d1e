/*
 * Keeps a tabbed view of measurement display windows and their plots in step with the display
 * configuration, and applies user edits to windows, plots and displayed channels. Each edit goes
 * through the controller's display configuration handler, and the view then re-reads the
 * configuration: loadDisplayConfiguration compares the existing tabs with the configured windows
 * and plots, adds tabs that are missing and removes tabs whose items are gone. Loops over either
 * tab pane stop before its last tab, which is not treated as a window or plot panel. Window and
 * plot selection is shared through the mediator's main view: setters write an index there before a
 * reload, and the reload reads it back. Per-channel mode changes also recompute summary modes for
 * the selected plot and window, with DIFFERENT marking disagreement.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.actions.CreateImportMeasurement;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayConfiguration.VerticalAScrollType;
import com.dradara.measurement.configurationdata.DisplayConfiguration.WindowMode;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.DisplayedChannel.DisplayMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementPlot.PlotType;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.MeasurementWindow.ChannelListPosition;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.importdata.ImportViewDialog;
import com.dradara.measurement.handlers.importdata.ImportViewHandler;
import com.dradara.measurement.handlers.importdata.ImportViewResult;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBJOptionPane.OptionButton;
import com.dradara.util.ui.KBJOptionPane.SelectionObserver;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.TextualNoteData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** 
 * Displays and manage user interface where user can visualize system data in plots and modify plot display properties.
 */
public class DisplayTabView implements IDisplayUsedInterface, IDisplayTabView, IWindowUsedInterface, IPlotUsedInterface
  ,IAdvancedUsedInterface {

  /**
   * Gives access to the configuration, controller, measurement container and properties, and to
   * the main view that stores the selected window and plot tab indexes across reloads.
   */
  protected MeasurementConfigurationPanelMediator mediator;
  /**
   * Null until createPanel runs. showInformation, getWindowsTabPane and every tab-walking method
   * read it, so createPanel must come first.
   */
  protected DisplayTabPanel panel;
  /**
   * Short-name helper built from the displayable channels. refresh replaces it so that the names
   * follow channel additions and removals.
   */
  protected DisplayMLSHelper helper;
  /**
   * Window tab index restored from saved settings, or -1 for none. loadDisplayConfiguration
   * applies it once, together with selectedPlot, and then resets both to -1.
   */
  private int selectedWindow = -1;
  /**
   * Plot tab index restored from saved settings. It stays -1 unless a window index was also saved.
   */
  private int selectedPlot = -1;
  
  /**
   * Resource bundle for this tab's title, warning and dialog texts. The close and save checks and
   * the information title use the shared tabs bundle instead.
   */
  static final String DISPLAY_TAB_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
  

  /**
   * Reads the saved window and plot tab indexes before building the helper. A plot index is taken
   * only when settings exist and already hold a window index. With no settings, both fields stay
   * -1 and no selection is restored on the first load.
   */
  public DisplayTabView(MeasurementConfigurationPanelMediator mediator) {
    this.mediator = mediator;
    MeasurementConfigurationPanelSettings settings = mediator.getConfiguration().getSettings();
    // The stored indexes are wrapper values that may be null, so each is unboxed only after its
    // null check.
    if (settings != null && mediator.getConfiguration().getSettings().getSelectedWindowTab() != null) {
        selectedWindow = mediator.getConfiguration().getSettings().getSelectedWindowTab();
        if(mediator.getConfiguration().getSettings().getSelectedPlotTab() != null)
            selectedPlot = mediator.getConfiguration().getSettings().getSelectedPlotTab();
    }
    // The helper is built here so getHelper returns a value even before the first refresh.
    helper = createMLSHelper();
  }
  
  /**
   * Collects every displayable channel for the current container and configuration through the
   * display configuration handler. It then asks a new helper to build short names for them, using
   * an MLSHandler made from the controller's data source handlers and channel handler. Each call
   * returns a fresh helper, which the caller stores. The method is protected so a subclass can
   * supply another helper.
   */
  protected DisplayMLSHelper createMLSHelper() {
    DisplayMLSHelper tempHelper = new DisplayMLSHelper();
    tempHelper.createShortNames( 
        getMediator().getController().getDisplayConfigurationHandler()
          .collectDisplayableChannels(getMediator().getMeasurementContainer(), getMediator().getConfiguration(), getMediator().getController()), 
        new MLSHandler(getController().getDataSourceHandlerContainer(), getController().getChannelHandler()));
    return tempHelper;
  }

  @Override
  public void importView() {
    // Gathers the container, controller and properties from the mediator. It passes them, with
    // this view and a new ImportViewHandler, to the import action.
    MeasurementContainer mc = mediator.getMeasurementContainer();
    MeasurementConfigurationController mcc = mediator.getController();
    MeasurementProperties mp = mediator.getProperties();   
    CreateImportMeasurement cim = new CreateImportMeasurement();
    cim.doViewImportAction(mp, mc, mcc, mediator, this, new ImportViewHandler());
  }
  
  @Override
  public DisplayMLSHelper getHelper() {
    return helper;
  }
  
  @Override
  public MeasurementConfigurationData getConfiguration() {
    return mediator.getConfiguration();
  }

  @Override
  public MeasurementConfigurationController getController() {
    return mediator.getController();
  }

  /**
   * Builds the panel with this view as its callback target and keeps it in the field that all
   * panel accessors read.
   */
  @Override
  public JPanel createPanel() {
    panel = new DisplayTabPanel(this);
    return panel;
  }
  
  /**
   * Runs three checks in order: every window has a name, every plot has a curve channel, and at
   * least one connection is active. The first failing check shows its message and returns false,
   * so only one message appears. For example, an unnamed window plus no active connection reports
   * only the name problem.
   */
  @Override
  public boolean isCloseable() {
    if (!allWindowsHaveName()) {
      showInformation(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("There_is_window_with_no_name"));
      return false;
    }
    if (!allWindowsHaveChannel()) {
      showInformation(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("There_is_at_least_one_plot_on_the_Display_which_does_not_contain_channel"));
      return false;
    }
    if (!hasActiveConnection()) {
      showInformation(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("There_is_no_active_connection"));
      return false;
    }
    return true;
  }

  /**
   * Selection blocking is not used by this view. Both block methods do nothing, and
   * isSelectionBlocked returns false.
   */
  @Override
  public void blockSelection() {

  }

  @Override
  public void unblockSelection() {

  }
  
  @Override
  public boolean isSelectionBlocked() {
    return false;
  }

  /**
   * Saving needs only named windows. Plots without curve channels and a missing active connection
   * do not block it, unlike isCloseable.
   */
  @Override
  public boolean isSaveAble() {
    if (!allWindowsHaveName()) {
      showInformation(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("There_is_window_with_no_name"));
      return false;
    }
    return true;
  }

  /**
   * Shows a modal information dialog parented to the panel's parent container, with the title
   * taken from the tabs bundle.
   */
  protected void showInformation(String message) {
    KBJOptionPane.showMessageDialog(panel.getParent(), message, KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("Information_in_the_title"), KBJOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * Protected hook that lets the panel create a window tab. loadDisplayConfiguration calls it for
   * each configured window that has no tab yet.
   */
  protected void createWindowPanel(DisplayTabPanel dtp, MeasurementWindow window, IWindowUsedInterface iwui) {
    dtp.createWindowPanel(window, iwui);
  }
  
  /**
   * Lists the windows behind the window tabs in tab order, skipping the last tab. With three
   * window tabs plus the last one, the count is 4 and indexes 0 to 2 are cast to WindowPanel. The
   * list is new, and loadDisplayConfiguration strikes entries off it.
   */
  protected List<MeasurementWindow> getCurrentWindows(DisplayTabPanel dtp) {
    List<MeasurementWindow> windows = new ArrayList<MeasurementWindow>();
    for ( int i = 0; i < dtp.getWindowsTabPane().getTabCount() - 1; i++) {
      windows.add(((WindowPanel)dtp.getWindowsTabPane().getComponentAt(i)).getMeasurementWindow());
    }

    return windows;
  }
  
  /**
   * Scans every tab, the last included, but matches only WindowPanel components whose window
   * equals the argument. It returns the first match, or null when none matches.
   */
  protected WindowPanel getWindowPanel(DisplayTabPanel dtp, MeasurementWindow window) {
    WindowPanel windowPanel = null;
    for (int j = 0; j < dtp.getWindowsTabPane().getTabCount(); j++) {
      Component comp = dtp.getWindowsTabPane().getComponentAt(j);
      if (comp instanceof WindowPanel && ((WindowPanel)comp).getMeasurementWindow().equals(window)) {
        windowPanel = (WindowPanel)dtp.getWindowsTabPane().getComponentAt(j);
        break;
      }
    }
    return windowPanel;
  }
  
  /**
   * Reconciles the tabs with the display configuration's full window list.
   */
  protected void loadDisplayConfiguration() {    
    loadDisplayConfiguration(getCurrentWindows(getCurrentPanel()), getConfiguration().getDisplayConfiguration().getWindows());
  }
  
  /**
   * The windows list starts as the windows that already have tabs. Each visible configured window
   * either gets a new tab or is struck off that list, so the entries left over are tabs with no
   * configured window. Example: tabs A and C with configuration A and B. A is struck off, B gets a
   * tab, and C is left over and loses its tab at the end.
   */
  protected void loadDisplayConfiguration(List<MeasurementWindow> windows, List<MeasurementWindow> windowstoBeDispalyed) {    
    for(MeasurementWindow window : getVisibleWindows(windowstoBeDispalyed)) {
      if(!windows.contains(window)) {
        createWindowPanel(getCurrentPanel(), window, this);
      } else 
        windows.remove(window);
      
      // Looked up after any creation, so a newly created window also gets its plot tabs here. A
      // null result skips plot reconciliation for that window.
      WindowPanel windowPanel = getWindowPanel(panel, window);
      
      if(windowPanel != null) {
        JTabbedPane windowJTabbedPane = windowPanel.getPlotTabPane();
        // Plots that already have tabs, skipping the last plot tab. Entries still here after the
        // next loop have no plot in the window and lose their tab.
        List<MeasurementPlot> plots = new ArrayList<MeasurementPlot>();
        for (int i = 0; i < windowJTabbedPane.getTabCount() - 1; i++) {
          plots.add(((PlotPanel)windowJTabbedPane.getComponentAt(i)).getMeasurementPlot());
        }
        // A plot without a tab gets one if hasPlotVisibleChannels accepts it. Otherwise the plot
        // is struck off the leftover list; this does nothing if the plot had no tab.
        for( MeasurementPlot plot : window.getPlots()) {
          if(!plots.contains(plot) && hasPlotVisibleChannels(plot)) {
            windowPanel.createPlotPanel(plot, this);
          }
          else 
            plots.remove(plot);
        }
        
        // Removes the plot tabs whose plots were left over, through TabbedPaneGuiHelper.
        if (!plots.isEmpty()) {
          for (int i = 0; i < windowJTabbedPane.getTabCount() - 1; i++) {
            for (MeasurementPlot plot : plots) {
              if (plot.equals(((PlotPanel) windowJTabbedPane.getComponentAt(i)).getMeasurementPlot())) {
                TabbedPaneGuiHelper.removeTabbedPane(windowJTabbedPane,(PlotPanel) windowJTabbedPane.getComponentAt(i));
              }
            }

          }
        }
      }
    }
    
    // Applies the indexes restored in the constructor exactly once. They are written to the main
    // view and reset to -1, so later reloads use whatever the main view holds.
    if(selectedPlot != -1 && selectedWindow != -1) {
        mediator.getMcpMainView().setSelectedWindowTab(selectedWindow);
        mediator.getMcpMainView().setSelectedPlotTab(selectedPlot);
        selectedWindow = -1;
        selectedPlot = -1;
    }      
    
    // Selects the saved window tab, falling back to 0, and then casts the selected tab. A window
    // tab is therefore expected at that index.
    selectLastSavedWindow();
    WindowPanel windowPanel = (WindowPanel)getWindowsTabPane().getComponentAt(getWindowsTabPane().getSelectedIndex());
    // Applies the saved plot index only when it names a real plot tab. With 3 plot tabs plus the
    // last tab the count is 4, so indexes 0 to 2 are applied and 3 is ignored. A null saved index
    // is skipped.
    if ((mediator.getMcpMainView().getSelectedPlotTab() != null) && (windowPanel.getPlotTabPane().getTabCount()-1>mediator.getMcpMainView().getSelectedPlotTab().intValue()))
        windowPanel.getPlotTabPane().setSelectedIndex(mediator.getMcpMainView().getSelectedPlotTab().intValue());
    
    // Stale window tabs are removed last, after the window and plot selection has been set.
    if (!windows.isEmpty()){
      for (int i = 0; i < getWindowsTabPane().getTabCount() - 1; i++) {
        for (MeasurementWindow window : windows) {
          if (window.equals(((WindowPanel) getWindowsTabPane().getComponentAt(i)).getMeasurementWindow())) {
            TabbedPaneGuiHelper.removeTabbedPane(getWindowsTabPane(), (WindowPanel) getWindowsTabPane().getComponentAt(i));
          }
        }    
      }
    }
  }

  @Override
  public void setSelectedObject(ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childSelectedISOs) {
    // nothing to do here
  }

  @Override
  public String getHelpId() {
    // The help id comes from the KB property "help.display.tab.id".
    return mediator.getProperties().getKBProperties().getStringPropertyValue("help.display.tab.id");
  }

  @Override
  public void recreateUI() {
    // Automatic window adding stays suspended during both the tab removal and the rebuild, and is
    // enabled again only after refresh returns.
    getCurrentPanel().setSuspendAutomaticWindowAdding(true);
    
    // remove all window tabs except the last one
    for(int i = 0; 1 != getCurrentPanel().getWindowsTabPane().getTabCount(); i++) {
      // Index 0 is removed until one tab remains. getCurrentWindows then returns an empty list,
      // and the reload creates a tab for every visible configured window.
      getCurrentPanel().getWindowsTabPane().removeTabAt(0);
    }

    refresh();
    getCurrentPanel().setSuspendAutomaticWindowAdding(false);
    
  }

  @Override
  public void refresh() {
    
    // The tabs are reloaded first so that the selected window and plot exist. The table and header
    // refreshes below read those selected tabs.
    loadDisplayConfiguration();    
    // Rebuilt after the reload so the short names cover the channels now in the configuration.
    helper = createMLSHelper();
    refreshCurrentPlotTable();
    refreshWindowsHeader();
    refreshPlotsHeader();

  }

  @Override
  public String getTitle() {
    return KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString("Measurement_Display");
  }

  @Override
  public void pp_addWindow() {
    // When any window lacks a name, nothing is added and no message is shown.
    if (allWindowsHaveName()) {
      DisplayConfiguration displayConfiguration = getConfiguration().getDisplayConfiguration();
      MeasurementWindow mw = addWindow(displayConfiguration);
      // The new window is registered as a configuration element before its tab exists.
      mediator.getConfiguration().registerMeasurementElement(mw);
      // The tab count minus one is read before the new tab exists, so it equals the number of
      // existing window tabs. With two windows plus the last tab, the stored index is 2. The
      // reload then creates the tab and selects that index.
      mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getTabCount()-1);

      loadDisplayConfiguration();
    }
  }

  protected MeasurementWindow addWindow(DisplayConfiguration displayConfiguration) {
    // New windows get their channel list at the TOP position.
    return getController().getDisplayConfigurationHandler().addWindow(displayConfiguration, MeasurementWindow.ChannelListPosition.TOP, mediator.getConfiguration());
  }
  
  protected JTabbedPane getWindowsTabPane() {
    return panel.getWindowsTabPane();
  }

  @Override
  public void pp_renameWindow(MeasurementWindow measurementWindow, String newName) {
    // The handler renames the window first, so the header below reads the new full name.
    getController().getDisplayConfigurationHandler().renameWindow(measurementWindow, newName);
    // The header index is the window's position in the configuration's window list. This relies on
    // window tabs following configuration order.
    getCurrentPanel().updateWindowHeader(mediator.getConfiguration().getDisplayConfiguration().getWindows().indexOf(measurementWindow), measurementWindow.getFullName());    
  }

  protected DisplayTabPanel getCurrentPanel() {
    return panel;
  }
  
  @Override
  public void pp_removeWindow(MeasurementWindow measurementWindow) {
    DisplayConfiguration displayConfiguration = getConfiguration().getDisplayConfiguration();
    // The window is removed from the display configuration, then from the configuration's element
    // registry. The reload then finds its tab left over and removes it.
    getController().getDisplayConfigurationHandler().removeWindow(displayConfiguration, measurementWindow);
    
    getConfiguration().removeElement(measurementWindow);
    
    loadDisplayConfiguration();
    refreshWindowsHeader();
  }

  @Override
  public void pp_addPlot() {
    // Before the size check, the last real plot tab (count minus 2) is selected and the window
    // index is stored, so the reload keeps this window selected.
    MeasurementWindow measurementWindow = getActualWindowPanel().getMeasurementWindow();
    WindowPanel actualWindowPanel = getActualWindowPanel();
    actualWindowPanel.getPlotTabPane().setSelectedIndex(actualWindowPanel.getPlotTabPane().getTabCount() - 2);
    mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getSelectedIndex());
    // MAX_NUMBER_OF_PLOTS limits the plots per window. newPlotCanBeCreated uses the same limit.
    if (measurementWindow.getPlots().size() < MAX_NUMBER_OF_PLOTS) {
      DisplayConfiguration displayConfiguration = getConfiguration().getDisplayConfiguration();
      MeasurementPlot plot = getController().getDisplayConfigurationHandler().addNewPlot(measurementWindow, MeasurementPlot.PlotType.UNDEFINED);
      // After the add, size minus one is the last index of the window's plot list. The reload
      // selects that plot tab.
      mediator.getMcpMainView().setSelectedPlotTab(measurementWindow.getPlots().size() - 1);
      mediator.getConfiguration().registerMeasurementElement(plot);

      loadDisplayConfiguration();
    } else {
      // At the limit, a warning with a single OK button is shown and nothing is added.
      showWarningDialog(getCurrentPanel(),
          KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString("Add_plot_cannot_be_executed."),
          KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString("Warning"),
          new OptionButton[] { new OptionButton(KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString("OK"),
              4) }, false, false, null, null);
    }
  }

  @Override
  public void pp_renamePlot(MeasurementPlot measurementPlot, String newName) {
    getController().getDisplayConfigurationHandler().renamePlot(measurementPlot, newName);
    
    if(getWindowsTabPane().getSelectedComponent() instanceof WindowPanel) {
      WindowPanel windowPanel = (WindowPanel)getWindowsTabPane().getSelectedComponent(); 
      // The tab index is the plot's position among the visible plots, which is the same filter
      // that decides which plots get tabs. A result of -1 skips the header update.
      int index = getVisiblePlots(windowPanel.getMeasurementWindow().getPlots()).indexOf(measurementPlot);
      if(index > -1) {
        
        windowPanel.updatePlotHeader(index, measurementPlot.getFullName());
      }
    }
  }



  @Override
  public void pp_removePlot(MeasurementWindow measurementWindow, MeasurementPlot measurementPlot) {
    // The selected window index is stored before the removal so that the reload selects the same
    // window again.
    mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getSelectedIndex());
    getController().getDisplayConfigurationHandler().removePlot(measurementWindow, measurementPlot);   
    getConfiguration().removeElement(measurementPlot);
    
    loadDisplayConfiguration();
    
  }

  @Override
  public void refreshCurrentPlotTable() {
    // Passes true when the selected window has more than one plot.
    getActualPlotPanel(getActualWindowPanel()).refreshTable(getActualWindowPanel().getMeasurementWindow().getPlots().size() > 1);
  }

  @Override
  public void refreshPlotAdvancedOptionsPanel() {
    getActualPlotPanel(getActualWindowPanel()).refreshAdvancedOptions();
  }
  
  @Override
  public void refreshWindowAdvancedOptionsPanel() {
    getActualWindowPanel().refreshAdvancedOptions();
    refreshWindowsHeader();
    refreshPlotsHeader();
  }

  @Override
  public int showWarningDialog(Component parentComponent, Object message, String title, OptionButton[] optionButtons, boolean showCheck, boolean enableCheck, String checkMessage, SelectionObserver checkObserver) {
    return mediator.getMcpMainView().showWarningDialog(parentComponent, message, title, optionButtons, showCheck, enableCheck, checkMessage, checkObserver);
  }

  @Override
  public void pp_setTextMode(DisplayedChannel displayedChannel, DisplayedChannel.TextMode textmode) {
    displayedChannel.setTextMode(textmode);
  }

  /**
   * Sets the channel's mode first, so the channel counts as matching. The plot summary is
   * drawingMode if every channel of the selected plot has it, else DIFFERENT. The window summary
   * is DIFFERENT when the plot's summary is; otherwise it is drawingMode only if every channel of
   * every plot in the window has it. Example: plot channels M, M and N give DIFFERENT for both,
   * without scanning the window.
   */
  @Override
  public void pp_setDrawingMode(DisplayedChannel displayedChannel, DisplayedChannel.DrawingMode drawingMode) {
    displayedChannel.setDrawingMode(drawingMode);

    MeasurementPlot actualMeasurementPlot = getActualMeasurementPlot();

    DrawingMode cbPlotDrawingMode = drawingMode;
    DrawingMode cbWindowDrawingMode = drawingMode;

    for (DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
      if (!displayedCh.getDrawingMode().equals(drawingMode)) {
        cbPlotDrawingMode = DrawingMode.DIFFERENT;
        break;
      }
    }

    if (cbPlotDrawingMode.equals(DrawingMode.DIFFERENT)) {
      cbWindowDrawingMode = DrawingMode.DIFFERENT;
    } else {
      // The inner break leaves only the current plot. Later plots are still scanned, but nothing
      // resets DIFFERENT.
      for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for (DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if (!displayedChFromAllPlot.getDrawingMode().equals(drawingMode)) {
            cbWindowDrawingMode = DrawingMode.DIFFERENT;
            break;
          }
        }
      }
    }

    mediator.getController().getDisplayConfigurationHandler().setPlotDrawingMode(actualMeasurementPlot, cbPlotDrawingMode);
    mediator.getController().getDisplayConfigurationHandler().setWindowDrawingMode(getActualWindowPanel().getMeasurementWindow(), cbWindowDrawingMode);
    // Both summaries are written before the table and window panels refresh, so the panels show
    // the new values.
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }
  
  /**
   * Follows the same summary rules as pp_setDrawingMode, except that a differing channel is
   * ignored when the handler's isTriggerChannel returns true. Example: plot channels O and O plus
   * a trigger channel with P give a plot summary of O.
   */
  @Override
  public void pp_setDrawingOption(DisplayedChannel displayedChannel, DisplayedChannel.DrawingOption drawingOption) {
    DrawingOption cbPlotDrawingOption = drawingOption;
    DrawingOption cbWindowDrawingOption = drawingOption;

    MeasurementPlot actualMeasurementPlot = getActualMeasurementPlot();

    displayedChannel.setDrawingOption(drawingOption);

    for (DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
      if (!displayedCh.getDrawingOption().equals(drawingOption)) {
        if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedCh)) {
          cbPlotDrawingOption = DrawingOption.DIFFERENT;
          break;
        }
      }        
    }

    if (cbPlotDrawingOption.equals(DrawingOption.DIFFERENT)) {
      cbWindowDrawingOption = DrawingOption.DIFFERENT;
    } else {
      for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for (DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if (!displayedChFromAllPlot.getDrawingOption().equals(drawingOption)) {
            if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChFromAllPlot)) {
              cbWindowDrawingOption = DrawingOption.DIFFERENT;
              break;
            }
          }
        }
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setPlotDrawingOption(actualMeasurementPlot, cbPlotDrawingOption);
    mediator.getController().getDisplayConfigurationHandler().setWindowDrawingOption(getActualWindowPanel().getMeasurementWindow(), cbWindowDrawingOption);
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }

  /**
   * The boolean selects FILL or NORMAL. Only a plot summary is computed, and trigger channels are
   * ignored as in pp_setDrawingOption. The window's filling state is not touched here.
   */
  @Override
  public void pp_setFillingMode(DisplayedChannel displayedChannel, boolean fill) {
    DisplayedChannel.FillingMode fillMode = DisplayedChannel.FillingMode.NORMAL;
    if(fill) {
      fillMode = DisplayedChannel.FillingMode.FILL;
    }
    displayedChannel.setFillingMode(fillMode);
    MeasurementPlot actualMeasurementPlot = getActualMeasurementPlot();

    DisplayedChannel.FillingMode cbPlotFillingMode = fillMode;

    for (DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
      if (!displayedCh.getFillingMode().equals(fillMode)) {
        if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedCh)) {
          cbPlotFillingMode = DisplayedChannel.FillingMode.DIFFERENT;
          break;
        }        
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setPlotFillingMode(actualMeasurementPlot, cbPlotFillingMode);

    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();    
  }
  
  /**
   * The boolean selects MIN_MAX or NORMAL. The plot and window summaries follow
   * pp_setDrawingOption, ignoring trigger channels.
   */
  @Override
  public void pp_setMinMaxMode(DisplayedChannel displayedChannel, boolean minmax) {
    DisplayedChannel.MinMaxMode minMaxMode = DisplayedChannel.MinMaxMode.NORMAL;
    if(minmax) {
      minMaxMode = DisplayedChannel.MinMaxMode.MIN_MAX;
    }
    displayedChannel.setMinMaxMode(minMaxMode);
    MeasurementPlot actualMeasurementPlot = getActualMeasurementPlot();

    DisplayedChannel.MinMaxMode cbPlotMinMaxMode = minMaxMode;
    DisplayedChannel.MinMaxMode cbWindowMinMaxMode = minMaxMode;
    
    for (DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
      if (!displayedCh.getMinMaxMode().equals(minMaxMode)) {
        if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedCh)) {
          cbPlotMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
          break;
        }        
      }
    }

    if (cbPlotMinMaxMode.equals(DisplayedChannel.MinMaxMode.DIFFERENT)) {
      cbWindowMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
    } else {
      for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for (DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if (!displayedChFromAllPlot.getMinMaxMode().equals(minMaxMode)) {
            if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChFromAllPlot)) {
              cbWindowMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
              break;
            }
          }
        }
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setPlotMinMaxMode(actualMeasurementPlot, cbPlotMinMaxMode);
    mediator.getController().getDisplayConfigurationHandler().setWindowMinMaxMode(getActualWindowPanel().getMeasurementWindow(), cbWindowMinMaxMode);

    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();    
  }
  
  /**
   * The plot and window filtering summaries follow pp_setDrawingOption, ignoring trigger channels
   * that differ.
   */
  @Override
  public void pp_setFilteringMode(DisplayedChannel displayedChannel, DisplayedChannel.FilteringMode filteringMode) {
    
    displayedChannel.setFilteringMode(filteringMode);

    MeasurementPlot actualMeasurementPlot = getActualMeasurementPlot();

    DisplayedChannel.FilteringMode cbPlotFilteringMode = filteringMode;
    DisplayedChannel.FilteringMode cbWindowFilteringMode = filteringMode;
    
    for (DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
      if (!displayedCh.getFilteringMode().equals(filteringMode)) {
        if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedCh)) {
          cbPlotFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
          break;
        }        
      }
    }

    if (cbPlotFilteringMode.equals(DisplayedChannel.FilteringMode.DIFFERENT)) {
      cbWindowFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
    } else {
      for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for (DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if (!displayedChFromAllPlot.getFilteringMode().equals(filteringMode)) {
            if(!mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChFromAllPlot)) {
              cbWindowFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
              break;
            }
          }
        }
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setPlotFilteringMode(actualMeasurementPlot, cbPlotFilteringMode);
    mediator.getController().getDisplayConfigurationHandler().setWindowFilteringMode(getActualWindowPanel().getMeasurementWindow(), cbWindowFilteringMode);

    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();    
  }

  /**
   * Only the channel changes. No summary is computed and nothing refreshes.
   */
  @Override
  public void pp_setDisplayMode(DisplayedChannel displayedChannel, DisplayMode DisplayMode) {
    displayedChannel.setDisplayMode(DisplayMode);

  }

  /**
   * The color accessors address a channel by its table row. pp_setColor does not refresh, while
   * pp_setMinMaxColor triggers a full refresh.
   */
  @Override
  public Color pp_getColor(PlotPropertiesTableModel plotPropertiesTableModel, int row) {
    return plotPropertiesTableModel.getDisplayedChannel(row).getColor();
  }

  @Override
  public boolean pp_isModifiedMinMaxColor(PlotPropertiesTableModel plotPropertiesTableModel, int row) {
    return plotPropertiesTableModel.getDisplayedChannel(row).isModifiedMinMaxColor();
  }

  @Override
  public void pp_setColor(PlotPropertiesTableModel plotPropertiesTableModel, int row, Color color) {
    plotPropertiesTableModel.getDisplayedChannel(row).setColor(color);
  }
  
  @Override
  public Color pp_getMinMaxColor(PlotPropertiesTableModel plotPropertiesTableModel, int row) {
    return plotPropertiesTableModel.getDisplayedChannel(row).getMinMaxColor();
  }
  
  @Override
  public void pp_setMinMaxColor(PlotPropertiesTableModel plotPropertiesTableModel, int row, Color color) {
    // A full refresh follows, which reloads tabs, the helper, the plot table and the headers.
    plotPropertiesTableModel.getDisplayedChannel(row).setMinMaxColor(color);
    refresh();
  }

  @Override
  public void pp_setModifiedMinMaxColor(PlotPropertiesTableModel plotPropertiesTableModel, int row) {
    // Delegates to the row's channel; no refresh follows.
    plotPropertiesTableModel.getDisplayedChannel(row).setMinMaxModifiedColor();
  }

  @Override
  public boolean isMeasuredChannelsVisible() {
    // Read from the display configuration as a whole, not per window or plot.
    return mediator.getConfiguration().getDisplayConfiguration().isMeasuredChannelsVisible();
  }

  @Override
  public void setMeasuredChannelsVisible(boolean value) {
    mediator.getConfiguration().getDisplayConfiguration().setMeasuredChannelsVisible(value);
    
  }

  
  @Override
  public List<IDisplayableChannel> getNonDisplayedMeasuredChannels() {
    // Collects every measured channel of the configuration. The handler then filters them against
    // the display configuration, the selected window and the selected plot, so the result changes
    // with the selected tabs and with each channel added.
    List<MeasuredChannel> allMeasuredChannels = mediator.getController().getChannelHandler().collectMeasuredChannels(mediator.getConfiguration());
    return mediator.getController().getDisplayConfigurationHandler().getNonDisplayedMeasuredChannels(
        mediator.getConfiguration().getDisplayConfiguration(), allMeasuredChannels, getActualWindowPanel().getMeasurementWindow(), getActualMeasurementPlot());
  }

  @Override
  public void pp_removeDisplayedChannelFromPlot(DisplayedChannel dispChannel) {
    // Removes the channel from the selected plot and window through the handler, unregisters it,
    // and deletes chart notes tied to it. The full refresh runs on every call, so
    // pp_deselectAllChannels refreshes once per channel.
    mediator.getController().getDisplayConfigurationHandler().removeDisplayedChannelFromPlot(mediator.getConfiguration(), dispChannel, getActualMeasurementPlot(), getActualWindowPanel().getMeasurementWindow());
    mediator.getConfiguration().removeElement(dispChannel);
    removeTextualNotes(mediator.getMeasurementContainer().getChartDataContainer(), dispChannel);
    refresh();
  }
  
  /**
   * Walks every group and plot of the chart data and deletes notes whose channel id equals the
   * displayable channel's id. It uses the iterator's remove so each note list can shrink during
   * the walk. A null container or group list leaves everything unchanged.
   */
  private void removeTextualNotes(ChartDataContainer cdc, DisplayedChannel dispChannel) {
    if(cdc != null && cdc.getChartGroupDataList() != null)
      for(ChartGroupData cgd : cdc.getChartGroupDataList()) {
        for(ChartPlotData cpd : cgd.getPlots()) {
          for(Iterator<TextualNoteData> iterator = cpd.getNotes().iterator(); iterator.hasNext(); ) {
            TextualNoteData tnd = iterator.next();
            if(tnd.getChannelID() == dispChannel.getDisplayableChannel().getId())
              iterator.remove();
          }
        }
      }
  }
  
    


  /**
   * Protected hook that adds the channel to the selected plot and window through the handler, and
   * returns the displayed channel the handler creates.
   */
  protected DisplayedChannel addMeasuredChannelToPlot(IDisplayableChannel displayableChannel) {
    return mediator.getController().getDisplayConfigurationHandler().addDisplayabelChannelToPlot(
        mediator.getConfiguration(), displayableChannel, getActualMeasurementPlot(), getActualWindowPanel().getMeasurementWindow());
  }
  
  @Override
  public DisplayedChannel pp_addMeasuredChannelToPlot(IDisplayableChannel displayableChannel) {
    DisplayedChannel dCh = addMeasuredChannelToPlot(displayableChannel);
    // Registers the new channel and refreshes the headers and both advanced-option panels. The
    // tabs are not reloaded.
    mediator.getConfiguration().registerMeasurementElement(dCh);
    refreshPlotsHeader();
    refreshWindowsHeader();
    refreshPlotAdvancedOptionsPanel();
    refreshWindowAdvancedOptionsPanel();
    return dCh;
  }
  
  protected MeasurementPlot getActualMeasurementPlot() {
    // Uses the selected plot tab of the selected window tab. Both components are cast, so content
    // tabs must be selected.
    return getActualPlotPanel(getActualWindowPanel()).getMeasurementPlot();
  }  
    
  @Override
  public void pp_setOrder(MeasurementPlot measurementPlot, DisplayedChannel displayedChannel, int order) {
    // The order goes to the handler unchanged, and no view refresh follows.
    mediator.getController().getDisplayConfigurationHandler().setOrder(measurementPlot, displayedChannel, order);
  }
  
  protected WindowPanel getActualWindowPanel() {
    // Casts the selected window tab's component, so the selected tab must hold a WindowPanel.
    return (WindowPanel)getWindowsTabPane().getSelectedComponent();
  }
  private PlotPanel getActualPlotPanel(WindowPanel actualWindowPanel) {
    return (PlotPanel)actualWindowPanel.getPlotTabPane().getSelectedComponent();
  }

  @Override
  public void pp_clonePlot(MeasurementPlot measurementPlot) {
    // Captured before refresh and reused afterwards to refresh its add button, since the window's
    // tab survives the reload.
    WindowPanel actualWindowPanel = getActualWindowPanel();
    getController().getDisplayConfigurationHandler().clonePlot(((WindowPanel)getWindowsTabPane().getSelectedComponent()).getMeasurementWindow(), measurementPlot, mediator.getConfiguration());
    mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getSelectedIndex());
    // The plot tab count minus one is read before the clone has a tab, so it equals the number of
    // existing plot tabs. With 2 plots plus the last tab it is 2, the index the reload selects.
    mediator.getMcpMainView().setSelectedPlotTab(actualWindowPanel.getPlotTabPane().getTabCount() - 1);
    refresh();
    actualWindowPanel.refreshAddButton();
  }

  @Override
  public void pp_cloneWindow(MeasurementWindow measurementWindow) {
    getController().getDisplayConfigurationHandler().cloneWindow(getConfiguration().getDisplayConfiguration(), measurementWindow, mediator.getConfiguration());

    // As with pp_addWindow, the stored index equals the number of window tabs before the clone.
    mediator.getMcpMainView().setSelectedWindowTab(getWindowsTabPane().getTabCount()-1);
    refresh();
  }

  @Override
  public DrawingMode pp_getPlotDrawingMode(MeasurementPlot measurementPlot) {
    // The plot summary getters delegate to the handler. refreshOptions treats a DIFFERENT result
    // as a summary to rebuild.
    return mediator.getController().getDisplayConfigurationHandler().getPlotDrawingMode(measurementPlot);
  }
  
  @Override
  public FillingMode pp_getPlotFillingMode(MeasurementPlot measurementPlot) {
    return mediator.getController().getDisplayConfigurationHandler().getPlotFillingMode(measurementPlot);
  }
  
  @Override
  public MinMaxMode pp_getPlotMinMaxMode(MeasurementPlot measurementPlot) {
    return mediator.getController().getDisplayConfigurationHandler().getPlotMinMaxMode(measurementPlot);
  }
  
  @Override
  public FilteringMode pp_getPlotFilteringMode(MeasurementPlot measurementPlot) {
    return mediator.getController().getDisplayConfigurationHandler().getPlotFilteringMode(measurementPlot);
  }

  @Override
  public void pp_setWindowDrawingMode(DrawingMode drawingMode) {
    // The window-level setters refresh the whole view, unlike the plot-level setters, which
    // refresh only the table and the window panel.
    mediator.getController().getDisplayConfigurationHandler().setWindowDrawingMode(getActualWindowPanel().getMeasurementWindow(), drawingMode);
    refresh();
  }

  @Override
  public void pp_setWindowFilteringMode(FilteringMode filteringMode) {
    mediator.getController().getDisplayConfigurationHandler().setWindowFilteringMode(getActualWindowPanel().getMeasurementWindow(), filteringMode);
    refresh();
  }
  
  @Override
  public void pp_setWindowMinMaxMode(MinMaxMode minMaxMode) {
    mediator.getController().getDisplayConfigurationHandler().setWindowMinMaxMode(getActualWindowPanel().getMeasurementWindow(), minMaxMode);
    refresh();
  }

  @Override
  public void pp_setPlotDrawingMode(DrawingMode drawingMode) {
    // Sets the selected plot's mode first, so that plot matches. The window summary is drawingMode
    // if every plot in the window now has it, else DIFFERENT. Example: plots with M, M and N after
    // the change give DIFFERENT.
    mediator.getController().getDisplayConfigurationHandler().setPlotDrawingMode(getActualMeasurementPlot(), drawingMode);
    DrawingMode plotDrawingMode = drawingMode;
    for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
      if(!drawingMode.equals(measurementPlot.getDrawingMode())) {
       plotDrawingMode = DrawingMode.DIFFERENT;
       break;
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setWindowDrawingMode(getActualWindowPanel().getMeasurementWindow(), plotDrawingMode);
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public void pp_setPlotFilteringMode(FilteringMode filteringMode) {
    // Same scheme as pp_setPlotDrawingMode, comparing each plot's filtering mode.
    mediator.getController().getDisplayConfigurationHandler().setPlotFilteringMode(getActualMeasurementPlot(), filteringMode);
    FilteringMode plotFilteringMode = filteringMode;
    for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
      if(!filteringMode.equals(measurementPlot.getFilteringMode())) {
       plotFilteringMode = FilteringMode.DIFFERENT;
       break;
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setWindowFilteringMode(getActualWindowPanel().getMeasurementWindow(), plotFilteringMode);
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }
  
  @Override
  public void pp_setPlotFillingMode(FillingMode fillingMode) {
    // Only the plot is set; no window filling summary is derived.
    mediator.getController().getDisplayConfigurationHandler().setPlotFillingMode(getActualMeasurementPlot(), fillingMode);
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }
  
  @Override
  public void pp_setPlotMinMaxMode(MinMaxMode minMaxMode) {
    // Same scheme as pp_setPlotDrawingMode, comparing each plot's min-max mode.
    mediator.getController().getDisplayConfigurationHandler().setPlotMinMaxMode(getActualMeasurementPlot(), minMaxMode);
    MinMaxMode plotMinMaxMode = minMaxMode;
    for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
      if(!minMaxMode.equals(measurementPlot.getMinMaxMode())) {
       plotMinMaxMode = MinMaxMode.DIFFERENT;
       break;
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setWindowMinMaxMode(getActualWindowPanel().getMeasurementWindow(), plotMinMaxMode);
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public DrawingMode pp_getWindowDrawingMode(MeasurementWindow measurementWindow) {
    return mediator.getController().getDisplayConfigurationHandler().getWindowDrawingMode(measurementWindow);
  }
  
  @Override
  public MinMaxMode pp_getWindowMinMaxMode(MeasurementWindow measurementWindow) {
    return mediator.getController().getDisplayConfigurationHandler().getWindowMinMaxMode(measurementWindow);
  }
  
  @Override
  public FilteringMode pp_getWindowFilteringMode(MeasurementWindow measurementWindow) {
    return mediator.getController().getDisplayConfigurationHandler().getWindowFilteringMode(measurementWindow);
  }

  @Override
  public WindowMode pp_getWindowMode() {
    // The window mode is stored on the display configuration as a whole, not per window.
    return mediator.getConfiguration().getDisplayConfiguration().getWindowMode();
  }

  @Override
  public void pp_setWindowMode(WindowMode windowMode) {
    mediator.getController().getDisplayConfigurationHandler().setWindowMode(mediator.getConfiguration().getDisplayConfiguration(), windowMode);
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public ChannelListPosition pp_getWindowChannelListPosition(MeasurementWindow window) {
    return window.getChannelListPosition();
  }

  @Override
  public void pp_setWindowChannelListPosition(MeasurementWindow window, ChannelListPosition channelListPosition) {
    // The handler also receives the chart data container, along with the window and the new
    // position.
    mediator.getController().getDisplayConfigurationHandler().setWindowChannelListPosition(window, channelListPosition, mediator.getMeasurementContainer().getChartDataContainer());
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public boolean pp_isActivate(MeasurementWindow measurementWindow) {
    return measurementWindow.isActivated();
  }

  @Override
  public void pp_setActivate(MeasurementWindow measurementWindow, boolean selected) {
    // The activation flag is read straight from the window, but it is changed through the handler.
    mediator.getController().getDisplayConfigurationHandler().setActivated(measurementWindow, selected);
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public JColorChooser pp_getColorChooser() {
    return getCurrentPanel().getColorChooser();
  }

  @Override
  public boolean allWindowsHaveName() {
    // Reads the windows from the measurement container's configuration. A zero-length name fails,
    // and an empty window list passes.
    List<MeasurementWindow> windows = mediator.getMeasurementContainer().getMcd().getDisplayConfiguration().getWindows();
    for (MeasurementWindow window : windows) {
      if (window.getName().length() == 0)
        return false;
    }
    return true;
  }
  
  
  @Override
  public boolean allWindowsHaveChannel() {
    // Every plot of every window needs at least one channel in CURVE or TABULAR_AND_CURVE mode. An
    // empty plot fails at once. A window without plots passes, and so does an empty window list.
    // Example: a plot whose channels are all in other display modes returns false.
    List<MeasurementWindow> windows = mediator.getMeasurementContainer().getMcd().getDisplayConfiguration().getWindows();
    for (MeasurementWindow window : windows) {
      for (MeasurementPlot plot : window.getPlots()) {
        if (plot.getDisplayedChannels().isEmpty()) {
          return false;
        } else {
          boolean hasCurveDCh = false;
          for (DisplayedChannel dCh : plot.getDisplayedChannels()) {
            if (dCh.getDisplayMode() == DisplayMode.CURVE || dCh.getDisplayMode() == DisplayMode.TABULAR_AND_CURVE) {
              hasCurveDCh = true;
              break;
            }
          }
          if (!hasCurveDCh) {
            return false;
          }
        }
      }
    }
    return true;
  }
 
  @Override
  public void pp_setPlotVerticalAutoScroll(boolean verticalAutoScrollEnabled) {
    // Sets the selected plot's flag first. The window type is ON or OFF if every plot in the
    // window now shares the flag, else DIFFERENT. Only the advanced panel refreshes.
    getActualMeasurementPlot().setVerticalAutoScrollEnabled(verticalAutoScrollEnabled);
    VerticalAScrollType verticalAutoScrollType;
    if(verticalAutoScrollEnabled) {
      verticalAutoScrollType = VerticalAScrollType.ON;
    } else {
      verticalAutoScrollType = VerticalAScrollType.OFF;
    }
    for(MeasurementPlot  measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
      if(verticalAutoScrollEnabled != measurementPlot.isVerticalAutoScrollEnabled()) {
        verticalAutoScrollType = VerticalAScrollType.DIFFERENT;
        break;
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setVerticalAutoScrollType(getActualWindowPanel().getMeasurementWindow(), verticalAutoScrollType);
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public VerticalAScrollType pp_getVerticalAutoScrollType(MeasurementWindow window) {
    return window.getVerticalAScrollType();
  }

  @Override
  public void pp_setVerticalAutoScrollType(MeasurementWindow window, VerticalAScrollType verticalAutoScrollType) {
    // Sets the window's type through the handler and refreshes only the plot table.
    mediator.getController().getDisplayConfigurationHandler().setVerticalAutoScrollType(window, verticalAutoScrollType);
    refreshCurrentPlotTable();
  }

  @Override
  public DrawingOption pp_getWindowDrawingOption(MeasurementWindow measurementWindow) {
    return mediator.getController().getDisplayConfigurationHandler().getWindowDrawingOption(measurementWindow);
  }

  @Override
  public DrawingOption pp_getPlotDrawingOption(MeasurementPlot measurementPlot) {
    return mediator.getController().getDisplayConfigurationHandler().getPlotDrawingOption(measurementPlot);
  }

  @Override
  public void pp_setPlotDrawingOption(DrawingOption drawingOption) {
    mediator.getController().getDisplayConfigurationHandler().setPlotDrawingOption(getActualMeasurementPlot(), drawingOption);
    DrawingOption plotDrawingOption = drawingOption;
    for (MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
      if(!drawingOption.equals(measurementPlot.getDrawingOption())) {
        plotDrawingOption = DrawingOption.DIFFERENT;
       break;
      }
    }
    mediator.getController().getDisplayConfigurationHandler().setWindowDrawingOption(getActualWindowPanel().getMeasurementWindow(), plotDrawingOption);
    refreshCurrentPlotTable();
    refreshWindowAdvancedOptionsPanel();
  }

  @Override
  public void pp_setWindowDrawingOption(DrawingOption drawingOption) {
    mediator.getController().getDisplayConfigurationHandler().setWindowDrawingOption(getActualWindowPanel().getMeasurementWindow(), drawingOption);
    refresh();
  }
  
  @Override
  public boolean hasActiveConnection() {
    List<Connection> connections = mediator.getMeasurementContainer().getMcd().getConnections();
    // Returns false for a null connection list, for an empty list, and for a list with no active
    // connection.
    return (connections != null && connections.stream().anyMatch(conn -> conn.isActive()));
  }

  @Override
  public void refreshOptions() {
    
    // Recomputes the summaries of the selected plot and window from their channels, for drawing
    // option, drawing mode, filtering mode and min-max mode, and for filling mode at plot level
    // only. When a stored plot summary is DIFFERENT, the plot and window values are rebuilt from
    // scratch. Otherwise only the window summary is checked against the plot value. Unlike the
    // per-channel setters, this method does not skip trigger channels.
    MeasurementPlot actualMeasurementPlot = getActualMeasurementPlot();

    DrawingOption drawingOption = pp_getPlotDrawingOption(actualMeasurementPlot);
    DrawingMode drawingMode = pp_getPlotDrawingMode(actualMeasurementPlot);
    FilteringMode filteringMode = pp_getPlotFilteringMode(actualMeasurementPlot);
    FillingMode fillingMode = pp_getPlotFillingMode(actualMeasurementPlot);
    MinMaxMode minMaxMode = pp_getPlotMinMaxMode(actualMeasurementPlot);
    
    if(drawingOption.equals(DrawingOption.DIFFERENT)) {

      // The running value starts as DIFFERENT. The first channel that differs from it sets the
      // value to that channel's option, and a later mismatch sets DIFFERENT and stops. Example: A,
      // A, B gives A, then DIFFERENT. All A gives A. An empty plot keeps DIFFERENT.
      DrawingOption cbPlotDrawingOption = drawingOption;
      DrawingOption cbWindowDrawingOption = drawingOption;

      for(DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
        if(displayedCh.getDrawingOption().equals(cbPlotDrawingOption)) {
          continue;
        } else {
          if(!cbPlotDrawingOption.equals(DrawingOption.DIFFERENT)) {
            cbPlotDrawingOption = DrawingOption.DIFFERENT;
            break;
          }else {
            cbPlotDrawingOption = displayedCh.getDrawingOption();
          }
        }
      }

      // The window value also starts as DIFFERENT here and is rebuilt over every channel of every
      // plot by the same rule. Example: one plot of A and another with B gives A, then DIFFERENT.
      if(cbPlotDrawingOption.equals(DrawingOption.DIFFERENT)) {
        cbWindowDrawingOption = DrawingOption.DIFFERENT;
      } else {
        // Channels across all plots are compared with the plot result. A break leaves both
        // loops, so the value stays DIFFERENT.
        allPlots:
        for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
          for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
            if(displayedChFromAllPlot.getDrawingOption().equals(cbWindowDrawingOption)) {
              continue;
            } else {
              if(cbWindowDrawingOption.equals(DrawingOption.DIFFERENT)) {
                cbWindowDrawingOption = displayedChFromAllPlot.getDrawingOption();
              }else {
                cbWindowDrawingOption = DrawingOption.DIFFERENT;
                break allPlots;
              }
            } 
          }
        }
      }

      // The plot summary is written before the window summary.
      mediator.getController().getDisplayConfigurationHandler().setPlotDrawingOption(actualMeasurementPlot, cbPlotDrawingOption);
      mediator.getController().getDisplayConfigurationHandler().setWindowDrawingOption(getActualWindowPanel().getMeasurementWindow(), cbWindowDrawingOption); 
      
    } else {
      // The stored plot value is kept. The window takes it only if every channel in the window has
      // it, else DIFFERENT; the inner break leaves one plot, and the value stays DIFFERENT.
      DrawingOption cbWindowDrawingOption = drawingOption;

      for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if(!displayedChFromAllPlot.getDrawingOption().equals(cbWindowDrawingOption)) {
            cbWindowDrawingOption = DrawingOption.DIFFERENT;
            break;
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setWindowDrawingOption(getActualWindowPanel().getMeasurementWindow(), cbWindowDrawingOption); 
    }

    // Drawing mode is rebuilt with the same rules as drawing option above.
    if(drawingMode.equals(DrawingMode.DIFFERENT)) {

      DrawingMode cbPlotDrawingMode = drawingMode;
      DrawingMode cbWindowDrawingMode = drawingMode;

      for(DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
        if(displayedCh.getDrawingMode().equals(cbPlotDrawingMode)) {
          continue;
        } else {
          if(!cbPlotDrawingMode.equals(DrawingMode.DIFFERENT)) {
            cbPlotDrawingMode = DrawingMode.DIFFERENT;
            break;
          }else {
            cbPlotDrawingMode = displayedCh.getDrawingMode();
          }
        }
      }

      if(cbPlotDrawingMode.equals(DrawingMode.DIFFERENT)) {
        cbWindowDrawingMode = DrawingMode.DIFFERENT;
      } else {
        allPlots:
        for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
          for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
            if(displayedChFromAllPlot.getDrawingMode().equals(cbWindowDrawingMode)) {
              continue;
            } else {
              if(cbWindowDrawingMode.equals(DrawingMode.DIFFERENT)) {
                cbWindowDrawingMode = displayedChFromAllPlot.getDrawingMode();
              }else {
                cbWindowDrawingMode = DrawingMode.DIFFERENT;
                break allPlots;
              }
            } 
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setPlotDrawingMode(actualMeasurementPlot, cbPlotDrawingMode);
      mediator.getController().getDisplayConfigurationHandler().setWindowDrawingMode(getActualWindowPanel().getMeasurementWindow(), cbWindowDrawingMode); 

    } else {
      DrawingMode cbWindowDrawingMode = drawingMode;

      for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if(!displayedChFromAllPlot.getDrawingMode().equals(cbWindowDrawingMode)) {
            cbWindowDrawingMode = DrawingMode.DIFFERENT;
            break;
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setWindowDrawingMode(getActualWindowPanel().getMeasurementWindow(), cbWindowDrawingMode); 
    }

    // Filtering mode is rebuilt with the same rules as drawing option above.
    if(filteringMode.equals(DisplayedChannel.FilteringMode.DIFFERENT)) {

      DisplayedChannel.FilteringMode cbPlotFilteringMode = filteringMode;
      DisplayedChannel.FilteringMode cbWindowFilteringMode = filteringMode;

      for(DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
        if(displayedCh.getFilteringMode().equals(cbPlotFilteringMode)) {
          continue;
        } else {
          if(!cbPlotFilteringMode.equals(DisplayedChannel.FilteringMode.DIFFERENT)) {
            cbPlotFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
            break;
          }else {
            cbPlotFilteringMode = displayedCh.getFilteringMode();
          }
        }
      }

      if(cbPlotFilteringMode.equals(DisplayedChannel.FilteringMode.DIFFERENT)) {
        cbWindowFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
      } else {
        allPlots:
        for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
          for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
            if(displayedChFromAllPlot.getFilteringMode().equals(cbWindowFilteringMode)) {
              continue;
            } else {
              if(cbWindowFilteringMode.equals(DisplayedChannel.FilteringMode.DIFFERENT)) {
                cbWindowFilteringMode = displayedChFromAllPlot.getFilteringMode();
              }else {
                cbWindowFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
                break allPlots;
              }
            } 
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setPlotFilteringMode(actualMeasurementPlot, cbPlotFilteringMode);
      mediator.getController().getDisplayConfigurationHandler().setWindowFilteringMode(getActualWindowPanel().getMeasurementWindow(), cbWindowFilteringMode); 

    } else {
      DisplayedChannel.FilteringMode cbWindowFilteringMode = filteringMode;

      for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if(!displayedChFromAllPlot.getFilteringMode().equals(cbWindowFilteringMode)) {
            cbWindowFilteringMode = DisplayedChannel.FilteringMode.DIFFERENT;
            break;
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setWindowFilteringMode(getActualWindowPanel().getMeasurementWindow(), cbWindowFilteringMode); 
    }

    // Filling mode is rebuilt only for the plot, and only when its stored summary is DIFFERENT.
    // Otherwise nothing is written for filling.
    if(fillingMode.equals(DisplayedChannel.FillingMode.DIFFERENT)) {

      DisplayedChannel.FillingMode cbPlotFillingMode = fillingMode;

      for(DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
        if(displayedCh.getFillingMode().equals(cbPlotFillingMode)) {
          continue;
        } else {
          if(!cbPlotFillingMode.equals(DisplayedChannel.FillingMode.DIFFERENT)) {
            cbPlotFillingMode = DisplayedChannel.FillingMode.DIFFERENT;
            break;
          }else {
            cbPlotFillingMode = displayedCh.getFillingMode();
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setPlotFillingMode(actualMeasurementPlot, cbPlotFillingMode);

    }

    // Min-max mode is rebuilt with the same rules as drawing option above.
    if(minMaxMode.equals(DisplayedChannel.MinMaxMode.DIFFERENT)) {

      DisplayedChannel.MinMaxMode cbPlotMinMaxMode = minMaxMode;
      DisplayedChannel.MinMaxMode cbWindowMinMaxMode = minMaxMode;

      for(DisplayedChannel displayedCh : getActualMeasurementPlot().getDisplayedChannels()) {
        if(displayedCh.getMinMaxMode().equals(cbPlotMinMaxMode)) {
          continue;
        } else {
          if(!cbPlotMinMaxMode.equals(DisplayedChannel.MinMaxMode.DIFFERENT)) {
            cbPlotMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
            break;
          }else {
            cbPlotMinMaxMode = displayedCh.getMinMaxMode();
          }
        }
      }

      if(cbPlotMinMaxMode.equals(DisplayedChannel.MinMaxMode.DIFFERENT)) {
        cbWindowMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
      } else {
        allPlots:
        for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
          for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
            if(displayedChFromAllPlot.getMinMaxMode().equals(cbWindowMinMaxMode)) {
              continue;
            } else {
              if(cbWindowMinMaxMode.equals(DisplayedChannel.MinMaxMode.DIFFERENT)) {
                cbWindowMinMaxMode = displayedChFromAllPlot.getMinMaxMode();
              }else {
                cbWindowMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
                break allPlots;
              }
            } 
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setPlotMinMaxMode(actualMeasurementPlot, cbPlotMinMaxMode);
      mediator.getController().getDisplayConfigurationHandler().setWindowMinMaxMode(getActualWindowPanel().getMeasurementWindow(), cbWindowMinMaxMode); 

    } else {
      DisplayedChannel.MinMaxMode cbWindowMinMaxMode = minMaxMode;

      for(MeasurementPlot measurementPlot : getActualWindowPanel().getMeasurementWindow().getPlots()) {
        for(DisplayedChannel displayedChFromAllPlot : measurementPlot.getDisplayedChannels()) {
          if(!displayedChFromAllPlot.getMinMaxMode().equals(cbWindowMinMaxMode)) {
            cbWindowMinMaxMode = DisplayedChannel.MinMaxMode.DIFFERENT;
            break;
          }
        }
      }

      mediator.getController().getDisplayConfigurationHandler().setWindowMinMaxMode(getActualWindowPanel().getMeasurementWindow(), cbWindowMinMaxMode); 
    }
  }

  @Override
  public MeasurementConfigurationPanelMediator getMediator() {
    return mediator;
  }

  @Override
  public ImportViewResult showImportViewDialog(List<IDisplayableChannel> allImportedCh, List<IDisplayableChannel> displayedCh, Map<IDisplayableChannel, IDisplayableChannel> pairs) {
    // Builds a modal dialog holding an ImportViewDialog for the imported channels, the displayed
    // channels and the proposed pairs.
    JDialog newIViewDialog = createDialog(true);
    ImportViewDialog ivd = new ImportViewDialog(this, allImportedCh, displayedCh, pairs, newIViewDialog);
    
    newIViewDialog.setTitle(KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString("Import_view"));
    newIViewDialog.getContentPane().add(ivd);
    newIViewDialog.pack();
    newIViewDialog.setLocationRelativeTo(newIViewDialog.getParent());
    
    // The minimum size is set to the packed preferred size, so the dialog cannot shrink below its
    // layout.
    newIViewDialog.setMinimumSize(newIViewDialog.getPreferredSize());
    
    // On a modal dialog, setVisible(true) blocks until the dialog closes. The result built next
    // therefore holds the final pairing and whether OK closed it.
    newIViewDialog.setVisible(true);
    return new ImportViewResult(ivd.getImportedDisplayChanneltoCurrent(), ivd.isClosedByOk());
  }

  private JDialog createDialog(boolean isModal) {
    // Parents the dialog to the window containing the panel. The dialog stays hidden, and the
    // caller fills, packs and positions it again before showing it.
    Window parent = SwingUtilities.windowForComponent(getCurrentPanel());
    
    JDialog dialog = new JDialog(parent);
    dialog.setModal(isModal);
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(false);
    return dialog;
  }
  
  @Override
  public void pp_selectAllChannels(MeasurementPlot measurementPlot) {
    // For a plot of type UNDEFINED, the first offered channel is added alone and the list is
    // fetched again, because the list is computed from the plot's current contents. The remaining
    // channels are then added one by one, each with its own header and panel refresh. An empty
    // list adds nothing.
    List<IDisplayableChannel> nonDisplayedChannels = getNonDisplayedMeasuredChannels();
    if(measurementPlot.getType() == MeasurementPlot.PlotType.UNDEFINED) {
      if(!nonDisplayedChannels.isEmpty())
        pp_addMeasuredChannelToPlot(nonDisplayedChannels.get(0));  
      nonDisplayedChannels = getNonDisplayedMeasuredChannels();
    }
    for (IDisplayableChannel ndChannel : nonDisplayedChannels){
        pp_addMeasuredChannelToPlot(ndChannel) ; 
    }
  }

  @Override
  public void pp_deselectAllChannels(MeasurementPlot measurementPlot) {
    // Iterates a copy, because each removal changes the plot's own channel list and refreshes the
    // whole view.
    List<DisplayedChannel> displayedChannels = new ArrayList<>(measurementPlot.getDisplayedChannels());
    for(DisplayedChannel dCh : displayedChannels) {
      pp_removeDisplayedChannelFromPlot(dCh);
    }    
  }
  
  @Override
  public void pp_moveRightPlot(MeasurementPlot measurementPlot) {
    // The index comes from the window's full plot list, and the target is the next position: index
    // 1 moves to 2. The plot tabs are then rearranged from the window.
    int actualIndex = getActualWindowPanel().getMeasurementWindow().getPlots().indexOf(measurementPlot);
    mediator.getController().getDisplayConfigurationHandler().changePlotIndex(getActualWindowPanel().getMeasurementWindow(), actualIndex, actualIndex + 1);   
    
    getActualWindowPanel().rearrangingPlots();
  }

  @Override
  public void pp_moveLeftPlot(MeasurementPlot measurementPlot) {
    int actualIndex = getActualWindowPanel().getMeasurementWindow().getPlots().indexOf(measurementPlot);
    // The target is the previous position: index 2 moves to 1.
    mediator.getController().getDisplayConfigurationHandler().changePlotIndex(getActualWindowPanel().getMeasurementWindow(), actualIndex, actualIndex - 1);
    getActualWindowPanel().rearrangingPlots();
  }
  
  @Override
  public void pp_changePlots(int actualIndex, int targetIndex) {
    // Only the configuration order changes. No tabs are rearranged and no refresh follows here.
    mediator.getController().getDisplayConfigurationHandler().changePlotIndex(getActualWindowPanel().getMeasurementWindow(), actualIndex, targetIndex);
  }

  @Override
  public ISettings getSettings() {
    return mediator.getProperties().getSettings();
  }
  
  public void refreshWindowsHeader() {
    // Refreshes every window tab header except the last tab.
    for(int i = 0; i < getWindowsTabPane().getTabCount() - 1; i++)
        ((WindowPanel)getWindowsTabPane().getComponentAt(i)).refreshWindowHeader();
  }
  
  public void refreshPlotsHeader() {
    // Covers only the selected window's plot tabs, skipping the last one.
    WindowPanel window = getActualWindowPanel();
    for(int j = 0; j < window.getPlotTabPane().getTabCount() - 1; j++)
      ((PlotPanel)window.getPlotTabPane().getComponentAt(j)).refreshPlotHeader();

  }

 

  @Override
  public void pp_setScaleIndex(DisplayedChannel dispChannel, int id) {
    // The scale index goes to the channel; no refresh follows.
    dispChannel.setScaleIndex(id);
  }

  @Override
  public PlotType getCurrentPlotType() {
    return getActualMeasurementPlot().getType();
  }

  @Override
  public boolean newPlotCanBeCreated(MeasurementPlot measurementPlot) {
    WindowPanel actualWindowPanel = getActualWindowPanel();
    // Compares the selected window's plot count with MAX_NUMBER_OF_PLOTS, the same limit
    // pp_addPlot enforces.
    return actualWindowPanel.getMeasurementWindow().getPlots().size() < MAX_NUMBER_OF_PLOTS;
  }

  @Override
  public void setSelectedPlotTab(int selectedIndex) {    
    // Stored in the main view, where the next reload picks it up.
    mediator.getMcpMainView().setSelectedPlotTab(selectedIndex);    
  }

  protected void selectLastSavedWindow() {
    // An index at or past the tab count falls back to 0. For example, a saved 5 with 3 tabs
    // selects tab 0.
    int tabIndex = mediator.getMcpMainView().getSelectedWindowTab();
    if(getWindowsTabPane().getTabCount() <= tabIndex)
      tabIndex = 0;
    
    getWindowsTabPane().setSelectedIndex(tabIndex);
  }
  
  @Override
  public List<DisplayedChannel> getDisplayedChannels(MeasurementPlot measurementPlot) {    
    return measurementPlot.getDisplayedChannels();
  }
  
  public boolean hasPlotVisibleChannels(MeasurementPlot measurementPlot) {
      // In this class every plot counts as visible. A subclass can override this filter, which
      // decides which windows and plots get tabs.
      return true;
  }
  
  /**
   * Keeps a window if at least one of its plots passes the filter. A window with no plots is left
   * out and gets no tab.
   */
  private List<MeasurementWindow> getVisibleWindows(List<MeasurementWindow> windowstoBeDispalyed) {
    List<MeasurementWindow> windows = new ArrayList<MeasurementWindow>();
    for(MeasurementWindow mWindow : windowstoBeDispalyed) {
      for(MeasurementPlot mPlot : mWindow.getPlots()) {
        if(hasPlotVisibleChannels(mPlot)) {
          windows.add(mWindow);
          break;
        }
      }
    }
    return windows;
  }
  
    /**
     * Keeps the passing plots in order. pp_renamePlot uses this list to turn a plot into its tab
     * index.
     */
    private List<MeasurementPlot> getVisiblePlots(List<MeasurementPlot> plotsToBeDispalyed) {
    List<MeasurementPlot> plots = new ArrayList<MeasurementPlot>();
    for(MeasurementPlot mPlot : plotsToBeDispalyed) {
        if(hasPlotVisibleChannels(mPlot)) {
          plots.add(mPlot);
        }
      }
    return plots;
  }
}
