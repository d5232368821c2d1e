package com.dradara.esra.service.measurement.service;

/**
 * This exception is threw if the measurement start is failed.
 */
public class StartFailedException extends Exception{
    /**
     * true means the service cannot be started again; false allows another start attempt.
     */
    private boolean critical;
    /**
     * Constructs and initializes an object 
     *
     * @param  critical true if the measurement service won't be startable anymore.
     */
    public StartFailedException(boolean critical) {
        // The message is fixed; only the flag tells the cases apart.
        super("Measurement start failed");
        this.critical = critical;
        
    }
    /**
     * Returns with the critical status.
     * 
     * @return true if the measurement service won't be startable anymore.
     */
    public boolean isCritical() {
        return critical;
    }
}
