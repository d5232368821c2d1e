/*
 * Shows the current communication device as an icon with an HTML tooltip, and create registers the
 * handler with CommunicationDeviceTransmitter. setDevice turns a device, or null (which becomes
 * NO_DEVICE with the localized "No_device" text), into a setDeviceInfo call. setDeviceInfo caches
 * the icon per device id and refreshes all labels. When device selection is needed, a label opens
 * DeviceSelectionDialog on a double click and re-reads the device on mouse entry, so the tooltip
 * follows the device's current toString.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.KBJLabel;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationDeviceTransmitter;
import com.dradara.esra.winst.comm.options.DeviceSelectionDialog;
import com.dradara.util.KBResourceBundle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ConnectionTypeHandler extends AbstractStatusBarElementHandler<JLabel> implements ICommunicationDeviceTransmitter
{
   private Icon icon;

   /**
    * Starts as NO_DEVICE while icon is null, so a first setDeviceInfo with NO_DEVICE leaves the
    * icon null.
    */
   IDevice.DEVICE_ID deviceId = IDevice.DEVICE_ID.NO_DEVICE;
   String deviceString;

   private boolean deviceSelectionNeeded;

   IDevice device;

   public static ConnectionTypeHandler create(boolean isDeviceSelectionNeeded)
   {
      ConnectionTypeHandler result = new ConnectionTypeHandler(isDeviceSelectionNeeded);
      CommunicationDeviceTransmitter.get().addListener(result);
      return result;
   }

   private ConnectionTypeHandler(boolean isDeviceSelectionNeeded)
   {
      this.deviceSelectionNeeded = isDeviceSelectionNeeded;
   }

   @Override
   protected JLabel newUIElement()
   {
      final JLabel label = new KBJLabel();
      if (deviceSelectionNeeded)
      {
         label.addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseClicked(MouseEvent e)
            {
               // Only a click count of exactly 2 opens the dialog; a single or triple click does
               // nothing.
               if (2 == e.getClickCount())
               {
                  // double click, select connection:
                  DeviceSelectionDialog.show(SwingUtilities.getWindowAncestor(label));
               }
            }


            @Override
            public void mouseEntered(MouseEvent e)
            {
               // Calls setDevice with the same device, which refreshes every label and not just
               // the hovered one.
               setDevice(device);//update the tooltip info...
            }
         });
      }
      return label;
   }

   @Override
   public void refreshAll()
   {
      // Rebuilds the text from the stored device. With a null device this reads "No_device" from
      // the bundle again.
      setDevice(device);
   }

   public void setDevice(IDevice d)
   {
      device = d;
      if (device != null)
      {
         setDeviceInfo(device.getDeviceId(), device.toString());
      }
      else
      {
         setDeviceInfo(IDevice.DEVICE_ID.NO_DEVICE, KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("No_device"));
      }
   }

   /**
    * Updates the information shown for the current connection and triggers a refresh of the ui.
    *
    * @param deviceID     the id of the device
    * @param deviceString a string containing information about the device (Speciafically its current state).
    */
   public void setDeviceInfo(IDevice.DEVICE_ID deviceID, String deviceString)
   {
      // The icon is fetched only when the id changes. A repeated id keeps the cached icon.
      if (deviceId != deviceID)
      {
         icon = deviceID.getIcon();
      }
      deviceId = deviceID;
      this.deviceString = deviceString;
      updateAll();
   }

   @Override
   public void updateUIElement(JLabel label)
   {
      label.setIcon(icon);
      // A null deviceString leaves each label's previous tooltip unchanged.
      if (deviceString != null)
      {
         // Replaces a backslash followed by n, not a newline character. For example, text written
         // in source as "COM3\\nready" becomes "<html>COM3<br/>ready</html>".
         String toolTipText = "<html>" + deviceString.replace("\\n", "<br/>") + "</html>";
         label.setToolTipText(toolTipText);
      }
   }
}
