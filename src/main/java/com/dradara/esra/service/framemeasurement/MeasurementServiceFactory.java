/*
 * Chooses and builds the measurement service for a connection and a property handler. The
 * handler's type is checked first, so SU06A, DGH03 and DcuV3 handlers get their own service
 * whatever the connection. Only then is the wrapped connection inspected, splitting into TCH
 * connections and serial connections, where the handler again picks between ESRA and Netvar
 * services. The connection must be an ESRAConnectionImpl, since every branch casts to it to reach
 * the wrapped connection, and null is returned when no branch matches.
 */
package com.dradara.esra.service.framemeasurement;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.framemeasurement.connection.ESRAConnectionImpl;
import com.dradara.esra.service.framemeasurement.properties.DGH03MeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.DcuV3MeasurementServiceProperty;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.SU06APropertyHandlerWrapper;
import com.dradara.esra.service.framemeasurement.service.DGH03Service;
import com.dradara.esra.service.framemeasurement.service.DcuV3Service;
import com.dradara.esra.service.framemeasurement.service.DirectCanNetvarService;
import com.dradara.esra.service.framemeasurement.service.ESRACANMeasurementService;
import com.dradara.esra.service.framemeasurement.service.EthernetMeasurementService;
import com.dradara.esra.service.framemeasurement.service.NetvarService;
import com.dradara.esra.service.framemeasurement.service.SU06AMeasurementService;
import com.dradara.esra.service.framemeasurement.service.SerialESRACANMeasurementService;
import com.dradara.measurement.comm.IConnectionImpl;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.IMeasurementServiceFactory;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

public class MeasurementServiceFactory implements IMeasurementServiceFactory {

    public AbstractMeasurementService createService(IConnectionImpl connection, String connectionIdentifier, AbstractMeasurementServicePropertyHandler handler) {
        AbstractMeasurementService service = null;
        if (handler instanceof SU06APropertyHandlerWrapper) {
            // The SU06A service takes no handler in its constructor; its input and output handlers
            // are unwrapped from the wrapper and set right after construction, before the service
            // is returned.
            service = new SU06AMeasurementService(((ESRAConnectionImpl) connection).getAc(), connectionIdentifier);
            ((SU06AMeasurementService)service).setInputProperty(((SU06APropertyHandlerWrapper)handler).getInputHandler());
            ((SU06AMeasurementService)service).setOutputProperty(((SU06APropertyHandlerWrapper)handler).getOutputHandler());
        }
        else if (handler instanceof DGH03MeasurementServicePropertyHandler) {
            service = new DGH03Service((DGH03MeasurementServicePropertyHandler) handler, ((ESRAConnectionImpl) connection).getAc(), connectionIdentifier);
        }
        else if (handler instanceof DcuV3MeasurementServiceProperty) {
            service = new DcuV3Service(((ESRAConnectionImpl) connection).getAc(), connectionIdentifier, (DcuV3MeasurementServiceProperty) handler);
        }
        else if (((ESRAConnectionImpl) connection).getAc() instanceof AbstractTCHConnection) {
            // CAN and Ethernet each pair with an ESRA handler; a TCH connection of another kind
            // with an ESRA handler matches nothing here and leaves the result null.
            if (((ESRAConnectionImpl) connection).getAc() instanceof CANConnection &&
                handler instanceof ESRAMeasurmentServicePropertyHandler) {
                service = new ESRACANMeasurementService((AbstractTCHConnection) ((ESRAConnectionImpl) connection).getAc(), connectionIdentifier, handler);
            }
            else if (((ESRAConnectionImpl) connection).getAc() instanceof EthernetConnection &&
                handler instanceof ESRAMeasurmentServicePropertyHandler) {
                service = new EthernetMeasurementService((EthernetConnection) ((ESRAConnectionImpl) connection).getAc(), connectionIdentifier, handler);
            }
            else if (handler instanceof NetvarMeasurementServicePropertyHandler) {
                // A Netvar handler over Ethernet gets the direct-CAN variant; over any other TCH
                // connection, CAN included, it gets the plain NetvarService.
                if (((ESRAConnectionImpl) connection).getAc() instanceof EthernetConnection) {
                    EthernetConnection ec = (EthernetConnection)((ESRAConnectionImpl) connection).getAc();
                    service = new DirectCanNetvarService(ec, connectionIdentifier, (NetvarMeasurementServicePropertyHandler) handler);
                } else {
                    service = new NetvarService((AbstractTCHConnection) ((ESRAConnectionImpl) connection).getAc(), connectionIdentifier, (NetvarMeasurementServicePropertyHandler) handler);
                }
            }
        }
        else if (((ESRAConnectionImpl) connection).getAc() instanceof SerialConnection) {
            // For a serial connection the TCH connection it carries decides the service; a null
            // one fails the instanceof test and falls to the serial service below.
            AbstractTCHConnection conn = ((SerialConnection) ((ESRAConnectionImpl) connection).getAc()).getTchConnection();
            if (conn instanceof CANConnection) {
                if (handler instanceof ESRAMeasurmentServicePropertyHandler) {
                    service = new ESRACANMeasurementService(conn, connectionIdentifier, handler);
                }
                else if (handler instanceof NetvarMeasurementServicePropertyHandler) {
                    service = new NetvarService(conn, connectionIdentifier, (NetvarMeasurementServicePropertyHandler) handler);
                }
            }
            else {
                // Any handler reaching this point, on a serial connection whose inner connection
                // is not CAN, gets the serial service with the handler passed unchanged.
                service = new SerialESRACANMeasurementService((SerialConnection) ((ESRAConnectionImpl) connection).getAc(), connectionIdentifier, handler);
            }
        }
        // Null when no branch matched, for instance a serial connection carrying CAN with a
        // handler that is neither ESRA nor Netvar.
        return service;
    }
}
