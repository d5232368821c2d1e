package com.dradara.data;

import java.util.Iterator;
import java.util.Vector;

/**
 * Network variable of a BSW configuration: a message with an ID and a scope that carries the
 * channels defined on it.
 */
public class NetVar implements Comparable<NetVar> {

    /**
     * Scope codes as read from the "scope" attribute.
     */
    public static final int LOCAL = 0;
    public static final int GLOBAL = 1;

    private int netVarID;
    private int scope;
    private BSWConfig bswConfig;
    /**
     * Node number of the board that defines the net variable, -1 for the base board.
     */
    private int absoluteNodeNumber = -1;
    /**
     * 1 is SAFE, 0 is STANDARD, 2 is not given.
     */
    private int safety;
    /**
     * 0 is NV, 1 is EXNV.
     */
    private int subType;
    /**
     * 0 when the size is not given.
     */
    private int sizeInBytes;
    private Vector<Channel> channels = new Vector<Channel>();

    public NetVar(int netVarID, int scope, BSWConfig bswConfig, int safety) {
        this.netVarID = netVarID;
        this.scope = scope;
        this.bswConfig = bswConfig;
        this.safety = safety;
    }

    public NetVar(int netVarID, int scope, BSWConfig bswConfig, int absoluteNodeNumber, int safety) {
        this(netVarID, scope, bswConfig, safety);
        this.absoluteNodeNumber = absoluteNodeNumber;
    }

    public int getNetVarID() {
        return netVarID;
    }

    public int getScope() {
        return scope;
    }

    /**
     * "LOCAL" or "GLOBAL", as in the project file.
     */
    public String getScopeStr() {
        return scope == GLOBAL ? "GLOBAL" : "LOCAL";
    }

    public BSWConfig getBSWConfig() {
        return bswConfig;
    }

    /**
     * The board with the absolute node number when one was given, else the base board of the BSW
     * configuration.
     */
    public Board getBoard() {
        if (bswConfig == null) {
            return null;
        }
        if (absoluteNodeNumber >= 0) {
            for (Board b : bswConfig.getBoards()) {
                if (b.getNodeNumber() == absoluteNodeNumber) {
                    return b;
                }
            }
        }
        return bswConfig.getBaseBoard();
    }

    public int getSafety() {
        return safety;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(int sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public Vector<Channel> getChannels() {
        return channels;
    }

    /**
     * Takes over the channels and makes this net variable their owner.
     */
    public void setChannels(Vector newChannels) {
        channels = new Vector<Channel>();
        for (Object o : newChannels) {
            addChannel((Channel) o);
        }
    }

    public void addChannel(Channel channel) {
        channels.add(channel);
        channel.setNetVar(this);
    }

    /**
     * First channel with the given name, or null.
     */
    public Channel getChannelByName(String name) {
        for (Channel c : channels) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * First channel with the given ID, or null.
     */
    public Channel getChannelByID(int id) {
        for (Channel c : channels) {
            if (c.getID() == id) {
                return c;
            }
        }
        return null;
    }

    /**
     * Accepts a visitor; the channels are visited after the net variable.
     */
    public void accept(Visitor v) {
        v.visitNetVar(this);
        Iterator<Channel> it = channels.iterator();
        while (it.hasNext()) {
            it.next().accept(v);
        }
    }

    /**
     * Orders by scope, then by ID.
     */
    public int compareTo(NetVar other) {
        if (scope != other.scope) {
            return scope - other.scope;
        }
        return netVarID - other.netVarID;
    }
}
