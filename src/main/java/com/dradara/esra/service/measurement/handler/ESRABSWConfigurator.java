/*
 * Starts ESRA measurements on BSW nodes over a TCH connection, driven by the base configurator
 * loop. For each node, sendStartRequest finds its property handler and builds a start terminal
 * message once, asking the node for its BSW generation if unknown. It caches the message, sends it
 * and interprets the status byte of the answer. The first failure per node is forwarded to that
 * node's data handler and recorded in nodeToError; removedNode clears both caches when a start
 * succeeds. lastResponse, shared across nodes, drives the restart log line.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.data.ErrorMessageContainer;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.util.ILogView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;

public class ESRABSWConfigurator extends AbstractConfiguratorHandler {

    private static final String MEAS_RES_BUNDLE = "com/dradara/esra/service/measurement/MeasurementServiceResourceBundle";//NOI18N
    /**
     * Cached start request per node, built on first use or set via setStartRequest, and reused on
     * every retry.
     */
    private HashMap<Integer, TerminalMessage> nodeToStartRequest = new HashMap<>();
    /**
     * Marks nodes whose failure was already forwarded, so repeated retries do not flood the data
     * handler; only the keys matter.
     */
    private HashMap<Integer, Object> nodeToError = new HashMap<>();
    private AbstractTCHConnection connection;
    private List<ESRAMeasurmentServicePropertyHandler> propertyHandlers;
    private ESRAConfigurationBuilder configBuilder;
    /**
     * Result of the previous start attempt on any node; a success after a failure logs a restart
     * message.
     */
    private boolean lastResponse = true;
    private ILogView logger;

    public ESRABSWConfigurator(IConfiguratorListener measurementService,
            AbstractTCHConnection connection,
            List<ESRAMeasurmentServicePropertyHandler> propertyHandlers,
            ESRAConfigurationBuilder configBuilder) {
        super(measurementService);
        setName("ESRABSWConfigurator");//NOI18N
        for (ESRAMeasurmentServicePropertyHandler p : propertyHandlers) {
            // Every configured node is queued from the start, so the loop tries all of them once
            // the thread runs.
            nodes.add(p.getNodeNumber());
        }
        this.nodeToStartRequest = nodeToStartRequest;
        this.connection = connection;
        this.propertyHandlers = propertyHandlers;
        this.configBuilder = configBuilder;
    }

    @Override
    protected boolean sendStartRequest(int node) {
        boolean ret = false;
        String errorMessage = "";
        Exception exception = null;
        ErrorMessageContainer errorMessageContainer = null;
        ESRAMeasurmentServicePropertyHandler emsph = null;
        for (ESRAMeasurmentServicePropertyHandler p : propertyHandlers) {
            if (p.getNodeNumber() == node) {
                emsph = p;
                break;
            }
        }
        // request
        TerminalMessage tm = nodeToStartRequest.get(node);
        // A node with no matching handler gets no request built; unless setStartRequest supplied
        // one, it sends nothing and fails without a forwarded message.
        if (tm == null && emsph != null) {
            BSWGeneration bswGen = emsph.getBswGen();
            if (bswGen == BSWGeneration.UNKNOWN) {
                bswGen = getBSWGEN(emsph.getNodeNumber());
            }
            try {
                tm = configBuilder.buildStartTerminalMessage(bswGen, emsph, connection);
                nodeToStartRequest.put(node, tm);
            } catch (InvalidParameterException ipe) {
                // An unbuildable request leaves tm null, so this attempt sends nothing and the
                // same build is tried again on the next pass.
                errorMessageContainer = new ErrorMessageContainer(KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}),
                        KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node}));
                exception = ipe;
            }
        }
        if (tm != null) {
            long startTS = System.currentTimeMillis();
            try {
                TerminalMessage answer = connection.sendTCHMessage(tm, true);
                if (answer != null
                        && answer.getData().length >= 1) {
                    // The first answer byte is a status: 0 succeeds only if at least two entries
                    // came back, 1 and 5 carry specific user messages, and anything else is an
                    // invalid answer.
                    switch (answer.getData()[0]) {
                        case 0:
                            ret = (answer.getData().length >= 2);
                            break;
                        case 1:
                            errorMessageContainer = new ErrorMessageContainer(KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_address_problem", new Object[]{node}),
                                    KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_address_problem", new Object[]{node}));
                            exception = new CommunicationException("Incorrect variable address: " + answer);
                            break;
                        case 5:
                            errorMessageContainer = new ErrorMessageContainer(KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Engineer_measurement_on_<node>_cannot_be_started_nv_open_problem", new Object[]{node}),
                                    KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Operator_measurement_on_<node>_cannot_be_started_nv_open_problem", new Object[]{node}));
                            exception = new CommunicationException("There is no free netvar on the target board: " + answer);
                            break;
                        default:
                            exception = new CommunicationException("Invalid answer: " + answer);
                            break;
                    }
                } else {
                    exception = new CommunicationException("Invalid answer: " + answer);
                }
            } catch (CommunicationException ce) {
                exception = ce;
                // Failures that return in under 300 ms are padded to about 300 ms, with at least
                // 10 ms of sleep, so a fast-failing node is not retried in a tight loop. Example:
                // a failure after 120 ms sleeps 180 ms.
                if ((System.currentTimeMillis() - startTS) < 300) {
                    try {
                        sleep(Math.max(10, 300 - (System.currentTimeMillis() - startTS)));
                    } catch (InterruptedException ex1) {
                    }
                }
            }
        }
        // Only the first failure since the node was last removed is forwarded; a prepared
        // container wins, otherwise the generic message is sent with or without the exception.
        if (!ret && !nodeToError.containsKey(node)) {
            nodeToError.put(node, "error message was forwarded");//NOI18N
            if (emsph != null) {
                if (errorMessageContainer != null) {
                    emsph.getDataHandler().forwardErrorMessage(errorMessageContainer, exception);
                } else {
                    if (errorMessage.length() == 0) {
                        errorMessage = KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Measurement_cannot_be_start_on_node", new Object[]{node});
                    }
                    if (exception != null) {
                        emsph.getDataHandler().forwardErrorMessage(errorMessage, exception);
                    } else {
                        emsph.getDataHandler().forwardErrorMessage(errorMessage);
                    }
                }
            }
        }
        // lastResponse is one flag for all nodes, so the restart message appears whenever any
        // success follows any failure.
        if (!lastResponse && ret) {
            LogViewTransmitter.create().println(System.currentTimeMillis(), ILogView.CUSTOMER, KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Measurement_restarted_on_node", new Object[]{node}));
        }
        lastResponse = ret;
        return ret;
    }

    @Override
    protected void removedNode(int nodeNumber) {
        // Clearing both maps means a node added again gets a freshly built request and can report
        // errors again.
        super.removedNode(nodeNumber);
        nodeToStartRequest.remove(nodeNumber);
        nodeToError.remove(nodeNumber);
    }

    @Override
    protected void logNonExpectedMessage(String message) {
        listener.forwardNonExpectedErrorMessage(message);
    }

    public void setStartRequest(int node, TerminalMessage request) {
        nodeToStartRequest.put(node, request);
    }

    private BSWGeneration getBSWGEN(int node) {
        BSWGeneration ret = BSWGeneration.UNKNOWN;
        try {
            // Queries the node with a probe message; only a seven-entry answer with status 0 is
            // read for the generation.
            TerminalMessage terminalMessage = new TerminalMessage((short) node, (short) 0, (short) 0xFF);
            terminalMessage = connection.sendTCHMessage(terminalMessage, true);
            if (terminalMessage != null && terminalMessage.getData().length == 7
                    && terminalMessage.getData()[0] == 0) {
                // Entry 5 equal to zero means BSW1GEN and anything else BSW2GEN; any other answer
                // or a communication failure falls back to BSW1GEN.
                ret = (terminalMessage.getData()[5] == 0) ? BSWGeneration.BSW1GEN : BSWGeneration.BSW2GEN;
            } else {
                ret = BSWGeneration.BSW1GEN;
            }
        } catch (CommunicationException tE) {
            ret = BSWGeneration.BSW1GEN;
        }
        return ret;
    }
}
