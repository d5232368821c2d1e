/*
 * Snapshot of an expression channel form's values (name, unit, channel group, expression type and
 * text) that compare checks against another snapshot to list which fields differ. Instances are
 * built only inside this package, and nothing in the class changes them afterwards.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;

import java.util.ArrayList;
import java.util.List;

public class ExpressionFieldValueSet
{
	public enum CHANGE {NAME, UNIT, CHG, TYPE, EXP, NONE}
	
	private String name, unit;
	private ChannelGroup chg;
	private ExpressionChannel.EXPRESSION_TYPE type;
	private String expressionText;
	
	ExpressionFieldValueSet(String name, String unit, ChannelGroup chg, ExpressionChannel.EXPRESSION_TYPE type, String expressionText)
	{
		this.name = name;
		this.unit = unit;
		this.chg = chg;
		this.type = type;
		this.expressionText = expressionText;
	}
	
	public String getName()
	{
		return name;
	}
	public String getUnit()
	{
		return unit;
	}
	public ChannelGroup getChg()
	{
		return chg;
	}
	public ExpressionChannel.EXPRESSION_TYPE getType()
	{
		return type;
	}
	public String getExpressionText()
	{
		return expressionText;
	}
	
	/**
	 * Both null counts as equal and one null as different; otherwise surrounding whitespace and
	 * case are ignored, so " X+1" matches "x+1 ".
	 */
	private boolean equalsStringIgnoreCase(String first, String second)
	{
		if(first == null || second == null)
			return first == second;
		
		return first.trim().equalsIgnoreCase(second.trim());
	}
	/**
	 * Uses the same null rule and also trims, but is case-sensitive: " A" equals "A" but not "a".
	 */
	private boolean equalsString(String first, String second)
	{
		if(first == null || second == null)
			return first == second;
		
		return first.trim().equals(second.trim());
	}
	
	/**
	 * Name and unit are compared case-sensitively and the expression text case-insensitively, all
	 * trimmed. NONE is returned alone when nothing differs or obj is not an
	 * ExpressionFieldValueSet, so the list is never empty.
	 */
	public List<CHANGE> compare(Object obj)
	{
		List<CHANGE> ret = new ArrayList<>();
		
		if(obj instanceof ExpressionFieldValueSet)
		{
			ExpressionFieldValueSet o = (ExpressionFieldValueSet) obj;
			
			if(!equalsString(name, o.name))
				ret.add(CHANGE.NAME);
			if(!equalsString(unit, o.unit))
				ret.add(CHANGE.UNIT);
			if(!equalsStringIgnoreCase(expressionText, o.expressionText))
				ret.add(CHANGE.EXP);
			if(type.compareTo(o.type) != 0)
				ret.add(CHANGE.TYPE);
			// The group is only compared when this side has one; a null chg here never reports
			// CHG, whatever the other side holds.
			if(chg != null && !chg.equals(o.chg))
				ret.add(CHANGE.CHG);
		}
		
		if(ret.size() == 0)
			ret.add(CHANGE.NONE);
		
		return ret;
	}

	@Override
	public String toString()
	{
		return "ExpressionFieldValueSet{" + "name=" + name + ", unit=" + unit + ", chg=" + (chg == null ? null : chg.getName()) + ", type=" + type + ", expressionText=" + expressionText + '}';
	}
}
