package com.dradara.data;

/**
 * Represents an EEPUserArea.
 */
public class EEPUserArea {
    // size of the EEP user area in byte
    private int sizeInBytes;
    // name of the EEP user area
    private String name;

    /**
     * Constructs an EEP user area with the given parameters
     *
     * @param n name of the EEP user area
     * @param size size of the EEP user area in byte
     */
    public EEPUserArea(String n, int size) {
        this.name = n;
        // The size is stored as given; zero or negative values are not rejected here.
        this.sizeInBytes = size;
    }

    /**
     * Returns the size of the block in byte
     *
     * @return size of the block in byte
     */
    public int getSizeInBytes() {
        return this.sizeInBytes;
    }

    /**
     * Sets the size of the block in bytes.
     *
     * @param size size
     */
    public void setSizeInBytes(int size) {
        // Stored without a range check, as in the constructor.
        this.sizeInBytes = size;
    }

    /**
     * Returns the name of the EEP user area
     *
     * @return name of the EEP user area
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of the EEP user area
     *
     * @param n name of the EEP user area
     */
    public void setName(String n) {
        this.name = n;
    }

    /**
     * Accepts a visitor.
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        // Visits only this area; it has no children to visit.
        v.visitEEPUserArea(this);
    }
}
