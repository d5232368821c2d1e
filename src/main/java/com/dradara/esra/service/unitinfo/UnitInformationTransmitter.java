/*
 * Transmitter for node-based hardware. Each node-based addUnitInformation overload, addSlotCode
 * and finishUnitInformation is forwarded to every IUnitInformationView element, and DcuV3Info is
 * rejected with UnsupportedOperationException. This is the reverse of the DCU V3 transmitter.
 * create builds one shared instance on first use.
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

public class UnitInformationTransmitter extends AbstractUnitInformationTransmitter implements IProgressView, IUnitInformationView,
        IStatusView, IUnitInformationRecordingView {

    /**
     * Stays null until the first call to create.
     */
    private static UnitInformationTransmitter tIT = null;

    /**
     * Protected, so subclasses can extend the class while other code gets the instance through
     * create.
     */
    protected UnitInformationTransmitter() {
    }

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static UnitInformationTransmitter create() {
        if (tIT == null) {
            tIT = new UnitInformationTransmitter();
        }
        return tIT;
    }

    public void addUnitInformation(int nodeNumber, BoardState boardState) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addUnitInformation(nodeNumber, boardState);
        }
    }

    public void addUnitInformation(int nodeNumber, FirmwareState firmwareState) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addUnitInformation(nodeNumber, firmwareState);
        }
    }

    public void addUnitInformation(int nodeNumber, ApplicationState applicationState) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addUnitInformation(nodeNumber, applicationState);
        }
    }

    public void addUnitInformation(int nodeNumber, PositionInfoDataContainer positionInfoData) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addUnitInformation(nodeNumber, positionInfoData);
        }
    }

    public void addUnitInformation(DcuV3Info dcuV3Info) {
        // Only node-based data is handled here, so the node-less DcuV3 record throws.
        throw new UnsupportedOperationException("Not supported with this hardware type.");
    }

    public void addUnitInformation(int nodeNumber, ParameterFileServiceDataSet dataSetIDInfo) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addUnitInformation(nodeNumber, dataSetIDInfo);
        }
    }

 
    
    public void addUnitInformation(int nodeNumber, List<ManufactureData> manufactData) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addUnitInformation(nodeNumber, manufactData);
        }
    }

    /**
     * The boxed value is passed on unchanged to each view.
     */
    public void addSlotCode(short nodeNumber, Short value) {
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.addSlotCode(nodeNumber, value);
        }
        
    }
    
    /**
     * Forwarded to every unit-information view, unlike the DCU V3 transmitter, where this call
     * does nothing.
     */
    public void finishUnitInformation( int nodeNumber ){
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.finishUnitInformation(nodeNumber);
        }
    }
    
}
