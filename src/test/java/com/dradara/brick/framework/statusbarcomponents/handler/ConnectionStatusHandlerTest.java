package com.dradara.brick.framework.statusbarcomponents.handler;

import static org.junit.Assert.assertSame;

import javax.swing.JLabel;

import org.junit.Test;

import com.dradara.brick.framework.statusbarcomponents.STATE;

public class ConnectionStatusHandlerTest {

    @Test
    public void newStateReachesLabelNotYetLaidOut() {
        ConnectionStatusHandler handler = new ConnectionStatusHandler();
        JLabel label = handler.createUIElement();
        handler.setState(STATE.CONNECTED);
        assertSame(STATE.CONNECTED.getStateIcon(), label.getIcon());
    }
}
