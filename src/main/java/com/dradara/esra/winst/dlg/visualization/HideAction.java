/*
 * Hides one channel: it clears the channel's displayed flag, reports the change to the panel's
 * transmitter, then asks the transmitter to refresh.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Blendet einen Kanal aus
 * 
 */
public class HideAction extends AbstractAction {

    DisplayableChannel dCh;

    ChannelListPanel panel;

    boolean displayed = true;

    public HideAction( DisplayableChannel dCh , ChannelListPanel panel ) {
        this.dCh = dCh;
        this.panel = panel;
    }

    /** Blendet den Kanal aus und aktualisiert die Anzeige */
    @Override
    public void actionPerformed( ActionEvent event ) {
        dCh.setDisplayed( false );
        // The flag must be cleared before the notification, so the transmitter sees the channel as
        // hidden when it redraws.
        panel.getTransmitter().channelChanged( dCh );
        panel.getTransmitter().refresh();
    }
}
