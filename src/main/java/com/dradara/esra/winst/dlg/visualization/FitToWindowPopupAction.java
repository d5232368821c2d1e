/*
 * Popup-menu action that fits the displayed range of a single channel to the panel. It wraps that
 * channel in a one-element list and passes it, with the shared transmitter and display properties,
 * to RangeCalculator.fitViewToSelection.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class FitToWindowPopupAction extends AbstractAction {

    DisplayTransmitter myTransmitter;

    DisplayProperties myProperties;

    ChannelInfo channelInfo;

    DisplayableChannel myChannel;

    GraphicPanel panel;

    public FitToWindowPopupAction( DisplayTransmitter transmitter ,
            DisplayProperties properties ,
            DisplayableChannel channel ,
            GraphicPanel myPanel ) {
        myTransmitter = transmitter;
        myProperties = properties;
        myChannel = channel;
        panel = myPanel;
    }

    /** Passt den angezeigten Bereich des Kanals an das Fenster an */
    @Override
    public void actionPerformed( ActionEvent e ) {

        // Es wird nur ein Kanal ausgewählt
        Vector channel = new Vector();
        // fitViewToSelection expects a list of channels, so the single channel given at
        // construction is passed as a one-element Vector.
        channel.add( myChannel );

        // The graphic-area size is read at click time, so a resized panel is fitted correctly.
        RangeCalculator.fitViewToSelection( channel , myTransmitter , myProperties , panel.getGraphicAreaSize() );

    }
}
