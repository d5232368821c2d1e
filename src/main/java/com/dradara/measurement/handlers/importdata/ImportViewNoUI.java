package com.dradara.measurement.handlers.importdata;

import com.dradara.measurement.configurationdata.IDisplayableChannel;

import java.util.List;
import java.util.Map;

/**
 * Simulate user interactions from IImportViewHandlerUI
 */
public class ImportViewNoUI implements IImportViewHandlerUI
{
	
	/* (non-Javadoc)
	 * @see com.dradara.measurement.handlers.importdata.IImportViewHandlerUI#showImportViewDialog(java.util.List, java.util.List, java.util.Map)
	 */
	@Override
	public ImportViewResult showImportViewDialog(
			List<IDisplayableChannel> allImportedCh,
			List<IDisplayableChannel> displayedCh,
			Map<IDisplayableChannel, IDisplayableChannel> pairs)
	{
		//simulate ok
		return new ImportViewResult(pairs, true);
	}
	
	/* (non-Javadoc)
	 * @see com.dradara.measurement.handlers.importdata.IImportViewHandlerUI#recreateUI()
	 */
	@Override
	public void recreateUI()
	{
		// do nothing.
	}
}
