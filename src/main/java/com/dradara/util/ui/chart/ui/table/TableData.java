/*
 * Holds one channel's state for the table: the value on show, the cursor and difference-cursor
 * values it is computed from, and column widths used by the layout helper. Name, unit and value
 * widths are measured once, from JLabel preferred sizes, when the object is built.
 */
package com.dradara.util.ui.chart.ui.table;

import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;

import javax.swing.JLabel;

public class TableData
{
	ChartChannelData channel;
	/**
	 * What the table shows: either the cursor value or the difference minus the cursor value.
	 */
	Value value;

	private int nameMaxWidth;
	private int valueMaxWidth;
	private int unitMaxWidth;

	private Value cursorValue;
	private Value differenceCursorValue;

	public TableData(ChartChannelData channel, Value value)
	{
		this.channel = channel;
		this.value = value;
		// Measured once, so later changes to the channel's name or unit do not update these
		// widths. The value width comes from a fixed placeholder text.
		this.nameMaxWidth = new JLabel(channel.getName()).getPreferredSize().width;
		this.valueMaxWidth = new JLabel("XXXXXXXXXXX").getPreferredSize().width;
		this.unitMaxWidth = new JLabel(channel.getUnit()).getPreferredSize().width;
	}

	public ChartChannelData getChannel()
	{
		return channel;
	}

	public Value getValue()
	{
		return value;
	}

	public void setValue(Value value)
	{
		this.value = value;
	}

	public void setCursorValue(Value value) {
		this.cursorValue = value;
	}

	public Value getCursorValue() {
		return this.cursorValue;
	}


	public Value getDifferenceCursorValue() {
		return differenceCursorValue;
	}

	public void setDifferenceCursorValue(Value differenceCursorValue) {
		this.differenceCursorValue = differenceCursorValue;
	}

	int getColorColumnWidth()
	{
		// The color column is always 16 pixels wide.
		return 16;
	}

	int getNameColumnWidth()
	{
		return nameMaxWidth;
	}

	int getValueColumnWidth()
	{
		return valueMaxWidth;
	}

	int getUnitColumnWidth()
	{
		return unitMaxWidth;
	}


}
