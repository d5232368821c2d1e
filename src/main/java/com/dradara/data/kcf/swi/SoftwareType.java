package com.dradara.data.kcf.swi;

/**
 * Kind of software carried by an application chunk, stored as a 2-byte id.
 */
public enum SoftwareType {
    SWTYPE_FIRMWARE(0, "Firmware"),
    SWTYPE_ESRA_LIB(1, "ESRA library"),
    SWTYPE_APP_LIB(2, "Application library"),
    SWTYPE_APPS(3, "Applications"),
    SWTYPE_COTS_SW(4, "COTS software"),
    SWTYPE_IDDS_DATASET(5, "IDDS data set");

    private final int id;
    private final String name;

    SoftwareType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
