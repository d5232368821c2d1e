/*
 * A Swing panel that edits one measurement plot: its name, cloning, moving it backward or forward,
 * vertical auto scroll, and a sortable, filterable table of its channels with up/down buttons to
 * reorder them, plus an advanced options panel that summarises the channels' modes. User actions
 * are passed to the mediator through its pp_ methods, which change the configuration. refreshTable
 * then reads the state back: it makes this plot the default plot, reloads the measured channels
 * into the table model, fires a data change, syncs the visibility combo box, restores the row
 * selection and recomputes the advanced options. Several flags are shared across handlers.
 * isEnabledButtons allows reordering only while the order column is sorted. proccessVChVisibility
 * keeps programmatic combo changes from running select or deselect actions. processValueChanged
 * guards a reorder while it runs. The chosen sort column and order are kept in the mediator's
 * settings, so they survive the panel being rebuilt.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.util.ui.table.TableHeaderManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.text.AbstractDocument;

/**
 * The panel is bound for its whole life to the one MeasurementPlot and mediator given to the
 * constructor; every handler acts on that plot.
 */
public class PlotPanel extends javax.swing.JPanel {

    
    /**
     * Supplies settings, configuration, the name helper and every edit operation. Elsewhere the
     * same object is cast to IAdvancedUsedInterface and IDisplayUsedInterface, so whatever is
     * passed in must implement those as well, or construction fails with a ClassCastException.
     */
    private IPlotUsedInterface mediator;
    /**
     * Maps view rows to model rows for every selection-based action, and holds the sort keys that
     * decide whether the up and down buttons may be used.
     */
    private TableRowSorter<PlotPropertiesTableModel> sorter;
    private MeasurementPlot measurementPlot;
    /**
     * Cleared while an up or down move is running and set again once the table has been refreshed
     * and reselected; a move only starts while it is true.
     */
    private boolean processValueChanged = true;

    /**
     * Created by setAdvancedProperties from the constructor; refreshAdvancedOptions dereferences
     * it, so that method must not run before the constructor has reached that step.
     */
    private AbstractAdvancedOptionsPanel advancedPanel;
    /**
     * The model installed by setDefaultModel; the rest of the class mostly reaches it through
     * channelTable.getModel() with a cast instead.
     */
    private PlotPropertiesTableModel tableModel;
    /** Creates new form PlotPanel */
    public PlotPanel(IPlotUsedInterface displayMediator, MeasurementPlot plot) {
        // Must be assigned before initComponents, which reads it for the PlotTable and for the
        // vertical auto scale property.
        mediator = displayMediator;
        measurementPlot = plot;
        initComponents();
        // Replaces the placeholder text that initComponents put into the name field.
        this.plotName.setText(plot.getName());
        this.jScrollPane.getViewport().setBackground(Color.white);
        setDefaultModel();
        // Maps column index to minimum header width in pixels: columns 0, 1, 2 and 9 are the
        // narrow 20 pixel columns, and the same three of them (1, 2, 9) are made unsortable in
        // setDefaultModel.
        Map<Integer, Integer> defaultMinColumnWidths = new HashMap<Integer, Integer>();
        defaultMinColumnWidths.put(0, 20);
        defaultMinColumnWidths.put(1, 20);
        defaultMinColumnWidths.put(2, 20);
        defaultMinColumnWidths.put(9, 20);
        
        TableHeaderManager thm = new TableHeaderManager(this.channelTable, defaultMinColumnWidths);
        thm.setHeaderMinSizes();
        // The mediator is passed on under its advanced-options interface; this also fills the
        // advanced panel once via refreshAdvancedOptions.
        setAdvancedProperties((IAdvancedUsedInterface) displayMediator);
        showAllCheckBox.setSelected(mediator.isMeasuredChannelsVisible());
        // Enabled only now, so that the combo items added and auto-selected during setup never
        // trigger select-all or deselect-all on the plot.
        proccessVChVisibility = true;
    }

    public MeasurementPlot getMeasurementPlot() {
        return measurementPlot;
    }

    /**
     * Table rows hold either a DisplayedChannel (a channel already shown on the plot) or a bare
     * IDisplayableChannel. It unwraps the first case and asks the mediator's helper for the short
     * name. Any other value type fails the cast. Both the name comparator and the fallback of
     * PlotPanelComparator sort by this text.
     */
    private String getName(Object value) {
        IDisplayableChannel mc = (value instanceof DisplayedChannel) ? ((DisplayedChannel) value).getDisplayableChannel() : (IDisplayableChannel) value;

        return mediator.getHelper().getShortName(mc);
    }

