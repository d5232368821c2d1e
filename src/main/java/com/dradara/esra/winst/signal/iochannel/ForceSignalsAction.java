/*
 * Action that forces the I/O channel view's signals. Its label, tooltip and mnemonic come from the
 * resource bundle key "Force". Performing it calls the view's forceSignals directly.
 */
package com.dradara.esra.winst.signal.iochannel;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

class ForceSignalsAction extends KBAbstractAction  {

	private IOChannelView view;
	
	public ForceSignalsAction(IOChannelView view) {
		super(0, 
			  WinstServices.getInstance().getSignalSource().getActionCategory() + ".DefaultAction", 
			  true, 
			  WinstServices.getResourceBundle().getString("Force"));
		// setup icons and properties
		this.putValue(KBAbstractAction.SMALL_ICON, 
					  ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Hammer16.gif"))));
						
		this.putValue(Action.SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("Force"));

		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("Force.Mnemonic")).getKeyCode();		
		super.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		
		this.view = view;
	}	                                                


	/**
	 * Runs forceSignals on the calling thread with no service mode check, unlike IOSignalAction,
	 * which checks that mode and starts a new thread.
	 */
	public void actionPerformed(ActionEvent evt){
		view.forceSignals();
	}
	
}
