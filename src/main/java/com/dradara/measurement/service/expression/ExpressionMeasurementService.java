/*
 * Runs expression channels as a measurement service. init builds an ExpressionEvaluator and
 * precalculates it for the ExpressionChannels held by the property handler. start then polls the
 * evaluator on one background thread every 200 ms, and stop cancels that polling after a
 * one-second delay and closes the evaluator. The frame layout is built once from the same channels
 * and cached.
 */
package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IServiceSetup;
import com.dradara.measurement.service.ServiceContainer;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.StartFailedException;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ExpressionMeasurementService extends AbstractMeasurementService implements IFrameMeasurementService, IServiceSetup {

	private ExpressionMeasurementServicePropertyHandler emsph;
	private ServiceDataDescriptor sdd;
	private ExpressionEvaluator ee;
	private ScheduledFuture executor;
	private ScheduledExecutorService scheduler;
	
	public ExpressionMeasurementService(ExpressionMeasurementServicePropertyHandler emsph) {
		this.emsph = emsph;
	}

	@Override
	public synchronized void start() throws StartFailedException {
		// executor is set here and never cleared, so a second start does nothing, and a start
		// after stop does not schedule again.
		if (executor == null) {
			scheduler = Executors.newScheduledThreadPool(1);
			// The first run is immediate, then one every 200 ms. The task dereferences ee, so init
			// must already have run with a non-null ServiceContainer. Under
			// ScheduledExecutorService rules, an exception thrown by the task suppresses all later
			// runs.
			executor = scheduler.scheduleAtFixedRate(() -> ee.updateChannelsDuringOnlineEvaluation(), 0, 200, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void stop() {
		if (ee != null) {
			if (executor != null) {
				// Cancellation is deferred by one second on a separate one-thread scheduler, so
				// stop returns at once and isStopped stays false until then. Shutting stopper down
				// right away still lets the delayed task run, because a default scheduled pool
				// still executes delayed tasks queued before shutdown.
				ScheduledExecutorService stopper = Executors.newScheduledThreadPool(1);
				stopper.schedule(() -> {
					executor.cancel(true);
					scheduler.shutdown();
					ee.close();
				}, 1, TimeUnit.SECONDS);
				stopper.shutdown();
			} else ee.close();
		}
	}

	@Override
	public void init(MeasurementContainer mc, MeasuredChannelMap mcMap, FrameDataHandler fdh, IQueryFactory fqf,
			ServiceContainer sc, MeasurementFrameDB db) {
		// Without a ServiceContainer nothing is built and ee stays null, which also makes stop do
		// nothing.
		if (sc != null) {
			ee = new ExpressionEvaluator(mc, fqf, fdh, mcMap, db);
			List<ExpressionChannel> expressions = new ArrayList<>();
			for(MeasuredChannel measch: emsph.getExpressionChannels()) {
				// Each measured channel in the property handler must wrap an ExpressionChannel, or
				// this cast throws ClassCastException.
				expressions.add((ExpressionChannel)measch.getChannel());
			}
			// With no expression channels the evaluator is created but never precalculated.
			if (!expressions.isEmpty()) {
				List<Integer> expressionsDSChannelIDs = new ArrayList<>();
				for (ExpressionChannel ex: expressions) {
					expressionsDSChannelIDs.add(ex.getId());
				}
				ee.precalculateForOnlineEvaluation(expressionsDSChannelIDs,mc,expressions);
			}
		}
	}

	@Override
	public String getName() {
		return "ExpressionMeasurementService";
	}


	@Override
	public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
		return false;
	}


	@Override
	public WatchDog getWatchDog() {
		return null;
	}

	@Override
	public AbstractConfiguratorHandler getConfigurator() {
		return null;
	}

	@Override
	public AbstractTriggerHandler getTriggerHandler() {
		return null;
	}

	@Override
	public boolean isStopped() {
		// True before start and again once the delayed cancel from stop has run.
		return executor == null || executor.isCancelled();
	}

	@Override
	public String getDescription() {
		return "ExpressionMeasurementService";
	}

	@Override
	public ServiceDataDescriptor getServiceDataDescriptor(IFrameIdHandler frameIdHandler) {
		// Built on the first call and then cached, so the frameIdHandler passed in later calls is
		// ignored.
		if (sdd == null) {
			sdd = createServiceDataDescriptor(frameIdHandler);
		}
		return sdd;
	}

	protected ServiceDataDescriptor createServiceDataDescriptor(IFrameIdHandler frameIdHandler) {
		return new ServiceDataDescriptorBuilder().build(emsph.getExpressionChannels(), frameIdHandler);
	}

}
