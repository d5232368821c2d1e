package com.dradara.esra.winst.dlg.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Frame;

/**
 * {@link OpenChannelSelectionPanelPleaseWaitDialog} displays a "Please wait..." message based on the {@link PleaseWaitDialog}
 * while the channel selection panel is created.
 */
public class OpenChannelSelectionPanelPleaseWaitDialog extends PleaseWaitDialog {

    /**
     * Creates an instance of {@link OpenChannelSelectionPanelPleaseWaitDialog} with the given property values.
     * 
     * @param parent
     *            The owner Frame from which the dialog is displayed.
     */
    public OpenChannelSelectionPanelPleaseWaitDialog(Frame parent) {
        // Both texts come from WinstResourceBundle, looked up inline because the super call must
        // be the first statement.
        super(parent, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"), KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Creating_channel_selection_panel"));
    }

}
