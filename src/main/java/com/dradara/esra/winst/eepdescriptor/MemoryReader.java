package com.dradara.esra.winst.eepdescriptor;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.bcl.BclService;
import com.dradara.esra.service.rwmemory.data.MemoryInfo;
import com.dradara.esra.service.rwmemory.exception.ReadWriteMemoryException;
import com.dradara.esra.service.rwmemory.service.EEpromService;
import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.esra.service.ste.SteHandlerV4;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.EEPProject;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructure;
import com.dradara.esra.winst.eepdescriptor.data.MemoryInfoWithData;
import com.dradara.esra.winst.eepdescriptor.data.RegularVariable;
import com.dradara.esra.winst.eepdescriptor.data.UserDefinedVariable;
import com.dradara.esra.winst.eepdescriptor.data.Variable2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Reads from the connected boards what the EEP data export writes: the EEPROM contents of the
 * selected areas, the position information of the unit and the application dates of the boards.
 */
public class MemoryReader {

    private final EEPDataExportPanel panel;

    public MemoryReader(EEPDataExportPanel panel) {
        this.panel = panel;
    }

    /**
     * Reads for every selected area the memory range its structures cover and hands it to the
     * area.
     */
    public void readMemory() throws ReadWriteMemoryException, CommunicationException {
        AbstractTCHConnection connection = WinstConnectionManager.getInstance().getTchConnection();
        EEpromService service = new EEpromService(connection, false, null);
        List<EEPArea> areas = panel.getSelectedAreas();
        for (int i = 0; i < areas.size(); i++) {
            EEPArea area = areas.get(i);
            int start = Integer.MAX_VALUE;
            int end = 0;
            for (Object structure : area.getStructures()) {
                start = Math.min(start, ((EEPStructure) structure).getStartPosition());
                end = Math.max(end, getEnd((EEPStructure) structure));
            }
            Vector<MemoryInfoWithData> memoryData = new Vector<MemoryInfoWithData>();
            if (end > start) {
                short node = (short) area.getBoard().getBoardInfo().getNodeNumber();
                MemoryInfoWithData block = new MemoryInfoWithData(start, end - start, node, (short) area.getAreaId(),
                        area.getBoard().getBoardInfo().getAddressingMode());
                block.setData(service.readMemory(new MemoryInfo(start, end - start, node, (short) area.getAreaId())));
                memoryData.add(block);
            }
            area.setMemoryData(memoryData);
            panel.setProgress((i + 1) * 100 / areas.size());
        }
    }

    /**
     * @return the first address after the last variable of the structure
     */
    static int getEnd(EEPStructure structure) {
        int end = structure.getStartPosition();
        for (Variable2 variable : structure.getStructureType().getVariables()) {
            int length = 0;
            if (variable.getVariableType() instanceof RegularVariable) {
                RegularVariable regular = (RegularVariable) variable.getVariableType();
                length = regular.getSpecialVariable() != null ? regular.getSpecialVariable().getAllocatedMemorySize()
                        : regular.getTypeSize();
            } else if (variable.getVariableType() instanceof UserDefinedVariable) {
                length = ((UserDefinedVariable) variable.getVariableType()).getSize();
            }
            end = Math.max(end, structure.getStartPosition() + variable.getOffset() + length);
        }
        return end;
    }

    /**
     * @return the boards of the selected areas, each once
     */
    private Set<EEPBoard> getSelectedBoards() {
        Set<EEPBoard> boards = new LinkedHashSet<EEPBoard>();
        for (EEPArea area : panel.getSelectedAreas()) {
            boards.add(area.getBoard());
        }
        return boards;
    }

    /**
     * Reads the position information of the unit from the first selected board that has it.
     */
    public void readPositionInformation() throws CommunicationException, BclException {
        AbstractTCHConnection connection = WinstConnectionManager.getInstance().getTchConnection();
        EEPProject project = DataExportService.getInstance().getEepDescriptorParser().getEepDescriptor().getProject();
        for (EEPBoard board : getSelectedBoards()) {
            short node = (short) board.getBoardInfo().getNodeNumber();
            project.setPositionInfo(BclService.getPositionInfo(connection, node, BclService.getBCLVersion(connection, node)));
            if (project.getPositionInfo() != null) {
                return;
            }
        }
    }

    /**
     * Reads the board information over Ethernet and takes the application dates of the selected
     * boards from it. Other connections carry no board information.
     */
    public void readBcuInformation() throws CommunicationException {
        if (!(WinstConnectionManager.getInstance().getDeviceConnection() instanceof EthernetConnection)) {
            return;
        }
        SteHandlerV4 handler = SteHandlerV4.get((EthernetConnection) WinstConnectionManager.getInstance().getDeviceConnection());
        List<EEPBoard> boards = new ArrayList<EEPBoard>(getSelectedBoards());
        short[] nodes = new short[boards.size()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = (short) boards.get(i).getBoardInfo().getNodeNumber();
        }
        handler.getBCUInfoTCH(nodes);
        for (EEPBoard board : boards) {
            BCUInfo info = handler.getBCUInfoStatusTCH(board.getBoardInfo().getNodeNumber(), new HashMap<String, String>()).getBcuInfo();
            if (info != null && board.getApplicationInfo() != null) {
                board.getApplicationInfo().setCreationDate(info.getApplicationDate());
            }
        }
    }
}
