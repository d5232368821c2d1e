/*
 * Shows a service-mode icon only while signals are locked for forcing. create registers the
 * handler with IOChannelTransmitter and ProcessDataTransmitter. Under the object lock,
 * setSignalsLocked sets or clears forceBit in activeForces. updateAll then shows a label exactly
 * when activeForces is non-zero. setSignalsForced does nothing.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.esra.winst.signal.SignalStateListener;
import com.dradara.esra.winst.signal.iochannel.IOChannelTransmitter;
import com.dradara.esra.winst.signal.processdata.ProcessDataTransmitter;
import com.dradara.util.ui.ResolutionHandler;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ServiceModeHandler extends AbstractStatusBarElementHandler<JLabel> implements SignalStateListener
{
   public static ServiceModeHandler create()
   {
      ServiceModeHandler result = new ServiceModeHandler();
      IOChannelTransmitter.get().addListener(result);
      ProcessDataTransmitter.get().addListener(result);
      return result;
   }

   private ServiceModeHandler()
   {
      // create uses this constructor, so both transmitters set and clear the same mask, 3.
      forceBit = 3;
   }


   private int activeForces = 0;
   private int forceBit;

   @Override
   protected JLabel newUIElement()
   {
      final JLabel result = new JLabel(ResolutionHandler.resizeIcon(
            new ImageIcon(ServiceModeHandler.class.getResource("/com/dradara/brick/graphics/toolbarButtons/ServiceMode16.gif"))));
      // Starts hidden. createUIElement immediately applies updateUIElement, so the label appears
      // at once if forces are active.
      result.setVisible(false);
      return result;
   }

   public void register()
   {
   }

   private ServiceModeHandler(int forceBitMask)
   {
      this.forceBit = forceBitMask;
   }

   @Override
   public void setSignalsForced(boolean reading, List signals)
   {
   }

   @Override
   public synchronized void setSignalsLocked(boolean forcing, List signals)
   {
      if (forcing)
      {
         // For example, 0 | 3 = 3 shows the icon, and later 3 & ~3 = 0 hides it.
         activeForces |= forceBit;
      }
      else
      {
         activeForces &= ~forceBit;
      }
      updateAll();
   }

   @Override
   protected void updateUIElement(JLabel e)
   {
      // Any non-zero bit in activeForces makes the label visible.
      e.setVisible(activeForces != 0);
   }
}
