/*
 * Finds channels whose lower-cased original channel path matches a wildcard search text, within a
 * preselected data source or every data source of a preselected channel group. The text becomes a
 * regular expression; each data source's handler supplies candidate channels through its search
 * handler, and addDSResults appends hits that pass the filter, up to MAX_HIT_COUNT. The
 * limitExceeded field is shared by search and addDSResults, reset at the start of each search and
 * copied into the returned SearchResult.
 */
package com.dradara.measurement.handlers.searchengine;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.tabs.channels.ChannelsTabResourceBundle;
import com.dradara.measurement.ui.mcp.tabs.channels.ChannelsTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class SearchEngine {
    /**
     * Hit cap for modes other than MATCH; a further match found once this many are held sets the
     * limit flag.
     */
    public static final int MAX_HIT_COUNT = 100;

    private final IMLSHandler mlsHandler;
    private final ChannelHandler channelhandler;
    private boolean limitExceeded;

    public SearchEngine(IMLSHandler mlsHandler, ChannelHandler channelHandler) {
        this.mlsHandler = mlsHandler;
        this.channelhandler = channelHandler;
    }

    public boolean compareISOForSearch(DataSourceHandlerContainer dshc, ISelectedObject newISO,
            ISelectedObject oldISO) {
        boolean ret = false;
        // Returns false unless both selections exist, refer to the identical channel group object
        // (reference comparison), the new one has a data source and that source's class has a
        // registered handler; only then does that handler's search handler decide.
        if ((newISO != null) && (oldISO != null) && (newISO.getChannelGroup() == oldISO.getChannelGroup())
                && (newISO.getDataSource() != null)
                && (dshc.getDataSourceHandler((newISO.getDataSource().getClass())) != null)) {
            ret = dshc.getDataSourceHandler((newISO.getDataSource().getClass())).getSearchHandler()
                    .compareISOForSearch(newISO, oldISO);
        }
        return ret;
    }

    public SearchResult search(MeasurementProperties properties, DataSourceHandlerContainer dshc,
            ISelectedObject preselection, SearchMode searchMode, String searchText) {
        return search(properties, dshc, preselection, searchMode, searchText, (ch) -> true);

    }

    public SearchResult search(MeasurementProperties properties, DataSourceHandlerContainer dshc,
            ISelectedObject preselection, SearchMode searchMode, String searchText, Predicate<IDSChannel> filter) {

        limitExceeded = false;
        List<IDSChannel> result = new ArrayList<>();

        // Lower-casing here and on the channel path makes matching ignore case. Parentheses and
        // dots are escaped before the wildcards are rewritten, so the '(.)' groups added for '?'
        // and '*' stay live: 'ab?c*' becomes 'ab(.)c(.)*'. A space becomes '\s'.
        String regExp = searchText.toLowerCase()
                .replace("\\s+", "\\s")
                .replace(" ", "\\s")
                .replace("(", "\\(")
                .replace(")", "\\)")
                .replace(".", "\\.")
                .replace("?", "(.)")
                .replace("*", "(.)*");

        // Matching uses matches(), so the whole path must match: CONTAINS pads both ends with
        // '(.)*', giving '(.)*ab(.)*' for 'ab', and STARTS_WITH anchors the start and pads only
        // the end; any other mode matches the full path as written.
        switch (searchMode) {
        case CONTAINS:
            regExp = "(.)*" + regExp + "(.)*";
            break;
        case STARTS_WITH:
            regExp = "^" + regExp + "(.)*";
            break;
        default:
            break;
        }

        Pattern p = null;

        try {
            p = Pattern.compile(regExp);

        } catch (Throwable e) {
            // Text that still forms an invalid pattern, such as one with an unbalanced '[', ends
            // the search with an empty list and a localized message instead of an exception.
            return new SearchResult(result, limitExceeded, ChannelsTabResourceBundle.getString("Invalid_search_text"));
        }

        // With no preselection nothing is searched and an empty result with the flag false is
        // returned.
        if (preselection != null) {
            if (preselection.getDataSource() != null) {
                IDataSourceHandler handler = dshc.getDataSourceHandler(preselection.getDataSource().getClass());
                addDSResults(properties, preselection, result, p, handler, filter, searchMode);
            }
            else if (preselection.getChannelGroup() != null) {
                for (IDataSource ds : preselection.getChannelGroup().getDataSources()) {
                    if (ds != null) {
                        IDataSourceHandler handler = dshc.getDataSourceHandler(ds.getClass());
                        addDSResults(properties, preselection, result, p, handler, filter, searchMode);
                        // Once a hit beyond 100 is found (in MATCH mode, once 100 are collected),
                        // further data sources in the group are not visited.
                        if (limitExceeded || (searchMode == SearchMode.MATCH && result.size() >= MAX_HIT_COUNT)) {
                            break;
                        }
                    }
                }
            }
        }

        return new SearchResult(result, limitExceeded);
    }

    /**
     * Scans each channel the handler supplies and keeps those whose lower-cased path fully matches
     * and pass the filter. In MATCH mode the first hit is added without a duplicate check and the
     * scan of this data source stops. Otherwise channels already listed are skipped, and a hit
     * found while the list holds exactly 100 sets limitExceeded and stops, so 100 matches alone
     * leave the flag false and a 101st sets it.
     */
    private void addDSResults(MeasurementProperties properties, ISelectedObject preselection,
            List<IDSChannel> result, Pattern p, IDataSourceHandler handler, Predicate<IDSChannel> filter,
            SearchMode searchMode) {
        for (IDSChannel channel : handler.getSearchHandler().getChannels(properties, preselection, channelhandler)) {

            if (p.matcher(ChannelsTableModel.getOriginalChannelPathByPreselection(channel,
                    preselection, mlsHandler).toLowerCase())
                    .matches()) {
                if (filter.test(channel)) {
                    if (searchMode == SearchMode.MATCH) {
                        result.add(channel);
                        break;
                    }
                    else {
                        if (result.size() == MAX_HIT_COUNT) {
                            limitExceeded = true;
                            break;
                        }
                        else if (result.size() < MAX_HIT_COUNT && !result.contains(channel)) {
                            result.add(channel);
                        }
                    }
                }
            }
        }
    }
}
