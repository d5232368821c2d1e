package com.dradara.data;

import com.dradara.util.MlsString;

/**
 * Represents a channel of a message of the board
 */
public class Channel implements Comparable {

    private int id;

    // Name of the channel
    protected String name;
    // position index of this channel in the message
    protected int bytePosition;
    protected int bitPosition;
    // Who can device and host access the channel
    protected Permission permission;
    // Description of channel
    protected MlsString description;
    // netvar to which this channel belongs
    protected NetVar netVar;

    /**
     * Next id to hand out, shared by all channels; after either constructor returns it is never
     * lower than before.
     */
    private static int firstUnusedID = 0;

    /**
     * Constructs a channel with the given parameters
     *
     * @param n         name of the channel
     * @param bytePos   byte position of the channel in the message
     * @param bitPos    bit position of the channel in the message
     * @param perm      permission of the channel
     */
    public Channel(String n, int bytePos, int bitPos, Permission perm) {
        this.name = n;
        this.bytePosition = bytePos;
        this.bitPosition = bitPos;
        // A null permission is replaced with a default Permission, so getPermission() is non-null
        // right after construction.
        if(perm == null) {
        	this.permission = new Permission();
        } else {
        	this.permission = perm;
        }
        // Takes the current counter value, e.g. counter 5 gives id 5 and leaves the counter at 6.
        this.id = firstUnusedID++;
    }

    public Channel(String n, int bytePos, int bitPos, Permission perm, int id) {
    	this(n, bytePos, bitPos, perm);
    	// adjust counter and id
    	this.id = id;
    	// Undoes the increment from the delegated constructor, then keeps the counter above the
    	// explicit id. Example: counter 5 and id 9 give counter 10; id 2 leaves it at 5.
    	firstUnusedID--;
    	if( id >= firstUnusedID) {
    		firstUnusedID = id + 1;
    	}
    }
    
    /**
     * Returns the name of the channel
     *
     * @return name of the channel
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets name of the channel
     *
     * @param n name of the channel
     */
    public void setName(String n) {
        this.name = n;
    }
    
    /**
     * Returns the position index of this channel in the message
     *
     * @return position index of this channel in the message
     */
    public int getBytePosition() {
        return this.bytePosition;
    }

    /**
     * Sets the position index of this channel in the message
     *
     * @param bytePos position index of this channel in the message
     */
    public void setBytePosition(int bytePos) {
        this.bytePosition = bytePos;
    }

    /**
     * Returns the bit position of the channel in the message 
     *
     * @return bit position of the channel in the message
     */
    public int getBitPosition() {
        return this.bitPosition;
    }

    /**
     * Sets the bit position of the channel in the message 
     *
     * @param bitPos bit position of the channel in the message
     */
    public void setBitPosition(int bitPos) {
        this.bitPosition = bitPos;
    }
    /**
     * Returns the permission of the channel
     *
     * @return permission the permission of the channel
     */
    public Permission getPermission() {
        return this.permission;
    }

    /**
     * Sets the permission of the channel
     *
     * @param p permission of the channel
     */
    public void setPermission(Permission p) {
        this.permission = p;
    }

    /**
     * Returns the description of the channel
     *
     * @return description if there is a description, otherwise empty string
     */
    public String getDescription() {
        String retString = "";

        if (this.description != null){
            String temp = this.description.toString();
            if (temp != null){
                retString = temp;
            }
        }

        return retString;
    }

    /**
     * Sets the description of the channel
     *
     * @param d description of the channel
     */
    public void setDescription(MlsString d) {
        this.description = d;
    }

    /**
     * Returns the netvar to which the channel belongs
     *
     * @return netvar to which the channel belongs
     */
    public NetVar getNetVar() {
        return this.netVar;
    }

    /**
     * Sets the netvar to which the channel belongs
     *
     * @param nv netvar to which the channel belongs
     */
    protected void setNetVar(NetVar nv) {
        this.netVar = nv;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        v.visitChannel(this);
        // setPermission can store null, so the permission is visited only when present.
        if (this.permission != null) {
            this.permission.accept(v);
        }
    }

    /**
     * Is used to compare <code>Channel</code> objects.
     * <p/>
     * Two Channel objects are equal if their names are lexicographically equal.
     *
     * @throws ClassCastException if the <code>o</code>
     *                            is not a <code>Channel</code>
     */
    public int compareTo(Object o) {
        if (!(o instanceof Channel)) {
            throw new ClassCastException("Cannot compare objects.");
        }
        // Orders by name only; position and id play no part. Both channels need a non-null name.
        return this.name.compareTo(((Channel) o).getName());
    }

    /**
     * The ID is globally unique and is used to identify a channel without using its name or the byte/bit position
     * 
     * @return id of the channel
     */
	public int getID() {
		return id;
	}
}
