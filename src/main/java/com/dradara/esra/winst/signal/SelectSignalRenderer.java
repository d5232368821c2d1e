package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.esra.winst.WinstServices;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Lets the user choose the signals of a custom signal group.
 */
public class SelectSignalRenderer extends GroupButtonCell {

    public SelectSignalRenderer(SignalViewBase view) {
        super(view, WinstServices.getResourceBundle().getString("Select_signals"));
    }

    @Override
    protected void pressed(BoardSignalGroup group) {
        if (!view.confirmChangeWhenServiceMode()) {
            return;
        }
        SignalSelectorPanel selector = view.getSignalSelectorPanel();
        selector.setSelectedSignals(group.getMembers());
        if (JOptionPane.showConfirmDialog(view.getSignalPanel(), selector, group.getName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            selector.applySelection();
            group.setMembers(new Vector<BoardSignal>(selector.getSelectedSignals()));
            view.onGroupSelected(group);
        }
    }
}
