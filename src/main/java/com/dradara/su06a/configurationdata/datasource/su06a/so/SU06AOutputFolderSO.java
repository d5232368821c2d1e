/*
 * Represents the SU06A output folder as a selected object that is also an IExpressionSO; its name
 * and path come from the folder's localized name.
 */
package com.dradara.su06a.configurationdata.datasource.su06a.so;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputFolder;

public class SU06AOutputFolderSO extends DataSourceSelectedObject implements IExpressionSO {

	private SU06AOutputFolder folder;

	public SU06AOutputFolderSO(SU06AOutputFolder folder, ChannelGroup chg, IDataSource dataSource) {
		super(chg, dataSource);
		this.folder = folder;
	}

	@Override
	public String getName() {
		// Delegates to SU06AOutputFolder.getName, which reads the resource bundle on every call.
		return folder.getName();
	}

	public SU06AOutputFolder getFolder() {
		return folder;
	}

	@Override
	public String[] getPath() {
		// The path uses the localized folder name, not the "#Outputs" key, whereas
		// SU06AErrorFolderSO puts its fixed key in the path.
		return new String[] { dataSource.getName(), folder.getName() };
	}

}
