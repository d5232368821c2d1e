/*
 * Maps numeric data type ids 0, 1 and 2 to the names LONG, DOUBLE and BOOLEAN, and back.
 */
package com.dradara.esra.winst.dlg.xml;

public class DataTypeXml {

	public static final String LONG_TYPE = "LONG";
	public static final String DOUBLE_TYPE = "DOUBLE"; 
	public static final String BOOLEAN_TYPE = "BOOLEAN";
	
	public static String getType(int id) {
		String s = "UNKNOWN";
		
		switch (id) {
			case 0:
				s = DataTypeXml.LONG_TYPE;
				break;
			case 1:
				s = DataTypeXml.DOUBLE_TYPE;
				break;
			case 2:
				s = DataTypeXml.BOOLEAN_TYPE;
				break;
			default:
				// An unknown id only prints a stack trace and returns "UNKNOWN"; nothing is
				// thrown.
				new Exception("Invalid type: " + id).printStackTrace();
				break;
		}
		
		return s;
	}
	
	public static int getTypeId(String dataType) {
		int type = 0;
		if (dataType.equals(LONG_TYPE)) {
			type = 0;
		} else if (dataType.equals(DOUBLE_TYPE)) {
			type = 1;
		} else if (dataType.equals(BOOLEAN_TYPE)) {
			type = 2;
		} else {
			// An unknown name prints a stack trace and returns 0, the same id as LONG.
			new Exception("Invalid type defination: " + dataType).printStackTrace();
		}
		return type;
	}
}
