/*
 * A Swing action, labelled from the measurement resource bundle, that resets the shown curves. It
 * reinitializes the display transformer of each effectively displayed channel of data type 0 or 1,
 * then the default transformer. It then clears the default-scaled channels and asks the
 * transmitter to repaint.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class ResetCurvesAction extends AbstractAction
{
	private DisplayProperties  displayProperties 	= null;
	private DisplayTransmitter displayTransmitter 	= null;

	public ResetCurvesAction( DisplayProperties _displayProperties, DisplayTransmitter _displayTransmitter )
	{
		super( KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" ).getString( "Reset_curves" ) );

		displayProperties   = _displayProperties;
		displayTransmitter  = _displayTransmitter;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		Vector displayedChannels  = displayProperties.getChannels();
		DisplayableChannel displayableChannel;

		for ( int i = 0; i < displayedChannels.size(); i++ )
		{
		    displayableChannel = ((DisplayableChannel) displayedChannels.elementAt( i ) );

		    // Channels that are not effectively displayed, or that have any other data type, keep
		    // their current transformer.
		    if((displayableChannel.isDisplayedEffective()) &&
		       ((displayableChannel.getChannel().getDataType() == 0) ||
		        (displayableChannel.getChannel().getDataType() == 1)))
		    {
			DisplayTransformer displayTransformer = displayProperties.getDisplayTransformer( displayableChannel );
			displayTransformer.init();
		    }
		}
		displayProperties.getDefaultDisplayTransformer().init();
		displayProperties.clearDefaultScaledChannels();
		// The repaint comes last so that painting uses the reinitialized transformers and the
		// cleared default scaling.
		displayTransmitter.repaint2();
    	}
}
