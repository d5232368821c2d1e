package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of name cell. The cell is rendered just with label of displayed
 * channel, displayable channel or measured channel.
 */
public class NameRenderer extends JLabel implements TableCellRenderer {

	/** Reference to mediator between model and view */
	private IPlotUsedInterface mediator;
	/**
	 * This is used only when no mediator is set. A mediator's helper always takes precedence over
	 * it.
	 */
	private DisplayMLSHelper mlsHelper;
	/** Flag indicating full names of channel should be rendered. */
	private boolean showFullNames = false;

	/**
	 * Creates new renderer.
	 * 
	 * @param mediator
	 *            Reference to mediator between model and view
	 */
	NameRenderer(IPlotUsedInterface mediator) {
		// A JLabel does not paint its background unless it is opaque.
		setOpaque(true);
		this.mediator = mediator;
	}

	public NameRenderer(DisplayMLSHelper mlsHelper) {
		setOpaque(true);
		this.mlsHelper = mlsHelper;
	}

	/**
	 * Returns text of channel label (displayed channel, displayable channel,
	 * measured channel).
	 * 
	 * @param channel
	 *            Displayed channel, displayable channel or measured channel
	 * @return Text of channel label
	 */
	public String getText(Object channel) {
		// A value that is not a DisplayedChannel is cast to IDisplayableChannel, so any other type
		// throws ClassCastException.
		IDisplayableChannel mc = (channel instanceof DisplayedChannel) ? ((DisplayedChannel) channel)
				.getDisplayableChannel() : (IDisplayableChannel) channel;

		DisplayMLSHelper h = (null != mediator) ? mediator.getHelper()
				: mlsHelper;

		// Full names build an MLSHandler from the mediator's controller. Full-name mode therefore
		// works only for a renderer created with a mediator. Short names need only the helper.
		return this.showFullNames ? h.getFullName(mc, new MLSHandler(
				mediator.getController().getDataSourceHandlerContainer(),
				mediator.getController().getChannelHandler())) : h
				.getShortName(mc);
	}

	/**
	 * Sets whether full names should be rendered.
	 * 
	 * @param fullNames
	 *            True = Use full names in the list. False = Use short names in
	 *            the list.
	 */
	public void setShowFullNames(boolean fullNames) {
		this.showFullNames = fullNames;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		setText(getText(value));
		setToolTipText(getText());

		return this;
	}
}
