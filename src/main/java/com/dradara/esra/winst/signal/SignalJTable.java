/*
 * JTable subclass whose font and row height follow FontTransmitter. It gives each ItemField column
 * one common unit width so that units line up down the column. computeUnitWidths prepares the
 * ItemFieldJPanel renderers, keeps the largest unit width per column in unitWidthVector keyed by
 * column name, and getCellRenderer and getCellEditor apply that width. The cache is built lazily
 * on the first ItemField render and is emptied when setSize changes the font, so the next render
 * rebuilds it.
 */
package com.dradara.esra.winst.signal;

import com.dradara.brick.framework.options.FontTransmitter;
import com.dradara.brick.framework.options.IFontObserver;
import com.dradara.util.type.ItemField;
import com.dradara.util.ui.ItemFieldCellEditor;
import com.dradara.util.ui.ItemFieldCellRenderer;
import com.dradara.util.ui.ItemFieldJPanel;
import com.dradara.util.ui.KBJTableS;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.UITransmitter;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Signal table that follows the font settings and aligns the unit widths
 * of its ItemField columns.
 */
class SignalJTable extends KBJTableS implements IFontObserver
{
  Vector unitWidthVector = null;

  public SignalJTable()
  {
    super();
    // The row height is the larger of the font-derived height and the scaled UI default. It calls
    // super.setRowHeight to bypass this class's override, which would scale the value a second
    // time.
    super.setRowHeight(Math.max(FontTransmitter.getInstance().getRowHeight(),
        ResolutionHandler.calcSizeForResolution(UITransmitter.get().getRowHeight())));
    setFont(getFont().deriveFont(FontTransmitter.getInstance().getSize()));
    FontTransmitter.getInstance().addListener(this);

    getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {

      public void valueChanged(ListSelectionEvent e)
      {
        // When the selection moves away from the cell being edited, the open edit is stopped so it
        // does not stay attached to the old cell.
        if ( ( getEditingRow() != getSelectedRow() ) || ( getEditingColumn() != getSelectedColumn() ))
        {
          TableCellEditor editor = getCellEditor();
          if ( editor != null )
          {
            editor.stopCellEditing();
          } // --- end if
        } 
      }
    });
  }
  
 
  public void computeUnitWidths()
  {
    // A maxUnitWidth of -1 means no ItemFieldJPanel has been measured yet in the current column.
    int maxUnitWidth = -1,rowCount = 0;
    unitWidthVector = new Vector();
    
    rowCount = getRowCount();
    // With no rows the vector stays empty, so getCellRenderer calls this again on its next
    // ItemField cell.
    if (rowCount<=0)
      return;
    
    for (int i = 0; i < getColumnCount(); i++)
    {
      if (getColumnClass(i) != null && 
          ItemField.class.isAssignableFrom(getColumnClass(i)))
      {
        for (int j = 0; j < rowCount; j++)
        {
          // super.getCellRenderer avoids this class's override, which could call back into
          // computeUnitWidths. prepareRenderer loads row j's value so that getUnitWidth measures
          // that cell.
          Object o = super.getCellRenderer(j, i);
          if (o != null && (o instanceof ItemFieldJPanel))
          {
            maxUnitWidth = Math.max(maxUnitWidth, 
                ((ItemFieldJPanel)prepareRenderer((ItemFieldCellRenderer)o, j, i)).getUnitWidth());
          }
        }
        // Example: unit widths 12, 20 and 15 in one column store 20 for that column. The reset
        // below restarts the maximum for the next column.
        if (maxUnitWidth>=0)
        {
          // Entries are keyed by column name, so columns with the same name all receive the first
          // entry's width in getUnitWidth.
          unitWidthVector.add(new ColumnUnitWidth(getColumnName(i),maxUnitWidth));
          maxUnitWidth = -1;
        }
      }
    }
  }
   
  public void setRowHeight(int rowHeight)
  {
    super.setRowHeight(ResolutionHandler.calcSizeForResolution(rowHeight));
  }
  
  @Override
  public TableCellRenderer getCellRenderer(int row, int column)
  {
    TableCellRenderer rend = super.getCellRenderer(row, column);
    
    if (rend instanceof ItemFieldJPanel)
    {
      int width = 0;
      // An empty vector also triggers a rebuild. This covers the first render, a cache cleared by
      // setSize, and a table that earlier had no rows.
      if (unitWidthVector == null || unitWidthVector.size()==0)
        computeUnitWidths();
      width = getUnitWidth(column);
      if (width!=-1)
        ((ItemFieldJPanel)rend).setUnitWidth(width);
    }
    
    return rend;
  }
    
  @Override
  public TableCellEditor getCellEditor(int row, int column)
  {
    TableCellEditor editor = super.getCellEditor(row, column);
    if (editor instanceof ItemFieldCellEditor)
    {
      // Each call builds a fresh editor around a new ItemFieldJPanel, then gives it the column's
      // unit width so the edited cell lines up with the rendered ones.
      editor = new ItemFieldCellEditor(new ItemFieldJPanel(this));
      int width = getUnitWidth(column);
      if (width!=-1)
        ((ItemFieldCellEditor)editor).setWidth(width);
    }
    return editor;
  }
    
  /**
   * Returns -1 when the column has no entry, and callers then leave the width unchanged.
   */
  private int getUnitWidth(int col)
  {
    ColumnUnitWidth item;
    int ret = -1;
    
    for (int i = 0; i < unitWidthVector.size(); i++)
    {
      item = (ColumnUnitWidth)unitWidthVector.get(i);
      if (item.columnName.equals(getColumnName(col)))
      {
        ret = item.unitWidth;
        break;
      }
    }
    
    return ret;
  }
   
  class ColumnUnitWidth
  {
    String columnName = "";
    int unitWidth = -1;
    
    public ColumnUnitWidth(String colName,int unitWidth)
    {
      this.columnName = colName;
      this.unitWidth = unitWidth;
    }
  }
  
  public void setTableHeader(JTableHeader tableHeader)
  {
    super.setTableHeader(tableHeader);
    // Column dragging is turned off on any header set on this table.
    if ( tableHeader != null )
    {
      tableHeader.setReorderingAllowed(false);
    }
  }


  
  public void setSize(float newSize)
  {
    setFont(getFont().deriveFont(newSize));
    // The cache is cleared rather than nulled, so getCellRenderer rebuilds it under the new font
    // on its next ItemField cell.
    if (unitWidthVector != null)
      unitWidthVector.clear();
  }

}
