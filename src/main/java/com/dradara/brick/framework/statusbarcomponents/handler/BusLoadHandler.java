/*
 * Keeps bus-load progress bars in line with the current device and license flag, and create
 * registers the handler with CommunicationDeviceTransmitter. setDevice and setBarEnabled store
 * their value and push it to existing bars. createBar applies the stored values to each new bar,
 * so bars created later match. refreshAll asks every bar to refresh itself.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.BusLoadProbressBar;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationDeviceTransmitter;

public class BusLoadHandler extends AbstractStatusBarElementHandler<BusLoadProbressBar> implements ICommunicationDeviceTransmitter
{
   public static BusLoadHandler create()
   {
      BusLoadHandler result = new BusLoadHandler();
      CommunicationDeviceTransmitter.get().addListener(result);
      return result;
   }

   private BusLoadHandler()
   {
   }

   /**
    * False until setBarEnabled is called. It is passed to each bar through setLicense.
    */
   boolean barEnabled;
   private IDevice device;

   public void setDevice(IDevice device)
   {
      this.device = device;
      for (BusLoadProbressBar b : getDisplayableElements())
      {
         b.setDevice(device);
      }
   }

   @Override
   public void refreshAll()
   {
      for (BusLoadProbressBar b : getDisplayableElements())
      {
         b.refresh();
      }
   }

   public void setBarEnabled(boolean enabled)
   {
      barEnabled = enabled;
      // Goes over all elements, so bars that are not yet laid out also get the flag.
      for (BusLoadProbressBar bar : uiElements)
      {
         bar.setLicense(enabled);
      }
   }

   protected BusLoadProbressBar createBar()
   {
      // Every new bar receives the stored device and flag before createUIElement registers it.
      BusLoadProbressBar b = new BusLoadProbressBar();
      b.setDevice(device);
      b.setLicense(barEnabled);
      return b;
   }

   @Override
   protected BusLoadProbressBar newUIElement()
   {
      return createBar();
   }
}
