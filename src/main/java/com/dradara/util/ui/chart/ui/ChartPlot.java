/*
 * Builds one chart plot panel: a split pane that pairs a graphic area with a channel table, placed
 * right of or above the graphic according to the plot's table orientation. Subclasses supply the
 * graphic and table panels through the two abstract factory methods, which the constructor calls
 * before it sizes the divider, wires drag-and-drop and creates the shared actions. A single mouse
 * adapter, attached to every component in the tree, tracks which plot in the chart group was last
 * pressed and opens the plot popup, the table popup or a color chooser. The plot popup first runs
 * a nearest-channel search through the chart handler's synchronized data access, then builds its
 * menu in a task passed to the draw scheduler's executeOnSwing.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.actions.FitAllChannelToPlotAction;
import com.dradara.measurement.actions.FitToChannelActions;
import com.dradara.measurement.actions.SpreadCurvesAction;
import com.dradara.measurement.actions.VerticalAutoScaleAction;
import com.dradara.measurement.actions.ZoomToAction;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.ui.display.MeasurementConfigurationAction;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.dnd.ChartPlotDND;
import com.dradara.util.ui.chart.ui.scales.AnalogVerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurveArea;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurvesMenuItem;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;
import com.dradara.util.ui.chart.ui.table.TableData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

/**
 * Abstract panel whose subclasses decide the concrete graphic and table panels; the border color
 * doubles as the marker for the plot that was last clicked.
 */
public abstract class ChartPlot extends javax.swing.JPanel {

    protected ChartGroupData cgd;
    private ChartPlotData plotData;
    private JSplitPane splitPane;
    private ChartGraphic cg;
    private ChartChannelsTablePanel ctp;
    private GridDrawer gridDrawer;
    protected ChartHandler ch;
    /**
     * Width in pixels of the line border, counted in both alignment getters.
     */
    public static final int borderThickness = 3;
    private final java.awt.Color selectedColor = java.awt.Color.red;
    /**
     * Captured from the panel background in initComponents, so an unselected plot shows a border
     * that blends in.
     */
    private java.awt.Color deselectedColor;
    /**
     * True only for the plot last pressed in its chart group, not for keyboard focus.
     */
    private boolean hasFocus;
    /**
     * The currently shown popup, or null once hidePopUp has run.
     */
    private javax.swing.JPopupMenu popup;
    protected FitAllChannelToPlotAction fitToPlotAction;
    protected VerticalAutoScaleAction verticalAutoScaleAction;
    protected ZoomToAction zoomToAction;
    /**
     * Upper bound on how many nearby channels the plot popup lists.
     */
    private static final int POPUP_CHANNEL_NUM = 10;
    private ChartTableHandler cth;
    /**
     * Inverse of the "display.vertical_auto_scale_hide" property, read once in createActions.
     */
    private boolean hasVASMenu;

