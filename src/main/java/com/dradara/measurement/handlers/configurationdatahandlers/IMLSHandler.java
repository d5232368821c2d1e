package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

/**
 * This interface may be implemented by classes, which responsible functions to retrieve valid 
 * UI Paths (paths which could be mapped to UI tree) of channels and processdata. Here also functions
 * are needed, which are responsible to split and merge paths to levels which can be displayed as tree.
 */
public interface IMLSHandler {



	 /**
	 * Return the path to an channel under which this channel is located in the tree.
	 * If path is null the channel should not be in the tree. (e.g. Channels out of the
	 * measured-object)
	 * 
	 * @param channel
	 * @return
	 */
	public String[] getLocalizedPath(IChannel channel);

	/**
	 * Counterpart of getLocalizedPath(IChannel) that works from the channel's original path.
	 */
	public String[] getLocalizedOriginalPath(IChannel channel);
	
	/**
	 * Return the MLS Path (always seperated by point) replaced with the KBResource at
	 * It always have the same size then the underlying original datasource path. If the path
	 * is empty the channelgroup is returned
	 * 
	 * @param dataSource
	 * @param path
	 * @return
	 */
	public String[] getLocalizedPath(IDataSource dataSource, String[] path);
	
	/**
	 * This method converts the localized path of the channel group into an array of strings which is a valid
	 * key for the value of a local resource map.
	 * 
	 * @param chg
	 * @param path
	 * @return
	 */
	public String[] convertFromLocalizedPath(ChannelGroup chg, String[] path);
	
	/**
	 * This method converts the key for the value of a local resource map into a localized path of the channel group.
	 * 
	 * @param chg
	 * @param path
	 * @return
	 */
	public String[] convertToLocalizedPath(ChannelGroup chg, String[] path);
	


	/**
	 * Returns a single string, whereas the other path methods return one array element per level.
	 */
	public String getPath(ISelectedObject selectedObject);

	/**
	 * Inverse pair, like convertFromLocalizedPath and convertToLocalizedPath, but resolved against
	 * the whole configuration instead of one channel group.
	 */
	public String[] convertMeasChPathFromLocalizedPath(MeasurementConfigurationData mcd, String[] path);

	public String[] convertMeasChPathToLocalizedPath(MeasurementConfigurationData mcd, String[] path);

	}
