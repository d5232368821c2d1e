package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

import java.io.Serializable;

public enum LogicalOperator implements Serializable
{
	AND("AND"), OR("OR");
	private String name;
	
	public String getName()
	{
		return name;
	}

	private LogicalOperator(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the same text that parse accepts.
	 */
	public String toString()
	{
		return name;
	}

	/**
	 * Parses name of Operator and return operator 'null' if name is not defined.
	 * @param name Name of operator
	 * @return item to name or 'null' -> not defined
	 */
	public static LogicalOperator parse(String name)
	{
		if (AND.toString().equals(name))
		{
			return AND;
		}
		else if (OR.toString().equals(name))
		{
			return OR;
		}
		return null;
	}
}
