package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignalGroup;
import com.dradara.esra.winst.WinstServices;

/**
 * Hides a custom signal group from the list; it stays in the project.
 */
public class HideRenderer extends GroupButtonCell {

    public HideRenderer(SignalViewBase view) {
        super(view, WinstServices.getResourceBundle().getString("Hide"));
    }

    @Override
    protected void pressed(BoardSignalGroup group) {
        group.setVisible(false);
        view.getSignalPanel().applyFilter();
    }
}
