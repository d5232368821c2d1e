package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignalGroup;
import com.dradara.esra.winst.WinstServices;

/**
 * Removes a custom signal group from the list and the project.
 */
public class DeleteRenderer extends GroupButtonCell {

    public DeleteRenderer(SignalViewBase view) {
        super(view, WinstServices.getResourceBundle().getString("Delete"));
    }

    @Override
    protected void pressed(BoardSignalGroup group) {
        view.removeSelectedGroup();
    }
}
