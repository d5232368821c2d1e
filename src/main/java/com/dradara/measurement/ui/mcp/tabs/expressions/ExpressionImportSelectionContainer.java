/*
 * Immutable pairing of an expression channel with a data source and a channel group, plus the
 * selected and selectedByHand flags, all set once in the constructor and read through getters.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;

/**
 * Container for the selection of an expression channel to import.
 */
public class ExpressionImportSelectionContainer
{
	private final ExpressionChannel expCh;
	private final IDataSource dataSource;
	private final ChannelGroup chg;
	private final boolean selected;
	private final boolean selectedByHand;

	/**
	 * Stores the arguments as given; nothing here checks them for null.
	 */
	public ExpressionImportSelectionContainer(ExpressionChannel expCh, IDataSource dataSource, ChannelGroup chg, boolean selected, boolean selectedByHand)
	{
		this.expCh = expCh;
		this.dataSource = dataSource;
		this.chg = chg;
		this.selected = selected;
		this.selectedByHand = selectedByHand;
	}

	public ExpressionChannel getExpCh()
	{
		return expCh;
	}

	public IDataSource getDataSource()
	{
		return dataSource;
	}

	public ChannelGroup getChg()
	{
		return chg;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public boolean isSelectedByHand()
	{
		return selectedByHand;
	}
}
