package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.chart.OnlineAction;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 *         Online action - wrapper of {@link OnlineAction}
 */
@SuppressWarnings("serial")
public class MeasurementOnlineAction extends KBAbstractAction
{
    /**
     * property used to signal that the action state changed
     */
    public static final String ONLINE_PRPERTY_NAME = "online";

    /**
     * wrapped action
     */
    private OnlineAction action;

    /**
     * @param action
     *            wrapped action
     */
    public MeasurementOnlineAction(final OnlineAction action)
    {
        // Two-state action wrapping OnlineAction. The icon is loaded through
        // MeasurementStartAction's class from an absolute classpath path.
        super(/* two state action */1, "MeasurementAction.Online", true, true, KBResourceBundle.getBundle(
            "com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Online"), 
            /* icon */ResolutionHandler.resizeIcon(new ImageIcon(MeasurementStartAction.class.getResource("/toolbarButtonGraphics/media/Play16.gif"))
            ));
        this.action = action;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.util.ui.KBAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // The wrapped action toggles its own state, and the new state is read back from it
        // afterwards.
        action.run();

        setOnline(isOnline());
    }

    /**
     * returns the on/off state
     * 
     * @return true if on, false if off
     */
    public boolean isOnline()
    {
        // Online is defined as the wrapped action's auto-scroll state.
        return action.isAutoScroll();
    }

    /**
     * sets the on/off state and fires a property change
     * 
     * @param online
     *            on/off state to be set
     */
    public void setOnline(final boolean online)
    {
        // The old value is always the opposite of the new one, so the event is never dropped as
        // unchanged. For example, setOnline(true) fires false to true.
        firePropertyChange(ONLINE_PRPERTY_NAME, !online, online);
    }
}
