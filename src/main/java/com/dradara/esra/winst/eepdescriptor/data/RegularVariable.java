package com.dradara.esra.winst.eepdescriptor.data;

import java.util.HashMap;

/**
 * Fixed-width integer variable. Decoding needs type set to one of the TYPE_SIZES keys.
 */
public class RegularVariable extends VariableType {

	public static final String BIG_ENDIAN_NAME = "BIG_ENDIAN";
	public static final String LITTLE_ENDIAN_NAME = "LITTLE_ENDIAN";

	/** Name of data type. */
	private String type;

	private String byteOrder;
	private Resolution resolution = null;
	private SpecialVariable specialVariable = null;

	/**
	 * The keys are also the type names decodeValue recognises. A type added here also needs a
	 * branch there.
	 */
	private static final HashMap<String, Integer> TYPE_SIZES = new HashMap<String, Integer>() {
		{
			put("uint8", 1);
			put("sint8", 1);
			put("uint16", 2);
			put("sint16", 2);
			put("uint32", 4);
			put("sint32", 4);
		}
	};
	
		
	public RegularVariable() {
	}

	public String getByteOrder() {
		return byteOrder;
	}

	/**
	 * @return Returns the resolution.
	 */
	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	/**
	 * @return Returns the specialVariable.
	 */
	public SpecialVariable getSpecialVariable() {
		return specialVariable;
	}

	/**
	 * @param specialVariable
	 *            The specialVariable to set.
	 */
	public void setSpecialVariable(SpecialVariable specialVariable) {
		this.specialVariable = specialVariable;
	}

	/**
	 * @param byteOrder The byteOrder to set.
	 */
	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the size of the variable dependent on type
	 */
	public int getTypeSize() {
		// A type that is null or not in TYPE_SIZES makes get return null, and unboxing then throws
		// NullPointerException.
		return TYPE_SIZES.get(type).intValue();
	}

	@Override
	public void print() {
		super.print();

		System.out.println("-----RegularVariable-----");
		System.out.println("unit: " + type);
		System.out.println("byteOrder: " + byteOrder);
		if (resolution != null) {
			resolution.print();
		}
		if (specialVariable != null) {
			specialVariable.print();
		}
	}

}
