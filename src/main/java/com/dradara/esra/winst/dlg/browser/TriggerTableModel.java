/*
 * Singleton Swing table model that lists the triggers of one board. A board broadcast from the hub
 * rebuilds the rows, one per child TriggerNode, and hidden column 3 holds the node itself.
 * handleTrigger broadcasts later update a row's log count on the Swing event thread. Selecting a
 * row sends the matching node back through the hub as a tree visit, and the clear-logs action is
 * enabled only while a valid row is selected.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Trigger;
import com.dradara.util.KBResourceBundle;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * shows the trigger of a node.
 * 
 * 
 */

public class TriggerTableModel extends AbstractDLGTableModel implements
    BoardNodeVisitor, TriggerNodeHandler {

  /**
   * Shown as the log count when the board or the trigger could not be read.
   */
  private static final String placeHolder = "...";

  /**
   * The corresponding column numbers.
   */
  private static final int COLUMN_NAME = 0, COLUMN_DESCRIPTION = 1,
      COLUMN_LOG_COUNT = 2, COLUMN_NODE = 3, COLUMN_COUNT = 4;

  /**
   * Same column as COLUMN_NODE; the cell holds the TriggerNode rather than text.
   */
  private static final int NODE_COLUMN_INDEX = 3;

  /**
   * Created on first getInstance; close clears it, so the next call builds a new model.
   */
  private static TriggerTableModel instance = null;

  private TriggerTableModel() {
  }

  private BoardNode boardNode = null;

  private ClearTriggerLogsAction clearAction = new ClearTriggerLogsAction();

  public static TriggerTableModel getInstance () {
    if (null == instance) {
      instance = new TriggerTableModel();
    }
    return instance;
  }

  @Override
  protected String[] getColumnNames () {
    // Only three headers are made, while rows have four cells; the fourth cell holds the node.
    String result[] = new String[3];
    result[COLUMN_NAME] = KBResourceBundle.getBundle(
        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
        "Trigger_name");
    result[COLUMN_DESCRIPTION] = KBResourceBundle.getBundle(
        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
        "Description");
    result[COLUMN_LOG_COUNT] = KBResourceBundle.getBundle(
        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
        "Number_of_logs");
    return result;
  }

  @Override
  protected void registerListener () {
    BrowserEventHub.getInstance().addListener(this);
  }

  @Override
  public void visitBoard (BoardNode board) {
    // The whole table is rebuilt from the board's children in their order, then the selection is
    // cleared and the model broadcast as the current table.
    boardNode = board;
    removeAll();
    Enumeration episodeEnum = board.children();
    while (episodeEnum.hasMoreElements()) {
      Object[] rowData = new Object[COLUMN_COUNT];
      TriggerNode triggerNode = (TriggerNode) episodeEnum.nextElement();
      Trigger trigger = triggerNode.getTrigger();
      rowData[COLUMN_NAME] = trigger.getName();
      rowData[COLUMN_DESCRIPTION] = trigger.getDescription();
      // The placeholder is used when either the board or this trigger was not found.
      if (!boardNode.isFoundOnEsra() || !triggerNode.isFoundOnEsra()) {
        rowData[COLUMN_LOG_COUNT] = placeHolder;
      } else {
        rowData[COLUMN_LOG_COUNT] = triggerNode.getTriggerInformation2().getText();
      }
      rowData[NODE_COLUMN_INDEX] = triggerNode;
      addRow(rowData);
    }
    selectedRow = -1;
    clearAction.setEnabled(false);
    BrowserEventHub.getInstance().setTableModel(this);
  }

  private TriggerNode getTriggerNodeAt (int row) {
    // Returns null for any row outside the table, for example -1 when nothing is selected.
    return (0 <= row && getRowCount() > row) ? (TriggerNode) getValueAt(row,
        NODE_COLUMN_INDEX) : null;
  }

  @Override
  public void selectNode () {
    // With no selection, null is passed on to the tree visit.
    TriggerNode triggerNode = getTriggerNodeAt(selectedRow);
    BrowserEventHub.getInstance().visitTreeNode(triggerNode);
  }

  @Override
  public AbstractAction[] getActions () {
    // The read and refresh actions are new on every call, while the clear action is shared and its
    // enabled state follows the selection.
    return new AbstractAction[] { new ReadBranchAction(), clearAction,
        new RefreshTriggersInfo() };
  }

  public TriggerNode getSelectedTriggerNode () {
    return getTriggerNodeAt(selectedRow);
  }

  public BoardNode getBoardNode () {
    return boardNode;
  }

  @Override
  public void handleTrigger (TriggerNode triggerNode) {
    // Table cells are changed only on the Swing event thread; calls from other threads, such as
    // TriggerNode.execute, are queued there.
    if (SwingUtilities.isEventDispatchThread()) {
      refreshTriggerRow(triggerNode);
    } else {
      TriggerNode tn = triggerNode;
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run () {
          refreshTriggerRow(tn);
        }
      });
    }
  }

  public void refreshTriggerRow (TriggerNode triggerNode) {
    // A node that is not in the current board's rows is ignored.
    int row = indexOfTriggerNode(triggerNode);
    if (0 <= row) {
      if (triggerNode.isFoundOnEsra()) {
        setValueAt(triggerNode.getTriggerInformation2().getText(), row,
            COLUMN_LOG_COUNT);
      } else {
        setValueAt(placeHolder, row, COLUMN_LOG_COUNT);
      }
    }
  }

  private int indexOfTriggerNode (TriggerNode triggerNode) {
    // Matches by identity with a linear scan over all rows.
    for (int i = 0; i < getRowCount(); ++i) {
      if (triggerNode == getTriggerNodeAt(i)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public void close () {
    instance = null;
  }

  @Override
  public void setSelectedRow (int row) {
    super.setSelectedRow(row);
    // Clearing is possible only for a row inside the table, so -1 or a stale index disables it.
    clearAction.setEnabled(0 <= row && row < getRowCount());
  }
}
