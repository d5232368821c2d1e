/*
 * Connects the FTDI status label to the DGH device through the Dgh03Native singleton. create
 * starts listening before it sets the product name. deactivate acts only when DGH03Device is not
 * started, and it updates the label before calling deactivate(true) on the native side. activate
 * also updates the label first. isActivated asks Dgh03Native.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.FrameWorkProperties;
import com.dradara.comm.dgh03.Dgh03Native;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.esra.service.measurement.service.DGH03Device;

public class DGHHandler extends AbstractFTDIDeviceHandler implements IFTDIDeviceNotificationListener
{
   public static DGHHandler create()
   {
      final DGHHandler result = new DGHHandler();

      result.startListening(Dgh03Native.get());

      Dgh03Native.get().setProductName(FrameWorkProperties.getProductName());

      return result;
   }


   private DGHHandler()
   {
      super(new FTDIStatus("/com/dradara/brick/graphics/toolbarButtons/dgh.gif", "DGH_is_connected."),
            new FTDIStatus("/com/dradara/brick/graphics/toolbarButtons/dgh_disabled.gif", "DGH_subsystem_deactivated."),
            new FTDIStatus("/com/dradara/brick/graphics/toolbarButtons/dgh_unavailable.gif", "DGH_is_not_connected."));
   }

   @Override
   void deactivate()
   {
      // While the device is started, a click changes nothing and the label keeps its status.
      if (!DGH03Device.isStarted())
      {
         deactivateUI();
         Dgh03Native.get().deactivate(true);
      }
   }

   @Override
   void activate()
   {
      // The label switches to disconnected before the native activation, and it shows connected
      // only once ARRIVED is reported.
      activateUI();
      Dgh03Native.get().activate();
   }

   @Override
   boolean isActivated()
   {
      return Dgh03Native.get().isActivated();
   }
}
