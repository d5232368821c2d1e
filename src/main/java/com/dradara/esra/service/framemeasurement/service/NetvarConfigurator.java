package com.dradara.esra.service.framemeasurement.service;

import com.dradara.esra.service.framemeasurement.handler.ESRAAbstractConfiguratorHandler;
import com.dradara.esra.service.framemeasurement.handler.SniffedVariableListener;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.service.handlers.IConfiguratorListener;

/**
 * Configurator whose nodes come from the property's sniffed variable channels.
 */
public class NetvarConfigurator extends ESRAAbstractConfiguratorHandler {

	protected SniffedVariableListener svListener;
	NetvarMeasurementServicePropertyHandler property;

	public NetvarConfigurator(IConfiguratorListener listener,
			NetvarMeasurementServicePropertyHandler property,
			SniffedVariableListener svListener) {
		super(listener);
		this.property = property;
		this.svListener = svListener;
		initNodeNumbers();
	}

	/**
	 * Called from the constructor, so an override runs before any subclass fields are initialised.
	 * Every channel's node is passed to add, including repeated nodes.
	 */
	protected void initNodeNumbers() {
		for (ISniffedVariableChannel ch : property.getChannels()) {
			add(ch.getNodeNumber());
		}
	}

	
	/**
	 * Starts the sniffed variable listener for every CAN id of the given node.
	 * If one of them cannot be started, all CAN ids of the node are stopped
	 * again and false is returned.
	 */
	protected boolean sendStartRequest(int node) {
		for (Integer canId : property.getCanIds(node)) {
			int channelId = canId;
			// On the first failure every CAN id of the node is stopped, including ids after the
			// failing one that were never started.
			if (!this.svListener.start(channelId)) {
				for (Integer stopCanId : property.getCanIds(node)) {
					int stopChannelId = stopCanId;
					this.svListener.stop(stopChannelId);
				}
				return false;
			}
		}
		return true;
	}

	protected void logNonExpectedMessage(String message) {
		// unexpected messages are ignored
	}

}
