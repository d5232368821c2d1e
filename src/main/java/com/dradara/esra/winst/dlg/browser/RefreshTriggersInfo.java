/*
 * Swing action labelled Refresh that reloads the board shown in TriggerTableModel: it writes the
 * recording state, restarts the board node and asks the controller to refresh it.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.esra.winst.dlg.DlgRecordingState;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts the reading of all triggers from a board node.
 * 
 * 
 */
public class RefreshTriggersInfo extends AbstractAction {

  public RefreshTriggersInfo() {
    putValue(NAME, KBResourceBundle.getBundle(
        "com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Refresh"));
  }

  @Override
  public void actionPerformed (ActionEvent e) {
    BoardNode b = TriggerTableModel.getInstance().getBoardNode();
    // Does nothing when no board is shown.
    if (b != null) {
      DlgRecordingState.getInstance().writeDlgData();
      b.restart();
      DlgController.getInstance().refreshNode(b);
    }
  }
}
