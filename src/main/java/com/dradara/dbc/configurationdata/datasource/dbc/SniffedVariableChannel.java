/*
 * Holds the bus addressing and bit layout of one sniffed variable (node, CAN ID, scope, network
 * variable ID and size, start bit, bit width, sign) as a transformed data-source channel. The
 * channel keeps a changeable current name and the fixed original name it was created with. getPath
 * uses the current name, while equality and hashing use only the original path, so renaming does
 * not change its identity in hashed collections. The data source supplies the first element of
 * both paths.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;

import java.util.Arrays;

/**
 * Represents an sniffed variable for data acquisition.
 */
public class SniffedVariableChannel extends TransformedDSChannel{

    /**
     * Current name, reported by getName and getPath. setName changes only this field, not the name
     * handed to the superclass constructor.
     */
    protected String name;
    
    protected int nodeNumber;
    protected int canID;
    protected int scopeID;
    protected int netVarID;
    protected int netVarSize;
    protected int startBit;
    protected int sizeBit;
    protected boolean signed;

    protected IDataSource ds;
    
    /**
     * Set once at construction and the basis of equals and hashCode.
     */
    protected String origName;
    
    public SniffedVariableChannel(String name, String originalName, IDataSource ds){
        super(name, 0);
        this.name = name;
        this.origName = originalName;
        this.ds = ds;
    }

    public void setNodeNumber(int nodeNum){
        this.nodeNumber = nodeNum;
    }
    
    public int getNodeNumber(){
        return nodeNumber;
    }
    
    public void setCanID(int canId){
        this.canID = canId;
    }
    
    public int getCanID(){
        return this.canID;
    }
    
    public void setScopeID(int scopeId){
        this.scopeID = scopeId;
    }
    
    public int getScopeID(){
        return this.scopeID;
    }
    
    public void setName(String name){
        this.name = name;
    }

    public int getNetVarID(){
        return this.netVarID;
    }
    
    public void setNetVarID(int netVarID){
        this.netVarID = netVarID;
    }

    public int getNetVarSize() {
        return netVarSize;
    }

    public void setNetVarSize(int netVarSize) {
        this.netVarSize = netVarSize;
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

    public String getOriginalName() {
        return origName;
    }
    
    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName() {
        return name;
    }
    
    public String[] getPath(){
        return new String[]{ds.getName(), name};
    }
    
    public String[] getOriginalPath(){
        return new String[]{ds.getName(), getOriginalName()};
    }
    
    @Override
    public IDataSource getDataSource() {
        return ds;
    }

    /**
     * The cache assumes the data source name stays fixed after the first hashCode call, because
     * the original path includes that name.
     */
    private boolean hashCalculated=false;
    private int hashCode;
    
    @Override
    public int hashCode(){
        if (!hashCalculated){
            int hash=7;
            // Worked out as 47 * 7 = 329 plus the deep hash of {data source name, original name}.
            hash = 47 * hash + Arrays.deepHashCode(getOriginalPath());
            hashCode=hash;
            hashCalculated=true;
        }
        return hashCode;
    }
    
    @Override
    public boolean equals(Object obj){
        if (obj==null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SniffedVariableChannel other = (SniffedVariableChannel) obj;
        // Compares the data source name and the original name element by element; the current
        // name, addressing fields and bit layout play no part.
        if (!Arrays.deepEquals(this.getOriginalPath(), other.getOriginalPath()))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns this same instance rather than a copy, so changes made through the result affect
     * this channel.
     */
    public IDSChannel cloneIDSChannel() {
        return this;
    }
}
