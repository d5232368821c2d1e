/*
 * Lists the expression operators, each with a numeric id, a display symbol and the byte sequence
 * written for it in a serialized layout. PHYSICAL, LOGICAL and LAST carry empty sequences, so
 * appending them adds no bytes.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

public enum Operator {
	AND(0, "&&", new byte[]{ 0x26, 0x26 }), OR(1, "||", new byte[]{ 0x7C, 0x7C}), XOR(2, "^", new byte[]{ 0x5E, 0x5E }),
	EQUALS(3, "=", new byte[]{0x3D}), LESS(4, "<", new byte[]{0x3C}), LESS_OR_EQUALS(5, "<=", new byte[]{(byte) 0xF3}),
	GREATER(6, ">",new byte[]{0x3E}), GREATER_OR_EQUALS(7, ">=", new byte[]{(byte) 0xF2}), NOT(8, "!", new byte[]{0x21}),
	PHYSICAL(8, "physical", new byte[0]), LOGICAL(10, "electrical", new byte[0]),
	LPAREN(11,"(", new byte[]{0x28}), RPAREN(12,")", new byte[]{0x29}), EOL(13,";", new byte[]{0x3B}), LAST(14, "last", new byte[0]);

	Operator(int id, String symbol, byte[] memoryLayout) {
		this.id = id;
		this.symbol = symbol;
		this.memoryLayout = memoryLayout;
	}

	private int id;
	private String symbol;
	private byte[] memoryLayout;

	public int getId() {
		return id;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * Returns the enum's own array rather than a copy, so callers must not change it.
	 */
	public byte[] getMemoryLayout() {
		return memoryLayout;
	}


}
