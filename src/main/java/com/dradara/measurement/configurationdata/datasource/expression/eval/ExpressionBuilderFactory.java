/*
 * Chooses the builder for a channel group: a GlobalExpressionBuilder when any of the group's
 * ExpressionDataSources reports isGlobal, otherwise a plain ExpressionBuilder.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

public class ExpressionBuilderFactory {

	public static ExpressionBuilder createExpressionBuilder( MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, IMLSHandler mlsHandler ) {
		// mcd and mcc reach only the global builder.
		return isGlobal( chg ) ? new GlobalExpressionBuilder( mcd, mcc, chg, mlsHandler ) : new ExpressionBuilder( chg, mlsHandler );
	}

	
	/**
	 * Same choice as above, also forwarding the channel to either builder.
	 */
	public static ExpressionBuilder createExpressionBuilder( MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, ExpressionChannel ch, IMLSHandler mlsHandler ) {
		return isGlobal( chg ) ? new GlobalExpressionBuilder( mcd, mcc, chg, ch, mlsHandler ) : new ExpressionBuilder( chg, ch, mlsHandler );
	}
	
	
	private static boolean isGlobal( ChannelGroup chg ) {
		// A null group, or one without a global expression data source, gives false and so a plain
		// builder.
		if( chg != null ) {
			for( ExpressionDataSource x : chg.getDataSources( ExpressionDataSource.class ) ) {
				if( x.isGlobal( ) ) {
					return true;
				}
			}
		}
		return false;
	}
}
