/*
 * Shows a "Please wait" dialog whose title and message come from the Winst resource bundle, the
 * message under the key for opening a configuration.
 */
package com.dradara.esra.winst.dlg.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Frame;

public class OpenConfigurationPleaseWaitDialog extends PleaseWaitDialog {
    public OpenConfigurationPleaseWaitDialog(Frame parent) {
        super(parent, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"), KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Opening_config"));
    }
}
