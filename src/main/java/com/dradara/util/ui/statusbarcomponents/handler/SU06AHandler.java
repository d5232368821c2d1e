/*
 * Shows an SU06A device's connection state as a status bar icon and tooltip, adding the device's
 * hardware, software and interface versions while it is connected. newInstance registers the
 * handler with the shared Su06aCollection notification handler, sets the starting status, and
 * activates that handler on a separate thread. Each FTDI notification updates status. When the
 * status is connected, getInfo reads the versions into the static properties string before
 * updateAll is queued on the Swing event thread. updateUIElement turns status and properties into
 * a label's icon and tooltip.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.esra.comm.ftdi.FTDIDeviceNotificationHandler;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.util.KBResourceBundle;

import hu.minel.su06a.Su06aCollection;

import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SU06AHandler extends AbstractDeviceHandler implements IFTDIDeviceNotificationListener {
    /**
     * HTML tooltip tail built by getInfo, ending in the closing html tag; it stays null until the
     * first connected notification and is shared by every instance.
     */
    private static String properties;

    public static SU06AHandler newInstance()  {
        SU06AHandler instance = new SU06AHandler();
        instance.init(Su06aCollection.get());
        Su06aCollection.get().setProductName("ST03A");
        return instance;
    }

    private SU06AHandler() {
        super(
                new AbstractDeviceHandler.Status("/com/dradara/brick/graphics/toolbarButtons/su06a.gif", "SU06A_is_connected."),
                new AbstractDeviceHandler.Status("/com/dradara/brick/graphics/toolbarButtons/su06a_disabled.gif", "SU06A_subsystem_deactivated."),
                new AbstractDeviceHandler.Status("/com/dradara/brick/graphics/toolbarButtons/su06a_unavailable.gif", "SU06A_is_not_connected.")
        );
    }

    private void init(FTDIDeviceNotificationHandler handler) {
        handler.addListener(this);
        // Starting status is connected if the device is already in use, else disconnected.
        status = handler.isinUse() ? connected : disconnected;
        // Activation runs on its own thread so newInstance returns without waiting for it.
        new Thread(()->{
            handler.activate();
        }).start();
    }

    @Override
    public void ftdiNotification(TYPE type) {
        switch (type) {
            case ALREADY_IN_USE:
                status = deactivated;
                break;
            case ARRIVED:
                status = connected;
                break;
            case REMOVED:
                // A removal counts only while activated is set; otherwise status keeps its prior
                // value, such as deactivated after ALREADY_IN_USE.
                if(activated) {
                    status = disconnected;
                }
                break;
        }
        // Versions are read on the notifying thread before the UI update is queued, so the tooltip
        // shows fresh values.
        if(status == connected) {
            getInfo();
        }
        // Swing components must be updated on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            updateAll();
        });
    }

    @Override
    public void updateUIElement(JLabel label) {
        label.setIcon(status.getIcon());
        if(status == connected) {
            // The html prefix lets the br tags in properties render; properties, or "</html>" before
            // the first read, supplies the closing tag.
            label.setToolTipText("<html>" + status.getText() + (properties != null ? properties : "</html>"));
        }
        else {
            label.setToolTipText(status.getText());
        }
    }
    private static void getInfo() {
        // Each version starts as the localized "Unknown" text and keeps it if reading fails.
        String hwVersion = KBResourceBundle.getBundle("com/dradara/su06a/ui/mcp/tabs/properties/su06a/SU06AResourceBundle").getString("Unknown");
        String interfaceVersion = hwVersion;
        String swVersion = hwVersion;
        try {
            SU06ADevice.get().open("SU06AFolderPropertiesPanel");
            try {
                hwVersion = Integer.toString(SU06ADevice.get().getHwVersion());
                // Five zeros are prepended, then the last max(2, length) characters kept: 7 gives
                // "000007", then "07"; 123 stays "123".
                String tmp = "00000" + hwVersion;
                hwVersion = tmp.substring(tmp.length() - Math.max(2, hwVersion.length()));
                swVersion = Integer.toString(SU06ADevice.get().getSwVersion());
                tmp = "00000" + swVersion;
                swVersion = tmp.substring(tmp.length() - Math.max(2, swVersion.length()));
                interfaceVersion = Integer.toString(SU06ADevice.get().getIfVersion());
                tmp = "00000" + interfaceVersion;
                // Interface versions pad to three digits, so 5 becomes "005".
                interfaceVersion = tmp.substring(tmp.length() - Math.max(3, interfaceVersion.length()));
            } catch (IOException ex) {
                // ignore it
            }
        } finally {
            // The same key passed to open is used here, and close runs even if open throws.
            SU06ADevice.get().close("SU06AFolderPropertiesPanel");
        }
        properties = "<br><br>" + KBResourceBundle.getBundle("com/dradara/util/ui/statusbarcomponents/StatusBarResourceBundle").getString("Hardware_version")
                + ": " + hwVersion + " <br>" +
                KBResourceBundle.getBundle("com/dradara/util/ui/statusbarcomponents/StatusBarResourceBundle").getString("Software_version") +
                ": " + swVersion + " <br>" +
                KBResourceBundle.getBundle("com/dradara/util/ui/statusbarcomponents/StatusBarResourceBundle").getString("Interface_version") +
                ": " + interfaceVersion + " </html>";
    }
}
