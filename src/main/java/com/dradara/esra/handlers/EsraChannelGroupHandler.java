/*
 * Keeps a table of which data source types may be combined within one ESRA channel group, and
 * builds and removes groups on top of the inherited handler. The constructor fills the inherited
 * supportedDataSources map once, and the base class uses that map from then on. Creating a group
 * registers it with the configuration data before adding it. Removing a group or one of its data
 * sources runs the base removal first and then asks the ESRA main view to re-check its CAN bus
 * warning.
 */
package com.dradara.esra.handlers;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ESRA channel group handler with the data source types that may be combined
 * within one channel group.
 * 
 * @see com.dradara.measurement.handlers.ChannelGroupHandler#ChannelGroupHandler
 */
public class EsraChannelGroupHandler extends ChannelGroupHandler {

	/**
	 * Each key is a data source type, and its list holds the types that may sit beside it in one
	 * group. Every pairing appears under both types, for example ProjectDataSource lists
	 * DBCDataSource and DBCDataSource lists ProjectDataSource, so a new type needs entries on both
	 * sides.
	 */
	public EsraChannelGroupHandler() {

		supportedDataSources
				.put(ProjectDataSource.class,
						new ArrayList<>(Arrays.asList(ExpressionDataSource.class, DBCDataSource.class)));

		// ExpressionDataSource is the only type that combines with every other type here. By
		// contrast, DcuV3DataSource and DcuTchDataSource list only ExpressionDataSource, so they
		// cannot share a group with each other.
		supportedDataSources
				.put(ExpressionDataSource.class,
						new ArrayList<>(Arrays.asList(ProjectDataSource.class, DBCDataSource.class, DcuV3DataSource.class,
								DcuTchDataSource.class, DGH03DataSource.class,SU06ADataSource.class, GtmDataSource.class)));

		supportedDataSources.put(DBCDataSource.class,
				new ArrayList<>(Arrays.asList(ProjectDataSource.class, ExpressionDataSource.class)));
		supportedDataSources.put(DcuV3DataSource.class, new ArrayList<>(Arrays.asList(ExpressionDataSource.class)));
		supportedDataSources.put(DcuTchDataSource.class, new ArrayList<>(Arrays.asList(ExpressionDataSource.class)));

		supportedDataSources.put(DGH03DataSource.class,
				new ArrayList<>(Arrays.asList(ExpressionDataSource.class)));
		supportedDataSources.put(SU06ADataSource.class,
				new ArrayList<>(Arrays.asList(ExpressionDataSource.class)));
		supportedDataSources.put(GtmDataSource.class,
				new ArrayList<>(Arrays.asList(ExpressionDataSource.class)));
	}

	/**
	 * @see com.dradara.measurement.handlers.ChannelGroupHandler#createChannelGroup(
	 * MeasurementConfigurationData mcd,String name, String description, MeasurementProperties mp)
	 */
	@Override
	public ChannelGroup createChannelGroup(final MeasurementConfigurationData mcd, final String name,
			final String description, final MeasurementProperties mp) {
		final ChannelGroup chg = new ChannelGroup(name);
		// The group is registered with mcd before its description is set and before it is added to
		// the configuration's group list.
		mcd.registerMeasurementElement(chg);
		chg.setDescription(description);

		mcd.addChannelGroup(chg);
		return chg;
	}

	/**
	 * @see com.dradara.measurement.handlers.ChannelGroupHandler#deletChannelGroup(MeasurementConfigurationPanelMediator mediator, ChannelGroup chg) 
	 */
	@Override
	public void deletChannelGroup(final MeasurementConfigurationPanelMediator mediator, final ChannelGroup chg) {
		// The base removal runs first, so the CAN bus warning check sees the configuration without
		// this group. The cast requires the mediator's main view to be an ESRAMCPMainView,
		// otherwise a ClassCastException is thrown.
		super.deletChannelGroup(mediator, chg);
		((ESRAMCPMainView) mediator.getMcpMainView()).detectCanBusWarning();
	}

	/**
	 * @see com.dradara.measurement.handlers.ChannelGroupHandler#removeDataSource(
	 * MeasurementConfigurationPanelMediator mediator, IDataSource ds, ChannelGroup chg)
	 */
	@Override
	public void removeDataSource(final MeasurementConfigurationPanelMediator mediator, final IDataSource ds,
			final ChannelGroup chg) {
		// As with group deletion, the warning is recomputed only after the data source is gone.
		super.removeDataSource(mediator, ds, chg);
		((ESRAMCPMainView) mediator.getMcpMainView()).detectCanBusWarning();
	}

}
