/*
 * Names the two network variable size variants, each with a text name and a numeric id; parse
 * turns either form back into a constant, and toResourceBString gives a localized label from the
 * Ethernet dialog resource bundle.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

import com.dradara.util.KBResourceBundle;

public enum NetVarSizeType
{
	SIMPLE_NETVAR("simple", 0), EXTENDED_NETVAR("extended", 1);
	private String name;
	private int type;
	private NetVarSizeType(String name, int id)
	{
		this.name = name;
		this.type = id;
	}
	public int getType()
	{
		return type;
	}
	public String getName()
	{
		return name;
	}
	public String toString()
	{
		return name;
	}
	
	public String toResourceBString()
	{
		String subTypeStr;
		String dlgEthernetRsrcBndlNm = "com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle";
		// Any constant but EXTENDED_NETVAR takes the default branch and gets the "SimpleSubType"
		// text.
		switch (NetVarSizeType.parse(type))
		{
        case EXTENDED_NETVAR:
        {
            subTypeStr = KBResourceBundle.getBundle(dlgEthernetRsrcBndlNm).getString("ExtendedSubType");
            break;
        }
		default:
        {
            subTypeStr = KBResourceBundle.getBundle(dlgEthernetRsrcBndlNm).getString("SimpleSubType");
            break;
        }
		}
		return subTypeStr;
	}
	
	public static NetVarSizeType parse(int id ) throws IllegalArgumentException
	{
		// Ids 0 and 1 return at once; the loop is a fallback, and an id such as 2 ends in
		// IllegalArgumentException with the id as message.
		switch(id)
		{
		case 0:
			return SIMPLE_NETVAR;
		case 1:
			return EXTENDED_NETVAR;
		default:
		}
		for(NetVarSizeType type : values())
		{
			if (type.type == id)
				return type;
		}
		throw new IllegalArgumentException(""+id);
	}
	
	
	public static NetVarSizeType parse(String name ) throws IllegalArgumentException
	{
		for(NetVarSizeType type : values())
		{
			// Matching is case sensitive, so "Simple" and null both throw.
			if (type.name.equals(name))
				return type;
		}
		throw new IllegalArgumentException(name);
	}
}
