package com.dradara.measurement.configurationdata;

import java.io.Serializable;
import java.util.Map;

/**
 * General purpose connection descriptor holding connection parameters.
 * 
 */
public interface IConnectionDescriptor extends Serializable {

    /**
     * Resource bundle path for connection texts. The string constants below are fixed identifiers,
     * not localized text.
     */
    String CONNECTION_RESOURCE_BUNDLE = "com/dradara/measurement/configurationdata/connection/ConnectionResourceBundle";
    String DEFAULT_CONNECTION = "defaultConnection";
    String NO_CONNECTION = "noConnection";
    String VIRTUAL_CONNECTION = "virtualConnection";
    String SIMULATOR_CONNECTION = "simulatorConnection";

    /**
     * Name displayable to the user.
     */
    String getDescription();
    
    /**
     * Connection parameters.
     */
    Map<String, String> getProperties();

    /**
     * Whether this is a built-in system connection.
     */
    default boolean isSystemConnectionDescriptor() {

        // Defaults to false. Implementations override it to mark built-in connections.
        return false;
    }

    /**
     * Whether the connection is virtual.
     */
    default boolean isVirtual() {

        // Defaults to false unless an implementation overrides it.
        return false;
    }
    
    IConnectionDescriptor copy();
}
