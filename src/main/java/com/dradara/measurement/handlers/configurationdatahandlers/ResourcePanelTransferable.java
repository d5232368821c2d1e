package com.dradara.measurement.handlers.configurationdatahandlers;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * Transferable carrying a managed channel path, measured channel paths and a channel group id.
 *
 */
public class ResourcePanelTransferable implements Transferable, Serializable {
    static public class ChannelDataFlavor extends DataFlavor {
    }

    /**
     * The flavor's representation class is this class itself, matching getTransferData returning
     * the transferable object.
     */
    final static public DataFlavor channelDataFlavor = new DataFlavor(ResourcePanelTransferable.class,
            "ResourcePanelTransferable");

    final static public DataFlavor[] flavors = { channelDataFlavor };

    private final String managedChannelPath;
    private final List<String> measuredChannelPaths;
    private int chgId = -1; // channelGroup id

    /**
     * Constructor of the Transferable object
     *
     * @param managedChannelPath
     * @param measuredChannelPaths
     * @param chgId
     */
    public ResourcePanelTransferable(String managedChannelPath, List<String> measuredChannelPaths, int chgId) {
        this.managedChannelPath = managedChannelPath;
        // The list is stored by reference, so later changes by the caller show through
        // getMeasuredChannelPaths.
        this.measuredChannelPaths = measuredChannelPaths;
        this.chgId = chgId;
    }

    public String getManagedChannelPath() {
        return managedChannelPath;
    }

    public List<String> getMeasuredChannelPaths() {
        return measuredChannelPaths;
    }

    /**
     * Getter for the channel group id
     *
     * @return id of the channel group
     */
    public int getChgId() {
        return chgId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Identity comparison: only the exact channelDataFlavor instance is supported, not an
        // equal DataFlavor.
        return flavor == channelDataFlavor;
    }

    /** {@inheritDoc} */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Returns this for any flavor and never throws UnsupportedFlavorException.
        return this; // ResourcePanelTransferable
    }

    /**
     * Returns the text to be inserted for the given path. Derived classes may override the method to provide
     * differently formatted text.
     *
     * @param path
     *            taken from the transferable
     */
    public String getInsertText(String path) {
        return path;
    }
}
