/*
 * Reads unit information from serial units node by node. For each node list it first starts an
 * alive scan whose results come back through nodeChecked and are kept per node in boardsArray,
 * then hands the list to the inherited read; readOneNode reads firmware, manufacture data,
 * application, parameter file and slot code only for nodes whose alive state allows it. Project
 * nodes are read first; the MMI at node 0 and then the other nodes follow only when non-project
 * boards are checked. Progress steps are counted per node with the inherited readerCounter and
 * processCounter.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.data.BoardState;
import com.dradara.data.KcfVersion;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.AliveRequestBCLServiceWrapper;
import com.dradara.esra.service.IAliveRequestService;
import com.dradara.esra.service.IAllAliveListener;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.mon.IMONService;
import com.dradara.esra.service.unitinfo.ISWVersionService;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.data.SerialNumberData;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;
import com.dradara.project.BoardUtils;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

/**
 * Reader for serial units that implements a multiple command protocol solution
 *
 */
public class SerialUnitInformationReader extends AbstractMultipleCommandUnitReader implements IAllAliveListener {
    /**
     * Alive state per node, indexed directly by node number; -1 means no state was reported. With
     * 32 entries, node numbers passed to nodeChecked, readOneNode and canReadFromBoard must lie in
     * 0 to 31.
     */
    private final int[] boardsArray;
    private SerialNumberData serialNumberData;
    /**
     * Alive service that reports each node's state back to this object through nodeChecked.
     */
    private final IAliveRequestService aliveService = new AliveRequestBCLServiceWrapper();
    private final static int MMI_NODE_NUMBER = 0;


    public SerialUnitInformationReader(IUnitInformationListener transmitter, HashMap<String, String> esraCatalogMap, Project project, AbstractTCHConnection connection) {
        super(transmitter, esraCatalogMap, project, connection);
        initEsraProjectNodes(false);
        // Every node starts at -1, so canReadFromBoard refuses a node until nodeChecked has stored
        // a state for it.
        this.boardsArray = new int[32];
        Arrays.fill(this.boardsArray, -1);
    }


    /**
     * Reads the unit information
     *
     * @return False if no error happened, otherwise true
     *
     * @throws com.dradara.esra.comm.exception.CommunicationException If a communication problem occurs.
     */
    @Override
    public boolean readUnitInfo() throws CommunicationException, BclException {
        // Starts as true but is set to false before the only return, so a normal return always
        // means no error; failures surface as exceptions instead.
        boolean hasError = true;
        initHCMDetection();
        read(projectNodes);
        if (isCheckNonProjectBoards()) {
            // The MMI is read after the project nodes and before the other nodes.
            readMMI();
            read(otherNodes);
        }
        hasError = false;
        return hasError;
    }

    @Override
    /**
     * Reads the unit information
     *
     * @param nodeNumbers The nodes to read
     *
     * @return False if no error happened, otherwise true.
     *
     * @throws com.dradara.esra.comm.exception.CommunicationException If a communication problem occurs.
     */
    public boolean read(List<? extends Number> nodeNumbers) throws CommunicationException, BclException {
        // The alive scan runs before the base read so boardsArray holds states that
        // canReadFromBoard can check.
        readBoardState(nodeNumbers);
        return super.read(nodeNumbers);
    }


    private void readBoardState(List<? extends Number> nodeNumbers) throws CommunicationException {
        // Nothing is scanned when reading was stopped or the list is null or empty.
        if (!runnable || nodeNumbers == null || nodeNumbers.size() <= 0) {
            return;
        }
        int[] preferredNodeNumbers = new int[nodeNumbers.size()];
        for (int i = 0; i < preferredNodeNumbers.length; i++) {
            preferredNodeNumbers[i] = nodeNumbers.get(i).intValue();
        }
        this.aliveService.startAllAlive(this, preferredNodeNumbers, getConnection());
    }


