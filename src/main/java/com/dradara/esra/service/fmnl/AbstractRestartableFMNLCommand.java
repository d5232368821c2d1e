/*
 * Runs one board command against the FMNL service in a fixed order: check that the board supports
 * the service, stop the service, run the subclass's doCommand, then start the service again.
 * Support is judged by the service interface id and, for some boards, by the board library version
 * read through the MON service. Subclasses supply the command and the resource keys for the two
 * failure messages. Communication failures reach the caller as CommunicationException, with text
 * from the shared FMNL resource bundle.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.data.KcfVersion;
import com.dradara.eec.EEC;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.mon.IMONService;
import com.dradara.esra.service.mon.MONServiceFactory;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;
import com.dradara.project.BoardUtils;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

public abstract class AbstractRestartableFMNLCommand {

    protected final IFMNLService service;
    protected final KBResourceBundle bundle;
    private static final String V600 = "V6.00";
    private static final String V504 = "V5.04";

    public AbstractRestartableFMNLCommand(IFMNLService service) {
	this.service = service;
	this.bundle = KBResourceBundle.getBundle("com/dradara/esra/service/fmnl/FMNLServiceResourceBundle");
    }

    /**
     * Nothing touches the board if the support check or the stop fails. Once the service is
     * stopped, a restart is attempted even when the command threw a CommunicationException, so a
     * failed command does not leave the service stopped.
     */
    public void execute() throws CommunicationException, FMNLException {
	short nodeNumber = service.getNodeNumber();
	
	try {
	    isFMNLSupported(nodeNumber);
	} catch (DisconnectedException | UnexpectedResponseException ex) {
	    throw new CommunicationException(bundle.getString("Error_occured"),
		    	ex);
	}
	// throwable keeps the command's failure so it can become the cause of whichever exception is
	// thrown later.
	Throwable throwable = null;
	boolean commandSuccessful = false;
	try {
	    service.stop(nodeNumber);
	} catch (CommunicationException communicationException) {
	    throw new CommunicationException(
		    bundle.getString("FMNL_service_could_not_be_stopped"),
		    communicationException);
	}

	try {
	    doCommand(nodeNumber);
	    commandSuccessful = true;
	} catch (CommunicationException communicationException) {
	    throwable = communicationException;
	}

	try {
	    service.start(nodeNumber);
	} catch (CommunicationException ex) {
	    // If the command worked, the message says so and the restart error is the cause. Otherwise
	    // the command's error is the cause, and the text reports both the failed command, with the
	    // node number filled in, and the failed restart.
	    if (commandSuccessful) {
		throw new CommunicationException(
			bundle.
				getString(getTextCommandExecutedButServiceCouldNotRestartKey())
			+ bundle
				.
					getString("Board_power_supply_reset_is_recommended"),
			ex);
	    } else {
		throw new CommunicationException(
			bundle.
				getString(getTextCommandCouldNotExecuteKey(),
					new Object[] { Short.valueOf(nodeNumber) })
			+ "\n"
			+ bundle
				.getString("logging_could_not_be_restarted")
			+ bundle
				.
					getString("Board_power_supply_reset_is_recommended"),
			throwable);
	    }
	}

	// Reached only after a successful restart, so the command failure is reported while the
	// service is running again.
	if (!commandSuccessful) {
	    throw new CommunicationException(
		    bundle.getString(getTextCommandCouldNotExecuteKey(),
			    new Object[] { Short.valueOf(nodeNumber) }), throwable);
	}

    }

    /**
     * Boards whose FMNL interface id is below 13 are rejected with InvalidBoardException, labelled
     * "name-node", or just the node number when no board name is known. For id 13 and up only
     * library versions are checked: CB12A needs at least V6.00, and CB09D to CB09G need at least
     * V5.04. Other names, and boards with no manufacture data, pass.
     */
    private void isFMNLSupported(short nodeNum) throws InvalidBoardException, DisconnectedException,
	    UnexpectedResponseException, CommunicationException {
	short ifid = service.getIFID(nodeNum);
	
	if (ifid < 13) {
	    String boardName = getBoardName(nodeNum);
	    String boardStr = boardName.isEmpty() ? String.valueOf(nodeNum)
		    : (boardName + "-" + nodeNum);
	    throw new InvalidBoardException(bundle.getString("FMNL_service_not_supported",
		    new Object[] { boardStr, Short.valueOf(ifid) }), boardStr);
	} else {
	    IMONService monService = MONServiceFactory.get(service.getConnection(), nodeNum);

	    ManufactureData boardData = getManufactureData(monService, nodeNum);
	    if (boardData != null) {
		String boardName = BoardUtils.getBoardName(boardData.getStn(), "-", (new EEC()).getEsraBoards());
		// matches() needs the whole upper-cased name to fit the pattern, so a longer name such as
		// "CB12A-X" falls through to the next test.
		if (boardName.toUpperCase().matches("CB12A")) {
		    checkMPCBoardLibVersion(monService, nodeNum, V600, boardName);
		} else if(boardName.toUpperCase().matches("CB09[DEFG]")) {
		    checkMPCBoardLibVersion(monService, nodeNum, V504, boardName);
		}
	    }
	}
    }
    
    /**
     * Returns an empty string when no manufacture data is found, which isFMNLSupported turns into
     * a label made of the node number alone.
     */
    private String getBoardName(short nodeNum)
	    throws UnexpectedResponseException, CommunicationException {

	String boardName = "";

	IMONService monService = MONServiceFactory.get(service.getConnection(), nodeNum);

	ManufactureData boardData = getManufactureData(monService, nodeNum);

	if (boardData != null) {
	    boardName = BoardUtils.getBoardName(boardData.getStn(), "-", (new EEC()).getEsraBoards());
	}

	return boardName;
    }
    
    /**
     * A read failure is logged and treated as an empty list. A single record is taken whatever its
     * type. With zero or several records, the first BASE_BOARD or GENERAL record wins, and null
     * means none qualified.
     */
    private ManufactureData getManufactureData(IMONService monService, short nodeNum) {
	ManufactureData boardData = null;
	List<ManufactureData> mdList = new ArrayList<>();
	
	try {
	    mdList = monService.readManufactureData(nodeNum);
	} catch (UnexpectedResponseException | CommunicationException ex) {
	    LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
	}
	
	if (mdList != null) {
	    if (mdList.size() != 1) {
		for (ManufactureData md : mdList) {
		    if (md.getType() == ManufactureData.Type.BASE_BOARD || md.getType() == ManufactureData.Type.GENERAL) {
			boardData = md;
			break;
		    }
		}
	    } else {
		boardData = mdList.get(0);
	    }
	}
	return boardData;
    }
    
    /**
     * Reads the library id and throws InvalidBoardException when its version compares below the
     * required one. The board's own creation date and version type byte 2 are used on both sides
     * of the comparison.
     */
    private void checkMPCBoardLibVersion(IMONService monService, short nodeNum, String version, String boardName) throws UnexpectedResponseException, CommunicationException {
	SWVersionInfo libVersion = monService.readLibraryID(nodeNum);
	
	if (KcfVersion.compareValues(new KcfVersion((byte)2, libVersion.getVersion()), libVersion.getCreationDate(), new KcfVersion((byte)2, version), libVersion.getCreationDate()) < 0) {
	    throw new InvalidBoardException(
		    bundle.getString("FMNL_service_not_supported_boardlib",
		    new Object[] { boardName+"-"+nodeNum, libVersion.getVersion() }), boardName+"-"+nodeNum);
	}
    }

    /**
     * Runs the actual board operation while the service is stopped; a CommunicationException here
     * leads to the restart-then-report path in execute.
     */
    protected abstract void doCommand(short connectedNodeNum)
	    throws CommunicationException, FMNLException;

    /**
     * Resource key of the command-failed message; the node number is passed as its single
     * argument.
     */
    protected abstract String getTextCommandCouldNotExecuteKey();

    /**
     * Resource key placed before the power-reset advice when the command worked but the restart
     * failed.
     */
    protected abstract String getTextCommandExecutedButServiceCouldNotRestartKey();

}
