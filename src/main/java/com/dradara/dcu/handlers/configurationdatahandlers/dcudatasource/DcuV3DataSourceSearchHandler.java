/*
 * Supplies DCU v3 channel lists for search. Channels are read once from a DCU filter file, given
 * valid unique names, sorted, and cached in an SWConfig together with a loaded flag. The same
 * loading pass registers on the data source each page found in the channel addresses. getChannels
 * picks channels by the kind of selected object and filters the cached list by page type and page
 * ID. compareISOForSearch decides whether a new selection matches the previous one's path and
 * whether the filter is already loaded.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.data.FilterFile;
import com.dradara.data.FilterFileChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuPageIdFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Page;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.SWConfig;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.DataType;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class DcuV3DataSourceSearchHandler implements IDataSourceSearchHandler {

    public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject, ChannelHandler channelHandler) {
        List<IDSChannel> channels = new ArrayList<>();
        // An empty list is returned unless "dcuvds.allowChannels" is true, or when the selected
        // object is neither a group nor a DCU data source object.
        if (properties.getKBProperties().getBooleanPropertyValue("dcuvds.allowChannels")) {
            if (selectedObject instanceof CHGSelectedObject) {
                // A group selection collects channels from every DcuDataSource in the group.
                for (IDataSource ds : selectedObject.getChannelGroup().getDataSources()) {
                    if (ds instanceof DcuDataSource) {
                        DcuDataSource dds = (DcuDataSource) ds;
                        collectChannels(dds, channels, channelHandler);
                    }
                }
            } else if (selectedObject instanceof DcuDataSourceSO) {
                DcuDataSourceSO ddso = (DcuDataSourceSO) selectedObject;
                DcuDataSource dds = (DcuDataSource) ddso.getDataSource();
                if (ddso.getType() == DcuDataSourceSO.Type.DCUV3_CHANNEL) {
                    // The private getChannels returns the cached or freshly loaded list; the
                    // channels argument is only reassigned inside it, never filled. Entries are
                    // kept when their page ID and page type equal those of the selected channel.
                    channels.addAll(getChannels(dds.getDcu(), channels, dds, channelHandler).stream().filter(x -> {
                        return ((DcuV3Channel) x).getPageId() == ((DcuV3Channel) ddso.getManagedChannel().getChannel()).getPageId()
                                && ((DcuV3Channel) x).getPageType().equals(((DcuV3Channel) ddso.getManagedChannel().getChannel()).getPageType());
                    }).collect(Collectors.toList()));
                } else if (ddso.getType() == DcuDataSourceSO.Type.GRAPH_PAGE) {
                    channels.addAll(getChannels(dds.getDcu(), channels, dds, channelHandler).stream().filter(x -> {
                        return ((DcuV3Channel) x).getPageType().equals(PageType.GRAPH);
                    }).collect(Collectors.toList()));
                } else if (ddso.getType() == DcuDataSourceSO.Type.PANEL_PAGE) {
                    channels.addAll(getChannels(dds.getDcu(), channels, dds, channelHandler).stream().filter(x -> {
                        return ((DcuV3Channel) x).getPageType().equals(PageType.PANEL);
                    }).collect(Collectors.toList()));
                } else if (ddso.getType() == DcuDataSourceSO.Type.PAGE_ID) {
                    // A page-ID folder selects channels whose page ID and page type match the
                    // folder's.
                    channels.addAll(getChannels(dds.getDcu(), channels, dds, channelHandler).stream().filter(x -> {
                        return ((DcuV3Channel) x).getPageId() == ((DcuPageIdFolderSO) ddso).getPageId()
                                && ((DcuV3Channel) x).getPageType().equals(((DcuPageIdFolderSO) ddso).getPageType());
                    }).collect(Collectors.toList()));
                } else if (ddso.getType() == DcuDataSourceSO.Type.PROJECT) {
                    collectChannels(dds, channels, channelHandler);
                }
            }
        }
        return channels;
    }

    /**
     * The data source's own SWConfig cache is used when it has a filter file and is marked loaded.
     * Otherwise the file is read through the DCU's SWConfig, and the result is cached in the data
     * source's SWConfig.
     */
    private void collectChannels(DcuDataSource dds, List<IDSChannel> channels, ChannelHandler channelHandler) {
        SWConfig swConfig = dds.getSwConfig();
        if (swConfig.getFilterFile() != null && swConfig.isLoadedFilter()) {
            channels.addAll(swConfig.getDcuChannels());
        } else {
            if (dds.getDcu() != null && dds.getDcu().getSwConfig().getFilterFile() != null) {
                channels.addAll(loadDcuV3Channels(swConfig, dds, dds.getDcu(), channelHandler));
            }
        }
    }

    private List<IDSChannel> getChannels(Dcu selectedDcu, List<IDSChannel> channels, DcuDataSource dds, ChannelHandler channelHandler) {
        // Here loading and caching both use the DCU's SWConfig, so later calls reuse its list
        // until the loaded flag is reset.
        if (selectedDcu.getSwConfig().getFilterFile() != null && !selectedDcu.getSwConfig().isLoadedFilter()) {
            channels = loadDcuV3Channels(selectedDcu.getSwConfig(), dds, selectedDcu, channelHandler);
        } else {
            channels = selectedDcu.getSwConfig().getDcuChannels();
        }
        return channels;
    }

    private List<IDSChannel> loadDcuV3Channels(SWConfig swConfig, DcuDataSource dds, Dcu dcu, ChannelHandler channelHandler) {
        List<IDSChannel> dcuChannels = new ArrayList<>();
        Set<String> channelNames = new HashSet<>();
        FilterFile ff = new FilterFile(FilterFile.TYPE.EFLT);
        // The file path always comes from the DCU's SWConfig, even when a different SWConfig
        // receives the cache.
        ff.setFilePath(dcu.getSwConfig().getFilterFile().getPath());
        FilterFileHandler.ContainerDataHolder cdh = null;
        File filterFile = new File(ff.getFilePath());
        // File.length is 0 for an empty or missing file, so no read happens. The list stays empty,
        // yet it is still cached and marked loaded, and an IOException has the same effect after
        // logging.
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
        // Names are compared in lower case, so "Alpha" sorts before "beta".
        dcuChannels.sort((c1, c2) -> c1.getName().toLowerCase().compareTo(c2.getName().toLowerCase()));
        swConfig.setDcuChannels(dcuChannels);
        swConfig.setLoadedFilter(true);
        return dcuChannels;
    }

    public void loadChannels(final FilterFileHandler.ContainerDataHolder cdh, final ChannelHandler channelHandler, final DcuDataSource dds, final Dcu dcu, List<IDSChannel> dcuChannels, Set<String> channelNames) {
        // Valid names are added first so that they reserve their names. Renamed invalid channels
        // in the second pass then cannot take a name a valid channel already uses.
        cdh.getChannels().stream()
                .filter((ffc) -> {
                    return channelHandler.isChannelNameValid(ffc.name);
                })
                .forEach((ffc) -> {
                    DcuV3Channel ac = createDcuV3Channel(ffc.name, ffc.name, ffc, dds, dcu);
                    dcuChannels.add(ac);
                    channelNames.add(ffc.name);
                    checkPage(ffc, (DcuV3DataSource) dds);
                });

        cdh.getChannels().stream()
                .filter((ffc) -> {
                    return !channelHandler.isChannelNameValid(ffc.name);
                })
                .forEach((ffc) -> {
                    String originalName = ffc.name;
                    String name = channelHandler.createValidChannelName(ffc.name);
                    // A suffix counter starts at 1: if "a_b" is taken the name becomes "a_b_1",
                    // and if that is taken too it becomes "a_b_2", and so on until a free name
                    // appears.
                    if (channelNames.contains(name)) {
                        int index = 1;
                        String nameBase = name;
                        name = nameBase + "_" + index;
                        while (channelNames.contains(name)) {
                            name = nameBase + "_" + ++index;
                        }
                    }
                    channelNames.add(name);

                    // The file's original name is passed along with the new valid name, so the
                    // channel keeps both.
                    DcuV3Channel ac = createDcuV3Channel(originalName, name, ffc, dds, dcu);
                    checkPage(ffc, (DcuV3DataSource) dds);
                    dcuChannels.add(ac);
                });
    }

    private DcuV3Channel createDcuV3Channel(String originalName, String name, final FilterFileChannel ffc, final DcuDataSource dds, final Dcu dcu) {
        // BOOL channels get a factor of 1 and an offset of 0 whatever the file says, so their
        // transform flag is always false.
        DcuV3Channel ac = new DcuV3Channel(originalName, dds, dcu, ffc.type == DataType.BOOL ? 2 : 0);
        ac.setName(name);
        ac.setAddress((int) ffc.address);
        if (ffc.type == DataType.BOOL) {
            ac.setFactor(1.0);
            ac.setOffset(0.0);
        } else {
            ac.setFactor(ffc.factor);
            ac.setOffset(ffc.offset);
        }
        // A null unit becomes an empty string.
        ac.setUnit(ffc.unit != null ? ffc.unit : "");
        ac.setHasFactorSet(ffc.hasFactorSet);
        ac.setHasOffsetSet(ffc.hasOffsetSet);
        // The transform flag is set when scaling changes the value: a factor of 0.5 with an offset
        // of 0 gives true.
        ac.setTransform((ac.getFactor() != 1.0) || (ac.getOffset() != 0.0));
        ac.setType(ffc.type);
        return ac;
    }

    private void checkPage(FilterFileChannel ffc, DcuV3DataSource dcuV3DS) {
        // graph page id sits in address bits 16-19; if zero, the panel page id in bits 12-15 is used
        int graphPage = NumberUtils.getBits((int) ffc.address, 16, 19);
        PageType pageType;
        int pageId;
        // Example per the rule above: an address with 3 in bits 16-19 gives GRAPH page 3, and one
        // with 0 there and 5 in bits 12-15 gives PANEL page 5.
        if (graphPage != 0) {
            pageType = PageType.GRAPH;
            pageId = graphPage;
        } else {
            int panelPage = NumberUtils.getBits((int) ffc.address, 12, 15);
            pageType = PageType.PANEL;
            pageId = panelPage;
        }
        DcuV3Page page = new DcuV3Page(
                KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("PageId_i", new Object[]{pageId}),
                pageType,
                pageId);
        // Pages are added only when no page with the same ID and type exists. Each type and ID
        // pair appears once, in order of first sight.
        if (!dcuV3DS.getDcuV3Pages().stream().anyMatch(p -> p.getPageID() == page.getPageID() && p.getPageType() == page.getPageType())) {
            dcuV3DS.addDcuV3Page(page);
        }
    }

    /**
     * Both objects must be DCU data source objects. A trailing channel entry is left out of each
     * path length, so a channel and its page folder count as the same level.
     */
    public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO) {
        boolean ret = false;
        if (newISO != null && oldISO != null && newISO instanceof DcuDataSourceSO && oldISO instanceof DcuDataSourceSO) {
            int newIOSL = newISO.getPath().length;
            int oldIOSL = oldISO.getPath().length;
            if (newISO.getManagedChannel() != null) {
                newIOSL = newISO.getPath().length - 1;
            }
            if (oldISO.getManagedChannel() != null) {
                oldIOSL = oldISO.getPath().length - 1;
            }
            // Example: a new path of 6 entries with a channel gives 5, and an old folder path of 5
            // entries gives 5. The first 5 entries are compared, and a match also needs a loaded
            // filter.
            if (newIOSL == oldIOSL) {
                ret = comparePath(newISO.getPath(), oldISO.getPath(), newIOSL);
                if (ret) {
                    ret = hasLoadedFilterFile(newISO);
                }
            }
        }
        return ret;
    }

    private boolean hasLoadedFilterFile(ISelectedObject newISO) {
        DcuDataSourceSO ddso = (DcuDataSourceSO) newISO;
        DcuDataSource dds = (DcuDataSource) ddso.getDataSource();
        // The loaded flag checked here is the DCU's SWConfig flag, not the data source's own.
        return dds.getDcu().getSwConfig().isLoadedFilter();
    }

    /**
     * Callers pass a length no larger than either array, so the indexes stay in range.
     */
    private boolean comparePath(String[] path1, String[] path2, int length) {
        boolean ret = true;
        for (int i = 0; i < length; i++) {
            if (!path1[i].equals(path2[i])) {
                ret = false;
                break;
            }
        }
        return ret;
    }

}
