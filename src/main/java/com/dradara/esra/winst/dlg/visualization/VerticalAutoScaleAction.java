package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This action class is used to turn on and off the vertical autoscaling of the {@link DisplayWindowProperties}
 */
public class VerticalAutoScaleAction extends AbstractAction {
    private DisplayWindowProperties properties;

    /**
     * Creates an instance of this action.
     *
     * @param windowProperties the window properties whose vertical autoscaling is toggled
     */
    public VerticalAutoScaleAction(DisplayWindowProperties windowProperties) {
        properties = windowProperties;
        // The name is read from the resource bundle once, at construction, so a later change of
        // bundle or locale does not rename the action.
        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Vertical_Auto_Scale"));
    } 
    /**
     * Toggles the vertical autoscale property in the window properties.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        // Each call flips the current flag; the action keeps no state of its own.
        properties.setVerticalAutoScale(!properties.isVerticalAutoScale());
    }
}
