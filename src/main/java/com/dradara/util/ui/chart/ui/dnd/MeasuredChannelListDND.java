/*
 * Lets a channel cell of a MeasChannelTable be dragged out as a Swing drag source, while it never
 * accepts drops. When a drag starts, getSourceActions checks the selection, renders an HTML label
 * with the channel's short name and uses its image as the drag image. createTransferable then
 * wraps the measurement container and the selected channel in a MeasuredChannelListTransferData
 * offered under one flavor. exportDone resets the table cursor after a move or a cancelled drag.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.ui.chart.ui.MeasChannelTable;
import com.dradara.util.ui.chart.ui.scales.CreateDragImage;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

public class MeasuredChannelListDND extends TransferHandler
{
  /**
   * The flavor is tied to ChartTableTransferData and the name "TransferData". The Transferable's
   * isDataFlavorSupported compares requested flavors against this instance with equals.
   */
  private DataFlavor transferDataFlavor = new DataFlavor(ChartTableTransferData.class, "TransferData");
  /**
   * This one-element array is what every Transferable created here reports as its flavors.
   */
  private DataFlavor[] flavors = {this.transferDataFlavor};
  private MeasChannelTable table;
  private MeasurementContainer mc;

  public MeasuredChannelListDND(MeasurementContainer mc, MeasChannelTable table)
  {
    this.table = table;
    this.mc = mc;
  }

  public DataFlavor getTransferDataFlavor()
  {
    return this.transferDataFlavor;
  }

  @Override
  public int getSourceActions(JComponent c)
  {
    String channelWithColor = "";
    String text = "";
    // getSelectedRow returns -1 with no selection, so the range check makes the method return NONE
    // and no drag starts.
    int row = this.table.getSelectedRow();
    if ((row >= 0) && (row < this.table.getRowCount()))
    {
      // The cell at the selected row and column is cast to IDisplayableChannel, so the selected
      // column must hold channel objects.
      IDisplayableChannel measCH = (IDisplayableChannel)this.table.getValueAt(row,this.table.getSelectedColumn());
      if (this.mc != null)
      {
        MeasurementConfigurationController mcc = this.mc.getProperties().getMcc();
        List<IDisplayableChannel> allDisplayableChannels = mcc.getDisplayConfigurationHandler().collectDisplayableChannels(this.mc,this.mc.getMcd(),mcc);
        // Short names are built for the full list of displayable channels before getShortName is
        // asked for the dragged one, so that call depends on this step coming first.
        DisplayMLSHelper helper = new DisplayMLSHelper();
        helper.createShortNames(allDisplayableChannels,new MLSHandler(mc.getProperties().getMcc().getDataSourceHandlerContainer(), mc.getProperties().getMcc().getChannelHandler()));
        channelWithColor += "<tr><td style='width:13px;height:12px;border-width: 0px;border-style: solid;'></td><td>&nbsp;" + helper.getShortName(measCH) + "</td></tr>";
        channelWithColor += "</table>";
        // The header opens the HTML table; the row and the closing tag were built above, and the
        // parts are joined in this order on the next line.
        String channelWithColorHeader = "<html>" + "<table style='border:0px;' cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#FFF2E0\" >";
        text = channelWithColorHeader + channelWithColor + "</html>";
        JLabel jLabel = new JLabel();
        jLabel.setText(text);
        // The drag image is replaced only when a measurement container exists; without one the
        // drag still proceeds as COPY_OR_MOVE.
        setDragImage(CreateDragImage.createImage(jLabel));
      }
      return TransferHandler.COPY_OR_MOVE;
    }
    return TransferHandler.NONE;
  }

  @Override
  protected Transferable createTransferable(JComponent c)
  {
    // The selection is read again here, and the payload is fixed at this moment; later selection
    // changes do not alter it.
    final Object transferableObject = new MeasuredChannelListTransferData(this.mc,
        (IDisplayableChannel)this.table.getValueAt(this.table.getSelectedRow(),this.table.getSelectedColumn()));
    Transferable t = new Transferable()
    {
      public DataFlavor[] getTransferDataFlavors()
      {
        return MeasuredChannelListDND.this.flavors;
      }

      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
        return MeasuredChannelListDND.this.transferDataFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor)
          throws UnsupportedFlavorException, IOException
      {
        // The requested flavor is not checked; the same payload is returned for any flavor.
        return transferableObject;
      }
    };
    return t;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport)
   */
  @Override
  public boolean canImport(TransferHandler.TransferSupport support)
  {
    // Returning false means this table is never a drop target; importData likewise refuses
    // everything.
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport)
   */
  @Override
  @SuppressWarnings("all")
  public boolean importData(TransferHandler.TransferSupport info)
  {
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
   */
  @Override
  protected void exportDone(JComponent c, Transferable t, int act)
  {
    // After a COPY the cursor and painting are left as they are; only a move or a cancelled drag
    // (NONE) resets them.
    if (act == TransferHandler.MOVE || act == TransferHandler.NONE)
    {
      this.table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      this.table.repaint();
    }
  }
}
