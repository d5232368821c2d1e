/*
 * Toggle action that switches the I/O channel view's signal panel between physical and other
 * display. Its label, tooltip and mnemonic come from the resource bundle key "Change_View". Its
 * first checked state is the "physicalView" user and machine setting, which defaults to true. Each
 * time it is performed, it passes its current checked state to the view's signal panel.
 */
package com.dradara.esra.winst.signal.iochannel;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

class ChangeSignalsViewAction extends KBAbstractAction  {

	private IOChannelView view;
	
	public ChangeSignalsViewAction(IOChannelView view) {
		super(1, 
			  WinstServices.getInstance().getSignalSource().getActionCategory() + ".DefaultAction", 
			  true, 
			  WinstServices.getResourceBundle().getString("Change_View"));

		// setup icons and properties
		this.putValue(KBAbstractAction.SMALL_ICON, 
					  ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/physicalView.gif"))));
		
		this.putValue(Action.SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("Change_View"));

		// The bundle entry must parse as KeyStroke text. Only the key code of the parsed keystroke
		// is kept as the mnemonic.
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("Change_View.Mnemonic")).getKeyCode();		
		super.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		
		// The first applied checked value is read from the user settings from the previous session
		this.setChecked(view.getSettings().getUserAndMachineSpecificValue("physicalView", true));
		
		this.view = view;
	}


	public synchronized void actionPerformed(ActionEvent evt) {
		view.getSignalPanel().setPhysicalView(this.getChecked());
	}

}
