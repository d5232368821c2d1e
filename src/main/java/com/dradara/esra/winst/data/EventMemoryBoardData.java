package com.dradara.esra.winst.data;

import com.dradara.data.Data;
import com.dradara.esra.winst.events.e_memory.boardstates.AbstractBoardState;

/**
 * A <code>EventMemoryBoardData</code> encapsulates boardevent-specific informations, that arrived from the
 * EventMemory feature.
 */
public class EventMemoryBoardData extends Data {

	private BoardData board = null;
	private AbstractBoardState status;

	/**
	 * Constructor for EventMemoryBoardData.
	 * @param status
	 * @param board
	 * @param timeStamp
	 */
	public EventMemoryBoardData(AbstractBoardState status, BoardData board, long timeStamp) {
		// Takes the timestamp as a long, unlike the Date-based constructors of the sibling
		// classes.
		super(timeStamp);
		// Status and board are kept by reference; null is not rejected.
		this.status = status;
		this.board = board;
	}
	
	public AbstractBoardState getStatus() {
		return status;
	}
	
	public BoardData getBoard() {
		return board;
	}

}
