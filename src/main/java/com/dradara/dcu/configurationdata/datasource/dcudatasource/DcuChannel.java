/*
 * Abstract base for channels read from a DCU data source, adding to TransformedDSChannel the
 * owning Dcu, a raw address, a data type and flags recording whether factor and offset were set.
 * Paths place the channel under its data source and the Dcu's full name. Equality and hashing both
 * compare the original path, built from the original name rather than the current one, so renaming
 * a channel does not change its identity. Subclasses decide how a raw address is stored and may
 * replace the path layout.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.util.DataType;

import java.util.Arrays;

public abstract class DcuChannel extends TransformedDSChannel implements IDcuChannel {
    
    /**
     * Chooses how much of the hierarchy getPath(PATH_DETAIL) returns; FULL and FOLDER_TYPE produce
     * the same three elements.
     */
    public enum PATH_DETAIL {FULL, FOLDER_TYPE, FOLDER_NAME} ;
    
    private Dcu dcu;
    protected long address;
    protected IDataSource dataSource;
    private DataType type;
    
    protected boolean hasFactorSet = false;
    protected boolean hasOffsetSet = false;
    
    /**
     * The hash is computed from getOriginalPath() on first use and then kept, even if the data
     * source name, Dcu or original name change later.
     */
    private boolean hashCalculated = false;
    private int hashCode;

    public DcuChannel(String name, Dcu dcu, int originalChannelType) {
        super(name,originalChannelType);
        this.dcu = dcu;
    }

    @Override
    public Dcu getDcu() {
        return dcu;
    }

    public void setDcu(Dcu dcu) {
        this.dcu = dcu;
    }

    @Override
    public String[] getPath() {
        return getPath(PATH_DETAIL.FULL);
    }
    
    /**
     * Null is treated as FULL. Example: data source "DS", Dcu full name "D1", channel "ch" gives
     * [DS, D1, ch] for FULL and [D1, ch] for FOLDER_NAME; the subclasses shown override getPath()
     * but not this method.
     */
    public String[] getPath(PATH_DETAIL details){
        if(details == null) details = PATH_DETAIL.FULL;
        String ret[] = null;
        switch(details){
            case FULL:
            ret = new String[]{getDataSource().getName(), getDcu().getFullName(), getName()};
            break;
            case FOLDER_TYPE :
            ret = new String[]{getDataSource().getName(), getDcu().getFullName(), getName()};
            break;
            case FOLDER_NAME :
            ret = new String[]{getDcu().getFullName(), getName()};
            break;
        }
        return ret;
    }
    
    /**
     * Identity path for equals and hashCode; it uses the original name, so it stays the same when
     * getName changes.
     */
    public String[] getOriginalPath(){
        return new String[]{getDataSource().getName(), getDcu().getFullName(), getOriginalName()};
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public IDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(DcuDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }

    public boolean isHasFactorSet() {
        return hasFactorSet;
    }

    public void setHasFactorSet(boolean hasFactorSet) {
        this.hasFactorSet = hasFactorSet;
    }

    public boolean isHasOffsetSet() {
        return hasOffsetSet;
    }

    public void setHasOffsetSet(boolean hasOffsetSet) {
        this.hasOffsetSet = hasOffsetSet;
    }

    public boolean isManuallySelectable() {
        return true; //default
    }

    public long getAddress() {
        return address;
    }

    public abstract void setAddress(long address);

    @Override
    public int hashCode() {
        if(!hashCalculated){
            hashCode = 329 + Arrays.deepHashCode(getOriginalPath());
            hashCalculated = true;
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a DcuTchChannel and a DcuV3Channel are never equal
        // even with identical paths.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DcuChannel other = (DcuChannel) obj;
        if (!Arrays.deepEquals(getOriginalPath(), other.getOriginalPath())) {
            return false;
        }
        return true;
    }
}
