/*
 * Refits the displayed ranges of every channel shown in a panel when the action fires, by handing
 * the shared transmitter and display properties to RangeCalculator.fitView together with the
 * panel's drawing-area size.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FitAllChannelToWindowAction extends AbstractAction {

    private DisplayTransmitter myTransmitter;

    private DisplayProperties myProperties;

    private GraphicPanel myPanel;

    public FitAllChannelToWindowAction( DisplayTransmitter transmitter ,
            DisplayProperties properties ,
            GraphicPanel panel ) {
        myTransmitter = transmitter;
        myProperties = properties;
        myPanel = panel;
    }

    /** Angezeigte Bereiche der gezeigten Kanäle automatisch anpassen */
    @Override
    public void actionPerformed( ActionEvent event ) {
        // The size is read on each invocation rather than stored at construction, so the fit
        // matches the panel's size at the moment of the click.
        RangeCalculator.fitView( myTransmitter , myProperties , myPanel.getGraphicAreaSize() );
    }
}
