/*
 * A Swing action that makes the chosen channel's display transformer the default display
 * transformer, then refreshes the transmitter. A channel must be given through
 * setDisplayableChannel before the action fires. Without one, the action does nothing.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowScaleAction extends AbstractAction
{
	private DisplayTransmitter displayTransmitter 	= null;
	private DisplayProperties  displayProperties 	= null;
    /**
     * Starts as null. Each later activation reuses the last channel that was set.
     */
    private DisplayableChannel  displayableChannel   = null;

	public ShowScaleAction( DisplayProperties _displayProperties, DisplayTransmitter _displayTransmitter )
	{
		super( KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" ).getString( "Show_scale" ) );

		displayTransmitter = _displayTransmitter;
		displayProperties  = _displayProperties;
	}

    public void setDisplayableChannel( DisplayableChannel displayableChannel )
    {
	this.displayableChannel = displayableChannel;
    }

	@Override
	public void actionPerformed( ActionEvent e )
	{
	    // The three nested ifs act as one condition, and a null in any of them skips the whole
	    // update.
	    if(null != displayableChannel)
	    if(null != displayProperties)
	    if(null != displayTransmitter)
	    {
			displayProperties.setDefaultDisplayTransformer(
				displayProperties.getDisplayTransformer( displayableChannel )
			);

		displayTransmitter.refresh();
	    }

    }
}
