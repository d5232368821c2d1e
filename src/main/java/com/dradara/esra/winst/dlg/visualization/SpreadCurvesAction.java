package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * An Action to spread out the curves currently being displayed in a GraphicPanel
 * It uses the ChannelCurveState class to move each curve to their respective
 * part of the display area and to update their transformers accordingly
 */

public class SpreadCurvesAction extends AbstractAction
{
	private DisplayProperties  displayProperties 	= null;



	private DisplayTransmitter displayTransmitter 	= null;


    /**
     * Creates a new SpreadCurvesAction to spread the curves currently in the GraphicPanel
     *
     * @param _displayProperties The displayed properties for this Action
     * @param _displayTransmitter the display transmitter used to repaint the curves
     */
	public SpreadCurvesAction( DisplayProperties _displayProperties, DisplayTransmitter _displayTransmitter )
	{
		super( KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" ).getString( "Spread_curves" ) );

		displayProperties   = _displayProperties;
		displayTransmitter  = _displayTransmitter;
	}

    /**
     * Performs the spreading of the curves in the GraphicPanel
     *
     * @param e The ActionEvent requesting the curves spreading
     */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		Vector displayedChannels  = displayProperties.getChannels();
		Vector goodChannels       = new Vector();
		DisplayableChannel dc;
		// Walks backwards, so goodChannels holds the qualifying channels in reverse display order
		// and the last displayed channel gets the top box.
		for ( int i = displayedChannels.size()-1 ; i >-1 ; i-- )
		{
		   dc = ((DisplayableChannel) displayedChannels.elementAt( i ) );

		   if((dc.isDisplayedEffective()) &&
		       ((dc.getChannel().getDataType() == 0) ||
		        (dc.getChannel().getDataType() == 1)))
		    {
		      goodChannels.add(dc);
		    }

		}

      TimeRangeTransformer transformer = new TimeRangeTransformer(displayProperties.getVerticalRange(),
                                                                  displayTransmitter.getWindowProperties().getTimeRange(),
                                                                  displayProperties.graphicAreaSize);

      // The empty area in value is the percentage on both the top and the bottom of the range
      double emptyAreaValue = displayProperties.getVerticalRange().getRangeHeight()*Range.VERTICAL_EMPTY_AREA_PERCENT;

      // With no qualifying channel both values are 0 and the loop is skipped. A range of 0 to 100
      // with 4 channels gives an empty area of 3, a top of 97 and a box height of (100 - 6) / 4 =
      // 23.5.
      double drawingTop = (goodChannels.size() > 0) ? displayProperties.getVerticalRange().getUpperValue()-emptyAreaValue
                                                    : 0.0;

      double boxHeight = (goodChannels.size() > 0) ? (displayProperties.getVerticalRange().getRangeHeight()-2*emptyAreaValue)/goodChannels.size()
                                                   : 0.0;

		// One state object serves all channels. Attach rebinds it to each channel, and
		// updateTransformer must follow both value settings.
		ChannelCurveState curveBox = new ChannelCurveState();

      for(int i =  0 ; i < goodChannels.size() ; i++ )
      {
         // Calculate the position of the new curve
         curveBox.attach( displayTransmitter, displayProperties,
                          (DisplayableChannel) goodChannels.elementAt(i), transformer, false);
         // Take off 3 pixels to Visually separate the channels
         curveBox.setBaselineValue(drawingTop-transformer.toValue(transformer.toPixel(i*boxHeight)-3));
         // This is the bottom of box i. In the example above it is 73.5 for the first channel and
         // 50 for the second.
         curveBox.setDraglineValue(drawingTop-(i+1)*boxHeight);
         curveBox.updateTransformer();
      }
	// The first collected channel, which is the last in display order, becomes the default.
	if (goodChannels.size() > 0)
	{
		displayProperties.setDefaultDisplayTransformer(
		displayProperties.getDisplayTransformer( (DisplayableChannel) goodChannels.elementAt( 0 ) ));

	}

      displayTransmitter.repaint2();

    }
}
