package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;

import java.util.List;

/**
 * {@link IOChannelTransferable}<br><br>
 * Implementation of a transferable for I/O channels.
 *
 * @see ResourcePanelTransferable
 */
public class IOChannelTransferable extends ResourcePanelTransferable {

	/**
	 * The type of the view.
	 */
	private final String viewType;

	public IOChannelTransferable(String managedChannelPath, List<String> measuredChannelPaths, int chgId, String viewType) {
		super(managedChannelPath, measuredChannelPaths, chgId);
		this.viewType = viewType;
	}

	/**
	 * Wraps the base insert text in the view type and parentheses. For example, view type "X" and
	 * base text "a" give "X(a)". A null viewType yields "null(a)".
	 */
	@Override
	public String getInsertText(final String fileName) {
        return viewType + "(" + super.getInsertText(fileName) + ")";
	}
}
