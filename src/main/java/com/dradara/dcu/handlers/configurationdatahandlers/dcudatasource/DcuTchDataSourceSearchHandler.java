/*
 * Gathers the channels a channel search may offer for DCU data sources, and decides whether an
 * earlier search result can be reused. Channels come from a software configuration: a list already
 * cached there is returned, otherwise its filter file is read, each filter-file entry becomes a
 * DcuTchChannel with a valid, unique name, and the sorted list is stored back with the loaded flag
 * set. getChannels picks the data source or DCU from the selected object, and returns an empty
 * list when dcuvds.allowChannels is false.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.data.FilterFile;
import com.dradara.data.FilterFileChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.SWConfig;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.DataType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DCU data source channel search handler.
 */
public class DcuTchDataSourceSearchHandler implements IDataSourceSearchHandler {

    @Override
    public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject, ChannelHandler channelHandler) {

        List<IDSChannel> channels = new ArrayList<IDSChannel>();
        if (properties.getKBProperties().getBooleanPropertyValue("dcuvds.allowChannels")) {
            // A channel group selection collects from every DcuDataSource in the group; any other
            // selected object type yields an empty list.
            if (selectedObject instanceof CHGSelectedObject) {
                for (IDataSource ds : selectedObject.getChannelGroup().getDataSources()) {
                    if (ds instanceof DcuDataSource) {
                        DcuDataSource dds = (DcuDataSource) ds;

                        // auto detected DCU channels
                        collectChannels(dds, channels, channelHandler);
                    }
                }
            } else if (selectedObject instanceof DcuDataSourceSO) {
                DcuDataSourceSO ddso = (DcuDataSourceSO) selectedObject;
                DcuDataSource dds = (DcuDataSource) ddso.getDataSource();
                Dcu dcu = null;
                // Only a selected TCH channel supplies its own DCU; for other selection types dcu
                // stays null and the selection type decides below.
                if (ddso.getType() == DcuDataSourceSO.Type.DCUTCH_CHANNEL) {
                    dcu = ((DcuTchChannel) ddso.getManagedChannel().getChannel()).getDcu();
                }

                if (dcu != null) {
                    // The result replaces channels instead of being added to it.
                    channels = getChannels(dcu, channels, dds, channelHandler);
                } else {
                    if (ddso.getType() == DcuDataSourceSO.Type.PROJECT) {
                        collectChannels(dds, channels, channelHandler);
                    } else {
                        // channels is still empty here, so this copies the DCU's list into the new
                        // list rather than returning the cached list itself.
                        channels.addAll(getChannels(dds.getDcu(), channels, dds, channelHandler));
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Appends to the caller's list, so for a channel group selection the channels of all its DCU
     * data sources accumulate in one list.
     */
    private void collectChannels(DcuDataSource dds, List<IDSChannel> channels, ChannelHandler channelHandler) {
        // auto detected DCU channels
        SWConfig swConfig = dds.getSwConfig();
        // Channels already loaded from the data source's filter are reused. Otherwise the data
        // source's filter file is loaded when it has a DCU, and neither case adds anything when no
        // filter file is set.
        if (swConfig.getFilterFile() != null && swConfig.isLoadedFilter()) {
            channels.addAll(swConfig.getDcuChannels());
        } else if (swConfig.getFilterFile() != null && dds.getDcu() != null) {
            channels.addAll(loadApplicationChannels(swConfig, dds, dds.getDcu(), channelHandler));
        }
    }

    /**
     * Get available channels for the selected DCU.
     *
     * @param selectedDcu [IN] DCU to get channels for
     * @param channels [IN] input channels, replaced by the found channels
     * @param dds [IN] DCU data source
     * @param channelHandler [IN] channel handler
     * @return found channels
     **/
    private List<IDSChannel> getChannels(Dcu selectedDcu, List<IDSChannel> channels, DcuDataSource dds, ChannelHandler channelHandler) {

        // The channels argument is ignored and overwritten: a filter file that is set but not yet
        // loaded is read now, otherwise the DCU's cached list is returned as is.
        if (selectedDcu.getSwConfig().getFilterFile() != null && !selectedDcu.getSwConfig().isLoadedFilter()) {
            channels = loadApplicationChannels(selectedDcu.getSwConfig(), dds, selectedDcu, channelHandler);
        } else {
            channels = selectedDcu.getSwConfig().getDcuChannels();
        }

        return channels;
    }

    private List<IDSChannel> loadApplicationChannels(SWConfig swConfig, DcuDataSource dds, Dcu dcu, ChannelHandler channelHandler) {
        List<IDSChannel> dcuChannels = new ArrayList<IDSChannel>();

        Set<String> channelNames = new HashSet<String>();

        // The path is copied from the configuration's filter file into an EFLT-type FilterFile,
        // which readFilterFile reads together with the DCU's address size.
        FilterFile ff = new FilterFile(FilterFile.TYPE.EFLT);
        ff.setFilePath(swConfig.getFilterFile().getPath());
        FilterFileHandler.ContainerDataHolder cdh = null;

        File filterFile = new File(ff.getFilePath());
        // File.length is 0 for a missing or empty file, so those are never read; like a read
        // failure, which is only logged, they leave cdh null and produce an empty channel list.
        if (filterFile.length() > 0) {
            try {
                cdh = FilterFileHandler.readFilterFile(ff, dcu.getAddressSize());
            } catch (IOException ex) {
                Logger.getLogger(DcuTchDataSourceHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (cdh != null) {
            loadChannels(cdh, channelHandler, dds, dcu, dcuChannels, channelNames);
        }

        // Sorted by lower-cased name, so for example "beta" precedes "Gamma" although plain string
        // order would put "Gamma" first.
        dcuChannels.sort((c1, c2) -> c1.getName().toLowerCase().compareTo(c2.getName().toLowerCase()));

        // The list is cached and marked loaded even when empty, so later calls reuse it instead of
        // reading the file again.
        swConfig.setDcuChannels(dcuChannels);
        swConfig.setLoadedFilter(true);

        return dcuChannels;
    }

    /**
     * Load DCU tch channels.
     *
     * @param cdh [IN] channel data holder containing filter file data
     * @param channelHandler [IN] channel handler
     * @param dds [IN] DCU data source
     * @param dcu [IN] DCU to load channels from
     * @param dcuChannels [IN/OUT] output list with loaded channels
     * @param channelNames [IN/OUT] output set with loaded channel names
     **/
    public void loadChannels(FilterFileHandler.ContainerDataHolder cdh, ChannelHandler channelHandler, DcuDataSource dds, Dcu dcu, List<IDSChannel> dcuChannels, Set<String> channelNames) {
        // Valid names are taken first and kept unchanged; duplicates among them are not merged.
        cdh.getChannels().stream()
                .filter(ffc -> (channelHandler.isChannelNameValid(ffc.name)))
                .forEach(ffc -> {
                    DcuTchChannel ac = createDcuTchChannel(ffc.name, ffc.name, ffc, dds, dcu);
                    dcuChannels.add(ac);
                    channelNames.add(ffc.name);
                });

        // Invalid names are converted afterwards, so a converted name gives way to any valid
        // original. A taken name gets the smallest free suffix: if NAME and NAME_1 are already
        // used, the result is NAME_2.
        cdh.getChannels().stream()
                .filter(ffc -> (!channelHandler.isChannelNameValid(ffc.name)))
                .forEach(ffc -> {
                    String originalName = ffc.name;

                    String name = channelHandler.createValidChannelName(ffc.name);
                    if (channelNames.contains(name)) {
                        int index = 1;
                        String nameBase = name;
                        name = nameBase + "_" + index;
                        while (channelNames.contains(name)) {
                            name = nameBase + "_" + ++index;
                        }
                    }
                    channelNames.add(name);
                    // The original file name goes to the constructor, the unique name to setName.
                    DcuTchChannel ac = createDcuTchChannel(originalName, name, ffc, dds, dcu);
                    dcuChannels.add(ac);
                });
    }

    private DcuTchChannel createDcuTchChannel(String originalName, String name, FilterFileChannel ffc, DcuDataSource dds, Dcu dcu) {
        // Boolean channels always get factor 1.0 and offset 0.0, ignoring the file's scaling,
        // while the hasFactorSet and hasOffsetSet flags are still copied from the file.
        DcuTchChannel ac = new DcuTchChannel(originalName, dds, dcu, ffc.type == DataType.BOOL ? 2 : 0);
        ac.setName(name);
        ac.setAddress(ffc.address);
        if (ffc.type == DataType.BOOL) {
            ac.setFactor(1.0);
            ac.setOffset(0.0);
        } else {
            ac.setFactor(ffc.factor);
            ac.setOffset(ffc.offset);
        }
        // A missing unit becomes an empty string.
        ac.setUnit(ffc.unit != null ? ffc.unit : "");
        ac.setHasFactorSet(ffc.hasFactorSet);
        ac.setHasOffsetSet(ffc.hasOffsetSet);
        // Transform is set only when scaling changes the value; for example factor 0.5 with offset
        // 0.0 gives true, and every BOOL channel gives false.
        ac.setTransform(ac.getFactor() != 1.0 || ac.getOffset() != 0.0);

        ac.setType(ffc.type);
        return ac;
    }

    @Override
    public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO) {
        boolean ret = false;

        // only allow if same hierarchy level is selected, DCU or channel selected
        if (newISO != null && oldISO != null && newISO instanceof DcuDataSourceSO && oldISO instanceof DcuDataSourceSO) {
            // Lengths are compared without the channel level: an object with a managed channel and
            // a path of length 6 counts as 5, matching an object without a managed channel whose
            // path has length 5.
            int newIOSL = newISO.getPath().length, oldIOSL = oldISO.getPath().length;
            if (newISO.getManagedChannel() != null) {
                newIOSL = newISO.getPath().length - 1;
            }
            if (oldISO.getManagedChannel() != null) {
                oldIOSL = oldISO.getPath().length - 1;
            }

            if (newIOSL == oldIOSL) {

                // compare path of selected objects, without the channel name
                ret = comparePath(newISO.getPath(), oldISO.getPath(), newIOSL);
                // A matching path still yields false until the new selection's DCU has its filter
                // loaded.
                if (ret) {
                    // check if new filter file already loaded
                    ret = hasLoadedFilterFile(newISO);
                }
            }
        }

        return ret;
    }

    private boolean hasLoadedFilterFile(ISelectedObject newISO) {
        DcuDataSourceSO ddso = (DcuDataSourceSO) newISO;
        DcuDataSource dds = (DcuDataSource) ddso.getDataSource();

        // Checks the software configuration of the data source's DCU, not the data source's own
        // configuration that collectChannels uses.
        return dds.getDcu().getSwConfig().isLoadedFilter();
    }

    /**
     * Compares the first length elements; both arrays must be at least that long, which holds
     * because the caller's length never exceeds either path's length, and length 0 gives true.
     */
    private boolean comparePath(String[] path1, String[] path2, int length) {
        boolean ret = true;
        for (int i = 0; i < length; ++i) {
            if (!path1[i].equals(path2[i])) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
