package com.dradara.esra.service.measurement.service;

import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.IConfiguratorListener;
import com.dradara.esra.service.measurement.handler.SniffedVariableListener;
import com.dradara.esra.service.measurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.mock.ISniffedVariableChannel;

/**
 * Class allows to process the measurement configuration phase for the ECU.<br>
 * The configuration phase consists of starting the listener for all CAN IDs of a node.<br>
 * This class is a Configurator for sniffed variables (NV Measurement).
 */
public class NetvarConfigurator extends AbstractConfiguratorHandler { 
	
    protected SniffedVariableListener svListener;
	NetvarMeasurementServicePropertyHandler property;
	
	public NetvarConfigurator(IConfiguratorListener listener, NetvarMeasurementServicePropertyHandler property
			, SniffedVariableListener svListener) {
		
		super(listener);
		this.property = property;
		this.svListener = svListener;
		
		// initialize node numbers
		initNodeNumbers();
	}
	
	/**
	 * adds all node numbers of the property handler
	 */
	protected void initNodeNumbers() {
		
		// add is called once per channel, so a node with several channels is passed once for each
		// of them.
		for (ISniffedVariableChannel ch: property.getChannels()) {
			add(ch.getNodeNumber());
		}
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler#sendStartRequest(int)
	 */
	@Override
	protected boolean sendStartRequest(int node) {
		 
		// All CAN IDs of the node must start. If one fails, every ID of the node is stopped,
		// including those not started yet, and false is returned after a 100 ms pause.
		for (int ch: property.getCanIds(node)) {
			if (!svListener.start(ch)) {
				// Stop all CAN IDs
				for (int e: property.getCanIds(node)) {
					svListener.stop(e);
				}
				try {
					// Only to slow down connect retries
					Thread.sleep(100);
				} catch (Exception e) {}
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Unexpected messages are dropped without logging.
	 */
	@Override
	protected void logNonExpectedMessage(String message) {
	}
}
