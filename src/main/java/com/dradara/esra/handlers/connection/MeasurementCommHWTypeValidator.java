/*
 * Maps the kind of data source given at construction to a project hardware type, then accepts a
 * communication hardware type only when it is the matching one. The constructor is the only place
 * the type is set, so equalsHWType always compares against the type fixed when the validator was
 * built.
 */
package com.dradara.esra.handlers.connection;

import com.dradara.data.CommHwType;
import com.dradara.data.ProjectHwType;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.esra.comm.CommHWTypeValidator;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

/**
 * Erstelle die HW Bezeichnungen aus dem Project
 */
public class MeasurementCommHWTypeValidator extends CommHWTypeValidator {
	/**
	 * Stays NO_HW when the source is neither a DCU nor a project source, or when its DCU type has
	 * no case below.
	 */
	private ProjectHwType projectHwType = ProjectHwType.NO_HW;
	
	public MeasurementCommHWTypeValidator(IDataSource ds) {
		if(ds instanceof DcuDataSource) {
			switch (((DcuDataSource)ds).getType()) {
			case DCU_TCH:
				projectHwType = ProjectHwType.DCU_TCH_HW;
				break;
			case DCU_V1:
				projectHwType = ProjectHwType.DCU_V1_HW;
				break;				
			case DCU_V3:
				projectHwType = ProjectHwType.DCU_V3_HW;
				break;				
			default:
				break;
			}
		} else if(ds instanceof ProjectDataSource) {
			projectHwType = ProjectHwType.ESRA_HW;
		}
	}
	
	@Override
	protected boolean equalsHWType(CommHwType commHWType) {
		// Any project type without a case below keeps this true and so accepts every communication
		// type.
		boolean ret = true;
		
		switch (projectHwType) {
		case DCU_TCH_HW:
			ret = commHWType == CommHwType.DCU_TCH_HW;
			break;
		case DCU_V1_HW:
			ret = commHWType == CommHwType.DCU_V1_HW;
			break;
		case DCU_V3_HW:
			ret = commHWType == CommHwType.DCU_V3_HW;
			break;		
		case ESRA_HW:
			ret = commHWType == CommHwType.ESRA_HW;
			break;
		case NO_HW:
			ret = commHWType == CommHwType.NO_HW;
			break;
		default:
			break;
		}
		
		return ret;
	}
}
