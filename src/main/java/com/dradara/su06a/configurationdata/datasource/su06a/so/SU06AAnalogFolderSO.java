/*
 * Represents a selected SU06A analog folder within a channel group; its name and its path are
 * built from the folder and the data source.
 */
package com.dradara.su06a.configurationdata.datasource.su06a.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;

public class SU06AAnalogFolderSO extends DataSourceSelectedObject {

	private SU06AAnalogFolder folder;

	public SU06AAnalogFolderSO(SU06AAnalogFolder folder, ChannelGroup chg, IDataSource dataSource) {
		super(chg, dataSource);
		this.folder = folder;
	}

	@Override
	public String getName() {
		return folder.getName();
	}

	public SU06AAnalogFolder getFolder() {
		return folder;
	}

	@Override
	public String[] getPath() {
		// This is a two-part path, for example {dsName, folderName}, made from the inherited
		// dataSource field and the folder's name.
		return new String[] { dataSource.getName(), folder.getName() };
	}

}
