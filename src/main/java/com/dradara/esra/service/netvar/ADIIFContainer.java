/*
 * Remembers the ADI interface id obtained for a board on a given connection, kept in a list shared
 * by callers. The static helpers search that list by node number and connection identity, or drop
 * every record of a connection.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.esra.ESRA;
import com.dradara.esra.comm.AbstractConnection;

import java.util.LinkedList;
import java.util.List;

public class ADIIFContainer {

	private AbstractConnection connection;
	private Board board;
	private ESRA.SRV_ADI.ADI_IFID boardIfId;

	public ADIIFContainer(AbstractConnection connection, Board board, ESRA.SRV_ADI.ADI_IFID boardIfId) {
		this.connection = connection;
		this.board = board;
		this.boardIfId = boardIfId;
	}

	private short getNodeNumber() {
		// Narrowed to short, so node numbers outside the short range never match the int compared
		// against it.
		return (short) board.getNodeNumber();
	}

	private Board getBoard() {
		return board;
	}

	private AbstractConnection getConnection() {
		return connection;
	}

	private ESRA.SRV_ADI.ADI_IFID getIFID() {
		return boardIfId;
	}
	
	public static ESRA.SRV_ADI.ADI_IFID getIFIDFromContainer(List<ADIIFContainer> adiContainer, AbstractConnection connection,	Board board) {
		// UNKNOWN is returned when the list is empty or has no match.
		ESRA.SRV_ADI.ADI_IFID boardIfId = ESRA.SRV_ADI.ADI_IFID.UNKNOWN;
		
		if (adiContainer.isEmpty() == false) {
			for (ADIIFContainer c : adiContainer) {
				// Connections are matched by reference, so a different connection object to the
				// same node counts as a miss.
				if (c.getNodeNumber() == board.getNodeNumber() && c.getConnection() == connection) {
					boardIfId = c.getIFID();
					break;
				}
			}
		}

		return boardIfId;
	}

	public static boolean isIFIDFromContainer(List<ADIIFContainer> adiContainer, AbstractConnection connection,	Board board) {
		boolean found = false;
		if (adiContainer.isEmpty() == false) {
			for (ADIIFContainer c : adiContainer) {
				if (c.getNodeNumber() == board.getNodeNumber() && c.getConnection() == connection) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	public static boolean removeConnectionFromAdiIfId(List<ADIIFContainer> adiContainer, AbstractConnection connection) {
		boolean ret = false;
		if (adiContainer.isEmpty() == false) {
			// Matches are gathered first and removed afterwards, since removing while iterating
			// the list would fail. Returns true if at least one record was removed.
			List<ADIIFContainer> myAdiContainer = new LinkedList<ADIIFContainer>();
			for (ADIIFContainer c : adiContainer) {
				if (c.getConnection() == connection) {
					myAdiContainer.add(c);
				}
			}

			if (myAdiContainer.isEmpty() == false) {
				for (ADIIFContainer c : myAdiContainer) {
					adiContainer.remove(c);
					ret = true;
				}
			}
		}
		return ret;
	}
}
