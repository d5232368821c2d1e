/*
 * Shows a list of filter-file channels in a Swing table with an enable-icon column, name, hex
 * address, type, factor, offset and unit. It lets the user toggle the enable state and edit
 * factor, offset and unit. The inner model reads and writes FilterFileChannel objects directly, so
 * edits change the list passed to the constructor. applyFilter builds a map from visible row to
 * channel index. While filtering is on, the model and the factor/offset renderer translate rows
 * through that map. Column widths and row height are scaled through ResolutionHandler.
 */
package com.dradara.esra.winst.importfilterfile;

import com.dradara.data.FilterFileChannel;
import com.dradara.data.Permission;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.DataType;
import com.dradara.util.HexStringBuilder;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.celleditors.DoubleEditor;
import com.dradara.util.celleditors.DoubleRenderer;
import com.dradara.util.ui.KBJTable;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * WinST import filter file table class. Implementation of KBJTable.
 * It renders the table itself.
 */
public class FilterTable extends KBJTable
{
  /**
   * Must match the length of the model's columnNames array and the column indexes below; the width
   * loop and getColumnCount both rely on it.
   */
  private static final int NUM_OF_COLUMNS = 7;
  /** Enabled/disabled icon */
  protected final ImageIcon enabledIcon =  ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/eye.gif")));
  /** Enabled/disabled icon */
  protected final ImageIcon disabledIcon = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/eye_disabled.gif")));
  // column indexes
  /** Column index */
  protected final static int NAME_COLUMN = 1;
  /** Column index */
  protected final static int PH = 0;

  /** Column index */
  protected final static int ADDRESS_COLUMN = 2;
  /** Column index */
  protected final static int TYPE_COLUMN = 3;
  /** Column index */
  protected final static int FACTOR_COLUMN = 4;
  /** Column index */
  protected final static int OFFSET_COLUMN = 5;
  /** Column index */
  protected final static int UNIT_COLUMN = 6;

  /**
   * Model created in the constructor; the enable-column editor fires change events on it after
   * each toggle.
   */
  private FilterTableModel ftm;

  /**
   * Maps a visible row index (0, 1, 2, ...) to the index of the matching channel in the full list.
   * It is only read while filtering is true, and each applyFilter call rebuilds it from scratch.
   */
  private HashMap<Integer, Integer> filterHashMap = new HashMap<Integer, Integer>();

  /**
   * When true, the model exposes only the rows in filterHashMap; when false, every channel is
   * shown in list order.
   */
  private boolean filtering = false;

  /**
   * Apply filter.
   */
  public void applyFilter(String filterString)
  {
    // Filtering is switched off before the scan so that getValueAt below reads the unfiltered
    // list, making i a direct channel index rather than a position in the previous filter result.
    filtering = false;
    filterHashMap.clear();
    // An empty filter string leaves filtering off, which shows every channel again; a null string
    // would throw here.
    if (!filterString.equals(""))
    {
      int filteredRow = 0; // filter row

      for (int i = 0; i < getModel().getRowCount(); i++)
      {
        String s = (String) getModel().getValueAt(i, NAME_COLUMN);
        // Case-insensitive substring match using English lowercase rules. Example: with filter
        // "temp" and names "Oil", "TempA", "tempB", visible row 0 maps to channel 1 and row 1 maps
        // to channel 2.
        if (s.toLowerCase(Locale.ENGLISH).contains(filterString.toLowerCase(Locale.ENGLISH)))
        {
          filterHashMap.put(filteredRow, i);
          filteredRow++;
        }
      }
      filtering = true;
    }
    // Notifies the table so that its row count and cells are re-read through the new mapping.
    ftm.fireTableDataChanged();
  }

