/*
 * Starts a measurement on individual nodes by sending each node a start terminal message and
 * reading the status byte of its answer. Per node, it first checks the connection, then takes the
 * start request from a cache. If none is cached, it builds one through ESRAConfigurationBuilder
 * for the node's BSW generation, querying the node when that generation is unknown. Failures at
 * each stage go through reportProblem, which stores the last reported error level per node and
 * stays silent while the same level repeats. Both per-node maps are cleared in removedNode, so a
 * node that is added again starts fresh.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import com.dradara.util.ILogView;

public class ESRABSWConfigurator extends ESRAAbstractConfiguratorHandler
{
	protected static final String BUNDLE = "com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle";

	/**
	 * Cache of start requests per node. It is filled when a request is first built or by
	 * setStartRequest, and reused on every later attempt.
	 */
	private HashMap<Integer, TerminalMessage> nodeToStartRequest = new HashMap<>();
	/**
	 * Last error level reported per node, used to suppress repeated reports of the same stage of
	 * failure.
	 */
	private HashMap<Integer, Integer> nodeToErrorLevel = new HashMap<>();
	protected AbstractTCHConnection connection;
	private final String connectionIdentifier;
	protected List<ESRAMeasurmentServicePropertyHandler> propertyHandlers;
	private ESRAConfigurationBuilder configBuilder;

	private static final long CONNECTION_SETUP_TOLERANCE = 4000;
	protected long timeout;

	public ESRABSWConfigurator(IConfiguratorListener measurementService,
            AbstractTCHConnection h_connection, 
            String h_connectionIdentifier,
            List<ESRAMeasurmentServicePropertyHandler> h_properties,
            ESRAConfigurationBuilder configBuilder) {
		super(measurementService);
		setName("ESRABSWConfigurator");
		// Registers each handler's node number in the inherited nodes collection.
		for (ESRAMeasurmentServicePropertyHandler p : h_properties)
		{
			nodes.add(p.getNodeNumber());
		}
		this.connection = h_connection;
		this.propertyHandlers = h_properties;
		this.configBuilder = configBuilder;
		this.connectionIdentifier = h_connectionIdentifier;
		// Default wait used by the single-argument sendStartRequest.
		timeout = CONNECTION_SETUP_TOLERANCE;
	}

	/**
	 * Returns the {@link AbstractTCHConnection} used by this configurator.
	 * 
	 * @return {@link AbstractTCHConnection}.
	 */
	protected AbstractTCHConnection getTchConnection()
	{
		return (connection);
	}


	/**
	 * Tries to start a measurement on the given node.
	 * 
	 * @param node number.
	 * @return true if the configuration was successful.
	 */
	protected boolean sendStartRequest(int node)
	{
		return sendStartRequest(node, timeout);
	}

	/**
	* Reports a problem for the given node, only when its error level differs from the last reported one.
	* @param emsph property handler of the node, may be null
	* @param node node number
	* @param message user message
	* @param detailedMessage detailed message for the log
	* @param currentErrorLevel level of the current problem
	*/
	protected void reportProblem(ESRAMeasurmentServicePropertyHandler emsph, int node, String message, String detailedMessage, int currentErrorLevel)
	{
		// Example: two failures at level 2 in a row report only the first; a later level-1 failure
		// is reported because the level changed. Nothing here resets the stored level.
		Integer errorLevel = nodeToErrorLevel.get(node);
		if (errorLevel == null || errorLevel != currentErrorLevel)
		{
			nodeToErrorLevel.put(node, currentErrorLevel);
			LogViewTransmitter.create().println(ILogView.DEVELOPER, detailedMessage);
			// The detailed message is always logged, but the user-facing error is forwarded only
			// when the node has a property handler.
			if(emsph != null) {
				emsph.getDataHandler().forwardErrorMessage(new ErrorData(message, connectionIdentifier, new CommunicationException(detailedMessage)));
			}
		}
	}
	
	/**
	 * Tries to start a measurement on the given node with given connection timeout.
	 * 
	 * @param node number.
	 * @param connectionTimeout how long to wait for the connection to be established.
	 * @return true if the configuration was successful.
	 */
	protected boolean sendStartRequest(int node, long connectionTimeout)
	{
		// The level marks the stage that failed: 0 for the connection check, 1 for building the
		// request, 2 for sending it or reading the answer. Reports from different stages therefore
		// are not suppressed against each other.
		int errorLevel = 0;
		ESRAMeasurmentServicePropertyHandler emsph=null;
		// Finds the handler for this node. If there is none, emsph stays null and only a cached or
		// externally set request can be sent.
		for (ESRAMeasurmentServicePropertyHandler p : propertyHandlers)
		{
			if(p.getNodeNumber() == node) {
				emsph = p;
				break;
			}
		}
		if (! checkConnectionState(getTchConnection(), connectionTimeout))
		{
			reportProblem(emsph, 
			              node, 
			              KBResourceBundle.getBundle(BUNDLE).getString("Connection_problem"), 
							KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_because_the_connection_is_not_established"), 
							errorLevel);
			return false;
		}
		else
		{
			TerminalMessage tm;
			++errorLevel;
			tm = nodeToStartRequest.get(node);
			if (tm==null && emsph!=null)
			{
				BSWGeneration bswGen = emsph.getBswGen();
				// An unknown generation is resolved by querying the node itself, and the result is
				// used for building the request.
				if (bswGen == BSWGeneration.UNKNOWN)
				{
					bswGen = getBSWGEN(emsph.getNodeNumber());
				}
				try
				{
					tm = configBuilder.buildStartTerminalMessage(bswGen, emsph, getTchConnection());
					// Cached so that later retries for this node skip the build and any generation
					// query.
					nodeToStartRequest.put(node, tm);
				}
				catch (InvalidParameterException ipe)
				{
					logNonExpectedMessage(ipe.getMessage());
					reportProblem(emsph, 
				              	  node, 
				              	  KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}), 
								  ipe.getMessage(), errorLevel);
					return false;
				}
			}
			++errorLevel;
			boolean ret = false;
			try
			{
				TerminalMessage answer = getTchConnection().sendTCHMessage(tm, true);
				// The first answer byte is a status code. 0 means success but also requires a
				// second byte. Other codes are reported with messages matched to that code.
				if (answer != null && answer.getData().length >= 1)
				{	
					// For IPS nodes, code 5 is reported as a UDP problem and code 6 as a
					// cyclic-function problem. Other nodes report code 5 as a net-variable open
					// problem and have no code 6 case.
					if (emsph != null && emsph.isIPS()) {
						switch (answer.getData()[0])
						{
							case 0:
								ret = answer.getData().length >= 2;
								if (!ret)
								{
									// Thrown inside the try, so it is caught below and reported
									// like any communication failure.
									throw new CommunicationException("Invalid answer: " + answer);
								}
								break;
							case 1:
								reportProblem(emsph, 
				                  			  node, 
				                  			  KBResourceBundle.getBundle(BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_address_problem", new Object[]{node}), 
		                  					  KBResourceBundle.getBundle(BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_address_problem", new Object[]{node}), 
		                  					  errorLevel);
								break;
							case 5:
								reportProblem(emsph, 
		                          			  node, 
		                          			  KBResourceBundle.getBundle(BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_udp_problem", new Object[]{node}), 
	                  					  	  KBResourceBundle.getBundle(BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_udp_problem", new Object[]{node}), 
	                  					  	  errorLevel);
								break;
							case 6:
								reportProblem(emsph, 
		                          			  node, 
		                          			  KBResourceBundle.getBundle(BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_cyclic_function_problem", new Object[]{node}), 
	                  					  	  KBResourceBundle.getBundle(BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_cyclic_function_problem", new Object[]{node}), 
	                  					      errorLevel);
								break;
							default:
								reportProblem(emsph, 
		                          			  node, 
		                          			  KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}), 
	                  					      "Measurement configuration failed (" + (emsph != null ? emsph.getDetailedDescription() : "node " + node) + ") because of invalid answer: " + answer, 
	                  					      errorLevel);
								break;
						}
					} else {
						switch (answer.getData()[0])
						{
							case 0:
								ret = answer.getData().length >= 2;
								if (!ret)
								{
									throw new CommunicationException("Invalid answer: " + answer);
								}
								break;
							case 1:
								reportProblem(emsph, 
				                  			  node, 
				                  			  KBResourceBundle.getBundle(BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_address_problem", new Object[]{node}), 
		                  					  KBResourceBundle.getBundle(BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_address_problem", new Object[]{node}), 
		                  					  errorLevel);
								break;
							case 5:
								reportProblem(emsph, 
			                      			  node, 
			                      			  KBResourceBundle.getBundle(BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_nv_open_problem", new Object[]{node}), 
	                  						  KBResourceBundle.getBundle(BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_nv_open_problem", new Object[]{node}), 
	                  						  errorLevel);
								break;
							default:
								reportProblem(emsph, 
		                          			  node, 
		                          			  KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}), 
	                  					      "Measurement configuration failed (" + (emsph != null ? emsph.getDetailedDescription() : "node " + node) + ") because of invalid answer: " + answer, 
	                  					      errorLevel);
								break;
						}
					}
				}
				else
				{
					reportProblem(emsph, 
		                  		  node, 
		                  		  KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}), 
		                  		  "Measurement configuration failed (" + (emsph != null ? emsph.getDetailedDescription() : "node " + node) + ") because of invalid answer: " + answer, 
		                  		  errorLevel);
				}
			}
			catch (CommunicationException ce)
			{
				reportProblem(emsph, 
	                  		  node, 
	                  		  KBResourceBundle.getBundle(BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}), 
	                  		  "Measurement configuration failed (" + (emsph != null ? emsph.getDetailedDescription() : "node " + node) + "), reason:  " + ce.getMessage(), 
	                  		errorLevel);
			}
			// After any failure, the thread waits up to 200 ms on the inherited lock before
			// returning, which spaces out retries. A notify on that lock ends the wait early, and
			// an interrupt is ignored.
			if (!ret)
			{
				synchronized (lock)
				{
					try
					{
						lock.wait(200);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
			return (ret);
		}
	}

	@SuppressWarnings("boxing")
	@Override
	protected void removedNode(int nodeNumber)
	{
		// Dropping the cached request and the stored error level means a re-added node gets a
		// newly built request and fresh error reports.
		super.removedNode(nodeNumber);
		nodeToStartRequest.remove(nodeNumber);
		nodeToErrorLevel.remove(nodeNumber);
	}

	protected void logNonExpectedMessage(String message)
	{
		listener.forwardNonExpectedErrorMessage(message);
	}

	/**
	 * Sets the start request methods for the given node.
	 * 
	 * @param node unique identifier.
	 * @param request which will be used for starting the measurement on the given node.
	 */
	public void setStartRequest(int node, TerminalMessage request)
	{
		// Replaces any cached request, so sendStartRequest sends this message instead of building
		// one.
		nodeToStartRequest.put(node, request);
	}
	
	/**
	 * Never returns UNKNOWN: only a 7-byte answer with status 0 is read, where byte 5 equal to 0
	 * gives BSW1GEN and any other value gives BSW2GEN. Any other answer, a null answer or a
	 * CommunicationException falls back to BSW1GEN.
	 */
	private BSWGeneration getBSWGEN(int node) {
		BSWGeneration ret = BSWGeneration.UNKNOWN;
		try
		{				
			TerminalMessage terminalMessage = new TerminalMessage((short) node, (short) 0, (short) 0xFF);
			terminalMessage = getTchConnection().sendTCHMessage(terminalMessage, true);
			if (terminalMessage != null && terminalMessage.getData().length == 7 && terminalMessage.getData()[0] == 0)
			{
				ret = ((terminalMessage.getData()[5] == 0) ? BSWGeneration.BSW1GEN : BSWGeneration.BSW2GEN);			
			}
			else
			{
				ret = BSWGeneration.BSW1GEN;
			}
		}
		catch (CommunicationException tE)
		{
			ret = BSWGeneration.BSW1GEN;
		}
		return ret;
	}

}
