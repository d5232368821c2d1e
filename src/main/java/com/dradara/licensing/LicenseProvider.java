package com.dradara.licensing;

import java.util.Vector;

/**
 * The Class LicenseProvider.
 */
public abstract class LicenseProvider {

    /**
     * Gets the label.
     *
     * @return the label
     */
    public abstract String getLabel();

    /**
     * Gets the descriptor.
     *
     * @param descriptorID the descriptor ID
     * @return the descriptor
     */
    public abstract Descriptor getDescriptor(int descriptorID);
    
    /**
     * Gets the alt descriptor.
     *
     * @param descriptorID the descriptor ID
     * @return the alt descriptor
     */
    public abstract Descriptor getAltDescriptor(int descriptorID);

    /**
     * Gets the licenses.
     *
     * @return the licenses
     */
    public abstract Vector<LicenseRecord> getLicenses();
	
}
