/*
 * Supplies search results for the channel auto-complete combo in the sync tree. The constructor
 * walks the whole tree once, noting every target channel already assigned so that search can leave
 * them out, and derives a target board from the channel nodes. setCurrentValue replaces that board
 * for the row being edited, and search then lists matches with that board's channels first. With a
 * null data container, search only offers the empty entry.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.SyncSearchEngineDataContainer;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.searchengine.SearchMode;
import com.dradara.measurement.handlers.searchengine.SearchResult;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.ui.autocombobox.KBAutoComboBoxData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.tree.DefaultMutableTreeNode;

public class SyncSearchEngine implements KBAutoComboBoxData<IDSChannel> {
    private SyncSearchEngineDataContainer ssedc;
    /**
     * Target channels already assigned anywhere in the tree; this list is filled only by the
     * constructor.
     */
    private List<ProjectChannel> usedChannels = new ArrayList<>();
    private java.util.function.Predicate<IDSChannel> filterOutUsedChannelPredicate;
    private BoardSO boardSO;
    private MeasurementProperties properties;

    public SyncSearchEngine(MeasurementProperties properties, SyncSearchEngineDataContainer ssedc, DefaultMutableTreeNode rootNode) {
        this.ssedc=ssedc;
        this.properties=properties;
        //collect all used dschannels in the dstree
        Enumeration nodes = rootNode.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) nodes.nextElement();
            // Without a data container nothing is collected, leaving usedChannels empty and
            // boardSO null.
            if (ssedc==null) {
                continue;
            }
            if (dmtn.getUserObject() instanceof ChannelPairData) {
                ChannelPairData cpd=(ChannelPairData)dmtn.getUserObject();
                if (cpd.getBpd()!=null&&cpd.getBpd().getTargetBoardInfo()!=null
                        &&cpd.getBpd().getProjectPairData().getTargetProjectInfo()!=null) {
                    // Because of breadth-first order, the last channel node with complete board
                    // and project data decides boardSO, until setCurrentValue replaces it.
                    boardSO=new BoardSO(cpd.getBpd().getTargetBoardInfo().getBoard()
                            , cpd.getBpd().getProjectPairData().getTargetProjectInfo().getPds()
                            , ssedc.getIso().getChannelGroup()
                            , cpd.getBpd().getProjectPairData().getTargetProjectInfo().getPds().getAppFolder());
                }
                if (cpd.getTargetDSChannel()!=null) {
                    usedChannels.add(cpd.getTargetDSChannel());
                }
            }
        }
        filterOutUsedChannelPredicate=new Predicate<IDSChannel>() {
            @Override
            public boolean test(IDSChannel t) {
                return SyncSearchEngine.this.test(t);
            }
        };
    }

    /**
     * A channel is kept only if its path array differs, element by element, from every used
     * channel's path.
     */
    protected boolean test(IDSChannel t) {
        for (ProjectChannel pc:usedChannels) {
            if (Arrays.equals(pc.getPath(), t.getPath())) {
                return false;
            }
        }
        return true;
    }

    public void setCurrentValue(ChannelPairData currentValue) {
        ChannelPairData cpd=currentValue;
        // A missing data container or any missing link in the pair clears boardSO, so search skips
        // board ordering.
        if (ssedc!=null&&cpd.getBpd()!=null&&cpd.getBpd().getTargetBoardInfo()!=null
                &&cpd.getBpd().getProjectPairData().getTargetProjectInfo()!=null) {
            boardSO=new BoardSO(cpd.getBpd().getTargetBoardInfo().getBoard()
                    , cpd.getBpd().getProjectPairData().getTargetProjectInfo().getPds()
                    , ssedc.getIso().getChannelGroup()
                    , cpd.getBpd().getProjectPairData().getTargetProjectInfo().getPds().getAppFolder());
        } else {
            boardSO=null;
        }
    }

    @Override
    public Collection<IDSChannel> search(String searchKey) {
        List<IDSChannel> list=new ArrayList<>();
        // The leading null entry is the deletion choice; the search row's renderer formats null as
        // the Will_be_deleted text.
        list.add(null);
        if (ssedc==null) {
            return list;
        }
        SearchResult sr = ssedc.getSearchEngine().search(properties, ssedc.getDshc(), ssedc.getIso(), SearchMode.CONTAINS, searchKey, filterOutUsedChannelPredicate);
        if (boardSO!=null&&boardSO.getPath()!=null) {
            // Channels whose path contains the board name come first, ordered by name ignoring
            // case. The rest compare as equal and keep the engine's order, because sorted is
            // stable on this ordered stream. For example, with board B1 and results x (A/x), y
            // (B1/y) and a (B1/a), the list becomes a, y, x.
            list.addAll(sr.getSearchResult().stream().sorted((ch1,  ch2) -> {
                boolean ch1BelongsToBoard = Arrays.asList(ch1.getPath()).contains(boardSO.getName());
                boolean ch2BelongsToBoard=Arrays.asList(ch2.getPath()).contains(boardSO.getName());
                if (ch1BelongsToBoard && ch2BelongsToBoard) {
                    //both belong to the target board
                    return ch1.getName().compareToIgnoreCase(ch2.getName());
                }
                if (!ch1BelongsToBoard&&ch2BelongsToBoard) {
                    return 1;
                }
                if (ch1BelongsToBoard&&!ch2BelongsToBoard) {
                    return -1;
                }
                return 0;
            }).collect(Collectors.toList()));
        } else {
            list.addAll(sr.getSearchResult());
        }

        return list;
    }

}
