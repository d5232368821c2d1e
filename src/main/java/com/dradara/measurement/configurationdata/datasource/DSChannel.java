package com.dradara.measurement.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;

import java.util.Arrays;

/**
 * Base of the channels that a data source offers. It keeps the name, the original name (which
 * fixes the identity of the channel, so renaming keeps it equal to itself), the description and
 * the id.
 */
public abstract class DSChannel implements IDSChannel, Cloneable {

    private static final long serialVersionUID = 1L;

    protected String name;

    protected String originalName;

    protected String description;

    /**
     * Stays -1 until an id is assigned.
     */
    protected int id = -1;

    // hash code, computed once from the original path
    private boolean hashCalculated = false;
    private int hashCode;

    /**
     * The original name starts as the given name.
     */
    public DSChannel(String name) {
        this.name = name;
        this.originalName = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String newName) {
        this.name = newName;
    }

    @Override
    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Channels can be picked by hand unless a channel type says otherwise.
     */
    @Override
    public boolean isManuallySelectable() {
        return true;
    }

    /**
     * Same as getChannelType unless a channel stores its data in another type.
     */
    @Override
    public int getChannelTypeForDataStore() {
        return getChannelType();
    }

    /**
     * A shallow copy with the same name, original name, description and id.
     */
    @Override
    public IChannel clone() {
        try {
            return (IChannel) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public boolean isHashCalculated() {
        return hashCalculated;
    }

    public void setHashCalculated(boolean hashCalculated) {
        this.hashCalculated = hashCalculated;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    /**
     * Computed once from the original path and then kept.
     */
    @Override
    public int hashCode() {
        if (!hashCalculated) {
            hashCode = 329 + Arrays.deepHashCode(getOriginalPath());
            hashCalculated = true;
        }
        return hashCode;
    }

    /**
     * Channels of the same class are equal when their original paths are.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Arrays.deepEquals(getOriginalPath(), ((DSChannel) obj).getOriginalPath());
    }
}
