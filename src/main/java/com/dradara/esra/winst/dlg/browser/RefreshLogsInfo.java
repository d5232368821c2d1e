/*
 * Swing action labelled Refresh that reloads the trigger shown in DataLogTableModel: it writes the
 * recording state, restarts that trigger and its parent board, and asks the controller to refresh
 * the trigger node.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.esra.winst.dlg.DlgRecordingState;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts the reading of all log files from a trigger node.
 * 
 */
public class RefreshLogsInfo extends AbstractAction {

  public RefreshLogsInfo() {
    putValue(NAME, KBResourceBundle.getBundle(
        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Refresh"));
  }

  @Override
  public void actionPerformed (ActionEvent e) {
    TriggerNode t = DataLogTableModel.getInstance().getTriggerNode();
    // Does nothing when no trigger is shown.
    if (t != null) {
      // Recording state is written before the nodes are reset.
      DlgRecordingState.getInstance().writeDlgData();
      t.restart();
      ((BoardNode) t.getParent()).restart();
      DlgController.getInstance().refreshNode((AbstractDLGNode) t);
    }
  }

}