  /**
   *	Constructor
   */
  public FilterTable(List<FilterFileChannel> channels)
  {
    // Header renderer for the icon column: column 0 shows the enabled icon with no text, and every
    // other column shows its name as text.
    TableCellRenderer iconHeaderRenderer = new DefaultTableCellRenderer()
    {
      @Override
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
        if (table != null && column == 0)
        {
          JTableHeader header = table.getTableHeader();
          if (header != null)
          {
            setIcon(enabledIcon);
            setText(null);
            setHorizontalAlignment(SwingConstants.CENTER);
          }
        }
        else
        {

          setText((value == null) ? "" : value.toString());

          setIcon(null);
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
      }
    };
    // create table model
    ftm = new FilterTableModel(channels);
    setModel(ftm);

    super.getTableHeader().getColumnModel().getColumn(PH)
        .setHeaderRenderer(iconHeaderRenderer);

    // One class serves as both renderer and editor of the enable column; editing a cell there
    // toggles its value instead of opening an editor.
    getColumnModel().getColumn(PH).setCellRenderer(new PermissionCellRenderer());
    getColumnModel().getColumn(PH).setCellEditor(new PermissionCellRenderer());

    //editors
    getColumnModel().getColumn(FACTOR_COLUMN).setCellEditor(new DoubleEditor(false));
    // Factor and offset take typed numbers through DoubleEditor; the model's setValueAt then
    // converts or parses the result.
    getColumnModel().getColumn(OFFSET_COLUMN).setCellEditor(new DoubleEditor(false));

    //renderers
    getColumnModel().getColumn(FACTOR_COLUMN).setCellRenderer(new FilterTableDoubleRenderer(this));
    // These renderers show a blank cell when a channel has neither its factor nor its offset set.
    getColumnModel().getColumn(OFFSET_COLUMN).setCellRenderer(new FilterTableDoubleRenderer(this));

    getColumnModel().getColumn(ADDRESS_COLUMN).setCellRenderer(new HexStringCellRenderer());
    getColumnModel().getColumn(TYPE_COLUMN).setCellRenderer(new ChannelDataTypeRenderer());


    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //set preferred size for columns
    int comlunWidth[] =
        {
        0, 0, 64, 64, 64, 80, 64}; //minimum widths for columns

    TableColumn column = null;
    int windowWidth = 0;

    // Column 0 is skipped here and sized separately to the icon width below. Name and address get
    // fixed widths; the other columns take the header length times 8 plus 16, capped by
    // comlunWidth. Example: a four-character header gives 4*8+16 = 48, which is below the cap of
    // 64, so 48 before resolution scaling.
    for (int i = 1; i < NUM_OF_COLUMNS; i++)
    {
      column = super.getColumnModel().getColumn(i);
      int size = 0;

      switch (i)
      {
        case NAME_COLUMN:
          size = ResolutionHandler.calcSizeForResolution(200);
          break;
        case ADDRESS_COLUMN:
          size = ResolutionHandler.calcSizeForResolution(64);
          break;
        default:
          size = ResolutionHandler.calcSizeForResolution(Math.min(getModel().getColumnName(i).length() * 8 + 16, comlunWidth[i]));
      }

      column.setPreferredWidth(size);
      // windowWidth sums the scaled widths of columns 1 to 6 for the viewport size.
      windowWidth += size;
    }

    //set the enable/disable first column size to the icon width
    super.getColumnModel().getColumn(0).setPreferredWidth(ResolutionHandler.calcSizeForResolution(24));

    // Adds 24 for the icon column so the initial viewport fits every column.
    setPreferredScrollableViewportSize(new Dimension(windowWidth + 24,
                                                     ResolutionHandler.calcSizeForResolution(480)));
    // no reordering
    getTableHeader().setReorderingAllowed(false);
    setRowHeight(ResolutionHandler.calcSizeForResolution(22));
  }

  /**   Set cell editable according to column index.   */
  @Override
  public boolean isCellEditable(int rowIndex, int colIndex)
  {
    // The editable columns are 0 (the enable toggle), factor, offset and unit. Name, address and
    // type stay read-only, which matches the model's setValueAt throwing for those columns.
    return colIndex == 0 || colIndex > TYPE_COLUMN;
  }

  /**
   * As renderer, it shows the enabled or disabled eye icon based on the Boolean cell value. As
   * editor, it flips that value at the moment editing starts.
   */
  class PermissionCellRenderer extends JLabel implements TableCellEditor, TableCellRenderer
  {
    private int row;
    private int col;

