package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;

import java.io.Serializable;

/**
 * A data source in the MeasurementDialog provides:
 * - a name
 * - the rootfolder, a tree with the folders and contained measurements
 * - the configuration
 * - a filter for the measurements
 *
 */
public interface IMeasurementDataSource extends Serializable{
	
	/**
	 * Serialization reads serialVersionUID only from a class's own declared field. Implementations
	 * need their own, and this constant does not set theirs.
	 */
	public final static long serialVersionUID = 110L;

	/**
	 * Gets the name of the source.
	 * 
	 * @return the name
	 */
	public abstract String getName();

	/**
	 * The configuration describes all resourcebundles, xmls and other configuration that belong to this source.
	 * @param config
	 */
	public abstract void configure(MeasurementConfiguration config);

	/**
	 * Compares this source with another object.
	 * 
	 * @param b
	 *            the b
	 * @return true, if successful
	 */
	public abstract boolean equals(Object b);

	/**
	 * Gets the rootfolder of the treestructure.
	 * 
	 * @return the rootfolder
	 */
	public abstract Folder getRootFolder();

	/**
	 * Measurements can be filtered by said value.
	 * 
	 * @param filter
	 *            the filter
	 */
	public abstract void setFilter(ChannelSelectionPanelFilter filter);

}
