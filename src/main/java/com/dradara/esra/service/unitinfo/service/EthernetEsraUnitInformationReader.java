package com.dradara.esra.service.unitinfo.service;

import com.dradara.data.BoardState;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.bcl.BclService;
import com.dradara.esra.service.hcm.HCMTypeInfo;
import com.dradara.esra.service.mon.IMONService;
import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.esra.service.ste.BCUInfoStatusResponse;
import com.dradara.esra.service.ste.SteHandlerV4;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;
import com.dradara.project.BoardUtils;
import com.dradara.project.ProjectProperties;
import com.dradara.util.LogViewTransmitter;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.dradara.util.ILogView;

/**
 * Reader for ethernet ESRA units
 *
 */
public final class EthernetEsraUnitInformationReader extends AbstractUnitInformationReader {


    public EthernetEsraUnitInformationReader(IUnitInformationListener transmitter, HashMap<String, String> esraCatalogMap,
                                              Project project, AbstractTCHConnection connection) {
        super(transmitter, esraCatalogMap, project, connection);
        initEsraProjectNodes(true);
    }


    @Override
    public boolean readUnitInfo() {
        // Stays true unless all requested node lists are read without a CommunicationException.
        boolean hasError = true;
        initHCMDetection();

        // Project nodes go first. read() gives them progress offset 0 and places the other nodes
        // after them.
        try {
            // read project nodes first
            read(this.projectNodes);

            if (isCheckNonProjectBoards()) {
                read(this.otherNodes);
            }
            hasError = false;
        } catch (CommunicationException ex) {
            // error is reported through the return value
        }
        return hasError;
    }


