/*
 * Holds a board's name, stnNumber, numeric node number and addressing mode text, all fixed at
 * construction, and writes them to standard output with print.
 */
package com.dradara.esra.winst.eepdescriptor.data;

public class BoardInfo2 {

	private String boardName;
	private String stnNumber;
	private int nodeNumber;

	/**
	 * Two addressing mode names; the constructor stores addressingMode as passed and does not
	 * compare it with these.
	 */
	public static final String ADDRESSING_8BIT = "8bit";
	public static final String ADDRESSING_16BIT = "16bit";

	private String addressingMode;

	/**
	 * nodeNumber arrives as text and is parsed with Integer.parseInt, so "12" becomes 12, and a
	 * non-numeric or out-of-int-range string throws NumberFormatException.
	 */
	public BoardInfo2(String boardName, String stnNumber, String nodeNumber,
			String addressingMode) {
		this.boardName = boardName;
		this.stnNumber = stnNumber;
		this.nodeNumber = Integer.parseInt(nodeNumber);
		this.addressingMode = addressingMode;
	}

	/**
	 * @return Returns the boardName.
	 */
	public String getBoardName() {
		return boardName;
	}

	/**
	 * @return Returns the stnNumber.
	 */
	public String getStnNumber() {
		return stnNumber;
	}

	/**
	 * @return Returns the nodeNumber.
	 */
	public int getNodeNumber() {
		return nodeNumber;
	}

	/**
	 * @return Returns the addressingMode.
	 */
	public String getAddressingMode() {
		return addressingMode;
	}

	public void print() {
		System.out.println("-----BoardInfo-----");
		System.out.println("boardName: " + boardName);
		System.out.println("stnNumber: " + stnNumber);
		System.out.println("nodeNumber: " + nodeNumber);
		System.out.println("addressingMode: " + addressingMode);

	}
}