    @Override
    public Component getTableCellRendererComponent(javax.swing.JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {

      // The model returns a Boolean for this column, so the cast holds; a null value would throw
      // on unboxing.
      if ((Boolean) value)
      {
        setIcon(enabledIcon);
      }
      else
      {
        setIcon(disabledIcon);
      }
      setText(null);
      setHorizontalAlignment(SwingConstants.CENTER);
      return this;
    }

    // ------------------------- TableCellEditor methods ------------------------------
    /**
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue()
    {

      // Calls FilterTable.getValueAt with the row and column saved when editing started, so the
      // value reported is the state after the toggle.
      return getValueAt(row, col);
    }

    /**
     * @see javax.swing.CellEditor#isCellEditable(EventObject)
     */
    @Override
    public boolean isCellEditable(java.util.EventObject anEvent)
    {
      // Any event, including a single click, starts an edit and therefore triggers a toggle.
      return true;
    }

    /**
     * @see javax.swing.CellEditor#shouldSelectCell(EventObject)
     */
    @Override
    public boolean shouldSelectCell(java.util.EventObject anEvent)
    {
      return true;
    }

    /**
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    @Override
    public boolean stopCellEditing()
    {
      // All the work is done in getTableCellEditorComponent, so there is nothing left to commit or
      // cancel here.
      return true;
    }

    /**
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    @Override
    public void cancelCellEditing()
    {
    }

    /**
     * @see javax.swing.CellEditor#addCellEditorListener(CellEditorListener)
     */
    @Override
    public void addCellEditorListener(CellEditorListener listener)
    {
    }

    /**
     * @see javax.swing.CellEditor#removeCellEditorListener(CellEditorListener)
     */
    @Override
    public void removeCellEditorListener(CellEditorListener listener)
    {
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column)
    {
      // Remembers the cell so that getCellEditorValue can read it back.
      this.row = row;
      this.col = column;
      // editing a cell will flip the enabled/disabled setting of the cell

      Boolean enabled = (Boolean) getValueAt(row, column);

      // No toggling on DCU V3 hardware
      if (!WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW))
      {
        // Writes through FilterTable.setValueAt with the inverted Boolean, and the model turns
        // that into a read-permission value. On DCU V3 hardware the value is left unchanged.
        setValueAt(!enabled, row, column);
        // Repaints all rows so the new icon shows, since no editor component is returned to
        // display it.
        ftm.fireTableDataChanged();
      }
      stopCellEditing();
      return null;
    }
  }

  /**
   * Renders the address as a hex string.
   */
  private class HexStringCellRenderer extends JLabel implements TableCellRenderer
  {
    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {

      // A 3-pixel right inset keeps the right-aligned hex text off the cell edge.
      setBorder(new EmptyBorder(0, 0, 0, 3));
      // The cast assumes the model hands back the channel address as a Long; HexStringBuilder
      // produces the displayed text.
      final String text = HexStringBuilder.buildLong((Long) value, 4, true);

      setText(text);
      // Made opaque so the selection or normal background set below is actually painted.
      setOpaque(true);

      if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else
      {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      setHorizontalAlignment(SwingUtilities.RIGHT);
      return this;
    }
  }

  /**
   * Cell renderer that renders a data type object structure to readable type, i.e. to a string.
   */
  private class ChannelDataTypeRenderer extends JLabel implements TableCellRenderer
  {
    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
      setOpaque(true); //MUST do this for background to show up.
      if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else
      {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      // A value that is not a DataType leaves the previous text in place, because this one label
      // is reused for every cell.
      if (value instanceof DataType)
      {
        DataType type = (DataType) value;
        setText(type.getTypeString());
      }
      setHorizontalAlignment(SwingUtilities.CENTER);
      return this;
    }
  }

  /**
   * Filter table model class
   */
  class FilterTableModel extends AbstractTableModel
  {
    /**
     * The same list object given to FilterTable's constructor; edits change its channels in place.
     */
    List<FilterFileChannel> channels;

    public FilterTableModel(List<FilterFileChannel> channels)
    {
      this.channels = channels;
    }

    /**
     * Get channels in the table
     * @return the channels
     */
    public List<FilterFileChannel> getChannels()
    {
      return channels;
    }

    /**
     * Set channels
     * @param channels the channels to set
     */
    public void setChannels(List<FilterFileChannel> channels)
    {
      this.channels = channels;
    }

    @Override
    public int getRowCount()
    {
      // While filtering, only the matched rows are counted.
      if (filtering)
      {
        return filterHashMap.size();
      }
      else
      {
        return channels.size();
      }
    }

    @Override
    public int getColumnCount()
    {
      return NUM_OF_COLUMNS;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      if (filtering)
      {
        // Translates the visible row into a channel index; the row must be in the map, otherwise
        // unboxing null throws.
        rowIndex = filterHashMap.get(rowIndex);
      }

      final FilterFileChannel channel = channels.get(rowIndex);
      final Permission permission = channel.permission;
      switch (columnIndex)
      {
        case PH:
          // The enable state is the Boolean result of isReadPermissionGranted(1L), which the icon
          // renderer reads.
          return permission.isReadPermissionGranted(1L);
        case NAME_COLUMN:
          return channel.name;
        case ADDRESS_COLUMN:
          return channel.address;
        case TYPE_COLUMN:
          return channel.type;
        case FACTOR_COLUMN:
          return channel.factor;
        case OFFSET_COLUMN:
          return channel.offset;
        case UNIT_COLUMN:
          return channel.unit;
        default:
          return null;
      }
    }

    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if (filtering)
      {
        rowIndex = filterHashMap.get(rowIndex);
      }

