/*
 * A project channel of type SV whose transport details live in a NetVar: node number, scope, id
 * and size are read and written straight through to that object, while start bit, bit size and
 * sign are kept here. Its paths put the net variable's string form between the board and the
 * channel name. Because equals and hashCode use getOriginalPath, the net variable is part of its
 * identity. cloneIDSChannel hands out this same instance and counts the references, while clone is
 * not supported.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class SniffedChannel extends ProjectChannel {

    private NetVar netVar;
    private int startBit;
    private int sizeBit;
    private boolean signed;

    /**
     * Starts at 0; it is raised by cloneIDSChannel and otherwise changed only by
     * setReferenceCount.
     */
    private int referenceCount = 0;

    /**
     * Passes 0 as the original channel type, fixes the project channel type to SV, and starts with
     * factor 1.0 and offset 0.0. The netvar must be non-null for the node, scope, id and size
     * accessors.
     */
    public SniffedChannel(String name, Board board, IDataSource dataSource, NetVar netvar, boolean visible, boolean sniffedManuallySelectable) {
        super(name, dataSource, board, 0, visible,sniffedManuallySelectable);
        this.netVar = netvar;
        this.projectChannelType = ProjectChannelType.SV;
        this.setFactor(1.0d);
        this.setOffset(0.0d);
    }

    /**
     * Writes into the NetVar object, so every holder of that same object, such as a list filled by
     * ProjectDataSource.getSvNetVar, sees the change.
     */
    public void setNodeNumber(int nodeNumber) {
        this.netVar.setNodeNumber(nodeNumber);
    }

    public int getNodeNumber() {
        return this.netVar.getNodeNumber();
    }

    /**
     * The numeric id is turned into a NetVarScope through getById before it is stored.
     */
    public void setScopeID(int scopeID) {
        this.netVar.setScope(NetVar.NetVarScope.getById(scopeID));
    }

    public int getScopeID() {
        return this.netVar.getScope().getId();
    }

    public int getNetVarID() {
        return this.netVar.getNetVarID();
    }

    public void setNetVarID(int netVarID) {
        this.netVar.setNetVarID(netVarID);
    }

    public int getNetVarSize() {
        return this.netVar.getNetVarSize();
    }

    public void setNetVarSize(int netVarSize) {
        this.netVar.setNetVarSize(netVarSize);
    }

    public int getStartBit() {
        return startBit;
    }

    public void setStartBit(int startBit) {
        this.startBit = startBit;
    }

    public int getSizeBit() {
        return sizeBit;
    }

    public void setSizeBit(int sizeBit) {
        this.sizeBit = sizeBit;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    // Shares this instance instead of copying it and counts the references.
    public IDSChannel cloneIDSChannel() {
        // Callers get this same object, so a change made through any of them affects all of them.
        ++this.referenceCount;
        return this;
    }

    /**
     * Always five elements: data source, SV folder name, board, net variable string and name. The
     * inherited getPath(PATH_DETAIL) is not overridden and still gives paths without the net
     * variable.
     */
    @Override
    public String[] getPath() {
        return new String[]{
            this.getDataSource().getName(),
            this.getProjectChannelType().getFolderName(),
            this.getBoard().getFullName(),
            this.getNetVar().toString(),
            this.getName()
        };
    }

    @Override
    public String[] getOriginalPath() {
        return new String[]{
            this.getDataSource().getName(),
            this.getProjectChannelType().getFolderName(),
            this.getBoard().getFullName(),
            this.getNetVar().toString(),
            this.getOriginalName()
        };
    }

    public NetVar getNetVar() {
        return netVar;
    }

    /**
     * The value printed after netVarID is the NetVar's own toString.
     */
    @Override
    public String toString() {
        return "SniffedChannel{"
                + "name=" + getName()
                + ", nodeNumber=" + getNodeNumber()
                + ", scopeID=" + getScopeID()
                + ", netVarID=" + getNetVar()
                + ", netVarSize=" + getNetVarSize()
                + '}';
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