    /**
     * Creates new form ChartPlot
     */
    public ChartPlot(ChartGroupData cgd, ChartPlotData plotData, GridDrawer gridDrawer, ChartHandler ch) {
        this.plotData = plotData;
        this.gridDrawer = gridDrawer;
        this.ch = ch;
        this.cgd = cgd;
        // Must run first: it creates ctp, splitPane and cg, which every later step here uses.
        initComponents();

        // A hidden table is pushed fully out of view: Integer.MAX_VALUE moves the divider to the
        // far right for a right table, 0 moves it to the top for a top table.
        if (!plotData.getTableData().isIsVisible()) {
            if (plotData.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
                splitPane.setDividerLocation(Integer.MAX_VALUE);
            } else {
                splitPane.setDividerLocation(0);
            }
        } else {
            // A stored divider location other than -1000 is reused as is; otherwise a right table
            // starts at the stored graphic area width.
            if (plotData.getDividerLocation() != -1000) {
                if (plotData.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
                    splitPane.setDividerLocation(plotData.getDividerLocation());
                } else {
                    // For a top table the divider size is added, so a stored 200 with the 7-pixel
                    // divider from createSplitPane becomes 207.
                    splitPane.setDividerLocation(plotData.getDividerLocation() + splitPane.getDividerSize());
                }
            } else {
                if (plotData.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
                    splitPane.setDividerLocation(plotData.getGraphicAreaWidth());
                } else {
                    splitPane.setDividerLocation(plotData.getDividerLocation());
                }
            }
        }
        initComponentListener();

        ChartChannelsTable table = ctp.getTable();
        // The graphic area keeps a reference to the table.
        cg.getGraphicArea().setTable(table);

        // One drag-and-drop handler serves both the panel and the graphic area.
        ChartPlotDND dnd = new ChartPlotDND(ch, this, table, plotData);
        this.setDropTarget(new DropTarget(this, dnd));
        cg.getGraphicArea().setDropTarget(new DropTarget(cg.getGraphicArea(), dnd));
        popup = null;

        // Runs last because the actions are built from ch, cg and plotData, which are only ready
        // after initComponents.
        createActions();

    }

    public ChartTableHandler getCth() {
        return cth;
    }

    public void setCth(ChartTableHandler cth) {
        this.cth = cth;
    }

    public int getGraphicAreaWidth() {
        // Returns the width of the whole split pane, table included, not only the graphic part.
        return splitPane.getWidth();
    }

    public ChartPlotData getPlotData() {
        return plotData;
    }

    public ChartGraphic getChartGraphic() {
        return cg;
    }

    public ChartChannelsTablePanel getCtp() {
        return ctp;
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }

    /**
     * Moves the divider only; the handler argument is not read.
     */
    public void setDivederLocation(int location, ChartTableHandler cth) {
        splitPane.setDividerLocation(location);
    }

    public int getDividerLocation() {
        return splitPane.getDividerLocation();
    }

    /**
     * Pixel offset from the right edge where drawing ends, so plots can line up. With a right
     * table it adds the table width and divider size; e.g. table 150, divider 7, scroll bar 15,
     * right scales 40 gives 150+7+15+40+1+3 = 216. With a top table only 15+40+1+3 = 59.
     */
    public int getRightAlignment() {
        if (plotData.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
            return ctp.getSize().width + splitPane.getDividerSize() + cg.getVerticalScrollBarWidth()
                    + cg.getRightVerticalScaleWidth() + 1 + borderThickness;

        } else {
            return cg.getVerticalScrollBarWidth() + cg.getRightVerticalScaleWidth() + 1 + borderThickness;
        }
    }

    public int getLeftAlignment() {
        // Left scale width plus one pixel plus the border; e.g. 40 gives 44.
        return cg.getLeftVerticalScaleWidth() + 1 + borderThickness;
    }

    protected abstract ChartGraphic createGraphicPanel(ChartGroupData cgd, ChartPlotData plotData,
            GridDrawer gridDrawer, ChartHandler ch);

    protected abstract ChartChannelsTablePanel createTablePanel(ChartPlotData plotData, ChartGroupData cgd);

    /**
     * Default split pane; subclasses may override it. A resize weight of 1.0 gives extra width to
     * the left graphic when the table is on the right, and 0.0 gives extra height to the bottom
     * graphic when the table is on top.
     */
    protected JSplitPane createSplitPane(ChartPlotData cpd, ChartChannelsTablePanel ctp) {
        JSplitPane sp = new JSplitPane();
        sp.setOneTouchExpandable(true);
        sp.setFocusable(false);
        sp.setDividerSize(7);
        sp.setResizeWeight(cpd.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT ? 1.0 : 0.0);
        return sp;
    }

