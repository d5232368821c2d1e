/*
 * Makes a vertical scale both a drag source and a drop target. A drag snapshots the plot, plot
 * data, chart handler, scale and scale container into a VerticalScaleTransferData. Whether a drop
 * is accepted, and what it does, is left to the chart handler's DND handler, which receives the
 * payload, the drop action, the plot data and this scale's VerticalScaleData.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.scales.CreateDragImage;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScaleContainer;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class VerticalScaleDND extends TransferHandler
{
  private DataFlavor transferDataFlavor = new DataFlavor(ChartTableTransferData.class,"TransferData");
  /**
   * A one-element array that every Transferable created here reports as its flavors.
   */
  DataFlavor[] flavors = { transferDataFlavor };
  private VerticalScaleContainer vsc = null;
  private VerticalScale vs = null;
  private ChartHandler ch;
  private ChartPlotData plotData;
  private ChartPlot cp;

  public VerticalScaleDND(ChartHandler ch, ChartPlot cp, ChartPlotData plotData, VerticalScaleContainer vsc, VerticalScale vs)
  {
    this.plotData = plotData;
    this.ch = ch;
    this.cp = cp;
    this.vsc = vsc;
    this.vs = vs;
  }

  public DataFlavor getTransferDataFlavor()
  {
    return transferDataFlavor;
  }

  @Override
  public int getSourceActions(JComponent c)
  {
    // The drag image is rendered from the dragged component each time the source actions are
    // queried.
    setDragImage(CreateDragImage.createImage(c));
    return TransferHandler.COPY_OR_MOVE;
  }

  @Override
  protected Transferable createTransferable(JComponent c)
  {
    final Object transferableObject = new VerticalScaleTransferData(cp, plotData, ch, vs, vsc);
    Transferable t = new Transferable()
    {
      @Override
      public DataFlavor[] getTransferDataFlavors()
      {
        return flavors;
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
        return transferDataFlavor.equals(flavor);
      }

      @Override
      public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
      {
        return transferableObject;
      }
    };
    return t;
  }

  /**
   * Fetching the transfer data may throw; the exceptions propagate to canImport, which turns them
   * into false.
   */
  private boolean isDropSupported(TransferHandler.TransferSupport support)
      throws UnsupportedFlavorException,IOException
  {
    return ch.getDndHandler().isDropSupportedOnVerticalScale(support.getTransferable().getTransferData(transferDataFlavor),
        support.getDropAction(), plotData, vs.getVerticalScaleData());
  }

  @Override
  public boolean canImport(TransferHandler.TransferSupport support)
  {
    try
    {
      // The short-circuit order matters. Non-drop imports such as paste are rejected first, and
      // the data is fetched only after the flavor is confirmed to be supported.
      return support.isDrop() &&	support.isDataFlavorSupported(transferDataFlavor) && isDropSupported(support);
    }
    catch (UnsupportedFlavorException ex)
    {
      return false;
    }
    catch (IOException ex)
    {
      return false;
    }
  }

  @Override
  @SuppressWarnings("all")
  public boolean importData(TransferSupport info)
  {
    Transferable t = info.getTransferable();
    try
    {
      Object data = t.getTransferData(transferDataFlavor);
      // The DND handler's return value becomes the import result, so a refused drop reports false
      // to Swing.
      return ch.getDndHandler().dropDataOnVerticalScale(data, cp, plotData, vs.getVerticalScaleData(), info.getDropAction());
    }
    catch (UnsupportedFlavorException | IOException e)
    {
      return false;
    }
  }

  // this is called on finishing drag & drop
  @Override
  protected void exportDone(JComponent c, Transferable t, int act)
  {
    // The cursor is reset whatever the action was, including COPY and NONE.
    vs.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
