/*
 * Connects the FTDI status label to SU06A hardware through the Su06aCollection singleton and
 * SU06ADevice. deactivate is skipped while the device is in use. Otherwise it updates the label,
 * deactivates the collection and clears the device. The tooltip opens the device, reads its
 * hardware, software and interface versions, zero-pads them and builds an HTML text after the
 * status text. A failed read falls back to the status text alone.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.FrameWorkProperties;
import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.util.KBResourceBundle;

import hu.minel.su06a.Su06aCollection;

import java.io.IOException;

public class SU06AHandler extends AbstractFTDIDeviceHandler implements IFTDIDeviceNotificationListener
{
   public static SU06AHandler create()
   {
      final SU06AHandler result = new SU06AHandler();
      result.startListening(Su06aCollection.get());
      Su06aCollection.get().setProductName(FrameWorkProperties.getProductName());
      return result;
   }

   private SU06AHandler()
   {
      super(new FTDIStatus("/com/dradara/brick/graphics/toolbarButtons/su06a.gif", "SU06A_is_connected."),
            new FTDIStatus("/com/dradara/brick/graphics/toolbarButtons/su06a_disabled.gif", "SU06A_subsystem_deactivated."),
            new FTDIStatus("/com/dradara/brick/graphics/toolbarButtons/su06a_unavailable.gif", "SU06A_is_not_connected."));
   }

   @Override
   void deactivate()
   {
      // While the device is in use, a click changes nothing.
      if (!SU06ADevice.get().isInUse())
      {
         deactivateUI();
         Su06aCollection.get().deactivate(true);
         // Cleared after the collection is deactivated.
         SU06ADevice.get().clear();
      }
   }

   @Override
   void activate()
   {
      activateUI();
      Su06aCollection.get().activate();
   }

   @Override
   boolean isActivated()
   {
      return Su06aCollection.get().isActivated();
   }

   /**
    * Called for every new label and on every updateAll, so each of these opens and closes the
    * device once.
    */
   @Override
   protected String getToolTipText()
   {
      String tmp = "";
      String hwVersion = "";
      String swVersion = "";
      String interfaceVersion = "";
      StringBuffer sb = new StringBuffer();
      try
      {
         // Open and close use the same tag, and close runs in finally even when open or a read
         // throws.
         SU06ADevice.get().open("SU06AHandler");
         hwVersion = Integer.toString(SU06ADevice.get().getHwVersion());
         tmp = "00000" + hwVersion;
         // Pads to at least two digits. For example, 7 becomes "000007", and its last max(2, 1) =
         // 2 characters give "07". A value of 123 keeps all 3 digits.
         hwVersion = tmp.substring(tmp.length() - Math.max(2, hwVersion.length()));
         swVersion = Integer.toString(SU06ADevice.get().getSwVersion());
         tmp = "00000" + swVersion;
         swVersion = tmp.substring(tmp.length() - Math.max(2, swVersion.length()));
         interfaceVersion = Integer.toString(SU06ADevice.get().getIfVersion());
         tmp = "00000" + interfaceVersion;
         // Pads to at least three digits. For example, 5 becomes "005".
         interfaceVersion = tmp.substring(tmp.length() - Math.max(3, interfaceVersion.length()));
         sb.append("<html>").append(currentStatus.getText()).append("<br><br>").append(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Software_version")).append(": ")
           .append(swVersion).append("<br>").append(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Hardware_version")).append(": ").append(hwVersion).append("<br>").append(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Interface_version"))
           .append(": ").append(interfaceVersion).append("</html>");
      }
      catch (IOException e)
      {
         // On IOException the text is the plain status text, without HTML.
         sb.append(currentStatus.getText());
      }
      finally
      {
         SU06ADevice.get().close("SU06AHandler");
      }
      return sb.toString();
   }
}