    private void initComponents() {
        // The table panel is created before the split pane because createSplitPane receives it.
        ctp = createTablePanel(plotData, cgd);
        splitPane = createSplitPane(plotData, ctp);
        cg = createGraphicPanel(cgd, plotData, gridDrawer, ch);

        // Right orientation uses a horizontal split with the graphic on the left; any other
        // orientation uses a vertical split with the table on top.
        if (plotData.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setRightComponent(ctp);
            splitPane.setLeftComponent(cg);
            splitPane.setResizeWeight(1.0);
        } else {
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            splitPane.setTopComponent(ctp);
            splitPane.setBottomComponent(cg);
        }
        // A single GridBag cell with both weights at 1.0 lets the split pane fill the whole panel.
        this.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        this.add(splitPane, gridBagConstraints);

        // Read before setHasFocus(false) so the first border already uses the background color.
        this.deselectedColor = this.getBackground();
        this.setHasFocus(false);

    }

    private void createActions() {
        fitToPlotAction = new FitAllChannelToPlotAction(ch, cg);
        fitToPlotAction.refreshEnabled();
        zoomToAction = new ZoomToAction(plotData, ch, cg);
        // The vertical auto-scale menu is offered unless the property asks to hide it.
        hasVASMenu = !(ch.getMc().getProperties().getKBProperties()
                .getBooleanPropertyValue("display.vertical_auto_scale_hide"));
        verticalAutoScaleAction = new VerticalAutoScaleAction(plotData, ch, cg);
    }