    /**
     * Reads all required information for one node.
     *
     * @param nodeNumber The node number.
     *
     * @return True if an error happened, otherwise false.
     *
     * @throws com.dradara.esra.comm.exception.CommunicationException If a communication problem occurs.
     */
    @Override
    public final boolean readOneNode(short nodeNumber) throws CommunicationException {
        serialNumberData = null;
        boolean hasError = false;
        // Nodes in state -1 or 2 are skipped without a finish call here; for such nodes
        // nodeChecked already calls finishUnitInformation.
        if (canReadFromBoard(nodeNumber)) {
            try {
                IMONService monService = getMONServiceImpl(nodeNumber);
                // The alive state of the node is passed on as the second argument of readFirmWare.
                FirmwareState firmwareState = readFirmWare(nodeNumber, boardsArray[nodeNumber], monService);

                List<ManufactureData> mdList = new ArrayList<>();
                try {
                    // A failed read is logged and leaves the list empty, so the remaining steps
                    // still run.
                    mdList = monService.readManufactureData(nodeNumber);
                } catch (UnexpectedResponseException | CommunicationException ex) {
                    LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
                }

                ManufactureData boardData = null;

                if (mdList != null) {
                    // With exactly one entry it is used whatever its type; otherwise the first
                    // entry of type BASE_BOARD or GENERAL wins. For entries [other, GENERAL,
                    // BASE_BOARD] GENERAL is chosen; an empty list leaves boardData null and the
                    // firmware state unchanged.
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


                // add board version info
                if (firmwareState != null && boardData != null) {
                    firmwareState.setHWRevision(boardData.getBoardRevision());
                    firmwareState.setBoardSTN(boardData.getStn());
                    // The board name is derived from the new board STN and the software module
                    // through the catalog map.
                    firmwareState.setBoardName(BoardUtils.getBoardName(firmwareState.getBoardSTN(), firmwareState.getSWModule(), getEsraCatalogMap()));
                }

                // MPC boards: convert version to KCF format
                if (firmwareState != null && BoardUtils.isMPCBoard(firmwareState.getBoardName())) {
                    // This check comes after the board name is set from manufacture data, since
                    // isMPCBoard tests that name.
                    firmwareState.setVersion(new KcfVersion((byte) 2, firmwareState.getVersion()).toString());
                }


                // The manufacture list is passed even when empty, and the firmware state even when
                // null.
                transmitter.addUnitInformation(nodeNumber, mdList);
                transmitter.addUnitInformation(nodeNumber, firmwareState);
                updateHCMDetection(firmwareState);

                // read parameter file if required
                if (firmwareState != null && isReadingParameterInfoRequired(firmwareState)) {
                    readParameterFile(nodeNumber);
                }


                // An UnexpectedResponseException means no application info; it is swallowed so the
                // slot code is still read.
                try {
                    ApplicationState as = readApplication(nodeNumber, monService);
                    if (as != null && firmwareState != null && BoardUtils.isMPCBoard(firmwareState.getBoardName())) {
                        as.setVersion(new KcfVersion((byte) 2, as.getVersion()).toString());
                    }
                    this.transmitter.addUnitInformation(nodeNumber, as);
                } catch (UnexpectedResponseException ex) {
                    // no application information available
                }

                // read slot code
                if (isReadingSlotInformationRequired(firmwareState)) {
                    // NotSupportedException is ignored silently, other read failures are logged;
                    // none of them stops the node.
                    try {
                        this.transmitter.addSlotCode(nodeNumber, monService.readSlotCode(nodeNumber));

                    } catch (UnexpectedResponseException | CommunicationException ex) {
                        LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
                    } catch (NotSupportedException ex) {
                        //ignore not supported exceptions
                    }
                }

            } finally {
                // Runs for every node that passed canReadFromBoard, even when an exception leaves
                // the method.
                this.transmitter.finishUnitInformation(nodeNumber);
            }
        }
        return hasError;
    }


    /**
     * Reads information from the MMI
     *
     * @throws com.dradara.esra.comm.exception.CommunicationException If a communication problem occurs.
     */
    private void readMMI() throws CommunicationException {
        // Returns without the finish call for node 0 when reading was stopped.
        if (!runnable) {
            return;
        }
        try {
            // Alive scan for node 0 alone; its state ends up in boardsArray[0].
            readBoardState(Arrays.asList(MMI_NODE_NUMBER));
            if (boardsArray[MMI_NODE_NUMBER] != -1) {
                ISWVersionService swVersionService = getMONServiceImpl((short) MMI_NODE_NUMBER);
                FirmwareState firmwareState = readFirmWare((short) MMI_NODE_NUMBER, 0, swVersionService);
                setProcessState(MMI_NODE_NUMBER);
                if (firmwareState == null) {
                    // A firmware state with empty version info is substituted, so the MMI entry is
                    // still reported.
                    firmwareState = new FirmwareState(MMI_NODE_NUMBER, new SWVersionInfo());
                }
                firmwareState.setBoardName("MMI");
                this.transmitter.addUnitInformation(MMI_NODE_NUMBER, firmwareState);
            }
            // Counts a progress step in every case; when the MMI answered this is the second call
            // for node 0, which readerCounter still allows.
            setProcessState(MMI_NODE_NUMBER);
        } catch (TimeoutException | ProtocolViolationException ex) {
            // ignore timeout and protocol errors
        } finally {
            // Node 0 is finished even after an ignored timeout or protocol error.
            this.transmitter.finishUnitInformation(MMI_NODE_NUMBER);
        }
    }


    /**
     * Board state from alive command is catched.
     *
     * @param node Node number.
     * @param boardState The board state.
     * @param board The board name.
     */
    @Override
    public final void nodeChecked(int node, int boardState, String board) {
        // A progress step is counted before the state is stored.
        setProcessState(node);
        // Stored state decides later whether readOneNode reads this node.
        this.boardsArray[node] = boardState;
        if (boardState != -1) {
            this.transmitter.addUnitInformation(node, new BoardState(node, boardState));
        }
        // Only state 0 leaves the node open, to be finished by readOneNode after its full read.
        if (boardState != 0) {
            this.transmitter.finishUnitInformation(node);
        }
        this.transmitter.setStatusText(ServiceResourceBundleHelper.getString("Checking_node_<_node>_", node));
    }


    /**
     * Returns true if a unit can read from a board.
     *
     * @param nodeNumber The node number
     *
     * @return True if readable, otherwise false.
     */
    protected final boolean canReadFromBoard(short nodeNumber) {
        // Readable unless no state was reported (-1) or the state is 2.
        return (boardsArray[nodeNumber] != -1 && boardsArray[nodeNumber] != 2);
    }


    /**
     * Stops the reading process as soon as possible.
     */
    @Override
    public final void stop() {
        // Clearing runnable ends the read loops that check it; the alive scan is stopped as well.
        this.runnable = false;
        this.aliveService.stopAllAlive();
    }

    /**
     * Changes the process state.
     *
     * @param nodeNumber The queried node number.
     */
    protected final void setProcessState(int nodeNumber) {
        // nodes 0-30, including the MMI
        if (nodeNumber >= 0 && nodeNumber <= 30) {
            // Each node from 0 to 30 adds at most two progress steps; node numbers outside that
            // range add none.
            if (readerCounter[nodeNumber] >= 2) {
                return;
            }
            readerCounter[nodeNumber]++;
            if (SwingUtilities.isEventDispatchThread()) {
                // The counter value before the increment is used: at processCounter 15 the
                // progress is 100 * 15 / 31.0 = 48.38, shown as 48.
                this.transmitter.setProgressPercent((int) (100 * (processCounter++ / 31.0)));
            } else {
                // Off the event dispatch thread the update is posted to it, so processCounter is
                // read and incremented only when the posted task runs.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        SerialUnitInformationReader.this.transmitter.setProgressPercent((int) (100 * (processCounter++ / 31.0)));
                    }
                });
            }
        }
    }

}
