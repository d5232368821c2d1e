/*
 * Lists trigger channels one per row, showing name, mode, pre- and post-trigger time with unit,
 * displayed condition text, and a delete column that exists only while the model is editable.
 * Condition text is not read from the channel; it comes from a map filled by
 * setTriggerConditionForDisplay and emptied by clearDisplayedConditions. Only the delete column is
 * editable, and removeRow hands the channel to the view's pp_deleteChannel instead of changing the
 * list itself.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.TriggerRecordingModeType;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class DlgTriggerChannelPropertiesTableModel extends AbstractTableModel
{
  private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle";
  private DlgTriggerChannelPropertiesView view;
  /**
   * Six columns when editable; getColumnCount drops the last one otherwise, which hides
   * DELETE_COLUMN.
   */
  public static final int NUM_OF_COLUMNS = 6;
  /**
   * Built per instance from the resource bundle when the model is created; the delete column has
   * an empty header.
   */
  public String[] COLUMNS =
  {
    KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"), KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Mode"), KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("PreTime"),
    KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("PostTime"), KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression"), ""
  };

  public static final int NAME_COLUMN = 0;
  public static final int MODE_COLUMN = 1;
  public static final int PRE_TRIGGER_TIME_COLUMN = 2;
  public static final int POST_TRIGGER_TIME_COLUMN = 3;
  public static final int EXPRESSION_COLUMN = 4;
  public static final int DELETE_COLUMN = 5;

  private List<DlgTriggerChannel> channels = new ArrayList<DlgTriggerChannel>();
  /**
   * Keyed by channel, so a channel with no entry shows null in the expression column.
   */
  private HashMap<DlgTriggerChannel, String> channelToDisplayedCondition = new HashMap<DlgTriggerChannel, String>();

  public boolean editable = true;

  public DlgTriggerChannelPropertiesTableModel(DlgTriggerChannelPropertiesView view)
  {
    this.view = view;
  }

  public void setChannels(List<DlgTriggerChannel> channels)
  {
    // Keeps the caller's list itself and fires no event, so the caller must refresh the table.
    this.channels = channels;
  }

  @Override
  public int getRowCount()
  {
    return channels.size();
  }

  @Override
  public int getColumnCount()
  {
    return editable ? NUM_OF_COLUMNS : NUM_OF_COLUMNS - 1;
  }

  int getRow(DlgTriggerChannel channel)
  {
    // Returns -1 when the channel is not in the list.
    return channels.indexOf(channel);
  }

  public DlgTriggerChannel getDlgTriggerChannel(int index)
  {
    return channels.get(index);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    DlgTriggerChannel dlgTriggerChannel = channels.get(rowIndex);
    switch (columnIndex)
    {
      case NAME_COLUMN:
        return dlgTriggerChannel.getName();
      case MODE_COLUMN:
        return dlgTriggerChannel.getMode();
      case PRE_TRIGGER_TIME_COLUMN:
        // The value and the unit's text joined by one space, for example a time of 5 with unit
        // text "s" gives "5 s".
        return dlgTriggerChannel.getPreTriggerTime() + " " + dlgTriggerChannel.getPreTimeUnit().toString();
      case POST_TRIGGER_TIME_COLUMN:
        return dlgTriggerChannel.getPostTriggerTime() + " " + dlgTriggerChannel.getPostTimeUnit().toString();
      case EXPRESSION_COLUMN:
        return channelToDisplayedCondition.get(dlgTriggerChannel);
    }
    // Reached for the delete column, whose cell is drawn entirely by its renderer.
    return null;
  }

  public void clearDisplayedConditions()
  {
    channelToDisplayedCondition.clear();
  }

  public void setTriggerConditionForDisplay(DlgTriggerChannel channel, String text)
  {
    channelToDisplayedCondition.put(channel, text);
  }

  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
      case MODE_COLUMN:
        // Declaring the enum class lets the table choose a renderer made for the mode type.
        return TriggerRecordingModeType.class;
      default:
        break;
    }
    return String.class;
  }

  @Override
  public String getColumnName(int column)
  {
    return COLUMNS[column];
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return columnIndex == DELETE_COLUMN; // only delete button is clickable
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
  }


  public void removeRow(int row)
  {
    view.pp_deleteChannel(channels.get(row));
  }

  public void setEditable(boolean editable)
  {
    // Changes the column count without firing a structure event, so the caller must trigger the
    // table update.
    this.editable = editable;
  }
}
