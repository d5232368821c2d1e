package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

/**
 * Accepts channels dragged from the resource panel and plain text, dropped or pasted into a text
 * component, and hands them to the subclass to insert.
 */
public abstract class AbstractResourcePanelDNDTextHandler extends TransferHandler
{
	/**
	 * Inserts a resource panel element.
	 *
	 * @param location drop point in the target component, null when pasted
	 * @param rpt the dragged element
	 */
	protected abstract void insert(Point location, ResourcePanelTransferable rpt);

	/**
	 * Inserts plain text.
	 */
	protected abstract void insert(String data);

	@Override
	public boolean canImport(TransferSupport support)
	{
		return support.isDataFlavorSupported(ResourcePanelTransferable.channelDataFlavor)
				|| support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	@Override
	public boolean importData(TransferSupport support)
	{
		if (!canImport(support)) {
			return false;
		}
		Transferable t = support.getTransferable();
		try {
			if (support.isDataFlavorSupported(ResourcePanelTransferable.channelDataFlavor)) {
				Point location = support.isDrop() ? support.getDropLocation().getDropPoint() : null;
				insert(location, (ResourcePanelTransferable) t.getTransferData(ResourcePanelTransferable.channelDataFlavor));
			} else {
				insert((String) t.getTransferData(DataFlavor.stringFlavor));
			}
			return true;
		} catch (UnsupportedFlavorException | IOException ex) {
			return false;
		}
	}
}
