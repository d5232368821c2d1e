/*
 * Shows the per-channel settings of one plot as a table with fixed columns 0 to 12, and hands each
 * column the same renderer and editor instance for every row. Whether a cell is editable depends
 * on the cell value's class, the column, the channel's type and the plot type. The colour columns
 * 2 and 9 are never opened in an editor. A mouse listener opens the mediator's colour chooser for
 * them and writes the result back through the mediator. setPlotType must be called when the plot
 * type changes, so that the filling column and its renderer stay in step.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot.PlotType;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table to view List of channels of a plot.
 *
 */
public class PlotTable extends JTable {

    /**
     * One renderer and one editor instance per column, shared by every row; the column switches
     * below return these same objects each time.
     */
    private ActivateRenderer activateRenderer;
    private OrderRenderer orderRenderer;
    private ColorRenderer colorRenderer;
    private MinMaxColorRenderer minMaxColorRenderer;
    private NameRenderer nameRenderer;
    private DrawingModeRenderer drawingModeRenderer;
    private DrawingOptionRenderer drawingOptionRenderer;
    private FillingRenderer fillingRenderer;
    private MinMaxRenderer minMaxRenderer;
    private DisplayModeRenderer displayModeRenderer;
    private FilteringRenderer filteringRenderer;
    private TextModeRenderer textModeRenderer;
    private DisplayModeEditor displayModeEditor;
    private DrawingModeEditor drawingModeEditor;
    private DrawingOptionEditor drawingOptionEditor;
    private FilteringEditor filteringEditor;
    private TextModeEditor textModeEditor;
    private ActivateEditor activateEditor;
    private FillingEditor fillingCheckBoxEditor;
    private MinMaxEditor minMaxCheckBoxEditor;
    private VerticalScaleRenderer verticalScaleRenderer;
    private VerticalScaleEditor verticalScaleEditor;
    /**
     * Plot type that decides whether the filling column (7) is editable; setPlotType also passes
     * it on to the filling renderer.
     */
    private PlotType plotType;
    /**
     * Supplies the colour chooser and each row's colours; colour changes are written through it
     * rather than through cell editors.
     */
    private IPlotUsedInterface mediator;

