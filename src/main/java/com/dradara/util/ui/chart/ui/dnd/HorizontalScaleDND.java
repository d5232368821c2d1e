/*
 * Drop target for the horizontal scale that passes dropped channel data to the DnD handler.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.util.ui.chart.ui.ChartHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public class HorizontalScaleDND extends DropTargetAdapter{
	private DataFlavor transferDataFlavor = new DataFlavor(ChartTableTransferData.class, "TransferData");
	DataFlavor[] flavors = { transferDataFlavor };
	private ChartHandler ch;

	public HorizontalScaleDND(ChartHandler ch) {
		this.ch = ch;
	}

	public DataFlavor getTransferDataFlavor() {
		return transferDataFlavor;
	}


	/**
	 * Only rejects unsupported data and never calls acceptDrag, and dragOver is not overridden, so
	 * the check runs once on entry instead of on every move as in the plot target.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		try 
		{	
			Object o = dtde.getTransferable().getTransferData(transferDataFlavor);
			if (!ch.getDndHandler().isDropSupportedOnHorizontalScale(o)) {
				dtde.rejectDrag();
			}
		} 
		catch (Exception e) 
		{
			dtde.rejectDrag();
		}
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			// No location is passed on, so where the drop lands on the scale does not reach the
			// handler call.
			dtde.acceptDrop(dtde.getDropAction());
			Object o = dtde.getTransferable().getTransferData(transferDataFlavor);
			ch.getDndHandler().dropDataOnHorizontalScale(o);
			dtde.dropComplete(true);
		} catch (Exception e) {
			dtde.dropComplete(false);
		}
	}


}
