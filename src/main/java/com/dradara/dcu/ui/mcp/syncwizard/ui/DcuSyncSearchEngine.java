/*
 * Supplies auto-complete candidates for a channel combo box by running a search through the search
 * engine in the data container, leaving out target channels already assigned in the sync tree. The
 * constructor walks the tree once and collects every non-null target channel of the channel pair
 * nodes. Later searches check candidates against that collection by path, so assignments made
 * after construction are not reflected. Each result list starts with a null entry ahead of the
 * matches.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuSO;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuSyncSearchEngineDataContainer;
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

import javax.swing.tree.DefaultMutableTreeNode;

public class DcuSyncSearchEngine implements KBAutoComboBoxData<IDSChannel>
{
    private DcuSyncSearchEngineDataContainer ssedc;

    /**
     * Target channels found in the tree at construction; only the constructor adds to this list.
     */
    private List<DcuChannel>               usedChannels = new ArrayList<DcuChannel>();
    /**
     * Hands test to the search engine as a filter, so channels held in usedChannels never appear
     * among the results.
     */
    private Predicate<IDSChannel>          filterOutUsedChannelPredicate;

    @SuppressWarnings("unused")
    private DcuSO                          dcuSO;
    private MeasurementProperties          properties;

    public DcuSyncSearchEngine( MeasurementProperties  properties,
                                DcuSyncSearchEngineDataContainer ssedc,
                                DefaultMutableTreeNode   rootNode )
    {
        this.ssedc       = ssedc;
        this.properties    = properties;

        // Breadth first over the whole tree, root included; nodes whose user object is not a
        // channel pair are skipped.
        Enumeration nodes = rootNode.breadthFirstEnumeration();
        while ( nodes.hasMoreElements() )
        {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) nodes.nextElement();
            if ( dmtn.getUserObject() instanceof DcuChannelPairData )
            {
                DcuChannelPairData cpd = (DcuChannelPairData) dmtn.getUserObject();

                // A pair with no target yet adds nothing to the exclusion list.
                if ( cpd.getTargetDSChannel() != null )
                {
                    usedChannels.add( cpd.getTargetDSChannel() );
                }
            }
        }

        filterOutUsedChannelPredicate = new Predicate<IDSChannel>() {
            @Override
            public boolean test( IDSChannel t )
            {
                return DcuSyncSearchEngine.this.test( t );
            }
        };
    }

    /**
     * Rejects a candidate whose path array matches a used channel's path element by element
     * through Arrays.equals, and accepts it otherwise; with no used channels every candidate
     * passes, and the check is linear in the number of used channels.
     */
    protected boolean test( IDSChannel t )
    {
        for ( DcuChannel pc : usedChannels )
        {
            if ( Arrays.equals( pc.getPath(), t.getPath() ) )
            {
                return false;
            }
        }
        return true;
    }

    public void setCurrentValue( DcuChannelPairData currentValue )
    {
        DcuChannelPairData cpd = currentValue;
    }

    @Override
    public Collection<IDSChannel> search( String searchKey )
    {
        List<IDSChannel> list = new ArrayList<IDSChannel>();
        // The leading null gives the combo an empty choice. It goes in before the search, so it
        // stays first even with no hits: a key that matches nothing yields the one-element list
        // [null].
        list.add( null );

        // Searches in CONTAINS mode with the container's handler and source objects, passing the
        // predicate so used channels are dropped from the result.
        SearchResult sr = ssedc.getSearchEngine().search( properties,
                ssedc.getDshc(),
                ssedc.getIso(),
                SearchMode.CONTAINS,
                searchKey,
                filterOutUsedChannelPredicate );

        list.addAll( sr.getSearchResult() );
        return list;
    }

}