    public PlotTable(IPlotUsedInterface m, PlotType t) {
        
        this.activateRenderer = new ActivateRenderer();
        this.orderRenderer = new OrderRenderer();
        this.colorRenderer = new ColorRenderer();
        this.minMaxColorRenderer = new MinMaxColorRenderer();
        this.nameRenderer = null;
        this.drawingModeRenderer = new DrawingModeRenderer();
        this.drawingOptionRenderer = new DrawingOptionRenderer();
        this.minMaxRenderer = new MinMaxRenderer();
        this.displayModeRenderer = new DisplayModeRenderer();
        this.filteringRenderer = new FilteringRenderer();
        this.textModeRenderer = new TextModeRenderer();
        this.displayModeEditor = new DisplayModeEditor();
        this.drawingModeEditor = new DrawingModeEditor();
        this.drawingOptionEditor = new DrawingOptionEditor();
        this.filteringEditor = new FilteringEditor();
        this.activateEditor = new ActivateEditor();
        this.fillingCheckBoxEditor = new FillingEditor();
        this.minMaxCheckBoxEditor = new MinMaxEditor();
        this.verticalScaleRenderer = new VerticalScaleRenderer();
        
        
        mediator = m;
        plotType = t;
        // These parts need the table, the plot type or the mediator, so they are built after those
        // are stored.
        textModeEditor = new TextModeEditor(this);
        verticalScaleEditor = new VerticalScaleEditor(this);
        fillingRenderer = new FillingRenderer(t);
        nameRenderer = new NameRenderer(m);
        
        // Makes Swing stop the running edit when the table loses focus, so an open combo or check
        // box editor does not keep an uncommitted value.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The column switches and the mouse listener use view column indices, so letting the user
        // drag columns would attach renderers, editors and colour handling to the wrong data.
        getTableHeader().setReorderingAllowed(false);

        MouseListener listener = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Reads the current selection rather than the click point, so the cell used is the
                // one selected by the press that belongs to this click.
                PlotTable plotTable = (PlotTable) e.getSource();
                int row = plotTable.getSelectedRow();
                int column = plotTable.getSelectedColumn();

                PlotPropertiesTableModel ppTableModel = (PlotPropertiesTableModel) plotTable.getModel();
                // Skips the case of no selection (-1) and a view row beyond the sorter's row
                // count; a row sorter must be installed, since it is used without a null check.
                if (row > -1 && plotTable.getRowSorter().getModelRowCount() > row) {
                    int sorterRow = plotTable.getRowSorter().convertRowIndexToModel(row);

                    // Only displayed-channel rows have a colour to pick in column 2.
                    if (column == 2 && ppTableModel.isDisplayedChannel(sorterRow)) {
                        Color newColor = getColor(ppTableModel, sorterRow, column, e, mediator.pp_getColor(ppTableModel, sorterRow));
                        if (newColor != null) {
                            mediator.pp_setColor(ppTableModel, sorterRow, newColor);
                            // While the user has not picked a min/max colour, it follows the main
                            // colour as its brighter variant, e.g. red 100 with green and blue 0
                            // becomes red 142.
                            if (!mediator.pp_isModifiedMinMaxColor(ppTableModel, sorterRow)) {
                                Color newMinMaxColor = newColor.brighter();
                                mediator.pp_setMinMaxColor(ppTableModel, sorterRow, newMinMaxColor);
                            }
                        }
                    } else if (column == 9 && ppTableModel.isDisplayedChannel(sorterRow) && plotTable.isCellEditable(row, 8)) {
                        Color newColor = getColor(ppTableModel, sorterRow, column, e, mediator.pp_getMinMaxColor(ppTableModel, sorterRow));
                        if (newColor != null) {
                            mediator.pp_setMinMaxColor(ppTableModel, sorterRow, newColor);
                            // Marks the min/max colour as chosen by the user, so later changes in
                            // column 2 no longer replace it with a brighter copy.
                            mediator.pp_setModifiedMinMaxColor(ppTableModel, sorterRow);
                        }
                    }
                }
            }
        };
        this.addMouseListener(listener);
    }

    public void setPlotType(PlotType t) {
        plotType = t;
        fillingRenderer.setPlotType(t);
    }

    /**
     * Opens the mediator's shared colour chooser, preset to color, as a modal dialog at the click
     * position. It returns the colour confirmed with OK, or null if the dialog is cancelled or
     * closed. Either way it fires a "colors" property change from color to the result.
     */
    private Color getColor(PlotPropertiesTableModel ppTableModel, int row, int column, MouseEvent e, Color color) {
        Color newColor = null;
        mediator.pp_getColorChooser().setColor(color);
        Color currentColor = null;

        // Records the chooser's colour only when OK is pressed; a cancel leaves cColor null.
        class ColorActionListener implements ActionListener {

            private Color cColor;

            @Override
            public void actionPerformed(ActionEvent e) {
                cColor = mediator.pp_getColorChooser().getColor();
            }

            Color getCurrentColor() {
                return cColor;
            }
        }

        ColorActionListener okListener = new ColorActionListener();

        JDialog dialog = JColorChooser.createDialog(null, KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Color_chooser"), true, mediator.pp_getColorChooser(), okListener, null);
        dialog.setLocation(e.getXOnScreen(), e.getYOnScreen());
        // The dialog is modal, so this call blocks until it closes and the listener's colour is
        // final on the next line.
        dialog.setVisible(true);
        currentColor = okListener.getCurrentColor();

        if (currentColor != null) {
            newColor = currentColor;
        }

        this.firePropertyChange("colors", color, newColor);
        return newColor;
    }

    /**
     * Columns outside 0 to 12 fall back to the JTable default renderer.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {

        switch (column) {
            case 0:
                return orderRenderer;
            case 1:
                return activateRenderer;
            case 2:
                return colorRenderer;
            case 3:
                return nameRenderer;
            case 4:
                return displayModeRenderer;
            case 5:
                return drawingModeRenderer;
            case 6:
                return drawingOptionRenderer;
            case 7:
                return fillingRenderer;
            case 8:
                return minMaxRenderer;
            case 9:
                return minMaxColorRenderer;
            case 10:
                return filteringRenderer;
            case 11:
                return textModeRenderer;
            case 12:
                return verticalScaleRenderer;
            default:
                return super.getCellRenderer(row, column);
        }
    }

    /**
     * Columns 0, 2, 3 and 9 get the default editor, but isCellEditable never allows them, so
     * colours change only through the mouse listener.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        switch (column) {
            case 1:
                return activateEditor;
            case 4:
                return displayModeEditor;
            case 5:
                return drawingModeEditor;
            case 6:
                return drawingOptionEditor;
            case 7:
                return fillingCheckBoxEditor;
            case 8:
                return minMaxCheckBoxEditor;
            case 10:
                return filteringEditor;
            case 11:
                return textModeEditor;
            case 12:
                return verticalScaleEditor;
            default:
                return super.getCellEditor(row, column);
        }
    }

    /**
     * Each cell of a channel row holds the whole DisplayedChannel, so the channel type can be read
     * from the cell itself. A value of any other exact class makes only column 1 editable.
     * getClass is called on the value, so a null cell value is not expected.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        Object value = getValueAt(row, column);
        if (value.getClass().equals(DisplayedChannel.class)) {
            DisplayedChannel displayedChannel = (DisplayedChannel) getValueAt(row, column);

            IDSChannel channel = displayedChannel.getDisplayableChannel().getChannel();

            switch (column) {
                case 1:
                    return true;//activate
                case 2:
                    return false;//color
                case 4:
                    return true;//display mode
                case 5:
                    // Channel type 3 locks drawing mode, min/max, filtering and text mode (columns
                    // 5, 8, 10 and 11).
                    if (channel.getChannelType() == 3) {
                        return false;//drawing mode
                    } else {
                        return true;//drawing mode
                    }
                case 6:
                    return true;//drawing option
                case 7:
                    // Filling is editable only for LOGICAL plots; for any other plot type it stays
                    // read-only.
                    if (plotType != PlotType.LOGICAL) {
                        return false;//filling
                    } else {
                        return true;
                    }
                case 8:
                    if (channel.getChannelType() == 3) {
                        return false;//min max
                    } else {
                        return true;//min max
                    }
                case 9:
                    return false;//min max color
                case 10:
                    if (channel.getChannelType() == 3) {
                        return false;//filtering
                    } else {
                        return true;//filtering
                    }
                case 11:
                    if (channel.getChannelType() == 3) {
                        return false;//text mode
                    } else {
                        return true;//text mode
                    }
                case 12:
                    // Takes the plot type from the mediator rather than from the plotType field,
                    // so it follows the mediator even when setPlotType was not called.
                    if (mediator.getCurrentPlotType() == PlotType.LOGICAL) {
                        return false;//vertical scale
                    } else {
                        return true;
                    }
                default:
                    return false;
            }
        } else {
            return column == 1;
        }
    }

    /**
     * Every unselected row gets a white background, overriding whatever the column renderer set,
     * and selected rows get the selection colour.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row,
            int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (isRowSelected(row)) {
            c.setBackground(getSelectionBackground());
        } else {
            c.setBackground(Color.WHITE);
        }
        return c;
    }
}
