/*
 * Table that paints and edits the hide, select-signal and delete columns of a signal group list
 * with button renderers, but only where the cell value is Boolean true. Each of the three renderer
 * objects is built from the view and also serves as the editor for its column, so one object
 * handles both painting and clicking. All other cells fall back to the default JTable renderer and
 * editor.
 */
package com.dradara.esra.winst.signal;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SignalGroupTable extends JTable {

  
  private DeleteRenderer deleteButtonRenderer;
  private TableCellEditor deleteButtonEditor;
  private SelectSignalRenderer selectSignalButtonRenderer;
  private TableCellEditor selectSignalButtonEditor;
  private HideRenderer hideRenderer;
  private TableCellEditor hideButtonEditor;
  
  public SignalGroupTable(SignalViewBase view) {
    super();
    selectSignalButtonRenderer = new SelectSignalRenderer(view);
    hideRenderer =  new HideRenderer(view);
    deleteButtonRenderer = new DeleteRenderer(view);
    
    // Assigning the renderers as editors compiles only because these renderer classes also
    // implement TableCellEditor.
    deleteButtonEditor = deleteButtonRenderer;
    hideButtonEditor = hideRenderer;
    selectSignalButtonEditor = selectSignalButtonRenderer;
    
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0,0));
    setTableHeader(null);

    setRowSelectionAllowed(true);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setAutoCreateRowSorter(true);
    // rowHeight is the inherited JTable field as it stands during construction, scaled for the
    // screen resolution.
    setRowHeight(ResolutionHandler.calcSizeForResolution(rowHeight));
  }

  public TableCellRenderer getCellRenderer(int row, int column) {
    // Cells whose value is not true, such as the empty string the model returns for non-custom
    // groups, keep the default renderer. A null cell value would throw here. column is a view
    // index compared against model constants, and the two match while columns keep model order.
    if (this.getValueAt(row, column).equals(true))
      switch (column) {
        case SignalGroupTableModel.DELETE_COLUMN:
          return deleteButtonRenderer;
        case SignalGroupTableModel.SELECT_SIGNAL_COLUMN:
          return selectSignalButtonRenderer;
        case SignalGroupTableModel.HIDE_COLUMN:
          return hideRenderer;
      }
    
    return super.getCellRenderer(row, column);

  }

  public TableCellEditor getCellEditor(int row, int column) {
    if (this.getValueAt(row, column).equals(true))
      switch (column) {
        case SignalGroupTableModel.DELETE_COLUMN:
          return deleteButtonEditor;
        case SignalGroupTableModel.SELECT_SIGNAL_COLUMN:
          return selectSignalButtonEditor;
        case SignalGroupTableModel.HIDE_COLUMN:
          return hideButtonEditor;
      }

    
    return super.getCellEditor(row, column);
  }

}
