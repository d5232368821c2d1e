package com.dradara.esra.service.ste;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventmemory.EventMemoryException;
import com.dradara.esra.service.eventmemory.EventMemoryFactory;
import com.dradara.esra.service.eventmemory.eraser.FMNEraser;
import com.dradara.esra.service.eventmemory.eraser.TchFMNEraser;
import com.dradara.esra.service.internalerrors.InternalErrorException;
import com.dradara.esra.service.internalerrors.InternalErrorService;
import com.dradara.esra.service.swi.BoardInfo;

import java.util.Set;

public class STEFMNClearingWorkaround {
	/**
	 * state of a single board handled by the workaround
	 */
	public interface IBoardState {
		/**
		 * clear fmn and ie result
		 * @param state
		 */
		public void setState(boolean state);
		/**
		 * provide node number of physical device
		 * @return node number
		 */
		public int getNodeNumber();
	}

	/**
	 * erase only FMN and InternalErrors on given set of board states
	 * @param ec
	 * @param targetBoardStates
	 */
	public void clearingEventAreas(final EthernetConnection ec, final Set<IBoardState> targetBoardStates) {
		// With a null connection nothing is erased and no board gets a state.
		if(ec != null) {
			for (IBoardState bs : targetBoardStates) {
				FMNEraser fmnEraser = EventMemoryFactory.createEraser(ec, bs.getNodeNumber(), BSWGeneration.UNKNOWN);
				boolean sucessful = true;
				if (fmnEraser instanceof TchFMNEraser) {
					// only these interface ids are cleared
					switch(((TchFMNEraser) fmnEraser).getIfid()) {
					case 3:
					case 11:
					case 12:
					case 13:
					case 14:
						// prepare node state
						try {
							fmnEraser.erase();
						} catch (EventMemoryException | CommunicationException ex) {
							sucessful = false;
						}
						try {
							// Internal errors are cleared even when the FMN erase failed. Only an
							// InternalErrorException marks the board as failed here.
							InternalErrorService.clear(ec, new BoardInfo(bs.getNodeNumber()));
						} catch(InternalErrorException iee) {
							sucessful = false;
						} catch (CommunicationException e) {
							// communication errors while clearing internal errors are ignored
						}
						break;
					default:
						// Boards with an interface id not listed above are reported as failed
						// without anything being erased.
						sucessful = false;
						break;
					}
				} else {
					sucessful = false;
				}
				// propagate result
				bs.setState(sucessful);
			}
		}
	}
}