    /**
     * Reads the unit information
     *
     * @param nodeNumbers The nodes to read
     *
     * @return False if no error happened, otherwise true.
     *
     * @throws com.dradara.esra.comm.exception.CommunicationException If a communication problem occurs.
     */
    protected boolean read(List<? extends Number> nodeNumbers)
            throws CommunicationException {

        // Not running, null or empty list: nothing is read and "no error" is returned.
        if (!runnable || nodeNumbers == null || nodeNumbers.isEmpty()) {
            return false;
        }

        short[] nodes = new short[nodeNumbers.size()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = nodeNumbers.get(i).shortValue();
        }

        int j = -1;
        // Information for all nodes is requested in one call. The loop below then polls the status
        // of each node in turn.
        SteHandlerV4.getSteHandlerV4(getConnection()).getBCUInfoTCH(nodes);
        // Scales each node's 0-100 progress into this list's share of the total. Example: 6
        // project and 4 other nodes. For project nodes ratio is 0.6 and offset 0, so progress 50
        // shows 30%. For other nodes ratio is 0.4 and offset 60, so progress 50 shows 80%.
        double ratio = ((double) nodeNumbers.size()) / (projectNodes.size() + otherNodes.size());
        int offset = nodeNumbers == projectNodes ? 0
                : (int) (((double) projectNodes.size()) / (projectNodes.size() + otherNodes.size()) * 100);

        // counts the number of consecutively repetition of one command
        int counter = 0;
        // start time of read information
        long startTime = System.currentTimeMillis();
        // i advances only when a node is finished, failed, or reports progress 100. Otherwise the
        // same node is polled again. j makes the status text change once per node.
        for (int i = 0; runnable && i < nodes.length;) {
            if (i != j) {
                startTime = System.currentTimeMillis();
                this.transmitter.setStatusText(ServiceResourceBundleHelper.getString("Checking_node_<_node>_", nodes[i]));
                j = i;
            }
            // get status requesting getBCUInfoStatusTCH
            BCUInfoStatusResponse response = SteHandlerV4.getSteHandlerV4(getConnection()).getBCUInfoStatusTCH(nodes[i], getEsraCatalogMap());
            this.transmitter.setProgressPercent(offset + (int) (response.getProgress() * ratio));
            switch (response.getStatus()) {
                // Status 0: reading is finished. Board, application, firmware, position,
                // manufacture, slot and parameter data are reported, then the node is finished.
                case 0:
                    // reading finished
                    BCUInfo bcuInfo = response.getBcuInfo();

                    // Add unit state to list
                    final BoardState boardState = new BoardState(nodes[i], bcuInfo.getState());
                    this.transmitter.addUnitInformation(nodes[i], boardState);

                    // Add application info to list
                    SWVersionInfo versionInfo = new SWVersionInfo();
                    versionInfo.setCreationDate(bcuInfo.getApplicationDate());
                    versionInfo.setSTNNumber(bcuInfo.getApplicationSTN());
                    versionInfo.setSWModule(bcuInfo.getApplicationName());
                    versionInfo.setVersion(bcuInfo.getApplicationVersion());
                    this.transmitter.addUnitInformation(nodes[i], new ApplicationState(nodes[i], versionInfo));

                    // Add firmware state to list
                    versionInfo = new SWVersionInfo();
                    versionInfo.setCreationDate(bcuInfo.getFirmwareDate());
                    versionInfo.setSTNNumber(bcuInfo.getFirmwareSTN());
                    versionInfo.setSWModule(bcuInfo.getFirmwareType());
                    versionInfo.setVersion(bcuInfo.getFirmwareVersion());
                    FirmwareState fs = new FirmwareState(nodes[i], versionInfo);
                    short[] boardSTN = bcuInfo.getHardwareSTNArray();
                    fs.setBoardSTN(boardSTN);
                    fs.setBoardName(BoardUtils.getBoardName(bcuInfo.getHardwareSTN(),
                            fs.getSWModule(), getEsraCatalogMap()));
                    // "???" is shown when the unit reports no hardware revision.
                    fs.setHWRevision(bcuInfo.getHardwareRevision() == null ? "???"
                            : bcuInfo.getHardwareRevision());

                    // Position info is read only for HCM types. If that read fails, the error is
                    // logged and this node's firmware state is not reported.
                    if (isReadingPositionInformationRequired(fs)) {
                        try {
                            bcuInfo.setPosInfo(BclService.getPositionInfo(getConnection(), (short) bcuInfo.getNodeNumber(),
                                    BclService.getBCLVersion(getConnection(), (short) bcuInfo.getNodeNumber())));
                            // Add firmware state to list
                            this.transmitter.addUnitInformation(nodes[i], fs);
                        } catch (ProtocolViolationException ex) {
                            Logger.getLogger(EthernetEsraUnitInformationReader.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (BclException ex) {
                            Logger.getLogger(EthernetEsraUnitInformationReader.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        // Add firmware state to list
                        this.transmitter.addUnitInformation(nodes[i], fs);
                    }

                    // Add position info to list
                    this.transmitter.addUnitInformation(nodes[i], bcuInfo.getPosInfo());

                    // MON reads are skipped for node 0 and below.
                    if (nodes[i] > 0) {
                        // get MON service
                        IMONService monService = getMONServiceImpl(nodes[i]);

                        // read manufacture data
                        try {
                            // A failed manufacture or slot read is logged at level 2 and does not
                            // abort the node.
                            List<ManufactureData> manufactureDataList = monService.readManufactureData(nodes[i]);
                            this.transmitter.addUnitInformation(nodes[i], manufactureDataList);
                        } catch (UnexpectedResponseException | CommunicationException ex) {
                            LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
                        }


                        // read slot code
                        if (isReadingSlotInformationRequired(fs)) {
                            try {
                                this.transmitter.addSlotCode(nodes[i], monService.readSlotCode(nodes[i]));
                            } catch (UnexpectedResponseException | CommunicationException ex) {
                                LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
                            } catch (NotSupportedException ex) {
                                //ignore not supported exceptions
                            }
                        }
                    }

                    // update status of HCM detection
                    updateHCMDetection(fs);

                    // read parameter file if required
                    if (isReadingParameterInfoRequired(fs)) {
                        readParameterFile(nodes[i]);
                    }

                    // finish reading this board
                    this.transmitter.finishUnitInformation(nodes[i]);

                    // prepare next steps
                    i++;
                    // The retry counter restarts for every finished node.
                    counter = 0;
                    break;
                // Status 1: reading is still running. The same node is polled again after one
                // second. The 10 s limit covers the current node, measured from startTime, which
                // is taken at the first status request for that node.
                case 1:
                    // if timeout occured
                    if ((System.currentTimeMillis() - startTime) > 10000L) {
                        throw new CommunicationException();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                   // nothing to do, the reading process is still running
                    break;
                // Statuses 3 and 4 are retried every 500 ms. The counter is reset when
                // progress 100 advances i, so it does not carry over to the next node. The 42nd
                // consecutive pass (counter 41) throws, which is about 20 s of waiting.
                case 3:
                case 4:
                    if (response.getProgress() == 100) {
                        i++;
                        counter = 0;
                    }
                    if(counter++ > 40 ) {
                        throw new TimeoutException();
                    }
                    try {
                        // wait half a second before trying again
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        /* do nothing */
                    }
                    break;
                // Statuses 2 and 5 finish the node without any data and move on.
                case 2:
                case 5:
                // ignore failed state
                this.transmitter.finishUnitInformation(nodes[i]);
                i++;
                counter = 0;
                break;
                // Any other status aborts the whole read.
                default:
                    throw new CommunicationException();
            }
        }


        // Normal completion always returns false. Failures are signalled only by exceptions.
        return false;
    }


    /**
     * Checks if reading position information is necessary.
     *
     * @param firmwareState The unit information.
     *
     * @return True if necessary, otherwise false.
     */
    protected static boolean isReadingPositionInformationRequired(FirmwareState firmwareState) {
        // Null-safe. The HCM type is decided from the project's EEC and the firmware state.
        return firmwareState != null && HCMTypeInfo.isHCMType(ProjectProperties.getEEC(), firmwareState);
    }


}
