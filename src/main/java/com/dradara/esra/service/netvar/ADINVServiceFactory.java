/*
 * Finds a board's interface ID and builds the matching read or write service for it. Code that
 * creates a service is expected to call readIfId first and pass its result to the factory methods.
 * The factory methods choose a generation by that ID. Read services also depend on the project
 * hardware type and on the kind of connection.
 */
package com.dradara.esra.service.netvar;

import com.dradara.comm.SerialConnection;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.ESRA.SRV_ADI.ADI_IFID;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.project.ProjectProperties;

import java.util.List;

class ADINVServiceFactory 
{
	/**
	 *  Reads the IFID of the provided board.
	 *  
	 *  @throws CommunicationException
	 *  @return IFID of the board (IFID_0 or IFID_2)
	 */
	static ADI_IFID readIfId(Board board, AbstractTCHConnection con) throws CommunicationException
	{
		// This default is returned when an answer of 6 or more entries comes back with a command
		// ID other than 255.
		ADI_IFID ret = ADI_IFID.IFID_0;
		CommunicationException unsupportedIfId = null;
		short targetId = (short) board.getNodeNumber();
		TerminalMessage tm = new TerminalMessage(targetId, (short)7, (short)255);
		
		try
		{
			// try to read IFID
			tm = con.sendTCHMessage(tm, true, 300, null);
			// A short answer is turned into a CommunicationException so that the NMT fallback
			// below handles it.
			if (tm.getData().length >= 6)
			{
				if (tm.getCommandId() == 255)
				{
					switch (tm.getData()[5]) {
					case 0x00:
						ret = ADI_IFID.IFID_0;
						break;
					case 0x02:
						ret = ADI_IFID.IFID_2;
						break;
					default:
						// This is not thrown here, so the catch block does not see it. It is
						// thrown only after a successful exchange.
						unsupportedIfId = new CommunicationException("Not supported IFID: " + tm.getData()[5]);
						break;
					}
				}
			}
			else
			{
				throw new CommunicationException("Invalid answer length: " + tm.getData().length);
			}
		}
		catch (CommunicationException e)
		{
			// maybe this HW is not supporting the IFID read message --> read the NMT status instead
			tm = new TerminalMessage(targetId, (short)0, (short)4); // read NMT
			// If this send itself fails, its CommunicationException leaves the method in place of
			// the first one.
			tm = con.sendTCHMessage(tm, true);
			// A zero in the first entry of the NMT answer is taken as IFID_0. Any other value
			// rethrows the exception from the IFID read.
			if (tm.getData()[0] == 0)
			{
				ret = ADI_IFID.IFID_0;
			} else
			{
				// -- if we can not read NMT, communication must be wrong. throw the exception to indicate this
				throw e;
			}
		}
		if (unsupportedIfId != null)
		{
			throw unsupportedIfId;
		}
		return ret;
	}
	
	static IADINVReadService createADINVReadService(Board master, 
			AbstractConnection connection, List<BoardNetVar> boardNetVarList, ADI_IFID boardIfId) 
	throws CommunicationException
	{
		IADINVReadService retVal = null;
		
		// DCU V3 hardware needs a SerialConnection and is polled by DcuV3NVReadService. On other
		// hardware a serial connection is replaced by its TCH connection.
		if (ProjectProperties.getProject().getHardwareType() == ProjectHwType.DCU_V3_HW)
		{
			if (connection instanceof SerialConnection == false)
			{
				throw new CommunicationException("No SerialConnection configured.");
			}
			retVal = new DcuV3NVReadService((SerialConnection)connection, master, boardNetVarList);
		}
		else
		{
			if (connection instanceof SerialConnection)
			{
				connection = ((SerialConnection)connection).getTchConnection();
			}
			
			// IFID_2 selects the third-generation reader, which gets the whole board. Every other
			// IFID selects the second-generation reader, which gets only the node number. The
			// connection must then be an AbstractTCHConnection, because the cast requires it.
			if (boardIfId == ADI_IFID.IFID_2)
			{
				retVal = new ADINVReadService3Gen(master, (AbstractTCHConnection)connection, boardNetVarList);
			}
			else
			{
				retVal = new ADINVReadService2Gen(master.getNodeNumber(), (AbstractTCHConnection)connection, boardNetVarList);
			}
		}
		return retVal;
	}
	
	static IADINVWriteService createADINVWriteService(BSWGeneration bswGen, ADIWriteNVMessage writeMessage, AbstractTCHConnection con, ADI_IFID boardIfId) 
	{
		IADINVWriteService retVal = null;
		
		// As with read services, only IFID_2 selects the third-generation protocol.
		if (boardIfId == ADI_IFID.IFID_2)
		{
			retVal = new ADINVWriteService3Gen(writeMessage, con);
		}
		else
		{
			retVal = new ADINVWriteService2Gen(writeMessage, con);
		}
		return retVal;
	}
}