    /**
     * Shows a red border for the selected plot; deselecting also clears the table selection so
     * rows do not stay highlighted in an inactive plot.
     */
    private void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setBorder(new LineBorder(selectedColor, borderThickness));
        } else {
            ctp.getTable().clearSelection();
            setBorder(new LineBorder(deselectedColor, borderThickness));
        }

    }

    /**
     * Attaches the adapter as mouse and motion listener to comp and, recursively, to every child
     * in the component tree as it stands at this call.
     */
    private void initComponentListener_initFocusListener(Component comp,
            java.awt.event.MouseAdapter ma) {
        comp.addMouseListener(ma);
        comp.addMouseMotionListener(ma);

        if (comp instanceof Container) {
            for (Component c : ((Container) comp).getComponents()) {
                initComponentListener_initFocusListener(c, ma);
            }
        }
    }

    /**
     *
     * @return true if this plot was the last one clicked
     */
    @Override
    public boolean hasFocus() {
        return hasFocus;
    }

    public boolean hasVASMenu() {
        return hasVASMenu;
    }

    /**
     * Runs the fit-to-plot action directly, with a null event.
     */
    public void doFitTo() {
        fitToPlotAction.actionPerformed(null);
    }

    public FitAllChannelToPlotAction getFitToPlotAction() {
        return fitToPlotAction;
    }

    public VerticalAutoScaleAction getVerticalAutoScaleAction() {
        return verticalAutoScaleAction;
    }

    public ZoomToAction getZoomToAction() {
        return zoomToAction;
    }

    /**
     * Hides and drops the current popup; a second call does nothing because popup is then null.
     */
    public void hidePopUp() {
        if (popup != null) {
            popup.setVisible(false);
            popup = null;
        }
    }

    private void initComponentListener() {
        // One adapter shared by all components: mousePressed moves the selection, mouseClicked
        // handles popups and double clicks only in the selected plot.
        java.awt.event.MouseAdapter ma = new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                // Deselects every other plot of the chart group before marking this one, so at
                // most one plot in the group shows the selected border after a press.
                if (!hasFocus()) {
                    for (ChartPlot cp : ch.getChartGroup().getChartPlots()) {
                        if (cp != ChartPlot.this) {
                            cp.setHasFocus(false);
                        }
                    }
                    setHasFocus(true);
                }
            }

            @Override
            public void mouseClicked(final java.awt.event.MouseEvent e) {

                // Clicks reach this branch only after mousePressed has selected the plot, so the
                // first press both selects and allows the click actions.
                if (hasFocus()) {
                    if (e.getSource() instanceof AbstractGraphicArea) {
                        cg.requestFocusInWindow();

                        // getModifiers() is compared for equality, so the popup opens only when
                        // META_MASK, which shares its value with BUTTON3_MASK, is the sole
                        // modifier.
                        if (e.getModifiers() == InputEvent.META_MASK) {
                            plotPopUp(e);
                        }

                    } else {
                        if (e.getSource() instanceof ChartChannelsTable) {
                            if (e.getModifiers() == InputEvent.META_MASK) {
                                ChartChannelsTable table = ctp.getTable();
                                // The clicked cell is selected before the popup opens, so the row
                                // under the mouse is the one shown as active.
                                int rownum = table.rowAtPoint(e.getPoint());
                                int colnum = table.columnAtPoint(e.getPoint());
                                TableData td = (TableData) table.getValueAt(rownum, colnum);
                                table.changeSelection(rownum, colnum, false, false);

                                // Cells without TableData give no popup, but the table still takes
                                // focus.
                                if (td != null) {
                                    tablePopUp(e, td.getChannel());
                                }
                                table.requestFocusInWindow();

                            } else if (isDoubleClickInChartChannelTable(e)) {
                                ChartChannelsTable table = ctp.getTable();
                                int rownum = table.rowAtPoint(e.getPoint());
                                int colnum = table.columnAtPoint(e.getPoint());
                                TableData td = (TableData) table.getValueAt(rownum, colnum);
                                table.changeSelection(rownum, colnum, false, false);
                                if (td != null) {
                                    showColorEditorDialog(table, rownum, colnum, td.getChannel());
                                }

                            }
                        }
                    }
                }
            }
        };
        // Starts the recursive registration at the panel itself.
        initComponentListener_initFocusListener(this, ma);
    }

    /**
     * True only for exactly two clicks with the left button alone; any held modifier makes the
     * mask differ.
     */
    private static boolean isDoubleClickInChartChannelTable(java.awt.event.MouseEvent e) {
        return (e.getSource() instanceof ChartChannelsTable)
                && (e.getClickCount() == 2)
                && (e.getModifiers() == InputEvent.BUTTON1_MASK);
    }

    /**
     * Collects up to POPUP_CHANNEL_NUM channels nearest the click from the display data and
     * measurement state inside a synchronized task, then passes the list to executeOnSwing so the
     * menu is built from it afterwards.
     */
    private void plotPopUp(
            final java.awt.event.MouseEvent evt) {

        ch.performSynchronizedDDAccess(new AbstractKBSchedulerTask("Show plot poput", false,
                AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
            @Override
            public void run() {
                final ArrayList<ChartUtil.ChannelInfo> chList = ChartUtil.getNearestChannelsToPixel(POPUP_CHANNEL_NUM,
                        cgd.getDisplayData(), plotData,
                        getChartGraphic().getHeight(), evt.getX(), evt.getY(),
                        ch.getMeasStat());
                ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> plotPopUpOnSwing(evt, chList, ctp.getTable()));
            }
        });

    }

    /**
     * Opens the new-note dialog at the click point for the nearest channels, via the same
     * synchronized task and executeOnSwing hand-off; an empty list opens nothing.
     */
    private void plotPopUpOnSwing_New_Note(java.awt.event.MouseEvent evt, ArrayList<ChartUtil.ChannelInfo> chList) {
        ch.performSynchronizedDDAccess(new AbstractKBSchedulerTask("Show plot poput", false,
                AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
            @Override
            public void run() {
                if (!chList.isEmpty()) {
                    ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
                        TextualNotePanelHandler textualNotePanelHandler = new TextualNotePanelHandler(ChartPlot.this, cg.getGraphicArea(), cgd, plotData, chList);
                        textualNotePanelHandler.createNewNoteDialog(evt.getX(), evt.getY());
                    });
                }
            }
        });
    }

    /**
     * Shows the new-scale dialog and adds a scale on the given side only when it returns a
     * non-empty channel list; a null or empty result leaves the scales unchanged.
     */
    private void plotPopUpOnSwing_New_Scale(java.awt.event.MouseEvent evt, ArrayList<ChartUtil.ChannelInfo> chList, VerticalScaleData.POSITION position) {
        final ScalesPanelHandler sph = new ScalesPanelHandler(this, plotData, ch);
        final List<ChartChannelData> ccdList = sph.createNewScaleDialog(evt.getX(), evt.getY());
        if (ccdList != null && !ccdList.isEmpty()) {
            ScaleHandler.addScale(cg, ccdList, position);
        }
    }

    /**
     * Builds the plot popup from the nearest-channel list; each submenu is enabled from the state
     * of its items, so the popup reflects the plot at the moment of the click.
     */
    private void plotPopUpOnSwing(
            final java.awt.event.MouseEvent evt, final ArrayList<ChartUtil.ChannelInfo> chList, final ChartChannelsTable table) {

        popup = new javax.swing.JPopupMenu();
        boolean enableRootMenu = false;
        javax.swing.JMenuItem newNoteMenu = new javax.swing.JMenuItem(
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("New_note"));
        newNoteMenu.addActionListener(e -> plotPopUpOnSwing_New_Note(evt, chList));

        // New note needs notes shown, a last timestamp above 0 and at least one nearby channel.
        newNoteMenu.setEnabled(!cgd.isHideNotes() && ch.getMc().getMeasurements().getMeasurementStatistics().getLastTS() > 0 && !chList.isEmpty());
        popup.add(newNoteMenu);

        javax.swing.JMenu fitToChannelsMenu = new javax.swing.JMenu(
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Fit_to_channel"));
        fitToChannelsMenu.setEnabled(false);

        enableRootMenu = false;
        // Only channels drawn as curves get a fit-to entry; the submenu is enabled if at least one
        // of those actions is enabled.
        for (final ChartUtil.ChannelInfo closestChannels : chList) {
            final ChartChannelData ccd = closestChannels.getChartChannelData();
            DisplayedChannel.DisplayMode chDisplMode = ccd.getDisplayMode();

            if ((chDisplMode == DisplayedChannel.DisplayMode.CURVE)
                    || (chDisplMode == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE)) {

                javax.swing.JMenuItem chMenuItem = new javax.swing.JMenuItem();
                FitToChannelActions fitToChannelAction = createFitToChannelAction(ccd, chMenuItem);
                fitToChannelsMenu.add(chMenuItem);

                if (fitToChannelAction.isEnabled()) {
                    enableRootMenu = true;
                }
            }
        }
        fitToChannelsMenu.setEnabled(enableRootMenu);
        popup.add(fitToChannelsMenu);

        // Refreshed on each opening so the shared action's enabled state is current.
        fitToPlotAction.refreshEnabled();
        javax.swing.JMenuItem fitToPlotMenu = new javax.swing.JMenuItem(fitToPlotAction);
        popup.add(fitToPlotMenu);

        javax.swing.JMenuItem zoomToMenuItem = new JMenuItem(zoomToAction);
        popup.add(zoomToMenuItem);

        javax.swing.JMenu removeChannelMenu = new javax.swing.JMenu(
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Remove_channel"));

        removeChannelMenu.setEnabled(false);
        enableRootMenu = false;
        for (final ChartUtil.ChannelInfo closestChannels : chList) {
            // Inside this loop ch names the channel data, not the chart handler field.
            final ChartChannelData ch = closestChannels.getChartChannelData();
            DisplayedChannel.DisplayMode chDisplMode = ch.getDisplayMode();

            if ((chDisplMode == DisplayedChannel.DisplayMode.CURVE)
                    || (chDisplMode == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE)) {

                javax.swing.JMenuItem chMenuItem = new javax.swing.JMenuItem(ch.getName());
                chMenuItem.addActionListener(ae -> doRemoveChannel(ch));
                chMenuItem.setEnabled(false);
                // A 15 by 15 image filled with the channel color serves as the item icon.
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(15, 15, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(ch.getColor());
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                chMenuItem.setIcon(new javax.swing.ImageIcon(img));
                removeChannelMenu.add(chMenuItem);
                // Removal is allowed only while the plot draws more than one channel; e.g. with
                // exactly one drawn channel every item and the submenu stay disabled.
                if (this.plotData.getDrawnChannels().size() > 1) {
                    chMenuItem.setEnabled(true);
                    enableRootMenu = true;
                }
            }
        }
        removeChannelMenu.setEnabled(enableRootMenu);
        popup.add(removeChannelMenu);

        if (hasVASMenu) {
            // The check box mirrors the action's current state when the popup is built.
            javax.swing.JCheckBoxMenuItem verticalAutoScaleMenuItem = new javax.swing.JCheckBoxMenuItem(verticalAutoScaleAction);
            verticalAutoScaleMenuItem.setState(verticalAutoScaleAction.getState());
            popup.add(verticalAutoScaleMenuItem);
        }

        // Null for non-analog plots, in which case no spread-curves submenu is added.
        JMenu spreadCurvesRootMenu = createSpreadCurvesRootMenu();
        if (spreadCurvesRootMenu != null) {
            popup.add(spreadCurvesRootMenu);
        }

        // New scales are offered only on analog plots.
        if (cg.getChartPlotData().getType() == ChartPlotData.TYPE.ANALOG) {
            javax.swing.JMenu newScaleMenu = new JMenu(
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("New_scale"));
            javax.swing.JMenuItem newLeftScaleMenu = new javax.swing.JMenuItem(
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("New_scale_on_left_side"));
            javax.swing.JMenuItem newRightScaleMenu = new javax.swing.JMenuItem(
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("New_scale_on_right_side"));

            // An item is disabled once its side holds the maximum number of scales.
            newLeftScaleMenu.setEnabled(ScaleHandler.getVerticalScales(
                    cg.getChartPlotData().getVerticalScaleDataList(),
                    VerticalScaleData.POSITION.LEFT).size() < ScaleHandler.getMaximumNumberOfScaleOnSide());
            newRightScaleMenu.setEnabled(ScaleHandler.getVerticalScales(
                    cg.getChartPlotData().getVerticalScaleDataList(),
                    VerticalScaleData.POSITION.RIGHT).size() < ScaleHandler.getMaximumNumberOfScaleOnSide());
            newScaleMenu.add(newLeftScaleMenu);
            newScaleMenu.add(newRightScaleMenu);
            newLeftScaleMenu.addActionListener(e -> plotPopUpOnSwing_New_Scale(evt, chList, VerticalScaleData.POSITION.LEFT));
            newRightScaleMenu.addActionListener(e -> plotPopUpOnSwing_New_Scale(evt, chList, VerticalScaleData.POSITION.RIGHT));

            // Enabled if either side still has room and more than one channel is drawn; e.g. a
            // full left side with room on the right still enables it.
            newScaleMenu.setEnabled((newLeftScaleMenu.isEnabled() || newRightScaleMenu.isEnabled())
                    && cg.getChartPlotData().getDrawnChannels().size() > 1);

            popup.add(newScaleMenu);
        }

        // The configuration entry is added only when the handler has a
        // MeasurementConfigurationAction.
        MeasurementConfigurationAction mca = ch.getFirstMeasurementAction(MeasurementConfigurationAction.class);
        if (mca != null) {
            // A separator is added only when items already precede the configuration entry.
            if (popup.getSubElements().length != 0) {
                popup.addSeparator();
            }
            javax.swing.JMenuItem openConfigMenu = new javax.swing.JMenuItem(
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Open_configuration")
            );

            openConfigMenu.setEnabled(mca.isEnabled());
            openConfigMenu.addActionListener(e -> mca.actionPerformed(e));
            popup.add(openConfigMenu);
        }

        popup.pack();
        // Shown at the click position relative to the component that received the click.
        popup.show(evt.getComponent(), evt.getX(), evt.getY());

    }

    /**
     * Builds the table-cell popup with remove, fit-to-channel and fit-to-plot entries for one
     * channel.
     */
    private void tablePopUp(
            final java.awt.event.MouseEvent evt, final ChartChannelData ccd) {

        popup = new javax.swing.JPopupMenu();
        javax.swing.JMenuItem removeChannelMenu = new javax.swing.JMenuItem(
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Remove") + " " + ccd.getName());
        // remove channel should be disabled if there is only one channel left!

        if ((ccd.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) && (plotData.getDrawnChannels().size() == 1)) {
            removeChannelMenu.setEnabled(false);
        } else {
            removeChannelMenu.setEnabled(true);
        }
        removeChannelMenu.addActionListener(ae -> doRemoveChannel(ccd));

        javax.swing.JMenuItem fitToChannelMenu = new javax.swing.JMenuItem();
        createFitToChannelAction(ccd, fitToChannelMenu);
        fitToChannelMenu.setText(
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Fit_to:") + " " + ccd.getName());

        fitToPlotAction.refreshEnabled();
        javax.swing.JMenuItem fitToPlotMenu = new javax.swing.JMenuItem(fitToPlotAction);

        // Also applied afterwards: a plot with a single channel in total always disables removal,
        // whatever the display mode.
        if (plotData.getChannels().size() == 1) {
            removeChannelMenu.setEnabled(false);
        }
        popup.add(removeChannelMenu);
        popup.add(fitToChannelMenu);
        popup.add(fitToPlotMenu);

        popup.pack();
        popup.show(evt.getComponent(), evt.getX(), evt.getY());

    }

    /**
     * Creates a fit-to action for one channel with its enabled state refreshed; when a menu item
     * is given it also gets the action and a color swatch icon.
     */
    public FitToChannelActions createFitToChannelAction(ChartChannelData ccd, javax.swing.JMenuItem chMenuItem) {
        FitToChannelActions fitToChannelAction = new FitToChannelActions(ccd, this.ch, cg);
        fitToChannelAction.refreshEnabled();
        if (chMenuItem != null) {
            chMenuItem.setAction(fitToChannelAction);
            // The icon is set after setAction, because setAction applies the action's own
            // properties to the item and would otherwise replace it.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(15, 15, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(ccd.getColor());
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            chMenuItem.setIcon(new javax.swing.ImageIcon(img));
        }

        return fitToChannelAction;
    }

    /**
     * Returns null for non-analog plots; otherwise a menu listing the left scales, then the right
     * scales, one item per analog vertical scale found in cg.
     */
    public JMenu createSpreadCurvesRootMenu() {
        JMenu spreadCurvesRootMenu = null;
        if (plotData.getType() == ChartPlotData.TYPE.ANALOG) {
            spreadCurvesRootMenu = new javax.swing.JMenu(
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Spread_curves"));

            ArrayList<VerticalScaleData> vsdList = new ArrayList<>();
            vsdList.addAll(ScaleHandler.getVerticalScales(
                    plotData.getVerticalScaleDataList(),
                    VerticalScaleData.POSITION.LEFT));
            vsdList.addAll(ScaleHandler.getVerticalScales(
                    plotData.getVerticalScaleDataList(),
                    VerticalScaleData.POSITION.RIGHT));

            for (VerticalScaleData vsd : vsdList) {
                // Scale data without a matching analog scale in the graphic gets no item.
                VerticalScale vs = ScaleHandler.getVerticalScaleByVerticalScaleData(cg, vsd);
                if (vs != null && vs.isAnalogVerticalScale()) {
                    SpreadCurvesAction sca = ((AnalogVerticalScale) vs).getSpreadCurvesAction();
                    sca.refreshEnabled();

                    SpreadCurvesMenuItem scaleMenuItem = new SpreadCurvesMenuItem((String) sca.getValue(Action.NAME), vsd, cg);
                    scaleMenuItem.refreshMenuItem();
                    spreadCurvesRootMenu.add(scaleMenuItem);
                }
            }
            // The root menu is enabled even when it holds no items.
            spreadCurvesRootMenu.setEnabled(true);
        }
        return spreadCurvesRootMenu;
    }

    /**
     * Opens a modal color chooser for the channel and, after it closes, writes the chosen color to
     * the table cell, the channel data, its displayed channel and any spread-curve area, then
     * redraws the scales and the graphic area.
     */
    public void showColorEditorDialog(ChartChannelsTable table, final int rownum, final int colnum, ChartChannelData ccd) {
        JColorChooser colorChooser = new JColorChooser(ccd.getColor());

        // Records the chooser color only when OK is pressed, so cColor stays null on cancel or
        // close.
        class myActionListener implements ActionListener {

            private Color cColor;

            @Override
            public void actionPerformed(ActionEvent e) {
                cColor = colorChooser.getColor();
            }

            public Color getCurrentColor() {
                return cColor;
            }
        }

        myActionListener okListener = new myActionListener();

        JDialog dialog = JColorChooser.createDialog(table,
                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Color"),
                true, //modal
                colorChooser,
                okListener, //OK button handler
                null); //no CANCEL button handler

        //Relocation of the color chooser dialog
        dialog.setLocation((int) (dialog.getLocation().getX() + 20), (int) (dialog.getLocation().getY() + 50));

        if (ccd != null) {
            dialog.setTitle(ccd.getName());
        }

        // Blocks here until the modal dialog is closed.
        dialog.setVisible(true);
        Color returnColor = okListener.getCurrentColor();

        // A null color, meaning OK was not pressed, falls back to the channel's current color, so
        // the steps below reapply the unchanged value.
        if (!(returnColor instanceof Color)) {
            returnColor = ccd.getColor();
        }

        // The cell is written only when it currently holds a Color value.
        if (table.getValueAt(rownum, colnum) instanceof Color) {
            table.setValueAt(returnColor, rownum, colnum);
        }
        if (ccd != null) {
            ccd.setColor(returnColor);
            DisplayedChannel dCh = ch.getDisplayedChannelByMeasChID(ccd.getSourceId(), this);
            dCh.setColor(returnColor);
            // The min/max color follows as a brighter shade unless it was changed separately.
            if (!dCh.isModifiedMinMaxColor()) {
                dCh.setMinMaxColor(returnColor.brighter());
            }
            VerticalScaleData vsd = ScaleHandler.getVerticalScaleById(plotData, ccd.getScaleId());
            // With spread curves, only the first area whose id equals the channel source id is
            // recolored.
            if (vsd.isSpreadCurves()) {
                for (SpreadCurveArea sca : vsd.getSpreadCurvesData().getCurves()) {
                    if (sca.getId() == ccd.getSourceId()) {
                        sca.color(returnColor);
                        break;
                    }
                }
            }
        }
        // The left and right scale containers and the graphic area are redrawn so every view shows
        // the new color.
        List<IDrawableObject> doList = new ArrayList<>();
        doList.add(cg.getLeftVerticalScaleContainer());
        doList.add(cg.getRightVerticalScaleContainer());
        doList.add(cg.getGraphicArea());
        ch.refreshUIContent(doList);
    }

    /**
     * Delegates removal to the chart handler with this plot's table.
     */
    private void doRemoveChannel(ChartChannelData ccd) {
        ch.removeMeasuredChannel(ctp.getTable(), ccd, this);

    }

}
