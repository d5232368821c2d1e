package com.dradara.measurement.ui.mcp.resourcepanel.filter;

import com.dradara.util.ui.tree.IModelFilter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Filter class for the channel selection panel
 * 
 *
 */
public class ChannelSelectionPanelFilter implements IModelFilter, Serializable {

    static final long serialVersionUID = 110L;
    /**
     * Holds only conditions that differ from their default. A missing key means the default
     * applies, and isFilterPassed skips that key.
     */
    private final HashMap<ChannelSelectionKey, String> activeFilters;
    /**
     * Only the text filter and selected-only get a default here; further defaults come from
     * addFilter. getFilterCondition returns null for a key with no default that is not active.
     */
    private final HashMap<ChannelSelectionKey, String> filterDefaultValueMap;
    private HashMap<ChannelSelectionKey, IFilterElement> availableFilters = null;
    
    public ChannelSelectionPanelFilter(){
        activeFilters = new HashMap<>();
        filterDefaultValueMap = new HashMap<>();
        filterDefaultValueMap.put(ChannelSelectionKey.FILTER_STRING_KEY,"");
        filterDefaultValueMap.put(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE,"false");
    }

    /**
     * Must run before addFilter, and before isFilterPassed once any filter is active, because
     * availableFilters starts as null. Later calls keep the existing map.
     */
    public void createFilterElementMap() {
        if (availableFilters == null){
            availableFilters = new HashMap<>();
            availableFilters.put(ChannelSelectionKey.FILTER_STRING_KEY,new NameFilterElement());
            availableFilters.put(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE,new SelectionFilterElement());
        }
    }

    /**
     * Add an filter to the available filter list
     * @param key the Key
     * @param value the value
     * @param filterElement the filter element
     */
    public void addFilter(ChannelSelectionKey key, String value, IFilterElement filterElement) {
        // The first registration for a key wins. Later calls for the same key change neither its
        // default nor its element.
        if (!filterDefaultValueMap.containsKey(key)){
            filterDefaultValueMap.put(key, value);
            availableFilters.put(key, filterElement);
        }
    }
    
    /**
     * Returns a filter condition for a given key, if the filter is not currently active, the default value is returned.
     * @param key the key
     * @return the filter condition
     */
    public String getFilterCondition(ChannelSelectionKey key) {
        String retVal = "";
       
        if (activeFilters.containsKey(key)) {
            retVal = activeFilters.get(key);
        }else{
            retVal = filterDefaultValueMap.get(key);
        }
       return retVal;
    }

    /**
     * Set a filter condition for a specific key. If the value is different from the defaultvalue, the filter will mapped to the current activeFilters
     * @param key the key
     * @param value the value
     */
    public void setFilterCondition(ChannelSelectionKey key, String value) {
        
        // Every key except the text filter is a boolean flag. Anything other than "true" (case
        // ignored), null included, is stored as "false".
        if (key != ChannelSelectionKey.FILTER_STRING_KEY){
            value = Boolean.valueOf(value).toString();
        }
        
        // A value equal to the default clears the entry, so setting "" on the text filter
        // deactivates it. The text filter value must not be null.
        if (!value.equals(filterDefaultValueMap.get(key))){
            activeFilters.put(key, value);
        } else {
            activeFilters.remove(key);
        }
    }
    
    /**
     * Return if the filter can be passed
     * @param o the Object
     * @return true if filter can be passed
     */
    @Override
    public boolean isFilterPassed(Object o) {
        boolean retVal = true;

        // With no active filters every object passes. Checking stops at the first rejection, and
        // active keys without a registered element are ignored.
        Iterator<ChannelSelectionKey> i = activeFilters.keySet().iterator();
        while (i.hasNext() && retVal){
            ChannelSelectionKey key = i.next();
            IFilterElement filter = availableFilters.get(key);
            if (filter != null){
                retVal = retVal && availableFilters.get(key).isFilter(o,activeFilters.get(key));
            }
        }  

        return retVal;
    }
    
    /**
     * Returns the keys of all currently active filters
     * @return the keys
     */
    public Set getChannelSelectionKeySet(){
        // This is the map's live key view, so it follows later changes to the active filters.
        return activeFilters.keySet();
    }

    @Override
    public void update(SorterFilterTreeModel model, int numberOfSortingAttributes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    

}
