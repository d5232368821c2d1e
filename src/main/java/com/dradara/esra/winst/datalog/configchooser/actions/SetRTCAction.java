/*
 * Applies RTC settings to data-logger boards on a background thread. When a project is loaded, the
 * boards come from BoardUtils2.getBoards. Without a project, a single board is built from a fixed
 * catalog name and the node number of the Ethernet connection. Any exception is shown in an error
 * dialog, and stop runs in finally.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Board;
import com.dradara.data.CatalogInfo;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.rtc.BoardUtils2;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.MlsString;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
*
* Allows user to set the RTC in the DL
*
*/

public class SetRTCAction extends AbstractAction {

    // Private members
    private final ConfigurationChooserPanel ccPanel;

    /**
     * 
     * Constructor
     * @param ccPanel
     */
    public SetRTCAction(final ConfigurationChooserPanel ccPanel) {
    	super(0, ""); //$NON-NLS-1$
    	this.ccPanel = ccPanel;
    	putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/RTCSetting16.gif")))); //$NON-NLS-1$
    	/**
    	 * (non-JavaDoc) Localized strings:
    	 * RTC_Settings
    	*/
    	putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("RTC_Settings")); //$NON-NLS-1$ //$NON-NLS-2$
		// Help topic id used for context help on this action.
		setHelpIDString("ser_rtcsettings"); //$NON-NLS-1$
    }

    /*-()
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     *
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
		// A click while an RTC run is still active is ignored.
		if (isRunning()) {
            return;
        }

        start();
        // The thread is started directly, without a progress dialog; only errors are reported to
        // the user.
        new Thread("Set RTC") { //$NON-NLS-1$

        	/*-()
        	 * @see java.lang.Thread#run()
        	 *
        	 */
            @Override
            public void run() {
                try {
                	Vector<Board> boards = null;
                	// The board list depends on whether a project is open.
                	if(WinstServices.getProject()!=null) {
                    	boards = BoardUtils2.getBoards(true, true);
                	} else {
                		boards = new Vector<>();
                		// Without a project the list always holds exactly one board, so the size
                		// check below passes on this branch.
                		final Board b = new Board(0, new CatalogInfo(new MlsString(null, "CB12A"), null));
                		// Addresses the board by the node number of the current Ethernet
                		// connection.
                		b.setNodeNumber(WinstConnectionManager.getInstance().getEthernetConnection().getNodeNumber());
                		boards.add(b);
                	}
                	// Only the project branch can yield an empty list; that case shows the "no RTC
                	// source" message instead of applying.
                	if(boards.size()>0) {
                    	BoardUtils2.applyRtc(boards);
                	} else {
                		/*-
                		 * (non-JavaDoc) Localized strings:
                		 * No_RTC_souce_is_available 
                		*/
                		KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("RTC_Settings")
                				, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_RTC_souce_is_available") //$NON-NLS-1$
                				, FrameWork.getInstance().getMainFrame()
                				, false);
                	}
                }
                catch (final Exception e) {
            		// Any exception, from board lookup, connection access or applyRtc, ends up
            		// here and shows its message under the RTC title.
            		KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("RTC_Settings")
            				, e.getMessage()
            				, FrameWork.getInstance().getMainFrame()
            				, false);
                }
                finally {
                    // Releases the action whether the RTC was applied, nothing was found, or an
                    // exception occurred.
                    SetRTCAction.this.stop();
                }
            }
        }.start();
    }
}
