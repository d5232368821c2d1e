/*
 * Channel for one DBC signal, built on SniffedVariableChannel. It takes bit layout, sign, unit and
 * scaling from a Signal, derives node, scope and net variable fields from the CAN ID, and keeps
 * its byte size in the DBCMessageFolder it belongs to, so every channel of one message shares one
 * length.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.esra.comm.CanID;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class DBCSniffedVariableChannel extends SniffedVariableChannel {

    private final DBCMessageFolder messageFolder;
    private boolean intelFormat;

    public DBCSniffedVariableChannel(String name, String originalName, IDataSource ds, DBCMessageFolder messageFolder) {
        super(name, originalName, ds);
        this.messageFolder = messageFolder;
    }

    /**
     * CanID.create splits the integer ID into node, scope and net variable parts; the transform
     * flag is set only when factor differs from 1 or offset from 0.
     */
    public DBCSniffedVariableChannel(Signal signal, int id, DBCMessageFolder dbcMessageFolder, IDataSource ds) {
        super(signal.getName(), signal.getName(), ds);
        this.name = signal.getName();
        this.canID = id;
        CanID canId = CanID.create(id);
        this.nodeNumber = canId.getNode();
        this.scopeID = canId.getScope();
        this.netVarID = canId.getNetvar();
        this.startBit = signal.getStartBit();
        this.sizeBit = signal.getLength();
        this.signed = signal.isSigned();
        this.unit = signal.getUnit();
        this.factor = signal.getFactor();
        this.offset = signal.getOffset();
        this.setTransform((factor != 1 || offset != 0));
        this.messageFolder = dbcMessageFolder;
        this.intelFormat = signal.isIntelFormat();
        this.ds = ds;
    }

    public DBCMessageFolder getMessageFolder() {
        return messageFolder;
    }

    @Override
    public int getNetVarSize() {
        // The size lives in the message folder, so setting it through one channel changes it for
        // every channel holding the same folder.
        return messageFolder.getLength();
    }

    @Override
    public void setNetVarSize(int netVarSize) {
        messageFolder.setLength(netVarSize);
    }

    @Override
    public String[] getPath() {
        // The path is data source name, folder name, then the current channel name;
        // getOriginalPath differs only in using the original name.
        return new String[]{ds.getName(), messageFolder.getFolderName(), name};
    }

    @Override
    public String[] getOriginalPath() {
        return new String[]{ds.getName(), messageFolder.getFolderName(), getOriginalName()};
    }

    public boolean isIntelFormat() {
        return intelFormat;
    }

    public void setIntelFormat(boolean intelFormat) {
        this.intelFormat = intelFormat;
    }

    @Override
    public IDSChannel cloneIDSChannel() {
        // The copy gets id -1 and the same message folder object, not a copy; a null unit becomes
        // empty, and without a transform the factor and offset are reset to 1 and 0.
        DBCSniffedVariableChannel svc = new DBCSniffedVariableChannel(getName(), getOriginalName(), getDataSource(), getMessageFolder());
        svc.setId(-1);
        svc.setCanID(getCanID());
        svc.setNodeNumber(getNodeNumber());
        svc.setScopeID(getScopeID());
        svc.setNetVarID(getNetVarID());
        svc.setStartBit(getStartBit());
        svc.setSizeBit(getSizeBit());
        svc.setSigned(isSigned());
        svc.setIntelFormat(isIntelFormat());
        svc.setUnit(getUnit() != null ? getUnit() : "");
        svc.setTransform(isTransform());
        if (svc.isTransform()) {
            svc.setFactor(getFactor());
            svc.setOffset(getOffset());
        } else {
            svc.setFactor(1);
            svc.setOffset(0);
        }
        return svc;
    }

}
