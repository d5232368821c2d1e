package com.dradara.esra.comm;

/**
 * The 11 bit identifier of a net variable on the CAN bus. It packs the net variable number (bits
 * 10..6), the scope (bit 5, 0 or 1) and the node number (bits 4..0), so low net variable numbers,
 * the control messages, win the bus arbitration.
 */
public final class CanID {

    public static final int MAX_NODE = 31;
    public static final int MAX_SCOPE = 1;
    public static final int MAX_NETVAR = 31;

    private static final int NODE_BITS = 5;
    private static final int SCOPE_BITS = 1;

    private final int value;

    private CanID(int value) {
        this.value = value;
    }

    /**
     * @param rawId an 11 bit CAN identifier; higher bits are ignored
     */
    public static CanID create(int rawId) {
        return new CanID(rawId & 0x7FF);
    }

    /**
     * @return the id, or null when one of the parts is out of range
     */
    public static CanID create(int node, int scope, int netvar) {
        if (node < 0 || node > MAX_NODE || scope < 0 || scope > MAX_SCOPE || netvar < 0 || netvar > MAX_NETVAR) {
            return null;
        }
        return new CanID((netvar << (NODE_BITS + SCOPE_BITS)) | (scope << NODE_BITS) | node);
    }

    public int intValue() {
        return value;
    }

    public int getNode() {
        return value & MAX_NODE;
    }

    public int getScope() {
        return (value >> NODE_BITS) & MAX_SCOPE;
    }

    public int getNetvar() {
        return (value >> (NODE_BITS + SCOPE_BITS)) & MAX_NETVAR;
    }

    public String toHexString() {
        return Integer.toHexString(value).toUpperCase();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CanID && ((CanID) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "CanID[0x" + toHexString() + ", node=" + getNode() + ", scope=" + getScope() + ", netvar=" + getNetvar() + "]";
    }
}
