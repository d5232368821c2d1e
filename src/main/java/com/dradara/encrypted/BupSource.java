package com.dradara.encrypted;

import java.io.File;

/**
 * A source in a bulk download folder: the position of the unit the logs came from, and the sub
 * folder that holds them.
 */
public class BupSource {

    private final PositionInfoSnapshot position;
    private final File folder;

    public BupSource(PositionInfoSnapshot position, File folder) {
        this.position = position;
        this.folder = folder;
    }

    public File getFolder() {
        return folder;
    }

    /**
     * @return the position as text, or the folder name when no position item is set
     */
    public String getSourceName() {
        String name = position.toString();
        return name.isEmpty() ? folder.getName() : name;
    }

    @Override
    public String toString() {
        return getSourceName();
    }
}
