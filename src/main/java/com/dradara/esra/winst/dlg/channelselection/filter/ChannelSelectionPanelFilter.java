/*
 * Decides which nodes of a channel tree stay visible by combining filter elements, each driven by
 * a string value stored under a ChannelSelectionKey. setFilterValue keeps only values that differ
 * from the defaults, initAvailableFilters binds keys to elements, and isFilterPassed applies the
 * element of every active key to a node.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import com.dradara.esra.winst.dlg.channelselection.ExpressionFolder;
import com.dradara.util.ui.tree.IModelFilter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ChannelSelectionPanelFilter
implements IModelFilter, Serializable
{

    static final long serialVersionUID = 110L;

    /**
     * Holds only values that differ from their default; getFilterValue falls back to the defaults
     * for the rest.
     */
    private HashMap<ChannelSelectionKey, String> activeFilters;

    private HashMap<ChannelSelectionKey, String> filterDefaultValueMap;

    /**
     * Null until initAvailableFilters runs, which must happen before isFilterPassed once any value
     * is active; active keys with no element here, e.g. DLG_TRIGGER_ATTRIBUTE, are never
     * evaluated.
     */
    private HashMap<ChannelSelectionKey, IFilterElement> availableFilters = null;

    public ChannelSelectionPanelFilter()
    {
        activeFilters = new HashMap<ChannelSelectionKey, String>();
        this.filterDefaultValueMap = new HashMap<ChannelSelectionKey, String>();

        this.filterDefaultValueMap.put(ChannelSelectionKey.FILTER_STRING_KEY, "");
        this.filterDefaultValueMap.put(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, "false");
        this.filterDefaultValueMap.put(ChannelSelectionKey.EXPRESSION_CHANNEL_ATTRIBUTE, "true");
        this.filterDefaultValueMap.put(ChannelSelectionKey.STANDARD_CHANNELS_ATTRIBUTE, "true");
        this.filterDefaultValueMap.put(ChannelSelectionKey.DLG_TRIGGER_ATTRIBUTE, "true");
        this.filterDefaultValueMap.put(ChannelSelectionKey.SHOW_ONLY_TRIGGER_RELEVANT_CHANNELS, "false");
        this.filterDefaultValueMap.put(ChannelSelectionKey.ENABLED_CHANNELS_FILTER, "true");
    }

    /**
     * Builds only on the first call, so later calls keep the first level in
     * SelectionFilterElement.
     */
    public void initAvailableFilters(int level)
    {
        if (availableFilters == null)
        {
            availableFilters = new HashMap<ChannelSelectionKey, IFilterElement>();
            availableFilters.put(ChannelSelectionKey.FILTER_STRING_KEY, new NameFilterElement());
            availableFilters.put(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, new SelectionFilterElement(
                    level));
            availableFilters.put(ChannelSelectionKey.EXPRESSION_CHANNEL_ATTRIBUTE,
                                  new DataSourceFilterElement(ExpressionFolder.class));
            availableFilters.put(ChannelSelectionKey.SHOW_ONLY_TRIGGER_RELEVANT_CHANNELS, new DLGTriggerChannelFilter());
            availableFilters.put(ChannelSelectionKey.ENABLED_CHANNELS_FILTER, new EnabledFilterElement());
        }
    }

    public void update(SorterFilterTreeModel model, int level)
    {
        // Below 4 the enabled filter is forced to "false", so EnabledFilterElement hides disabled
        // channels; from 4 up the trigger-relevant key is dropped and DLGTriggerChannelFilter no
        // longer applies.
        if (level < 4)
        {
            this.activeFilters.put(ChannelSelectionKey.ENABLED_CHANNELS_FILTER, "false");
        }
        else
        {
            activeFilters.remove(ChannelSelectionKey.SHOW_ONLY_TRIGGER_RELEVANT_CHANNELS);
        }
        model.setFilter(model.getFilter());
    }

    public String getFilterValue(ChannelSelectionKey key)
    {
        String retVal = "";
        if (this.activeFilters.containsKey(key))
        {
            retVal = this.activeFilters.get(key);
        }
        else
        {
            retVal = this.filterDefaultValueMap.get(key);
        }
        return retVal;
    }

    public void setFilterValue(ChannelSelectionKey key, String value)
    {

        // Non-string keys become "true" only for "true" in any case; anything else, null included,
        // becomes "false"; the filter string itself must not be null.
        if (key != ChannelSelectionKey.FILTER_STRING_KEY)
        {
            value = Boolean.valueOf(value).toString();
        }

        // Setting a default, e.g. "true" for EXPRESSION_CHANNEL_ATTRIBUTE, removes the key.
        if (!value.equals(filterDefaultValueMap.get(key)))
        {
            activeFilters.put(key, value);
        }
        else
        {
            activeFilters.remove(key);
        }
    }

    @Override
    public boolean isFilterPassed(Object node)
    {

        boolean retVal = true;
        Iterator iterator = activeFilters.keySet().iterator();
        ChannelSelectionKey key;
        IFilterElement filter;
        // Evaluation stops at the first rejection, so in HashMap order later elements, including
        // the hiding done by DataSourceFilterElement, may not run for that node.
        while (iterator.hasNext() && retVal)
        {
            key = (ChannelSelectionKey)iterator.next();
            filter = availableFilters.get(key);
            if (filter != null)
            {
                retVal = retVal
                        && availableFilters.get(key).isFilter(node, activeFilters.get(key));
            }
        }

        return retVal;
    }

    /**
     * Live key view of the active map, not a copy.
     */
    public Set getChannelSelectionKeySet()
    {
        return activeFilters.keySet();
    }
}
