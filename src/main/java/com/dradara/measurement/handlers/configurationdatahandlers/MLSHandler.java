package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.ui.mcp.tabs.display.MLSHelper;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handler of the multilanguage support for managed/measured channel paths.
 * <ul>
 * <li>Computation is done by delegation to the particular {@link IDataSourceMLSHandler}</li>
 * </ul>
 *
 */
public class MLSHandler implements IMLSHandler {

    private DataSourceHandlerContainer dataSourceHandlerContainer;
    private ChannelHandler channelHandler;

    public MLSHandler(DataSourceHandlerContainer dataSourceHandlerContainer, ChannelHandler channelHandler) {
        this.dataSourceHandlerContainer = dataSourceHandlerContainer;
        this.channelHandler = channelHandler;
    }

    /** {@inheritDoc} */
    @Override
    public String[] getLocalizedPath(IChannel mc) {
        return getLocalizedPath(mc.getDataSource(), mc.getPath());
    }

    /** {@inheritDoc} */
    @Override
    public String[] getLocalizedOriginalPath(IChannel mc) {
        return getLocalizedPath(mc.getDataSource(), mc.getOriginalPath());
    }

    /** {@inheritDoc} */
    @Override
    public String[] getLocalizedPath(IDataSource ds, String[] path) {
        // The MLS handler is looked up by the runtime class of ds, so each concrete data source
        // class needs its own registered handler.
        IDataSourceMLSHandler idsMlsHandler = dataSourceHandlerContainer.getDataSourceHandler(ds.getClass())
                .getDataSourceUIManager().getDataSourceMLSHandler();

        return idsMlsHandler.getMLSPath(path);
    }

    /** {@inheritDoc} */
    @Override
    public String[] convertFromLocalizedPath(ChannelGroup chg, String[] mlsPath) {
        return convertPath(chg, mlsPath, false);
    }

    /** {@inheritDoc} */
    @Override
    public String[] convertToLocalizedPath(ChannelGroup chg, String[] path) {
        return convertPath(chg, path, true);
    }

    /** {@inheritDoc} */
    @Override
    public String[] convertMeasChPathFromLocalizedPath(MeasurementConfigurationData mcd, String[] mlsPath) {
        return convertMeasChPath(mcd, mlsPath, false);
    }

    /** {@inheritDoc} */
    @Override
    public String[] convertMeasChPathToLocalizedPath(MeasurementConfigurationData mcd, String[] path) {
        return convertMeasChPath(mcd, path, true);
    }

    /**
     * Find the managedChannel in the tree and switch the provided shortPath from/into localized based on parameter
     * toLocalized<br>
     * <b>Assumption(!) only the tail of the channel has to match</b>
     *
     * @param chg
     * @param path
     * @param toLocalized
     *            true if translate into localized path, false if translate from localized path
     */
    private String[] convertPath(ChannelGroup chg, String[] path, boolean toLocalized) {
        Map<IDataSource, List<ManagedChannel>> dsToManagedChannels = chg.getManagedChannels();
        // If no managed channel matches, the input path is returned unchanged.
        String[] retPath = path;
        for (IDataSource ds : dsToManagedChannels.keySet()) {
            // The break leaves only the inner loop, so a match in a later data source replaces a
            // match from an earlier one.
            for (ManagedChannel mc : new ArrayList<ManagedChannel>(dsToManagedChannels.get(ds))) {
                // Either form of the input is accepted: its tail is compared case-insensitively
                // against the localized and the raw channel path. The result keeps the input's
                // length, e.g. {"b","c"} matched in {"a","b","c"} yields the last two elements of
                // the target form.
                if (compareTail(path, getLocalizedPath(mc.getChannel())) || compareTail(path, mc.getPath())) {
                    retPath = copyTail(toLocalized ? getLocalizedPath(mc.getChannel()) : mc.getPath(), path.length);
                    break;
                }
            }
        }
        return retPath;
    }

    /**
     * Find the measuredChannel in the tree and switch the provided path from/into localized based on parameter
     * toLocalized
     *
     * @param mcd
     * @param path
     * @param toLocalized
     *            true if translate into localized path, false if translate from localized path
     * @return the converted path or null if no measured channel matches
     */
    private String[] convertMeasChPath(MeasurementConfigurationData mcd, String[] path, boolean toLocalized) {
        // Unlike convertPath, this returns null when no measured channel matches.
        String[] retPath = null;
        for (MeasuredChannel mc : channelHandler.collectMeasuredChannels(mcd)) {
            // An empty path throws ArrayIndexOutOfBoundsException here.
            boolean startsWithConnection = path[0].equalsIgnoreCase(mc.getConnection().getName());
            // Unlike convertPath, the whole path is compared here, not only its tail.
            if (MLSHelper.comparePath(path, getLocalizedPath(mc)) || MLSHelper.comparePath(path, mc.getPath())) {
                retPath = copyTail(toLocalized ? getLocalizedPath(mc) : mc.getPath(), path.length);
                // If the input began with the connection name, the caller's first element is kept
                // as given instead of the channel's spelling.
                if (startsWithConnection) {
                    retPath[0] = path[0];
                }
                break;
            }
        }
        return retPath;
    }

    /**
     * Compare shortPath with the tail of fullPath<br>
     *
     * <pre>
     * compareTail({"b","c"},{"a","b","c"}) == true
     * compareTail({"b","c","d"},{"a","b","c"}) == false
     * compareTail({"b","c"},{"a","b","c","d"}) == false
     * </pre>
     *
     * null value of either parameter results in false
     *
     * @param shortPath
     * @param fullPath
     */
    boolean compareTail(String[] shortPath, String[] fullPath) {
        boolean ret = true;
        if (shortPath == null || fullPath == null) {
            ret = false;
        } else {
            // Example: a shortPath of length 2 and a fullPath of length 3 give offset 1, so
            // shortPath[0] is compared with fullPath[1]. An empty shortPath with a non-null
            // fullPath gives true.
            int offset = fullPath.length - shortPath.length;
            if (offset >= 0) {
                for (int i = 0; ret && i < shortPath.length; i++) {
                    ret = shortPath[i].equalsIgnoreCase(fullPath[i + offset]);
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * returns the rightmost positions of the source array <br>
     * <i>Warning - InvalidParameterException if length exceeds the source length</i>
     *
     * @param src
     *            source of the array
     * @param length
     *            number of source's elements
     */
    String[] copyTail(String[] src, int length) {
        // Example: a src of length 4 with length 2 gives offset 2 and returns {src[2], src[3]}. A
        // length of 0 gives an empty array, and a negative length throws
        // NegativeArraySizeException.
        if (length > src.length) {
            throw new InvalidParameterException("Source length (" + src.length + ") is less than required length ("
                    + length + ")");
        }
        String[] result = new String[length];
        int offset = src.length - length;
        for (int i = 0; i < length; i++) {
            result[i] = src[i + offset];
        }
        return result;
    }

    @Override
    public String getPath(ISelectedObject iso) {
        // The path is localized before it is joined into a single string.
        String[] pathFromIso = getLocalizedPath(iso.getDataSource(), iso.getPath());
        return ChannelHandler.getPathAsString(pathFromIso);
    }
}
