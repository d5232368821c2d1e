package com.dradara.esra.comm.ui;

/**
 * The view of the Ethernet settings: the unit's address, port and name.
 */
public interface IEthernetOptionDeviceView {

    String getAddress();

    int getPort();

    String getUnitName();

    /** @return whether address, port or name were changed */
    boolean isChanged();

    void storeOptions();
}
