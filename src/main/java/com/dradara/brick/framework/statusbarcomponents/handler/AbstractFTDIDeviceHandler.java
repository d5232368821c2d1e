/*
 * Shows the state of an FTDI-attached device as a 16×16 label whose icon and tooltip come from one
 * of three FTDIStatus values: connected, deactivated and disconnected. startListening registers
 * this handler for notifications, sets the disconnected status and then activates the notification
 * handler on a new thread. ftdiNotification then moves currentStatus on ARRIVED, REMOVED and
 * ALREADY_IN_USE and queues updateAll on the Swing event thread. Clicking a label runs the
 * subclass's activate or deactivate on a worker thread. startListening must run before any label
 * is created, because newUIElement reads currentStatus.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.KBJLabel;
import com.dradara.esra.comm.ftdi.FTDIDeviceNotificationHandler;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public abstract class AbstractFTDIDeviceHandler extends AbstractStatusBarElementHandler<JLabel> implements IFTDIDeviceNotificationListener
{
   /**
    * Pairs a scaled icon with a localized text from the BrickResourceBundle. The bundle key is
    * kept so that refresh can read the text again. The icon is loaded once and refresh does not
    * reload it.
    */
   protected static class FTDIStatus
   {
      ImageIcon icon;

      public ImageIcon getIcon()
      {
         return icon;
      }

      public String getText()
      {
         return text;
      }

      FTDIStatus(String iconResource, String textId)
      {
         // The resource paths start with "/", so they resolve from the classpath root rather than
         // relative to KBResourceBundle's package.
         icon = ResolutionHandler.resizeIcon(new ImageIcon(KBResourceBundle.class.getResource(iconResource)));
         key = textId;
         text = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString(key);
      }

      public void refresh()
      {
         text = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString(key);
      }

      String key;
      String text;
   }


   /**
    * Written by activateUI and deactivateUI on the toggle thread and read by ftdiNotification,
    * hence volatile. It lets a REMOVED notification keep the deactivated status instead of
    * replacing it with disconnected.
    */
   protected volatile boolean activated = true;
   /**
    * Set while a toggle thread runs so that further clicks start no second one.
    */
   private volatile boolean toggling = false;

   /**
    * Null until startListening assigns the disconnected status.
    */
   protected FTDIStatus currentStatus;
   protected final FTDIStatus connectedStatus;
   protected final FTDIStatus deactivatedStatus;
   protected final FTDIStatus disconnectedStatus;

   public AbstractFTDIDeviceHandler(final FTDIStatus connectedStatus, final FTDIStatus deactivatedStatus, final FTDIStatus disconnectedStatus)
   {
      this.connectedStatus = connectedStatus;
      this.deactivatedStatus = deactivatedStatus;
      this.disconnectedStatus = disconnectedStatus;
   }

   /**
    * Reloads the texts of all three statuses and then reapplies them to every label. Icons stay as
    * they are.
    */
   @Override
   public void refreshAll()
   {
      connectedStatus.refresh();
      disconnectedStatus.refresh();
      deactivatedStatus.refresh();
      updateAll();
   }

   /**
    * Implemented by subclasses and called only from the click's worker thread.
    */
   abstract void deactivate();

   abstract void activate();

   abstract boolean isActivated();

   /**
    * The listener is added before the handler is activated, so notifications raised during
    * activation already reach this handler. Labels created meanwhile show the disconnected status
    * until ARRIVED arrives. The caller returns without waiting for handler.activate.
    */
   protected void startListening(final FTDIDeviceNotificationHandler handler)
   {
      handler.addListener(this);
      currentStatus = disconnectedStatus;
      new Thread(new Runnable()
      {
         @Override
         public void run()
         {
            handler.activate();
         }
      }).start();
   }

   @Override
   protected JLabel newUIElement()
   {
      final JLabel result = new KBJLabel();
      result.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(16), ResolutionHandler.calcSizeForResolution(16)));
      result.setToolTipText(getToolTipText());
      result.setIcon(currentStatus.getIcon());
      result.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseClicked(MouseEvent e)
         {
            // Clicks are ignored while a measurement run is STARTED or while an earlier toggle is
            // still running.
            if (MeasurementRunChecker.getState() != MeasurementRunChecker.STATE.STARTED && !toggling)
            {
               // toggle in a separate thread so the click handler returns immediately
               toggling = true;
               new Thread(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     try
                     {
                        // Asks the device layer through the subclass rather than reading the
                        // activated field.
                        if (isActivated())
                        {
                           deactivate();
                        }
                        else
                        {
                           activate();
                        }
                     }
                     finally
                     {
                        // Runs even if activate or deactivate throws, so later clicks still
                        // toggle.
                        toggling = false;
                     }
                  }
               }).start();
            }
         }
      });
      return result;
   }

   protected String getToolTipText()
   {
      return currentStatus.getText();
   }

   /**
    * Runs on the caller's thread, which is the click worker thread, not the event thread.
    */
   protected void deactivateUI()
   {
      activated = false;
      currentStatus = deactivatedStatus;
      updateAll();
   }

   /**
    * Shows disconnected until an ARRIVED notification reports the device.
    */
   protected void activateUI()
   {
      activated = true;
      currentStatus = disconnectedStatus;
      updateAll();
   }

   @Override
   public void ftdiNotification(IFTDIDeviceNotificationListener.TYPE type)
   {
      // ALREADY_IN_USE shows the deactivated status. REMOVED shows disconnected only while
      // activated, so a device removed after deactivation keeps the deactivated icon. Any other
      // type leaves the status unchanged but still triggers a refresh.
      switch (type)
      {
         case ALREADY_IN_USE:
            currentStatus = deactivatedStatus;
            break;

         case ARRIVED:
            currentStatus = connectedStatus;
            break;

         case REMOVED:
            if (activated)
            {
               currentStatus = disconnectedStatus;
            }
            break;

         default:
            break;
      }
      // The label updates are queued on the Swing event thread instead of running on the notifying
      // thread.
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            updateAll();
         }
      });
   }

   @Override
   public void updateUIElement(JLabel e)
   {
      // Called by createUIElement for each new label and by updateAll for existing ones. The
      // subclass's getToolTipText override is used when present.
      e.setIcon(currentStatus.getIcon());
      e.setToolTipText(getToolTipText());
   }
}
