package com.dradara.esra.winst.signal;

/**
 * Abstraction for full license checking.
 *
 */
public interface FullLicenseChecker {

    /**
     * returns if is full license is available
     *
     * @return true if available
     */
    boolean hasFullLicense();

}
