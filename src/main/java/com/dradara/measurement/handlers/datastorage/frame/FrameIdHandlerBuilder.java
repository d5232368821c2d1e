/*
 * Builds an id handler whose first id follows the largest frame id already in a database.
 */
package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.measurement.service.IFrameIdHandler;

public class FrameIdHandlerBuilder {

	public IFrameIdHandler build(MeasurementFrameDB mfdb){
		IFrameIdHandler ret = null;
		
		if(mfdb == null)
			ret = new FrameIdHandler(0);
		else {
			// Starting at -1 gives an empty or null database first id 0; ids {2, 5} give 6.
			int max = -1;
			for (Integer frameID : mfdb.getFrameIds())
				max = Math.max(max, frameID);
			ret = new FrameIdHandler(max+1);		
		}

		return ret;
	}
}
