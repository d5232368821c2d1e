/*
 * Base for readers that query each node with separate commands. read walks a node list, calls the
 * subclass's readOneNode for each node and combines their error flags. It stops early once stop
 * clears the shared runnable flag. The helpers set a status text on the listener and then query a
 * service. Firmware and application results are wrapped in state objects tagged with the node
 * number, or come back as null on a communication failure. Position info is passed straight to the
 * listener.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.bcl.BclService;
import com.dradara.esra.service.unitinfo.ISWVersionService;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;

import java.util.HashMap;
import java.util.List;

/**
 * Base class for reading the unit informations node by node
 */
public abstract class AbstractMultipleCommandUnitReader extends
		AbstractUnitInformationReader {

	public AbstractMultipleCommandUnitReader(
			IUnitInformationListener transmitter,
			HashMap<String, String> esraCatalogMap, Project project,
			AbstractTCHConnection connection) {
		super(transmitter, esraCatalogMap, project, connection);
	}

	/**
	 * Each number is narrowed with shortValue. An empty list returns false. Example: nodes
	 * returning false, true and false give true.
	 */
	protected boolean read(List<? extends Number> nodeNumbers)
			throws CommunicationException, BclException {
		boolean hasError = false;
		for (Number number : nodeNumbers) {
			if (!runnable) {
				break;
			}
			// Using |= instead of || still calls readOneNode for every node after the first error.
			hasError |=readOneNode(number.shortValue());
		}
		return hasError;
	}

	public abstract boolean readOneNode(short nodeNumber)
			throws CommunicationException;

	/**
	 * Both an unexpected response and a communication failure give null, so callers must check the
	 * result; status is narrowed to short.
	 */
	protected final FirmwareState readFirmWare(short nodeNumber, int status,
			ISWVersionService swVersionService) {
		try {
			transmitter.setStatusText(ServiceResourceBundleHelper
					.getString("Reading_firmware_information_on_<_i>_", nodeNumber));
			SWVersionInfo tempsvinfo = swVersionService.readFirmwareID(
					nodeNumber, (short) status);
			return new FirmwareState(nodeNumber, tempsvinfo); 

		} catch (UnexpectedResponseException | CommunicationException e) {
			return null;
		}
	}

	/**
	 * Only a communication failure gives null; an unexpected response propagates to the caller.
	 */
	protected ApplicationState readApplication(short nodeNumber,
			ISWVersionService swVersionService)
			throws UnexpectedResponseException {
		
		transmitter.setStatusText(ServiceResourceBundleHelper.getString("Reading_application_information_on_<_i>_",nodeNumber));
		try {
			SWVersionInfo tempsvinfo = swVersionService
					.readApplicationID(nodeNumber);
			return new ApplicationState(nodeNumber, tempsvinfo); 
		} catch (CommunicationException e) {
			return null;
		}
	}

	/**
	 * The BCL version is queried first over the same connection and passed to the position query,
	 * so each node costs two exchanges; failures propagate.
	 */
	protected final void readPositionInfo(short nodeNumber)
			throws CommunicationException, BclException {
		transmitter
				.setStatusText(ServiceResourceBundleHelper.getString("Reading_position_information_on_<_i>_",nodeNumber));

		PositionInfoDataContainer positionInfoData = BclService
				.getPositionInfo(this.getConnection(), nodeNumber,
						BclService.getBCLVersion(this.getConnection(),
								nodeNumber));
		transmitter.addUnitInformation(nodeNumber, positionInfoData);
	}

}
