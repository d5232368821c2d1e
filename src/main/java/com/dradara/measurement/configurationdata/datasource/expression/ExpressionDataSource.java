/*
 * Data source that holds expression channels grouped by channel group. A global flag chooses
 * between the keys "Global_expressions" and "Expressions". The chosen key serves as the resource
 * key for the display name and, with a '#' prefix, as the first path element of each
 * ExpressionChannel. The id is -1 until setId assigns one.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressionDataSource implements IDataSource {

    private int id = -1;

    /**
     * Each list keeps insertion order and holds a channel at most once per group.
     */
    private HashMap<ChannelGroup, List<ExpressionChannel>> chgToExpressionChannels = new HashMap<>();
    private boolean showFullQualifiedNames = false;
	private boolean global;
    
    public ExpressionDataSource() {
    }

    @Override
    public List<File> getFiles() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    public void addExpressionChannel(ChannelGroup chg, ExpressionChannel ec) {
        List<ExpressionChannel> channels = chgToExpressionChannels.get(chg);
        if (channels == null) {
            channels = new ArrayList<>();
            chgToExpressionChannels.put(chg, channels);
        }
        // Duplicate adds are ignored, so the single remove in removeExpressionChannel takes the
        // channel out completely.
        if (!channels.contains(ec)) {
            channels.add(ec);
        }
    }

    public void removeExpressionChannel(ChannelGroup chg, ExpressionChannel ec) {
        List<ExpressionChannel> channels = chgToExpressionChannels.get(chg);
        if (channels != null && channels.contains(ec)) {
            channels.remove(ec);
        }
    }

    /**
     * An unknown group gets a new empty list that is not stored; for a known group the stored list
     * itself is returned, so changes to it change this source.
     */
    public List<ExpressionChannel> getChannels(ChannelGroup chg) {
        List<ExpressionChannel> channels = chgToExpressionChannels.get(chg);
        if (channels == null) {
            channels = new ArrayList<>();
        }
        return channels;
    }

    public String getKey() {
        return isGlobal() ? "Global_expressions" : "Expressions";
    }

    @Override
    public String getName() {
        return KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceMLS")
                .getString(getKey());
    }

    @Override
    public void setName(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowFullQualifiedNames() {
        return showFullQualifiedNames;
    }

    public void setShowFullQualifiedNames(boolean value) {
        showFullQualifiedNames = value;
    }

	@Override
	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global)
	{
		this.global = global;		
	}

}
