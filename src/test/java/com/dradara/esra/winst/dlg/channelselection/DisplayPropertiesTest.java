package com.dradara.esra.winst.dlg.channelselection;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The rows of a digital display follow its displayed channels. */
public class DisplayPropertiesTest {

    @Test
    public void hidingAChannelOfADigitalDisplayShrinksItsRange() {
        Vector<Channel> channels = new Vector<Channel>();
        for (String name : new String[] {"door", "brake"}) {
            Channel channel = new SystemChannel(name, 2, false) { };
            channel.setSelectedByHand(true);
            channels.add(channel);
        }
        DisplayProperties display = new DisplayProperties(channels, false);

        display.getChannels().get(1).setDisplayed(false);
        display.refreshDisplayedState();

        assertEquals(1.0, display.getVerticalRange().getUpperValue(), 0.0);
    }
}
