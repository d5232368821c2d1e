package com.dradara.esra.service.processdata;

/**
 * A process data read or write service of one board. Results and failures go to the
 * IPDNetVarServiceListener instances given at creation.
 */
interface IPDNVService {

    /**
     * Starts reading or writing; the work runs on a thread of the service.
     */
    void startService();

    /**
     * Stops the service; no listener is called afterwards.
     */
    void stopService();
}
