package com.dradara.data;

/**
 * Represents a signal that is accessing a channel
 */
public class ChannelAccess extends Signal {

    // the channel that the signal is accessing
    private Channel channel;

    // the netvar access that the signal is belonging to
    private NetVarAccess netVarAccess;
    
    // the channel's index in the variable this channel belongs to
    // refers to the name like 'Channel [1]'
    private int channelIndex;

    /**
     * Constructs a ChannelAccess object with the given parameters
     *
     * @param c       channel of the signal
     * @param v       variable of the signal
     * @param chIndex index of the channel in the variable
     */
    public ChannelAccess(Channel c, Variable v, int chIndex) {
        // The variable goes to Signal; the channel index is stored as given, without a range
        // check.
        super(v);
        this.channel = c;
        this.channelIndex = chIndex;
    }

    public ChannelAccess(Channel c, Variable v) {
    	// Uses channel index 0.
    	this(c, v, 0);
    }
    
    /**
     * Returns the channel
     *
     * @return channel
     */
    public Channel getChannel() {
        return this.channel;
    }

    /**
     * Sets the channel
     *
     * @param c channel
     */
    public void setChannel(Channel c) {
        this.channel = c;
    }

    /**
     * Returns the netvar access that the signal is belonging to
     *
     * @return netvar access
     */
    public NetVarAccess getNetVarAccess() {
        return this.netVarAccess;
    }

    /**
     * Sets the netvar access that the signal is belonging to
     *
     * @param nva netvar access
     */
    protected void setNetVarAccess(NetVarAccess nva) {
        // No constructor sets this; it stays null until this setter is called.
        this.netVarAccess = nva;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        // Visits only this access; the channel and its permission are not visited from here.
        v.visitChannelAccess(this);
    }
    
    /**
     * Gives the index of the channel in the variable
     * Refers to the channel number in '[1]'
     * @return index of the channel in the variable
     */
	public int getChannelIndex() {
		return this.channelIndex;
	}
}
