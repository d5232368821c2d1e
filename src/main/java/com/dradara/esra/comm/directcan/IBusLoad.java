package com.dradara.esra.comm.directcan;

/**
 * Reports the load of a CAN bus.
 */
public interface IBusLoad {

    /**
     * @param canHandle handle of the CAN channel
     * @return the bus load in percent
     */
    int getBusLoad(int canHandle);
}
