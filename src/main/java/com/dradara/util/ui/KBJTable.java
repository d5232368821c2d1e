/*
 * Fits a Swing table's row height to a shared setting, and it can size columns to fit their
 * contents. Every constructor ends in init, so each instance reads the row height from
 * UITransmitter, scales it through ResolutionHandler and registers itself as a listener. When
 * setColumnWidthResizing(true) has been called, each later setModel sets every column's preferred
 * width to fit its header and its non-null cells. Each header passed to setTableHeader gets a
 * double-click handler that fits the column whose border was clicked. The flag starts false, so a
 * model handed to a constructor is never fitted.
 */
package com.dradara.util.ui;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Hier können zusätzliche Eigenschaften der Tabelle gesetzt werden (siehe KBJTextField).
 * Muss anstelle der Standard Jtable verwendet werden.
 */
public class KBJTable extends JTable implements IRowHeightObserver
{
    /**
     * When true, setModel measures and sets the preferred column widths; only
     * setColumnWidthResizing changes it.
     */
    private boolean columnReSize = false;
    public KBJTable() {
        super();
        init();
    }

    /**
     *
     * @param dm TableModel
     */
    public KBJTable(TableModel dm) {
        super(dm);
        init();
    }

    /**
     *
     * @param dm TableModel
     * @param cm TableColumnModel
     */
    public KBJTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        init();
    }

    /**
     *
     * @param dm TableModel
     * @param cm TableColumnModel
     * @param sm ListSelectionModel
     */
    public KBJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        init();
    }

    /**
     *
     * @param numRows int
     * @param numColumns int
     */
    public KBJTable(int numRows, int numColumns) {
        super(numRows, numColumns);
        init();
    }

    /**
     *
     * @param rowData vector
     * @param columnNames vector
     */
    public KBJTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
        init();
    }

    /**
     *
     * @param rowData array[][]
     * @param columnNames array[]
     */
    public KBJTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
    }
    /**
     * The table registers as a listener only after its row height is set, so it starts from the
     * current shared value. Unregistering from the ToolTipManager takes back the registration
     * JTable makes for itself, so the table shows no tooltips.
     */
    private void init()
    {
      UITransmitter t = UITransmitter.get();
      setRowHeight(ResolutionHandler.calcSizeForResolution(t.getRowHeight()));
      t.addListener(this);
      ToolTipManager.sharedInstance().unregisterComponent(this);
    }
    public void setModel(TableModel tableModel)
    {
      super.setModel(tableModel);
      // Each column starts at the preferred width of its rendered header and takes the maximum
      // over all rendered non-null cells; null cells are skipped.
      if (columnReSize)
      {
        for (int i = 0;i<this.getColumnCount();i++)
        {
          int max = this.getTableHeader().getColumnModel().getColumn(i).getPreferredWidth();
          max = (this.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this, this.getColumnModel().getColumn(i).getHeaderValue(), false, false, 0, i).getPreferredSize().width);

          for (int j = 0;j<this.getRowCount();j++)
          {
            if(this.getValueAt(j,i)!=null)
            {
              int temp = this.getCellRenderer(j,i).getTableCellRendererComponent(this, this.getValueAt(j,i), false, false, 0, i).getPreferredSize().width;
              max = Math.max(max, temp);
            }
          }
          // Adds 4 pixels of padding, then sets a floor of 30. For example, a header of 20 and a
          // widest cell of 50 give 54, while a header of 12 with only null cells gives 16, which
          // is raised to 30.
          max+=4;
          max=Math.max(max, 30);
          this.getColumnModel().getColumn(i).setPreferredWidth(max);
        }
      }
    }
    /**
     * Only affects later setModel calls; the current columns keep their widths until a model is
     * set again.
     */
    public void setColumnWidthResizing(boolean resize){
      columnReSize=resize;
    }
    /**
     * The listener goes on each non-null header passed here, and a header that is later replaced
     * keeps its listener.
     */
    public void setTableHeader(JTableHeader tableHeader)
    {
      super.setTableHeader(tableHeader);
      if (tableHeader!=null)
      {
        final JTableHeader th=tableHeader;
        tableHeader.addMouseListener(
          new MouseAdapter(){
            public void mouseClicked(MouseEvent e)
            {
              // Reacts only when the header shows the east-west resize cursor, which means the
              // pointer is on a column border.
              if((e.getClickCount()==2)&&(th.getCursor().getType()==Cursor.E_RESIZE_CURSOR))
              {
                int col = th.columnAtPoint(e.getPoint());
                // A point past the last column returns -1, so the border there belongs to the last
                // column.
                if (col == -1)
                {
                  col = th.getColumnModel().getColumnCount() - 1;
                }
                else
                {
                  Rectangle r = th.getHeaderRect(col);
                  // A border belongs to the column on its leading side. In left-to-right order, a
                  // click in the left half of a column means the previous column's border. For
                  // example, with columns 100 pixels wide, x=102 hits column 1 in its left half
                  // and selects column 0. In right-to-left order the right half does the same.
                  boolean leftHalf = e.getX() < r.x + r.width / 2;
                  if (leftHalf == th.getComponentOrientation().isLeftToRight())
                  {
                    col--;
                  }
                }
                // The leading edge of the first column has no column before it, so nothing is
                // resized.
                if (col < 0)
                {
                  return;
                }

                // The width is measured as in setModel, but the padding is the column margin and
                // there is no 30-pixel floor.
                int max = 0;
                max = (th.getDefaultRenderer().getTableCellRendererComponent(th.getTable(), KBJTable.this.getColumnModel().getColumn(col).getHeaderValue(), false, false, 0, col).getPreferredSize().width);

                for (int j = 0; j < th.getTable().getRowCount(); j++)
                {
                  if (th.getTable().getValueAt(j, col) != null)
                  {
                    int temp = th.getTable().getCellRenderer(j, col).getTableCellRendererComponent(th.getTable(), th.getTable().getValueAt(j, col), false, false, 0, col).getPreferredSize().width;
                    max = Math.max(max, temp);
                  }
                }
                max+=th.getColumnModel().getColumnMargin();
                th.getTable().getColumnModel().getColumn(col).setPreferredWidth(max);
              }
            }
          }
        );
      }
    }
}
