/*
 * Immutable description of one expression channel to import: its name, unit, expression type and
 * text, the target and source channel groups, the result of checking it, the kind of import and
 * two selection flags. All values are fixed in the constructor and only read through getters.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;

/**
 * Container for one entry of the expression channel import.
 */
public class ExpressionImportContainer
{
	/**
	 * Kind of import this entry represents, as returned by getType.
	 */
	public enum TYPE {ADD, UPDATE, TYPE_CHANGE, MOVE}
	
	private final String name;
	private final String unit;
	private final ExpressionChannel.EXPRESSION_TYPE expType;
	private final String expText;
	private final ExpressionCheckResult checkResult;
	private final ChannelGroup targetChg;
	private final ChannelGroup sourceChg;
	private final TYPE type;
	/** flag for monitoring selection */
	private final boolean selected;
	/** flag for monitoring if channel was selected by user */
	private final boolean selectedByHand;
	
	/**
	 * The parameter order differs from the field order: targetChg comes before expType and
	 * sourceChg after expText. Both groups are ChannelGroup, so swapping them by mistake still
	 * compiles.
	 */
	public ExpressionImportContainer(TYPE type, String name, String unit, ChannelGroup targetChg, ExpressionChannel.EXPRESSION_TYPE expType, String expText, ChannelGroup sourceChg, ExpressionCheckResult checkResult, boolean selected, boolean selectedByHand)
	{
		this.type = type;
		this.name = name;
		this.unit = unit;
		this.expType = expType;
		this.expText = expText;
		this.targetChg = targetChg;
		this.sourceChg = sourceChg;
		this.checkResult = checkResult;
		this.selected = selected;
		this.selectedByHand = selectedByHand;
	}

	public ExpressionCheckResult getCheckResult()
	{
		return checkResult;
	}

	public String getName()
	{
		return name;
	}

	public String getUnit()
	{
		return unit;
	}

	public ExpressionChannel.EXPRESSION_TYPE getExpType()
	{
		return expType;
	}

	public String getExpText()
	{
		return expText;
	}

	public ChannelGroup getTargetChg()
	{
		return targetChg;
	}

	public ChannelGroup getSourceChg()
	{
		return sourceChg;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public boolean isSelectedByHand()
	{
		return selectedByHand;
	}

	public TYPE getType()
	{
		return type;
	}
}
