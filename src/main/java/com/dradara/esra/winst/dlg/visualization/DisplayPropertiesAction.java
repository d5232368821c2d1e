/*
 * Creates a DisplayPropertiesPanel for the stored display properties and transmitter each time the
 * action fires. The stored JPanel is passed as a third argument only when one was given.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

public class DisplayPropertiesAction extends AbstractAction {

    private DisplayTransmitter myTransmitter;

    private DisplayProperties myProperties;
    private JPanel panel;
    /**
     * Leaves panel null, so actionPerformed uses the two-argument DisplayPropertiesPanel
     * constructor.
     */
    public DisplayPropertiesAction(DisplayTransmitter transmitter, DisplayProperties Properties) {

        myTransmitter = transmitter;

        this.myProperties = Properties;

    }
    public DisplayPropertiesAction(DisplayTransmitter transmitter, DisplayProperties Properties, JPanel panel) {

        myTransmitter = transmitter;

        this.myProperties = Properties;
        this.panel=panel;
    }


    public void actionPerformed(ActionEvent e) {
        
        
        if(panel==null)
            new DisplayPropertiesPanel(myProperties,myTransmitter);
        
        else
            new DisplayPropertiesPanel(myProperties,myTransmitter,panel);
    }

}
