/*
 * Toolbar action that reloads the configuration list on a background thread behind a cancellable
 * progress dialog. Panel status updates are paused during the load. Whether the load ends normally
 * or fails, the updates resume and the button is enabled again.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ProgressOptions;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ListConfigsAction extends AbstractAction {

   private final ConfigurationChooserPanel ccPanel;
   private final int level;
   DefaultProgressListener dpl;
   /**
    * Flag object shared with loadConfigurations; cancel sets its state to false.
    */
   ProgressOptions stateFlag;

   public ListConfigsAction(ConfigurationChooserPanel ccPanel, int level) {
      super(0, "");
      this.ccPanel = ccPanel;
      this.level = level;
      putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/util/graphics/icons/refresh_list.gif"))));
      putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("List_Configurations"));
   }

   @Override
   public void actionPerformed(ActionEvent e) {

      // A new flag and listener are made for each click, so cancel affects only the current load.
      stateFlag = new ProgressOptions();
      dpl = new DefaultProgressListener(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager"));
      dpl.setActions(new Action[]{new javax.swing.AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cancel")) {
         @Override
         public void actionPerformed(ActionEvent e) {
            cancel();
         }
      }});
      // Disabled until the finally block re-enables it, which prevents a second load from starting
      // at the same time.
      setEnabled(false);
      dpl.startThread(new Thread() {
         @Override
         public void run() {
            try {
               ccPanel.stopStatusUpdates();
               ccPanel.loadConfigurations(dpl, stateFlag);
            } finally {
               ccPanel.startStatusUpdates();
               setEnabled(true);
            }
         }
      });
   }

   /**
    * Closes the progress dialog, resets the panel's data-log state and clears the flag handed to
    * loadConfigurations.
    */
   private void cancel() {
      dpl.finishProgress();
      ccPanel.resetDatalog();

      if (stateFlag != null) {
         stateFlag.setState(false);
      }
   }

   public int getLevel() {
      return level;
   }
}
