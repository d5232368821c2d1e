/*
 * The CAN variant of the serial reader. It runs the inherited per-node read over the list, then
 * makes a second pass that reads position info for each node that canReadFromBoard accepts.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;

import java.util.HashMap;
import java.util.List;

public final class CanUnitInformationReader extends SerialUnitInformationReader {



	public CanUnitInformationReader(IUnitInformationListener transmitter,
			HashMap<String, String> esraCatalogMap, Project project,
			AbstractTCHConnection connection) {
		super(transmitter, esraCatalogMap, project, connection);
	}

	@Override
	public boolean read(List<? extends Number> nodeNumbers) throws CommunicationException, BclException {
		boolean hasError = super.read(nodeNumbers);
		// The position pass runs even when the first pass reported errors, and its failures do not
		// change the returned flag.
		readPositionInfo(nodeNumbers);
		return hasError;
	}

	/**
	 * Walks the list from its end to its start and stops once runnable is cleared. A BCL or
	 * communication failure on one node is reported to the listener as null position info, and the
	 * loop goes on to the next node.
	 */
	protected void readPositionInfo(List<? extends Number> nodeNumbers) {
		for (int j = (nodeNumbers.size() - 1); j >= 0 && runnable; j--) {
			short nodeNumber = nodeNumbers.get(j).shortValue(); 

			if (canReadFromBoard(nodeNumber)) {
				try {
					readPositionInfo(nodeNumber);
				} catch (BclException | CommunicationException e) {
					transmitter.addUnitInformation(nodeNumber, (PositionInfoDataContainer) null);
				}

			}
		}
	}

}
