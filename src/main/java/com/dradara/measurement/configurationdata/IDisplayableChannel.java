/*
 * Lists the read-only accessors for a channel that can be displayed, including the IDSChannel
 * returned by getChannel; getOriginalNameMLS falls back to getOriginalName, and getId is
 * redeclared from IMeasurementElement.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

public interface IDisplayableChannel extends IMeasurementElement {

    // id used to tell whether two displayable channels are equal
    @Override
    int getId();

    IDSChannel getChannel();

    String getDescription();

    String getName();

    String getOriginalName();

    default String getOriginalNameMLS() {
        return getOriginalName();
    }

    String getUnit();

    String[] getPath();

    String[] getOriginalPath();

}
