/*
 * Shows the connection state as a label icon and tooltip. setCommunicationStatus stores a new
 * state with optional details, then repaints every tracked label at once.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.util.ui.statusbarcomponents.KBJLabel;
import com.dradara.util.ui.statusbarcomponents.STATE;

import javax.swing.JLabel;

public class ConnectionStatusHandler extends AbstractStatusBarElementHandler<JLabel> 
{
	private STATE							currentState	= STATE.DISCONNECTED;
	private String						details	= null;
	
	public ConnectionStatusHandler() {
		super();
	}

	public void setCommunicationStatus(STATE newSTATE, String details) 
	{
		currentState = newSTATE;
		this.details = details;

		for (JLabel label : getDisplayableElements())
			updateUIElement(label);
	}

	@Override
	protected JLabel newUIElement() 
	{
		return new KBJLabel();
	}
	
	@Override
	public void refreshAll() 
	{
		currentState.refresh();
		updateAll();
	}
	
	@Override
	public void updateUIElement(JLabel label) 
	{
		try
		{
			label.setIcon(currentState.getStateIcon());
			// The html wrapper makes Swing render the tooltip as HTML, and non-null details
			// replace the state's own text.
			label.setToolTipText("<html>" + (details == null ? currentState.getStateString() : details) + "</html>");
		}
		catch (Exception e)
		{
			// A failure is printed, and the label keeps whatever it showed before.
			e.printStackTrace();
		}
	}
}
