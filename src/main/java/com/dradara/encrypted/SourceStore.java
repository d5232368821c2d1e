package com.dradara.encrypted;

import java.io.IOException;
import java.util.List;

/**
 * The sources (unit positions) of the logs in a bulk download folder; each source has its own
 * sub folder there.
 */
public abstract class SourceStore {

    /**
     * Reads the sources of a download folder; sources read before are dropped.
     *
     * @param downloadFolder the download folder
     */
    public abstract void load(String downloadFolder);

    /**
     * @return the sources of the folder last loaded, in the order they were added
     */
    public abstract List<PositionInfoSnapshot> getSources();

    /**
     * Returns the sub folder of a source in the folder last loaded, and adds the source with a
     * new sub folder when it is not there yet.
     *
     * @param source the source
     * @return name of the sub folder
     * @throws IOException when a new source cannot be stored
     */
    public abstract String getFolderName(PositionInfoSnapshot source) throws IOException;
}
