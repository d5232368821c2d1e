/*
 * Value holder pairing one board signal with its value, the node it came from and a timestamp; all
 * four are set once in the constructor and have no setters.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.BoardSignal;

public class SignalData {

	private int node;
	private BoardSignal boardSignal;
	private long value;
	private long timeStamp;
	
	public SignalData(int node, BoardSignal boardSignal, long value, long timeStamp) {
		this.node = node;
		this.boardSignal = boardSignal;
		this.value = value;
		this.timeStamp = timeStamp;
	}
	
	public int getNode() {
		return node;
	}
	
	public BoardSignal getBoardSignal() {
		return boardSignal;
	}
	
	public long getValue() {
		return value;
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}
	
}
