package com.dradara.esra.winst.data;

import com.dradara.data.Data;
import com.dradara.esra.data.DataContainer;

/**
 * A <code>TransformedDataContainer</code> holds not
 * only the transformed data but the original data too.
 */
public class TransformedDataContainer extends DataContainer {

	private Data originalData;

	/**
	 * measurementDate and value go to DataContainer. The untransformed source is kept so it stays
	 * reachable next to the transformed value.
	 */
	public TransformedDataContainer(Data originalData, Data measurementDate, Object value) {
		super(measurementDate, value);
		this.originalData = originalData;
	}

	/**
	 * Gets the originalData
	 * @return Data
	 */
	public Data getOriginalData() {
		return originalData;
	}

}