    /**
     * Builds a fresh model and a row sorter with one comparator per sortable column, restores the
     * saved sort key, and wires the header, selection and combo box listeners. The
     * single-selection mode is what the up/down handlers rely on when they read one selected row.
     */
    public void setDefaultModel() {
        this.tableModel = new PlotPropertiesTableModel(this.measurementPlot, measurementPlot.getType(), mediator);
        this.channelTable.setModel(tableModel);
        this.channelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The sorter wraps the model that was just installed, so view-to-model row conversions
        // below refer to this model.
        this.sorter = new TableRowSorter<PlotPropertiesTableModel>((PlotPropertiesTableModel) channelTable.getModel());
        // Column 0 sorts by each displayed channel's order number. Through PlotPanelComparator,
        // displayed channels come before measured-only ones, and the latter are ordered by name
        // among themselves.
        Comparator orderColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return Integer.compare(o1.getOrder(), o2.getOrder());
            }
        };

        // Column 3 compares short names ignoring case for all rows alike, so unlike the other
        // columns it mixes displayed and measured-only channels; for example, a measured "abc"
        // sorts before a displayed "Abd".
        Comparator nameColumnComparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                return getName(o1).compareToIgnoreCase(getName(o2));
            }
        };

        // The mode columns all compare the getMlsAttribute value of the respective mode with
        // compareTo, so rows follow that value's natural order, not the enum declaration order.
        Comparator displayColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                
                return o1.getDisplayMode().getMlsAttribute().compareTo(o2.getDisplayMode().getMlsAttribute());
            }
        };

        Comparator drawingColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return o1.getDrawingMode().getMlsAttribute().compareTo(o2.getDrawingMode().getMlsAttribute());
            }
        };
        
        Comparator drawingOptionColumnSorter = new PlotPanelComparator() {
            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return o1.getDrawingOption().getMlsAttribute().compareTo(o2.getDrawingOption().getMlsAttribute());
            }
        };
        
        Comparator filteringColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return o1.getFilteringMode().getMlsAttribute().compareTo(o2.getFilteringMode().getMlsAttribute());
            }
        };

        Comparator textColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return o1.getTextMode().getMlsAttribute().compareTo(o2.getTextMode().getMlsAttribute());
            }
        };

        Comparator fillingColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return o1.getFillingMode().getMlsAttribute().compareTo(o2.getFillingMode().getMlsAttribute());
            }
        };

        Comparator minmaxColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return o1.getMinMaxMode().getMlsAttribute().compareTo(o2.getMinMaxMode().getMlsAttribute());
            }
        };

        // Scale column compares the integer scale index numerically, for example 0 before 2 before
        // 10.
        Comparator scaleColumnComparator = new PlotPanelComparator() {

            protected int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2) {
                return Integer.compare(o1.getScaleIndex(), o2.getScaleIndex());
            }
        };

        // Columns 1, 2 and 9 cannot be sorted; a header click on them leaves the current order in
        // place.
        this.sorter.setSortable(1, false);
        this.sorter.setSortable(2, false);
        this.sorter.setSortable(9, false);
        // Column mapping: 0 order, 3 name, 4 display, 5 drawing, 6 drawing option, 7 filling, 8
        // min-max, 10 filtering, 11 text and 12 scale.
        this.sorter.setComparator(3, nameColumnComparator);
        this.sorter.setComparator(0, orderColumnComparator);

        this.sorter.setComparator(4, displayColumnComparator);
        this.sorter.setComparator(7, fillingColumnComparator);
        this.sorter.setComparator(8, minmaxColumnComparator);
        this.sorter.setComparator(5, drawingColumnComparator);
        this.sorter.setComparator(6, drawingOptionColumnSorter);
        this.sorter.setComparator(10, filteringColumnComparator);
        this.sorter.setComparator(11, textColumnComparator);
        this.sorter.setComparator(12, scaleColumnComparator);

        // From here on the table's selected row is a view index, and every model access in this
        // class first converts it through the sorter.
        this.channelTable.setRowSorter(sorter);

        List <RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey> ();
        // The column is stored as a String and the order as a SortOrder object; with nothing saved
        // the result is column 0, UNSORTED. A saved value that is not an integer makes parseInt
        // throw here.
        int column = Integer.parseInt(this.mediator.getSettings().get("sortedColumn", "0"));
        SortOrder sortOrder = (SortOrder) this.mediator.getSettings().get("sortedOrder", SortOrder.UNSORTED);
        sortKeys.add(new RowSorter.SortKey(column, sortOrder));
        sorter.setSortKeys(sortKeys);
        // Reordering only makes sense in order-column view, so a restored sort on any other
        // column, for example column 3, starts with the up and down buttons locked off.
        if (column != 0) {
            setButtonsEnabled(false);
        }

        // After each header click the first sort key is saved back to the settings. A click on
        // column 0 allows the up and down buttons; a click on any other column, or outside a
        // column (index -1), locks them.
        this.channelTable.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                List<? extends RowSorter.SortKey> sortKeys = sorter.getSortKeys();
                if (sortKeys.size() > 0) {
                    mediator.getSettings().put("sortedColumn", String.valueOf(sortKeys.get(0).getColumn()));
                    mediator.getSettings().put("sortedOrder", sortKeys.get(0).getSortOrder());
                }

                if (channelTable.getColumnModel().getColumnIndexAtX(e.getX()) == 0) {
                    setButtonsEnabled(true);
                } else {
                    setButtonsEnabled(false);
                }
            }
        });
        
        // The combo box shows each mode's getMlsAttribute text rather than its toString; every
        // item must be a ChannelVisibilityMode or the cast fails.
        this.glChannelSelection.setRenderer(new DefaultListCellRenderer () {

            public Component getListCellRendererComponent(JList<?> list, Object value,int index, boolean isSelected,boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, ((ChannelVisibilityMode)value).getMlsAttribute(), index, isSelected, cellHasFocus);
            }
        
        });

        // Adding to an empty combo box selects SELECT_ALL and fires an item event, which is
        // ignored because proccessVChVisibility is still false at this point.
        this.glChannelSelection.addItem(ChannelVisibilityMode.SELECT_ALL);
        this.glChannelSelection.addItem(ChannelVisibilityMode.DESELECT_ALL);

        // Up and down are offered only when the selected view row is valid and maps to a displayed
        // channel. The row-count check covers a selection that points past the rows left by a
        // filter. setUpDownButtonEnabled still honours isEnabledButtons.
        channelTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                int selectedRow = channelTable.getSelectedRow();

                if (selectedRow > -1 && sorter.getViewRowCount() > selectedRow) {
                    // The view row is converted because sorting and filtering make view and model
                    // indices differ; for example, view row 0 may be model row 5.
                    int sorterRow = sorter.convertRowIndexToModel(selectedRow);
                    if (((PlotPropertiesTableModel) channelTable.getModel()).isDisplayedChannel(sorterRow)) {
                        PlotPanel.this.setUpDownButtonEnabled(true);
                    } else {
                        PlotPanel.this.setUpDownButtonEnabled(false);
                    }
                } else {
                    PlotPanel.this.setUpDownButtonEnabled(false);
                }
            }
        });
    }

    /**
     * The advanced panel is placed in row 2 of plotProperties across 7 columns, between the
     * vertical auto scale row (1) and the channel visibility row (3), and is then filled with the
     * current summary.
     */
    private void setAdvancedProperties(IAdvancedUsedInterface displayMediator) {
        advancedPanel = new PlotAdvancedOptionsPanel(displayMediator, measurementPlot.getType());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = 7;
        plotProperties.add(advancedPanel, gridBagConstraints);
        refreshAdvancedOptions();
    }

    /**
     * Caps columns 0, 1, 2 and 9 at 20 pixels and gives column 12 at least 70; the column model
     * must have at least 13 columns or getColumn throws.
     */
    private void setColumnWidths() {
        channelTable.getColumnModel().getColumn(0).setMaxWidth(20);
        channelTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        channelTable.getColumnModel().getColumn(1).setMaxWidth(20);
        channelTable.getColumnModel().getColumn(1).setPreferredWidth(20);
        channelTable.getColumnModel().getColumn(2).setMaxWidth(20);
        channelTable.getColumnModel().getColumn(2).setPreferredWidth(20);
        channelTable.getColumnModel().getColumn(9).setMaxWidth(20);
        channelTable.getColumnModel().getColumn(9).setPreferredWidth(20);
        channelTable.getColumnModel().getColumn(12).setMinWidth(70);

    }

    /**
     * For each of five mode kinds, it starts from the mediator's plot-level value, which is kept
     * when no channel counts. It takes the first counting channel's mode and switches to DIFFERENT
     * as soon as another counting channel disagrees. For example, modes A, B (trigger), A give A,
     * while A, C give DIFFERENT. Each result is written back to the configuration handler before
     * the panel shows them all.
     */
    public void refreshAdvancedOptions() {
        //drawingMode
        DrawingMode drawingMode = mediator.pp_getPlotDrawingMode(this.getMeasurementPlot());
        // Trigger channels are skipped both as the reference and in the comparison, so their mode
        // never turns the summary into DIFFERENT.
        DrawingMode drwMode = null;
        for (DisplayedChannel displayedChannel : this.getMeasurementPlot().getDisplayedChannels()) {
            if (drwMode!=null && !drwMode.equals(displayedChannel.getDrawingMode())
              && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)) {
                drawingMode = DrawingMode.DIFFERENT;
                break;
            } else if (drwMode == null && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)) {
                drwMode = displayedChannel.getDrawingMode();
                drawingMode = drwMode;
            }
        }
        mediator.getController().getDisplayConfigurationHandler().setPlotDrawingMode(getMeasurementPlot(), drawingMode);

        //drawing option
        DrawingOption drawingOption = mediator.pp_getPlotDrawingOption(this.getMeasurementPlot());
        // Unlike the other four loops, this one has no trigger check, so every displayed channel,
        // trigger ones included, takes part in the drawing option summary.
        DrawingOption drwOption = null;
        for (DisplayedChannel displayedChannel : this.getMeasurementPlot().getDisplayedChannels()) {
            if (drwOption != null && !drwOption.equals(displayedChannel.getDrawingOption())) {
                drawingOption = DrawingOption.DIFFERENT;
                break;
            } else if (drwOption == null) {
                drwOption = displayedChannel.getDrawingOption();
                drawingOption = drwOption;
            }
        }

        mediator.getController().getDisplayConfigurationHandler().setPlotDrawingOption(getMeasurementPlot(), drawingOption);

        // Filling controls are usable only for LOGICAL plots; the filling summary is still
        // computed and stored for other plot types.
        advancedPanel.setFillingComponentsEnabled(this.measurementPlot.getType() == MeasurementPlot.PlotType.LOGICAL);

        FillingMode fillingMode = mediator.pp_getPlotFillingMode(this.getMeasurementPlot());
        FillingMode fMode = null;
        for (DisplayedChannel displayedChannel : this.getMeasurementPlot().getDisplayedChannels()) {
            if (fMode != null && !fMode.equals(displayedChannel.getFillingMode()) 
                    && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)) {
                fillingMode = FillingMode.DIFFERENT;
                break;
            } else if (fMode == null && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)) {
                fMode = displayedChannel.getFillingMode();
                fillingMode = fMode;
            }
        }

        mediator.getController().getDisplayConfigurationHandler().setPlotFillingMode(getMeasurementPlot(), fillingMode);

        //min-max mode
        MinMaxMode minMaxMode = mediator.pp_getPlotMinMaxMode(this.getMeasurementPlot());
        MinMaxMode mmMode = null;
        for (DisplayedChannel displayedChannel : this.getMeasurementPlot().getDisplayedChannels()) {
            if (mmMode != null && !mmMode.equals(displayedChannel.getMinMaxMode()) 
                    && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)) {
                minMaxMode = MinMaxMode.DIFFERENT;
                break;
            } else if (mmMode == null && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)) {
                mmMode = displayedChannel.getMinMaxMode();
                minMaxMode = mmMode;
            }
        }
        mediator.getController().getDisplayConfigurationHandler().setPlotMinMaxMode(getMeasurementPlot(), minMaxMode);


        FilteringMode filteringMode = mediator.pp_getPlotFilteringMode(this.getMeasurementPlot());
        FilteringMode fltMode = null;
        for (DisplayedChannel displayedChannel : this.getMeasurementPlot().getDisplayedChannels()) {
            if(fltMode != null && !fltMode.equals(displayedChannel.getFilteringMode()) 
                    && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)){
                filteringMode = FilteringMode.DIFFERENT;
                break;
            }else if(fltMode == null && !mediator.getController().getDisplayConfigurationHandler().isTriggerChannel(displayedChannel)){
                fltMode = displayedChannel.getFilteringMode();
                filteringMode = fltMode;
            }
        }
        mediator.getController().getDisplayConfigurationHandler().setPlotFilteringMode(getMeasurementPlot(), filteringMode);

         // The panel receives all five summaries at once, after the configuration already holds
         // the same values.
         advancedPanel.setOptions(drawingMode, fillingMode, minMaxMode, filteringMode, drawingOption);
    }

    /**
     * Brings the show-all checkbox in line with the mediator. The model's measured-only rows
     * become the mediator's non-displayed measured channels when showing is on, or an empty list
     * when it is off, which leaves only the displayed channels in the table.
     */
    private void plotChanged() {
        boolean showMeasuredChannels = mediator.isMeasuredChannelsVisible();
        this.showAllCheckBox.setSelected(showMeasuredChannels);
        if (showMeasuredChannels) {
            ((PlotPropertiesTableModel) channelTable.getModel()).setMeasuredChannels(mediator.getNonDisplayedMeasuredChannels());
        } else {
            ((PlotPropertiesTableModel) channelTable.getModel()).setMeasuredChannels(new ArrayList<IDisplayableChannel>());
        }
    }

    /**
     * isEnabledButtons wins over the requested value, so the buttons can only be switched on while
     * the table is in order-column mode.
     */
    void setUpDownButtonEnabled(boolean value) {
        if (this.isEnabledButtons) {
            this.upButton.setEnabled(value);
            this.downButton.setEnabled(value);
        } else {
            this.upButton.setEnabled(false);
            this.downButton.setEnabled(false);
        }
    }

    /**
     * Both arrow buttons always share one state; handlers pass backwardButton.isEnabled() back
     * into refreshTable so a refresh keeps whatever state they had.
     */
    void setForwardBackwardButtonEnabled(boolean value) {
        this.backwardButton.setEnabled(value);
        this.forwardButton.setEnabled(value);
    }

    /**
     * Clears the filter text and removes the row filter before refreshing, so every row is visible
     * again afterwards.
     */
    public void refreshPlotPanel(boolean value) {
        this.filterTextField.setText("");
        this.sorter.setRowFilter(null);
        refreshTable(value);
    }

    /**
     * Full resync from the configuration; the steps below run in this order. The selected view row
     * is read before fireTableDataChanged because that call clears the selection; it is set again
     * afterwards at the same view index, which may now hold a different channel.
     */
    public void refreshTable(boolean value) {
        // Marks this panel's plot as the display configuration's default plot on every refresh.
        this.mediator.getConfiguration().getDisplayConfiguration().setDefaultPlot(measurementPlot);
        plotChanged();
        setForwardBackwardButtonEnabled(value);
        
        mediator.refreshOptions();
        
        int selectedRow = channelTable.getSelectedRow();
        ((PlotPropertiesTableModel) channelTable.getModel()).fireTableDataChanged();
        
        // Switched off while the combo box items and selection are changed below, so the
        // programmatic setSelectedItem does not run select-all or deselect-all again.
        proccessVChVisibility = false;
        // The model derives the visibility mode from the non-displayed measured channels.
        // DIFFERENT is added as an item only when it is the result and is not already present (the
        // search compares identity), and removed in all other cases, so it appears at most once.
        ChannelVisibilityMode chVM = ((PlotPropertiesTableModel) channelTable.getModel()).getChannelSelectionMode(this.mediator.getNonDisplayedMeasuredChannels());
        if(chVM == ChannelVisibilityMode.DIFFERENT){
            boolean found = false;
            for (int i = 0; i < glChannelSelection.getItemCount(); i++) {
                if(glChannelSelection.getItemAt(i) == ChannelVisibilityMode.DIFFERENT){
                    found = true;
                    break;
                }
            }
            if(!found){
                glChannelSelection.addItem(chVM);
            }
        } else {
           glChannelSelection.removeItem(ChannelVisibilityMode.DIFFERENT); 
        }
        glChannelSelection.setSelectedItem(chVM);
        proccessVChVisibility = true;

        channelTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        channelTable.repaint();
       
        ((PlotTable)channelTable).setPlotType(this.measurementPlot.getType());
        this.mediator.refreshWindowAdvancedOptionsPanel();
        refreshAdvancedOptions();
        this.enableVasCheckBox.setSelected(measurementPlot.isVerticalAutoScrollEnabled());
        this.cloneButton.setEnabled(this.mediator.newPlotCanBeCreated(this.measurementPlot));
    }
    /**
     * False from construction until the end of the constructor and during the combo resync in
     * refreshTable; glChannelSelectionItemStateChanged acts only while it is true.
     */
    private boolean proccessVChVisibility = false;

    /**
     * True while the table is sorted by column 0 (set from header clicks and the restored sort);
     * it gates both up and down buttons.
     */
    private boolean isEnabledButtons = true;

    /**
     * Rows are either DisplayedChannel objects or measured-only channels. Two displayed channels
     * use the subclass rule; a displayed channel always ranks before a measured-only one, and two
     * measured-only ones compare by short name ignoring case. With a descending sort the sorter
     * reverses these results, so displayed channels then come last.
     */
    private abstract class PlotPanelComparator implements Comparator<Object> {

        public int compare(Object o1, Object o2) {
            if (o1 instanceof DisplayedChannel && o2 instanceof DisplayedChannel) {
                return compareDisplayedChannels((DisplayedChannel) o1, (DisplayedChannel) o2);
            }
            if (o1 instanceof DisplayedChannel) {
                return -1;
            }
            if (o2 instanceof DisplayedChannel) {
                return 1;
            }
            return getName(o1).compareToIgnoreCase(getName(o2));
        }
        protected abstract int compareDisplayedChannels(DisplayedChannel o1, DisplayedChannel o2);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        plotProperties = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        plotName = new javax.swing.JTextField();
        cloneButton = new javax.swing.JButton();
        enableVasCheckBox = new javax.swing.JCheckBox();
        glChannelSelection = new javax.swing.JComboBox<>();
        gChannelSelectionLabel = new javax.swing.JLabel();
        backwardButton = new javax.swing.JButton();
        forwardButton = new javax.swing.JButton();
        showAllCheckBox = new javax.swing.JCheckBox();
        jScrollPane = new javax.swing.JScrollPane();
        // The table is a PlotTable built from the mediator and the plot type; later casts to
        // PlotTable and to NameRenderer for column 3 depend on this.
        channelTable = new PlotTable(mediator, measurementPlot.getType());
        upButton = new javax.swing.JButton();
        downButton = new javax.swing.JButton();
        tableFilterPanel = new javax.swing.JPanel();
        filterTextField = new javax.swing.JTextField();
        fullNameChaeckBox = new javax.swing.JCheckBox();
        tableFilterFillPanel = new javax.swing.JPanel();
        filterTextLabel = new javax.swing.JLabel();

        setName(""); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        plotProperties.setLayout(new java.awt.GridBagLayout());

        // All visible texts come from this bundle by key, so renaming a key here needs the same
        // change in the bundle.
        java.util.ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle"); // NOI18N
        jLabel7.setText(bundle.getString("Name_")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(12, 10, 0, 10);
        plotProperties.add(jLabel7, gridBagConstraints);

        ((AbstractDocument) plotName.getDocument()).setDocumentFilter(new LimitDocumentFilter(60));
        // Placeholder only; the constructor overwrites it with the plot's real name.
        plotName.setText("CAR 1");
        plotName.setMaximumSize(null);
        // Every caret event, including each typed character and plain caret moves, sends the whole
        // current text to the mediator as the plot's new name.
        plotName.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                plotNameCaretUpdate(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        plotProperties.add(plotName, gridBagConstraints);

        cloneButton.setText(bundle.getString("Clone")); // NOI18N
        cloneButton.setMaximumSize(null);
        cloneButton.setMinimumSize(null);
        cloneButton.setPreferredSize(null);
        cloneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cloneButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(9, 10, 0, 10);
        plotProperties.add(cloneButton, gridBagConstraints);

        enableVasCheckBox.setText(bundle.getString("enable_vas")); // NOI18N
        enableVasCheckBox.setMaximumSize(null);
        enableVasCheckBox.setMinimumSize(null);
        enableVasCheckBox.setPreferredSize(null);
        enableVasCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableVasCheckBoxActionPerformed(evt);
            }
        });

        // The auto scroll checkbox is always created and wired, but it is only added to the layout
        // when the display.vertical_auto_scale_hide property is false. This cast needs the
        // mediator to implement IDisplayUsedInterface.
        if(!((IDisplayUsedInterface) mediator).getMediator().getProperties().getKBProperties().getBooleanPropertyValue("display.vertical_auto_scale_hide")) {
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.gridwidth = 3;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 10);
            plotProperties.add(enableVasCheckBox, gridBagConstraints);
        }

        glChannelSelection.setMaximumSize(null);
        glChannelSelection.setMinimumSize(null);
        glChannelSelection.setPreferredSize(null);
        // Item events carry the affected item; the handler switches on that item, gated by
        // proccessVChVisibility.
        glChannelSelection.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                glChannelSelectionItemStateChanged(evt);
            }
        });
        // Row 3 holds the visibility label in columns 0 and 1, this combo box in column 2 and the
        // show-all checkbox from column 3.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 0);
        plotProperties.add(glChannelSelection, gridBagConstraints);

        gChannelSelectionLabel.setText(bundle.getString("Channel_visibility")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 0);
        plotProperties.add(gChannelSelectionLabel, gridBagConstraints);

        // Both arrow buttons start disabled and only become usable when refreshTable is called
        // with true.
        backwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/brick/graphics/buttons/Arrow_left.gif"))); // NOI18N
        backwardButton.setToolTipText(bundle.getString("backward")); // NOI18N
        backwardButton.setEnabled(false);
        backwardButton.setMaximumSize(new java.awt.Dimension(26, 24));
        backwardButton.setMinimumSize(new java.awt.Dimension(26, 24));
        backwardButton.setPreferredSize(new java.awt.Dimension(26, 24));
        backwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backwardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LAST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 10, 10);
        plotProperties.add(backwardButton, gridBagConstraints);

        forwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/brick/graphics/buttons/Arrow_right.gif"))); // NOI18N
        forwardButton.setToolTipText(bundle.getString("forward")); // NOI18N
        forwardButton.setEnabled(false);
        forwardButton.setMaximumSize(new java.awt.Dimension(26, 24));
        forwardButton.setMinimumSize(new java.awt.Dimension(26, 24));
        forwardButton.setPreferredSize(new java.awt.Dimension(26, 24));
        forwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 10, 10);
        plotProperties.add(forwardButton, gridBagConstraints);

        showAllCheckBox.setText(bundle.getString("show_all")); // NOI18N
        showAllCheckBox.setMaximumSize(null);
        showAllCheckBox.setMinimumSize(null);
        showAllCheckBox.setPreferredSize(null);
        showAllCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAllCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 7, 0);
        plotProperties.add(showAllCheckBox, gridBagConstraints);

        // The outer layout: plot properties across the top in row 0, the table in rows 1 to 3 with
        // the up and down buttons beside it in column 1, and the filter bar in row 4.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(plotProperties, gridBagConstraints);

        jScrollPane.setMaximumSize(null);
        jScrollPane.setMinimumSize(null);
        // The scroll pane is the only component with weight in both directions, so it absorbs all
        // extra space beyond its 452 by 100 preferred size.
        jScrollPane.setPreferredSize(new java.awt.Dimension(452, 100));
        jScrollPane.setViewportView(channelTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane, gridBagConstraints);

        upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/brick/graphics/buttons/Arrow_up.gif"))); // NOI18N
        upButton.setEnabled(false);
        upButton.setMaximumSize(new java.awt.Dimension(26, 24));
        upButton.setMinimumSize(new java.awt.Dimension(26, 24));
        upButton.setPreferredSize(new java.awt.Dimension(26, 24));
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(upButton, gridBagConstraints);

        downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/brick/graphics/buttons/Arrow_down.gif"))); // NOI18N
        downButton.setEnabled(false);
        downButton.setMaximumSize(new java.awt.Dimension(26, 24));
        downButton.setMinimumSize(new java.awt.Dimension(26, 24));
        downButton.setPreferredSize(new java.awt.Dimension(26, 24));
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(downButton, gridBagConstraints);

        tableFilterPanel.setLayout(new java.awt.GridBagLayout());

        // Placeholder text; refreshPlotPanel clears the field and the row filter.
        filterTextField.setText("FILT");
        filterTextField.setMaximumSize(null);
        filterTextField.setMinimumSize(new java.awt.Dimension(176, 21));
        filterTextField.setPreferredSize(new java.awt.Dimension(176, 21));
        filterTextField.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                filterTextFieldCaretUpdate(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 1, 3);
        tableFilterPanel.add(filterTextField, gridBagConstraints);

        // The checkbox switches the name column between short and full names; the filter matches
        // against whichever form is shown.
        fullNameChaeckBox.setLabel(bundle.getString("Show_full_names")); // NOI18N
        fullNameChaeckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fullNameChaeckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 5, 0);
        tableFilterPanel.add(fullNameChaeckBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 2, 0);
        tableFilterPanel.add(tableFilterFillPanel, gridBagConstraints);

        filterTextLabel.setText(bundle.getString("Filter")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(1, 6, 5, 2);
        tableFilterPanel.add(filterTextLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        add(tableFilterPanel, gridBagConstraints);
    }// </editor-fold>

    /**
     * Cloning is done entirely by the mediator; the button is enabled or disabled in refreshTable
     * through newPlotCanBeCreated.
     */
    private void cloneButtonActionPerformed(java.awt.event.ActionEvent evt) {
       mediator.pp_clonePlot(this.measurementPlot);
        
    }

    /**
     * Sends the full current text, not just the change, so repeated caret events with unchanged
     * text rename the plot to the same name again.
     */
    private void plotNameCaretUpdate(javax.swing.event.CaretEvent evt) {
         mediator.pp_renamePlot(this.measurementPlot, this.plotName.getText());
    }

    /**
     * Gives the selected displayed channel the order number of the displayed channel shown
     * directly above it in the view. If it is the top row, or the row above is measured-only, it
     * passes its own order unchanged. For example, with view orders 0, 1, 2 and row 2 selected, it
     * calls pp_setOrder with 1 and then reselects the view row that model row 1 maps to.
     */
    private void upButtonActionPerformed(java.awt.event.ActionEvent evt) {

        int selectedRow = channelTable.getSelectedRow();
        // Without a selection, getSelectedRow returns -1, which the sorter would reject, so
        // nothing happens.
        if (selectedRow > -1) {
            int sorterRow = sorter.convertRowIndexToModel(selectedRow);

            if (selectedRow > -1 && ((PlotPropertiesTableModel) channelTable.getModel()).isDisplayedChannel(sorterRow) && processValueChanged) {
                processValueChanged = false;

                DisplayedChannel currentChannel = (DisplayedChannel) ((PlotPropertiesTableModel) channelTable.getModel()).getValueAt(sorterRow, sorterRow);

                int order = currentChannel.getOrder();
                // Row 0 has nothing above it, so the bounds check comes first; the neighbour's
                // model row is again found through the sorter.
                if (selectedRow > 0 && ((PlotPropertiesTableModel) channelTable.getModel()).isDisplayedChannel(sorter.convertRowIndexToModel(selectedRow - 1))) {
                    DisplayedChannel aboveChannel = (DisplayedChannel) ((PlotPropertiesTableModel) channelTable.getModel()).getValueAt(sorter.convertRowIndexToModel(selectedRow - 1), 0);
                    order = aboveChannel.getOrder();
                }

                mediator.pp_setOrder(measurementPlot, currentChannel, order);
                ((PlotPropertiesTableModel) channelTable.getModel()).fireTableDataChanged();
                channelTable.setRowSelectionInterval(channelTable.convertRowIndexToView(order), channelTable.convertRowIndexToView(order));

                processValueChanged = true;
            }
        }
    }

    /**
     * Mirrors the up move with the displayed channel shown directly below. The view row count
     * bounds the lookup, so the last visible row keeps its own order; for example, with 3 visible
     * rows and row 2 selected, row 3 is not read.
     */
    private void downButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int selectedRow = channelTable.getSelectedRow();
        if (selectedRow > -1) {
            int sorterRow = sorter.convertRowIndexToModel(selectedRow);

            if (selectedRow > -1 && ((PlotPropertiesTableModel) channelTable.getModel()).isDisplayedChannel(sorterRow) && processValueChanged) {
                processValueChanged = false;
                DisplayedChannel currentChannel = (DisplayedChannel) ((PlotPropertiesTableModel) channelTable.getModel()).getValueAt(sorterRow, 0);

                int order = currentChannel.getOrder();
                if (selectedRow + 1 < sorter.getViewRowCount() && ((PlotPropertiesTableModel) channelTable.getModel()).isDisplayedChannel(sorter.convertRowIndexToModel(selectedRow + 1))) {
                    DisplayedChannel belowChannel = (DisplayedChannel) ((PlotPropertiesTableModel) channelTable.getModel()).getValueAt(sorter.convertRowIndexToModel(selectedRow + 1), 0);
                    order = belowChannel.getOrder();
                }

                mediator.pp_setOrder(measurementPlot, currentChannel, order);
                ((PlotPropertiesTableModel) channelTable.getModel()).fireTableDataChanged();
                // The new order number is used as a model row index, converted to the view, and
                // selected so the moved channel stays highlighted.
                channelTable.setRowSelectionInterval(channelTable.convertRowIndexToView(order), channelTable.convertRowIndexToView(order));

                processValueChanged = true;
            }
        }

    }

    /**
     * Records whether reordering is allowed and applies it at once. Both buttons are switched on
     * only when allowed and the current selection maps to a displayed channel; otherwise both are
     * switched off.
     */
    private void setButtonsEnabled(boolean value) {
        isEnabledButtons = value;

        int selectedRow = channelTable.getSelectedRow();

        if (value && selectedRow > -1 && ((PlotPropertiesTableModel) channelTable.getModel()).isDisplayedChannel(sorter.convertRowIndexToModel(selectedRow))) {

            upButton.setEnabled(true);
            downButton.setEnabled(true);
        } else {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }
    }

    /**
     * Passes only the checkbox state; the plot it applies to is decided by the mediator.
     */
    private void enableVasCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        mediator.pp_setPlotVerticalAutoScroll(this.enableVasCheckBox.isSelected());
    }
    
    /**
     * SELECT_ALL has the mediator add all channels and clears the model's measured-only rows
     * before refreshTable reloads them. DESELECT_ALL acts only when the model still has displayed
     * channels and then disables up and down. DIFFERENT and events fired while the flag is off
     * change nothing. Both refreshes pass the current arrow button state so it is kept.
     */
    private void glChannelSelectionItemStateChanged(java.awt.event.ItemEvent evt) {
        if(proccessVChVisibility){
            switch ((ChannelVisibilityMode)evt.getItem()) {
                case SELECT_ALL:
                    mediator.pp_selectAllChannels(this.measurementPlot);
                    ((PlotPropertiesTableModel) channelTable.getModel()).setMeasuredChannels(new ArrayList<IDisplayableChannel>());
                    refreshTable(backwardButton.isEnabled());
                    break;
                case DESELECT_ALL:
                    if (!((PlotPropertiesTableModel) channelTable.getModel()).getDisplayedChannels().isEmpty()) {
                        mediator.pp_deselectAllChannels(this.measurementPlot);
                        ((PlotPropertiesTableModel) channelTable.getModel()).fireTableDataChanged();
                        this.setUpDownButtonEnabled(false);
                        refreshTable(backwardButton.isEnabled());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void backwardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mediator.pp_moveLeftPlot(this.measurementPlot);

    }

    private void forwardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        mediator.pp_moveRightPlot(this.measurementPlot);

    }

    /**
     * Switches the renderer of the name column (3), then refreshes so the table repaints with the
     * other name form.
     */
    private void fullNameChaeckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        ((NameRenderer) channelTable.getCellRenderer(0, 3)).setShowFullNames(this.fullNameChaeckBox.isSelected());
        refreshTable(backwardButton.isEnabled());
    }

    /**
     * A blank filter removes filtering. Otherwise the text is lowercased and turned into a
     * pattern: spaces become \s, parentheses and dots are escaped, ? matches one character and *
     * any run, and the whole is wrapped so matches() works as a substring search. For example,
     * "eng*1" becomes "(.)*eng(.)*1(.)*" and matches "engine 1".
     */
    private void filterTextFieldCaretUpdate(javax.swing.event.CaretEvent evt) {
        if (this.filterTextField.getText().trim().length() == 0) {
            sorter.setRowFilter(null);
        } else {
            String regexString = filterTextField.getText().trim().toLowerCase().replace("\\s+", "\\s").replace(" ", "\\s").replace("(", "\\(").replace(")", "\\)").replace(".", "\\.").replace("?", "(.)").replace("*", "(.)*");
            regexString = "(.)*" + regexString + "(.)*";
            // Characters left unescaped, such as "[" or "+", can make the pattern invalid; the
            // filter is then removed and all rows show.
            try {
                final Pattern pattern = Pattern.compile(regexString);
                RowFilter<PlotPropertiesTableModel, Integer> rf =
                        new RowFilter<PlotPropertiesTableModel, Integer>() {

                            // Each row is tested on the text the name column's renderer produces
                            // for its column 3 value, lowercased like the pattern, so short and
                            // full names filter as displayed.
                            public boolean include(RowFilter.Entry<? extends PlotPropertiesTableModel, ? extends Integer> entry) {
                                String renderedName = ((NameRenderer) channelTable.getCellRenderer(0, 3)).getText(entry.getValue(3)).toLowerCase();
                                Matcher matcher = pattern.matcher(renderedName);
                                return matcher.matches();
                            }
                        };
                sorter.setRowFilter(rf);
            } catch (java.util.regex.PatternSyntaxException e) {
                sorter.setRowFilter(null);
            }
        }
    }

    /**
     * The choice is stored in the mediator first, because refreshTable reads it back through
     * plotChanged to reload or drop the measured-only rows.
     */
    private void showAllCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        this.mediator.setMeasuredChannelsVisible(showAllCheckBox.isSelected());
        refreshTable(backwardButton.isEnabled());
    }

    /**
     * Copies the plot's stored name into the field and then pushes that same text through the
     * mediator's rename call.
     */
    public void refreshPlotHeader () {
        this.plotName.setText(measurementPlot.getName());
        mediator.pp_renamePlot(this.measurementPlot, this.plotName.getText());
    }
    // <editor-fold defaultstate="collapsed" desc=" Variables Declaration ">

    private javax.swing.JButton backwardButton;
    /**
     * Declared as JTable but always holds the PlotTable built in initComponents.
     */
    private javax.swing.JTable channelTable;
    private javax.swing.JButton cloneButton;
    private javax.swing.JButton downButton;
    private javax.swing.JCheckBox enableVasCheckBox;
    private javax.swing.JTextField filterTextField;
    private javax.swing.JLabel filterTextLabel;
    private javax.swing.JButton forwardButton;
    private javax.swing.JCheckBox fullNameChaeckBox;
    private javax.swing.JLabel gChannelSelectionLabel;
    /**
     * Raw combo box holding ChannelVisibilityMode items only: SELECT_ALL, DESELECT_ALL, and
     * DIFFERENT while refreshTable finds mixed visibility.
     */
    protected javax.swing.JComboBox glChannelSelection;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JTextField plotName;
    private javax.swing.JPanel plotProperties;
    private javax.swing.JCheckBox showAllCheckBox;
    private javax.swing.JPanel tableFilterFillPanel;
    private javax.swing.JPanel tableFilterPanel;
    private javax.swing.JButton upButton;
    // </editor-fold>
}
