package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;

import java.util.Objects;

/**
 * Data container for the expressions channels.
 */
public class ExpressionTableData
{
	ChannelGroup chg;
	ManagedChannel ch;
	String expressionText;
	/**
	 * The hash is computed once and cached; chg and ch must not change after the first hashCode
	 * call, or hashed collections lose the entry. Like equals, it leaves expressionText out.
	 */
	private boolean hashCalculated = false;
	private int hashCode;
	
	/**
	 * ch must hold an ExpressionChannel, otherwise the cast throws ClassCastException.
	 */
	public ExpressionChannel getExpressionChannel()
	{
		return (ExpressionChannel) ch.getChannel();
	}

	public ChannelGroup getChg()
	{
		return chg;
	}

	public ManagedChannel getCh()
	{
		return ch;
	}
	
	public String getExpressionText()
	{
		return expressionText;
	}
	
	@Override
	public int hashCode()
	{
		if(!hashCalculated)
		{
			hashCode = 7;
			hashCode = 97 * hashCode + Objects.hashCode(this.chg);
			hashCode = 97 * hashCode + Objects.hashCode(this.ch);
			hashCalculated = true;
		}
		return hashCode;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(getClass() != obj.getClass())
		{
			return false;
		}
		final ExpressionTableData other = (ExpressionTableData) obj;
		// Group and channel must be non-null here, because equals is called on them.
		if(!getChg().equals(other.getChg()))
		{
			return false;
		}
		if(!getCh().equals(other.getCh()))
		{
			return false;
		}
		if(!getExpressionChannel().equals(other.getExpressionChannel()))
		{
			return false;
		}
		return true;
	}
}
