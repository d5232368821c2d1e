/*
 * Binds keyboard shortcuts on a ChartGroup and turns them into actions on whichever of its plots
 * has focus. init registers each key with a command string. actionPerformed finds the focused plot
 * and dispatches on that string; when no plot has focus, the plot commands do nothing. The zoom
 * commands call a new DefaultManualZoomHandler's mouseWheelZoom with a single notch at the center
 * of the focused plot's graphic area. Ctrl or Alt flags are set as the key combination implies.
 * The channel list toggle uses a handler that must be supplied through
 * setMeasChannelListWindowHandler before F7 is pressed.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.actions.FitAllChannelToPlotAction;
import com.dradara.measurement.actions.FitToChannelActions;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;
import com.dradara.util.ui.chart.ui.table.TableData;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ChartGroupKeyEventListener implements ActionListener
{
   private ChartGroup cg;
   /**
    * Starts null; only the showMeasChListWindow command uses it.
    */
   private MeasChannelListWindowHandler measChannelListWindowHandler = null;

   public ChartGroupKeyEventListener(final ChartGroup cg)
   {
      this.cg = cg;
   }

   /**
    * Returns the first plot, in the group's plot order, whose hasFocus is true, or null when none
    * has focus.
    */
   private ChartPlot getFocusedPlot()
   {
      ChartPlot ret = null;
      for (ChartPlot cp : cg.getChartPlots())
      {
         if (cp.hasFocus())
         {
            ret = cp;
            break;
         }
      }
      return ret;
   }

   /**
    * Must be called after construction, because the constructor registers nothing.
    * WHEN_IN_FOCUSED_WINDOW fires each key whenever the group's window has focus, not only when
    * the group does, and actionPerformed then picks the target from plot focus.
    */
   public void init()
   {
      cg.registerKeyboardAction(this, "fitToPlot", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "fitToChannel", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "scrollUpUnit", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "scrollDownUnit", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "zoomOut", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "zoomIn", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "insertNote", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "showMeasChListWindow", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "showPropPanel", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Event.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      // The Alt and Ctrl variants reuse the same keys as the plain bindings but each has its own
      // command string.
      cg.registerKeyboardAction(this, "altZoomIn", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, Event.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "altZoomOut", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, Event.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "showHidePanel", KeyStroke.getKeyStroke(KeyEvent.VK_END, Event.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "scrollUpBlock", KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "scrollDownBlock", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "prevTrigger", KeyStroke.getKeyStroke(KeyEvent.VK_B, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "nextTrigger", KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "firstTrigger", KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "lastTrigger", KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "controlZoomIn", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      cg.registerKeyboardAction(this, "controlZoomOut", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, Event.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Found once per event, and every plot command checks it for null.
      ChartPlot cp = getFocusedPlot();

      switch (e.getActionCommand()) {
         case "fitToPlot":
         {
            if (cp != null)
            {
               FitAllChannelToPlotAction fittoAction = cp.getFitToPlotAction();
               // refreshEnabled runs before isEnabled so the check reflects the plot's current
               // state.
               fittoAction.refreshEnabled();
               if (fittoAction.isEnabled())
               {
                  cp.hidePopUp();
                  cp.doFitTo();
               }
            }
            break;
         }
         case "fitToChannel":
         {
            if (cp != null)
            {
               // The popup is hidden even when no cell is selected and nothing else happens.
               cp.hidePopUp();
               ChartChannelsTable table = cp.getCtp().getTable();
               // -1 means no selection; both a row and a column must be selected so getValueAt
               // receives a real cell.
               if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1)
               {
                  // The cell value is cast to TableData, and an empty cell yields null and is
                  // skipped.
                  TableData td = (TableData) table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
                  if (td != null)
                  {
                     ChartChannelData ccd = td.getChannel();
                     // The action is built for the cell's channel with null as its second
                     // argument. It is run directly with a null event, and only if it is enabled.
                     FitToChannelActions action = cp.createFitToChannelAction(ccd, null);
                     if (action.isEnabled())
                     {
                        action.actionPerformed(null);
                     }
                  }
               }
            }
            break;
         }
         case "zoomOut":
         {
            if (cp != null)
            {
               cp.hidePopUp();
               AbstractGraphicArea ga = cp.getChartGraphic().getGraphicArea();
               // One notch of +1 at the area's center with neither Ctrl nor Alt; an 800x400 area
               // gives the point (400, 200). The area's size, the group data, the plot data, the
               // handler and the plot's graphic are passed along.
               new DefaultManualZoomHandler().mouseWheelZoom(ga.getWidth() / 2,
                                                             ga.getHeight() / 2,
                                                             1,
                                                             false,
                                                             false,
                                                             ga.getWidth(),
                                                             ga.getHeight(),
                                                             cg.getChartGroupData(),
                                                             cp.getPlotData(),
                                                             cg.getChartHandler(),
                                                             cp.getChartGraphic()
               );
            }
            break;
         }
         case "zoomIn":
         {
            if (cp != null)
            {
               cp.hidePopUp();
               AbstractGraphicArea ga = cp.getChartGraphic().getGraphicArea();
               // Same call as zoomOut, but with a notch of -1.
               new DefaultManualZoomHandler().mouseWheelZoom(ga.getWidth() / 2,
                                                             ga.getHeight() / 2,
                                                             -1,
                                                             false,
                                                             false,
                                                             ga.getWidth(),
                                                             ga.getHeight(),
                                                             cg.getChartGroupData(),
                                                             cp.getPlotData(),
                                                             cg.getChartHandler(),
                                                             cp.getChartGraphic()
               );
            }
            break;
         }
         case "altZoomIn":
         {
            if (cp != null)
            {
               cp.hidePopUp();
               AbstractGraphicArea ga = cp.getChartGraphic().getGraphicArea();
               // Notch of -1 with the Alt flag set and Ctrl clear.
               new DefaultManualZoomHandler().mouseWheelZoom(ga.getWidth() / 2,
                                                             ga.getHeight() / 2,
                                                             -1,
                                                             false,
                                                             true,
                                                             ga.getWidth(),
                                                             ga.getHeight(),
                                                             cg.getChartGroupData(),
                                                             cp.getPlotData(),
                                                             cg.getChartHandler(),
                                                             cp.getChartGraphic()
               );
            }
            break;
         }
         case "altZoomOut":
         {
            if (cp != null)
            {
               cp.hidePopUp();
               AbstractGraphicArea ga = cp.getChartGraphic().getGraphicArea();
               // Notch of +1 with the Alt flag set and Ctrl clear.
               new DefaultManualZoomHandler().mouseWheelZoom(ga.getWidth() / 2,
                                                             ga.getHeight() / 2,
                                                             1,
                                                             false,
                                                             true,
                                                             ga.getWidth(),
                                                             ga.getHeight(),
                                                             cg.getChartGroupData(),
                                                             cp.getPlotData(),
                                                             cg.getChartHandler(),
                                                             cp.getChartGraphic()
               );
            }
            break;
         }
         case "controlZoomIn":
         {
            if (cp != null)
            {
               cp.hidePopUp();
               AbstractGraphicArea ga = cp.getChartGraphic().getGraphicArea();
               // Notch of -1 with the Ctrl flag set and Alt clear.
               new DefaultManualZoomHandler().mouseWheelZoom(ga.getWidth() / 2,
                                                             ga.getHeight() / 2,
                                                             -1,
                                                             true,
                                                             false,
                                                             ga.getWidth(),
                                                             ga.getHeight(),
                                                             cg.getChartGroupData(),
                                                             cp.getPlotData(),
                                                             cg.getChartHandler(),
                                                             cp.getChartGraphic()
               );
            }

            break;
         }
         case "controlZoomOut":
         {
            if (cp != null)
            {
               cp.hidePopUp();
               AbstractGraphicArea ga = cp.getChartGraphic().getGraphicArea();
               // Notch of +1 with the Ctrl flag set and Alt clear.
               new DefaultManualZoomHandler().mouseWheelZoom(ga.getWidth() / 2,
                                                             ga.getHeight() / 2,
                                                             1,
                                                             true,
                                                             false,
                                                             ga.getWidth(),
                                                             ga.getHeight(),
                                                             cg.getChartGroupData(),
                                                             cp.getPlotData(),
                                                             cg.getChartHandler(),
                                                             cp.getChartGraphic()
               );
            }
            break;
         }
         case "showMeasChListWindow":
         {
            // Does not depend on a focused plot; it needs the handler to have been set beforehand.
            this.measChannelListWindowHandler.toggleChannelListWindow();
            break;
         }
         // Any command without a case here is ignored.
         default:
         {
            // no operation
         }
      }
   }

   /**
    * Sets the handler used by the F7 command; a later call replaces an earlier one.
    */
   public void setMeasChannelListWindowHandler(MeasChannelListWindowHandler measChannelListWindowHandler)
   {
      this.measChannelListWindowHandler = measChannelListWindowHandler;
   }

}
