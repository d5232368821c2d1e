/*
 * Lists trigger comparison operators, each with a display symbol and two byte codes, one used when
 * the operand is a constant value and one when it is another variable; parse maps a symbol string
 * back to a constant.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

import java.io.Serializable;

public enum Operator implements Serializable
{
	/**
	 * Constructor arguments run name, idForValue, idForVariable: EQUAL gives 1 against a value and
	 * 2 against a variable, while CHANGED uses 13 for both.
	 */
	EQUAL("==", (byte)1, (byte)2), LESSTHANEQUAL("=<", (byte)5, (byte)6), GREATERTHANEQUAL("=>", (byte)3, (byte)4), LESSTHAN("<", (byte)9, (byte)10), GREATERTHAN(">", (byte)7, (byte)8), NOTEQUAL("!=", (byte) 11, (byte) 12), CHANGED("<> [const]", (byte) 13, (byte) 13);
	String name;
	
	byte idForVariable;
	byte idForValue;

	private Operator(final String name, final byte idForValue, final byte idForVariable)
	{
		this.name = name;
		this.idForValue = idForValue;
		this.idForVariable = idForVariable;
	}

	@Override
	public String toString()
	{
		return name;
	}
	
	public int getIdForVariable()
	{
		return idForVariable;
	}
	
	public int getIdForValue()
	{
		return idForValue;
	}

	/**
	 * Parses name of Operator and return operator 'null' if name is not defined.
	 * @param name Name of operator
	 * @return item to name or 'null' -> not defined
	 */
	public static Operator parse(String name)
	{
		if (EQUAL.toString().equals(name))
		{
			return EQUAL;
		}
		else if (GREATERTHAN.toString().equals(name))
		{
			return GREATERTHAN;
		}
		else if (GREATERTHANEQUAL.toString().equals(name))
		{
			return GREATERTHANEQUAL;
		}
		else if (LESSTHAN.toString().equals(name))
		{
			return LESSTHAN;
		}
		else if (LESSTHANEQUAL.toString().equals(name))
		{
			return LESSTHANEQUAL;
		}
		else if (NOTEQUAL.toString().equals(name))
		{
			return NOTEQUAL;
		}
		else if (CHANGED.toString().equals(name))
		{
			return CHANGED;
		}
		// Any other string, including null or "<=" instead of "=<", yields null rather than an
		// exception.
		return null;
	}
}
