/*
 * Activates the configuration selected in the chooser panel on a background thread. The action
 * first claims the shared running flag, and each path releases it again. The thread calls the
 * activation handler and treats a false result as success if the logger's active path already
 * matches the target. It then marks exactly the selected entry active, refreshes the table and
 * reports the outcome. Panel status updates are paused for the work and restarted in finally.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Board;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.configchooser.ui.DialogProgressListener;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.rtc.BoardUtils2;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

public class ActivateAction extends AbstractAction
{

	private final ConfigurationChooserPanel ccPanel;

	public ActivateAction(ConfigurationChooserPanel ccPanel)
	{
		super(0, "");
		this.ccPanel = ccPanel;
		putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/valid.gif"))));
		putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Activate_configuration"));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Ignored while any chooser action holds the shared flag.
		if(isRunning())
			return;
		
		// Claimed before the selection checks, so every branch below must call stop().
		start();
		
		final ConfigFileInfo kcfToBeActivated = ccPanel.getSelectedConfig();
		if (kcfToBeActivated == null)
		{
			ccPanel.showMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("No_configuration_is_selected"));
			stop();
		}
		else if (kcfToBeActivated.isActive())
		{
			// Activating an already active configuration is a no-op.
			stop();
		}
		else
		{

			new Thread("Activate DLG configuration") {
				@Override
				public void run()
				{
					try {
						boolean acitivationResult = ConfigHandler.activateConfig(WinstConnectionManager.getInstance().getTchConnection(), ccPanel.getController(), kcfToBeActivated.getFilePath(), new DialogProgressListener(FrameWork.getInstance().getMainFrame()));

						int counter = 0;
						String activeConfigrationPath;
						int i = 0;
						boolean iniChecked = false;
						ccPanel.stopStatusUpdates();
						// A false result can still mean the switch happened. Reading the active
						// path back decides this, and a read error leaves iniChecked false.
						if (!acitivationResult) {
							try {
								activeConfigrationPath = ConfigHandler.getActiveConfigPath(ccPanel.getController());
								if (activeConfigrationPath != null && activeConfigrationPath.equals(kcfToBeActivated.getFilePath()))
									iniChecked = true;
							} catch (IOException e1) {
								// ignored, the activation is reported as failed below
							} 
						}
						// The boolean result is inserted as the error code argument of the
						// message.
						if (!acitivationResult && iniChecked == false)
						{
							ccPanel.showMessage(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("<file_name>_is__not_activated_<error_code>"), kcfToBeActivated.getFolderName(), acitivationResult));
						}
						else
						{
							// Only the entry equal to the current selection becomes active, and
							// counter keeps its index. For example, if the third entry is
							// selected, counter ends at 2. If nothing matches, counter stays 0.
							for (ConfigFileInfo cfgFile : ccPanel.getConfigFiles())
							{
								boolean active = false;
							
								if (cfgFile.equals(ccPanel.getSelectedConfig()))
								{
									active = true;
									counter = i;
								}
								i++;
							
								cfgFile.setActive(active);
							}
							((DefaultTableModel) ccPanel.getTable().getModel()).fireTableDataChanged();
							// Reselects the activated row after the data-changed event.
							ccPanel.getTable().getSelectionModel().setSelectionInterval(counter, counter);

							if (acitivationResult)
							{
								ccPanel.showMessage(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("<file_name>_is_succesfully_activated."), kcfToBeActivated.getFolderName()));
								// Boards are reloaded only when some exist and online checking is
								// enabled.
								Vector<Board> boards = BoardUtils2.getBoards(true, true);
								if (boards.size() > 0 && WinstServices.getInstance().isOnlineCheckEnabled())
									BoardUtils2.reloadBoards(boards);
							}
							else
							{
								ccPanel.showMessage(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("<file_name>_is_activated_but_error_during_switching_config_<error_code>"), kcfToBeActivated.getFolderName(), acitivationResult));
							}
						}
					} finally {
						ccPanel.startStatusUpdates();
						// Qualified with ActivateAction.this because inside the anonymous Thread a
						// bare stop() would resolve to Thread.stop().
						ActivateAction.this.stop();
					}
				}
			}.start();

		}
	}

}
