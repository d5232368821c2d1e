/*
 * Describes a data source channel by name, description, unit and path, keeping both a current and
 * an original name and path; getOriginalNameMLS falls back to the original name.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

public interface IChannel {

    String getDescription();

    String getName();

    void setName(String newName);

    String getOriginalName();

    default String getOriginalNameMLS() {
        return getOriginalName();
    }

    String[] getPath();

    String[] getOriginalPath();

    IDataSource getDataSource();

    IChannel clone();

    String getUnit();
}
