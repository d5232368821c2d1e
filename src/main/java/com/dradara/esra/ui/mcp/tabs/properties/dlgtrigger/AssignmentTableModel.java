/*
 * Backs a Swing table whose rows are managed channels and whose columns are trigger channels, each
 * cell a Boolean saying whether that channel is assigned to that trigger. setData builds a grid of
 * AssignmentTableData cells, marks the assigned ones, locks those assigned by a condition, and
 * fires a structure change. updateAssignementData later refreshes a single trigger's column from
 * that trigger's assigned-channel set. Whether a cell can be edited depends on both the
 * constructor flag and the cell's own flag.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class AssignmentTableModel extends AbstractTableModel
{
  private DlgTriggerChannelPropertiesView view;
  private List<ManagedChannel> assignments = new ArrayList<ManagedChannel>();
  private List<DlgTriggerChannel> triggerChannels = new ArrayList<DlgTriggerChannel>();
  private List<String> columnNames = new ArrayList<String>();
  /**
   * Indexed [row][column], meaning [managed channel][trigger channel]; stays null until setData
   * runs.
   */
  private AssignmentTableData[][] assignmentData = null;
  private boolean isEditable;

  public AssignmentTableModel(boolean isEditable)
  {
    this.isEditable = isEditable;
  }

  public void updateAssignementData(DlgTriggerChannel triggerChannel)
  {
    int i, j;
    // Needs setData to have run with at least one managed channel, because row 0 is used to find
    // the trigger's column; a null or zero-row grid throws here.
    for(i = 0; i < assignmentData[0].length; i++) // all trigger channels
    {
      // Compares by identity, so only the same trigger object that went into setData is found; if
      // none matches, no cell changes but the rows are still reported as updated.
      if(assignmentData[0][i].getTriggerChannel() == triggerChannel)
      {
        Set<ManagedChannel> managedChannels = triggerChannel.getAssignedChannels();
        for(j = 0; j < assignments.size(); j++)
        {
          assignmentData[j][i].setAssigned(managedChannels.contains(assignmentData[j][i].getManagedChannel()));
        }
        break;
      }
    }
    fireTableRowsUpdated(0, assignments.size() - 1);
  }

  public void setData(DlgTriggerChannelPropertiesView view, List<DlgTriggerChannel> triggerChannels, List<ManagedChannel> allChannels)
  {
    this.view = view;
    this.assignments = allChannels;
    this.triggerChannels = triggerChannels;
    columnNames.clear();
    for(DlgTriggerChannel triggerChannel : triggerChannels)
    {
      columnNames.add(triggerChannel.getName());
    }

    // For example, 3 managed channels and 2 triggers give a 3×2 grid, with the trigger order
    // fixing the columns and the channel order fixing the rows.
    assignmentData = new AssignmentTableData[allChannels.size()][triggerChannels.size()];
    int col = 0;
    int row = 0;
    for(DlgTriggerChannel triggerChannel : triggerChannels)
    {
      ArrayList<Assignment> triggerAssignments = triggerChannel.getChannelAssignments();
      row = 0;
      AssignmentTableData assignmentTableData;
      for(ManagedChannel managedChannel : allChannels)
      {
        assignmentTableData = new AssignmentTableData(triggerChannel, managedChannel);
        assignmentData[row][col] = assignmentTableData;
        row++;
        for(Assignment assignment : triggerAssignments)
        {
          // Identity match, and the first matching assignment decides the cell; channels with no
          // matching assignment are left unmarked.
          if(assignment.getAssignedChannel() == managedChannel)
          {
            assignmentTableData.setAssigned(true);
            // A channel assigned by a condition is shown as assigned but cannot be toggled by
            // hand.
            assignmentTableData.setEditable(!assignment.isAssignedByCondition());
            break;
          }
        }
      }
      col++;
    }
    // A structure change rather than a data change, because the number and names of columns follow
    // the new trigger list.
    fireTableStructureChanged();
  }

  @Override
  public int getRowCount()
  {
    return assignments.size();
  }

  @Override
  public int getColumnCount()
  {
    return this.triggerChannels.size();
  }

  @Override
  public String getColumnName(int column)
  {
    return columnNames.get(column);
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    return assignmentData[row][column].isAssigned();
  }

  @Override
  public void setValueAt(Object aValue, int row, int column)
  {
  }

  public DlgTriggerChannelPropertiesView getView()
  {
    return view;
  }

  AssignmentTableData getAssignmentValueAt(int row, int column)
  {
    return assignmentData[row][column];
  }

  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    return Boolean.class;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Both must hold: the table-wide flag from the constructor and the per-cell flag set in
    // setData.
    return isEditable && assignmentData[rowIndex][columnIndex].isEditable();
  }
}
