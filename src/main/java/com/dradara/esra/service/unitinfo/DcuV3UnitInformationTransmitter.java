/*
 * Transmitter for the DCU V3 hardware type. Of the unit-information calls, only the node-less
 * DcuV3Info is forwarded, together with the shared progress, status and recording calls from the
 * base class. Each node-based overload and addSlotCode throws UnsupportedOperationException, and
 * finishUnitInformation does nothing. One instance is built when the class loads and returned by
 * create. Callers for this hardware must avoid the node-based overloads, because the exception
 * reaches them.
 */
package com.dradara.esra.service.unitinfo;

import com.dradara.data.BoardState;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.DcuV3Info;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.util.IProgressView;
import com.dradara.util.IStatusView;

import java.util.List;

public class DcuV3UnitInformationTransmitter extends AbstractUnitInformationTransmitter implements IProgressView, IUnitInformationView,
        IStatusView, IUnitInformationRecordingView {

    /**
     * Built eagerly, so create needs no null check.
     */
    private static DcuV3UnitInformationTransmitter tIT = new DcuV3UnitInformationTransmitter();

    /**
     * Declared as the abstract base, so callers see the listener methods rather than this concrete
     * type.
     */
    public static AbstractUnitInformationTransmitter create() {
        return tIT;
    }

    @Override
    public void addUnitInformation(int node, BoardState boardState) {
        throw new UnsupportedOperationException("Not supported with this hardware type..");
    }

    @Override
    public void addUnitInformation(int node, FirmwareState firmwareState) {
        throw new UnsupportedOperationException("Not supported with this hardware type..");
    }

    @Override
    public void addUnitInformation(int node, ApplicationState applicationState) {
        throw new UnsupportedOperationException("Not supported with this hardware type..");
    }

    public void addUnitInformation(int nodeNumber, PositionInfoDataContainer positionInfoData) {
        throw new UnsupportedOperationException("Not supported with this hardware type..");
    }

    @Override
    public void addUnitInformation(DcuV3Info dcuV3Info) {
        // Sent to each unit-information view element.
        for (IUnitInformationView tiv : elements(IUnitInformationView.class)) {
            tiv.addUnitInformation(dcuV3Info);
        }
    }

    /**
     * This overload and the two below also throw, but with a different message.
     */
    public void addUnitInformation(int nodeNumber, ParameterFileServiceDataSet dataSetIDInfo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addUnitInformation(int node, List<ManufactureData> manufactData) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addSlotCode(short node, Short slotCode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Empty, so callers can finish a node without an exception even though the per-node data calls
     * throw.
     */
    @Override
    public void finishUnitInformation(int nodeNumber) {
    }
}
