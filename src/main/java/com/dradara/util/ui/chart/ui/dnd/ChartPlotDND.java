/*
 * Drop target for chart plots. It lets the DnD handler decide whether a dragged channel may land,
 * based on the current pointer location and the graphic area's width, and then passes the drop to
 * it.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public class ChartPlotDND extends DropTargetAdapter{
	private DataFlavor transferDataFlavor = new DataFlavor(ChartTableTransferData.class, "TransferData");
	DataFlavor[] flavors = { transferDataFlavor };
	private ChartHandler ch;
	private ChartPlotData plotData;
	private ChartPlot cp;

	public ChartPlotDND(ChartHandler ch, ChartPlot cp, ChartChannelsTable table, ChartPlotData plotData) {
		this.plotData = plotData;
		this.ch = ch;
		this.cp = cp;
	}

	public DataFlavor getTransferDataFlavor()
	{
		return transferDataFlavor;
	}
	
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		// Rechecks on every move because the answer depends on the pointer location.
		dragEnter(dtde);
	}
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		try {			
			Object o = dtde.getTransferable().getTransferData(transferDataFlavor);
			if ( ch.getDndHandler().isDropSupportedOnChartPlot(o, plotData,cp.getChartGraphic().getGraphicArea().getWidth(),dtde.getLocation() )) {
				dtde.acceptDrag(dtde.getDropAction());
			} else {
				dtde.rejectDrag();
			}
		} catch (Exception e) {
			// Any failure, including data of another flavor, rejects the drag instead of
			// propagating.
			dtde.rejectDrag();
		}
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			// The drop is accepted before its data is read, as AWT expects; a failure after that
			// still ends with dropComplete(false).
			dtde.acceptDrop(dtde.getDropAction());
			Object o = dtde.getTransferable().getTransferData(transferDataFlavor);
			ch.getDndHandler().dropDataOnChartPlot(o, cp, plotData, dtde.getLocation());
			dtde.dropComplete(true);
		} catch (Exception e) {
			dtde.dropComplete(false);
		}
	}
	
}