      final FilterFileChannel channel = channels.get(rowIndex);
      switch (columnIndex)
      {
        case PH:
          // True stores read permission 15 and false stores 12; a later read of column 0 reports
          // the outcome through isReadPermissionGranted(1L).
          final boolean enabled = (Boolean) aValue;
          if (enabled)
          {
            // grant read permission
            channel.permission.setReadPermission(15L);
          }
          else
          {
            // revoke read permission
            channel.permission.setReadPermission(12L);
          }
          break;
        case FACTOR_COLUMN:
          // A cleared cell resets the factor to 1.0 and still marks it as set.
          if (aValue == null)
          {
            aValue = new Double(1.0); // N/A
          }
          try
          {
            // Accepts a Number from DoubleEditor or a String parsed by NumberUtils.parseDouble. A
            // parse failure skips both assignments, leaving factor and hasFactorSet unchanged.
            channel.factor = (aValue instanceof Number) ? ((Number) aValue).doubleValue() : NumberUtils.parseDouble((String) aValue);
            channel.hasFactorSet = true;
          }
          catch (NumberFormatException e)
          {
            //don't modify the factor
          }
          break;
        case OFFSET_COLUMN:
          if (aValue == null)
          {
            // A cleared cell resets the offset to 0.0 and still marks it as set.
            aValue = new Double(0.0); // N/A
          }
          try
          {
            channel.offset = (aValue instanceof Number) ? ((Number) aValue).doubleValue() : NumberUtils.parseDouble((String) aValue);
            channel.hasOffsetSet = true;
          }
          catch (NumberFormatException e)
          {
            //don't modify the offset
          }
          break;
        case UNIT_COLUMN:
          channel.unit = (String) aValue;
          break;
        default:
          // Name, address and type land here; isCellEditable keeps the table from writing them.
          throw new IllegalArgumentException("coli" + columnIndex);
      }
    }

    /*
     * JTable uses this method to determine the default renderer
     * editor for each cell.
     */
    @Override
    public Class getColumnClass(int column)
    {
      // Takes the class from the value in the first visible row (for example Double for factor),
      // so JTable can pick type-based defaults where no column-specific renderer or editor is set.
      // This requires at least one visible row.
      final Object value = getValueAt(0, column);
      if (value == null)
      {
        return Object.class;
      }
      return value.getClass();
    }

    /**
     * Returns the associated column name identified by the column index argument.
     * @param column index of the column.
     * @return the column name.
     */
    @Override
    public String getColumnName(int column)
    {
      // Index 0 is an empty name because the header renderer shows an icon there instead.
      return (String) columnNames[column];
    }

    // column names
    Object[] columnNames = new Object[]
    {
      "",
      KBResourceBundle.getBundle("com.dradara.esra.winst.datalog.DlgEthernetResourceBundle").getString("Name"),
      KBResourceBundle.getBundle("com.dradara.esra.winst.datalog.DlgEthernetResourceBundle").getString("Address"),
      KBResourceBundle.getBundle("com.dradara.esra.winst.datalog.DlgEthernetResourceBundle").getString("Type"),
      KBResourceBundle.getBundle("com.dradara.esra.winst.datalog.DlgEthernetResourceBundle").getString("Factor"),
      KBResourceBundle.getBundle("com.dradara.esra.winst.datalog.DlgEthernetResourceBundle").getString("Offset"),
      KBResourceBundle.getBundle("com.dradara.esra.winst.datalog.DlgEthernetResourceBundle").getString("Unit")
    };

  }

  /**
   * Renderer handling the visibility
   * of factor and offset values after editing
   */
  private class FilterTableDoubleRenderer extends DoubleRenderer
  {
    FilterTableDoubleRenderer(JTable table)
    {
      super(table);
    }

    @Override
    public Component getTableCellRendererComponent
        (javax.swing.JTable table,
         Object value, boolean isSelected, boolean hasFocus,
         int row, int column)
    {
      // The table passes a view row, and this renderer reads the channel list directly, so it
      // converts the row the same way the model does.
      int rowIndex = row;
      if (filtering)
      {
        rowIndex = filterHashMap.get(row);
      }

      final FilterFileChannel channel = ((FilterTableModel) table.getModel()).getChannels().get(rowIndex);
      // Shows an empty cell unless the channel has its factor or offset flagged as set; setValueAt
      // sets these flags on a successful edit.
      if (!channel.hasFactorSet && !channel.hasOffsetSet)
      {
        value = "";
      }
      return (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
    }
  }
}
