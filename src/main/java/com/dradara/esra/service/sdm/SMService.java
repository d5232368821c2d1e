/*
 * Finds or creates a per-connection handler for the SM application service and provides the two
 * device queries that every version shares. get returns a handler already registered on the
 * connection; otherwise it asks the device for its module version and, for 1.00, 1.18 or 1.19,
 * creates and registers an SMServiceV1, and for any other version it throws. Both queries send a
 * request under service 0x80 and decode an ASCII string from the values that follow a status
 * value. The SM path is fetched once and then served from the path field on later calls to the
 * same handler.
 */
package com.dradara.esra.service.sdm;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.IServiceHandler;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.util.List;

public abstract class SMService implements IServiceHandler
{
	protected static final short NO_ERROR = 0;
	protected static final short ERROR = 1;

	/**
	 * Service ID for both the path and version requests; the two constants below are its command
	 * IDs.
	 */
	protected static final short APP_SRV_SERVICE_ID = 0x80;

	protected static final short GET_SM_PATH= 0x04;
	protected static final short GET_SM_MODULE_VERSION = 0x05;
	
	//path to SM
	private String  path = null;

	protected EthernetConnection connection;
	
	/**
	 * Handler version fixed by the subclass, e.g. 1 for SMServiceV1.
	 */
	private final int version;

	protected SMService(final EthernetConnection connection, final int version)
	{
		this.connection  = connection;
		this.version 	 = version;
	}

	public int getVersion()
	{
		return version;
	}

	/**
	 * When a handler is already registered, it is returned without querying the device.
	 */
	public static SMService get(final EthernetConnection connection) throws CommunicationException
	{
		SMService handler = connection.getServiceHandler(SMService.class);
		
		if (handler == null)
		{
			final String version = readVersion(connection);
			
			// Version strings are compared exactly, so any other text, including added spaces or
			// terminators, leads to the exception.
			if ("1.00".equals(version) || "1.18".equals(version) || "1.19".equals(version))
			{
				handler = new SMServiceV1(connection);
				connection.registerServiceHandler(SMService.class, handler);
			}
			else
			{
				throw new CommunicationException("Unkown version");
			}
		}
		
		return handler;
	}

	/**
	 * SMServiceV1 compares from and to with millisecond timestamps.
	 */
	public abstract List<Cb12File> getFileList(final long from, final long to) throws CommunicationException, IOException;

	/**
	 * Reads the SM version.
	 */
	private static String readVersion(final EthernetConnection connection) throws CommunicationException
	{
		final TerminalMessage msgSend = new TerminalMessage(connection.getNodeNumber(),
				APP_SRV_SERVICE_ID, GET_SM_MODULE_VERSION);

		// Send and receive a TerminalMessage
		final TerminalMessage msgRecv = connection.sendTCHMessage(msgSend, true);
		
		final short []rcvData = msgRecv.getData();
		
		// Check the reply.
		if (msgRecv.getCommandId() == GET_SM_MODULE_VERSION && rcvData.length > 4)
		{
			switch (rcvData[0])
			{
				case NO_ERROR:
					// read the ASCII version string (e.g. 1.18)
					final byte versionString[] = new byte[rcvData.length -1];
					for (int i = 1; i < rcvData.length; i++)
					{
						versionString[i-1] = (byte) rcvData[i];
					}
					return new String(versionString);
				case ERROR:
					throw new CommunicationException("Statistical module verson cannot be retrieved");
					
				default:
					throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response")
						+ " (" + rcvData[0] + ")");
			}
		}
		else
		{
			// no succesfull response could be received
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
		}
	}

	/**
	 * Returns the real path to the SM.
	 *
	 * @return path to SM
	 * @throws CommunicationException
	 */
	protected String getSMPath() throws CommunicationException
	{
        // Cached after the first successful reply; an error reply leaves it null, so the next call
        // asks the device again.
        if (path != null)
        {
            return path;
        }

		final TerminalMessage msgSend = new TerminalMessage(connection.getNodeNumber(), APP_SRV_SERVICE_ID, GET_SM_PATH);

		// Send and receive a TerminalMessage
		final TerminalMessage msgRecv = connection.sendTCHMessage(msgSend, true);
		final short []rcvData = msgRecv.getData();
		// Check the reply.
		if ((msgRecv.getCommandId() == GET_SM_PATH) && (rcvData.length > 4))
		{
			switch (rcvData[0])
			{
				case NO_ERROR:
					// read the ASCII path string
					final byte sMPathArray[] = new byte[rcvData.length -1];
					for (int i = 1; i < rcvData.length; i++)
					{
						sMPathArray[i-1] = (byte) rcvData[i];
					}
					final String smPath = new String(sMPathArray);
					path = smPath;
					return smPath;

				case ERROR:
					throw new CommunicationException("Statistical module path cannot be retrieved");

				default:
					throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response") + " (" + rcvData[0] + ")");
			}
		}
		else
		{
			throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
		}

	}

	protected static KBResourceBundle getBundle()
	{
		// Both queries take their error text from this bundle.
		return KBResourceBundle.getBundle("com/dradara/esra/service/ste/steResourceBundle");
	}

}
