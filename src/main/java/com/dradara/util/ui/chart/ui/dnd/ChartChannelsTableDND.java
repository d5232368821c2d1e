/*
 * Lets a channel be dragged out of a channel table cell, and lets table cells accept drops.
 * createTransferable wraps the selected cell's channel, together with the plot, plot data, handler
 * and table, into a ChartTableTransferData kept in a field. It also sets a drag image showing the
 * channel's colour and name. On the receiving side, canImport and importData fetch that object
 * back through the flavor. They leave both the decision and the change to the chart handler's DnD
 * handler, passing it the cell under the drop point.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.scales.CreateDragImage;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;
import com.dradara.util.ui.chart.ui.table.TableData;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

public class ChartChannelsTableDND  extends TransferHandler{

	/**
	 * DataFlavor equality compares MIME type and representation class, so the flavors the other
	 * drop targets build the same way match this one.
	 */
	private DataFlavor transferDataFlavor = new DataFlavor(ChartTableTransferData.class, "TransferData");
	DataFlavor[] flavors = { transferDataFlavor };
	private ChartChannelsTable table = null;
	private ChartHandler ch;
	private ChartPlotData plotData;
	private ChartPlot cp;
	private ChartTableTransferData transferData;

	public ChartChannelsTableDND(ChartHandler ch, ChartPlot cp, ChartChannelsTable table, ChartPlotData plotData) {
		this.table = table;
		this.plotData = plotData;
		this.ch = ch;
		this.cp = cp;
	}

	public DataFlavor getTransferDataFlavor() {
		return transferDataFlavor;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	@Override
	public int getSourceActions(JComponent c) {
		// Both copy and move are offered; exportDone below reacts only to a move or to no action.
		return COPY_OR_MOVE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		// Uses the selected cell's TableData channel, which may be null; that case is handled when
		// the drag image is built.
		transferData = new ChartTableTransferData(cp, plotData, ch, table, ((TableData) table.getValueAt(table.getSelectedRow(), table.getSelectedColumn())).getChannel());
		Transferable t = new Transferable() {

			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return flavors;
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return transferDataFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
					// The flavor argument is not checked, and the outer field is read at call
					// time, so a later createTransferable call changes what this returns.
					return transferData;
			}
		};
		
		String channelWithColor = ""; 
		String text = "";
		// When the cell has no channel, the drag image is cleared.
		if (transferData.getCCD() !=null){
			// The swatch colour is written as two hex digits per component; for example, red 255,
			// green 128 and blue 0 give #FF8000.
			ChartChannelData ccd = transferData.getCCD();
			// light orange #FFF2E0
			 channelWithColor += "<tr><td style='width:13px;height:12px;border-width: 0px;border-style: solid;background-color:" 
					+ String.format("#%02X%02X%02X",ccd.getColor().getRed(), ccd.getColor().getGreen(), ccd.getColor().getBlue())
					+ ";'></td><td>&nbsp;"+ ccd.getName() + "</td></tr>";
			channelWithColor += "</table>";
			String channelWithColorHeader = "<html><table style='border:0px;' cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#FFF2E0\" >";
			text = channelWithColorHeader + channelWithColor + "</html>" ;
			JLabel jLabel = new JLabel();
			jLabel.setText(text);
			setDragImage(CreateDragImage.createImage(jLabel));
		} else {
			setDragImage(null);
		}
		return t;
	}

	private boolean isDropSupported(TransferHandler.TransferSupport support) throws UnsupportedFlavorException, IOException {
		return ch.getDndHandler().isDropSupportedOnTable(support.getTransferable().getTransferData(transferDataFlavor), plotData);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport)
	 */
	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		try {
			// Pasting is not accepted; only a drop with a matching flavor that the DnD handler
			// allows passes, and a flavor or IO failure while reading the data reports false.
			return support.isDrop() && support.isDataFlavorSupported(transferDataFlavor) && isDropSupported(support);
		} catch (UnsupportedFlavorException ex) {
			return false;
		} catch (IOException ex) {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport)
	 */
	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		if (!canImport(info)) {
			return false;
		}

		Transferable t = info.getTransferable();
		// rowAtPoint and columnAtPoint return -1 outside the table's cells, and these values are
		// passed on as they are.
		int row = table.rowAtPoint(info.getDropLocation().getDropPoint());
		int col = table.columnAtPoint(info.getDropLocation().getDropPoint());
		try {
			Object data = t.getTransferData(transferDataFlavor);
			return ch.getDndHandler().dropDataOnTable(data, row, col, ch, cp, plotData);
		} catch (UnsupportedFlavorException | IOException e) {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
	 */
	@Override
	protected void exportDone(JComponent c, Transferable t, int act) {
		// NONE covers a cancelled drag; after a COPY the cursor is left as it is.
		if (act == MOVE|| act==NONE) {
			table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
