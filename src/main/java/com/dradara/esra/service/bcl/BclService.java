/*
 * Reads, writes and resets node data over an AbstractTCHConnection, always passing 0 as the second
 * TerminalMessage argument. Reading position info first probes with command 0x20. It then fetches
 * records with command 0x18, either in one reply (version 3) or in pages (version 4 and above),
 * and hands the record shorts to BclPositionInfoParser. Writing packs a container's values into
 * size-limited chunks and sends them in order with command 0x19. The list-based methods log each
 * board's failure and carry on, so callers get only the successful results.
 */
package com.dradara.esra.service.bcl;

import com.dradara.data.Board;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import com.dradara.util.ILogView;

public class BclService
{
    static final int GET_POS_INFO_DATA_OVERHEAD = 5;
    static final int SET_POS_INFO_DATA_OVERHEAD = 3;
    /**
     * Shorts each record adds on top of its text, a two-short ID and a one-short length, matching
     * what getSetPosInfoTCHData writes.
     */
    static final int POS_INFO_ID_OVERHEAD = 3;
    static final int NUM_POS_INFO_IDS = 8;
  
    /**
     * Upper bound for the stored-ID total a version 4 node may report, and the paging loop's limit
     * until the first reply sets the real one.
     */
    private final static int MAX_NUM_STORED_IDS = 12;
    
    /**
     * getPositionInfo sends a single request for version 3 and paged requests for 4 or higher; any
     * other version below 4 returns null.
     */
    public final static int BCL_VERSION_3 			= 3;
    public final static int BCL_VERSION_4 			= 4;

    /**
     * Uses the same 7-short reply check as the app service version query, reading the two shorts
     * at data index 5, but sends 0 instead of 128 as the second argument.
     */
    public static int getBCLVersion(AbstractTCHConnection conn, short nodenumber) throws CommunicationException
    {
        TerminalMessage answer = conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 0, (short) 255), true);
        if (answer != null && answer.getData().length == 7)
        {
            return NumberUtils.shortsToInt(answer.getData(), 5, 2);
        }
        throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
              .getString("Error_getting_service_version"));
    }

    
    /**
     * Each board costs a version query plus the info requests. A board that fails with a protocol,
     * BCL or communication error is logged and left out, as is one whose version yields null, so
     * the map may hold fewer boards than the list.
     */
    public static Map<Board, PositionInfoDataContainer> getPositionInfos(AbstractTCHConnection conn, List<Board> posInfoBoards)
	{
        Map<Board, PositionInfoDataContainer> posInfoDataMap = new HashMap<Board, PositionInfoDataContainer>();
		for (Board b : posInfoBoards)
		{
			try
			{
				short nodeAddress = (short) b.getNodeNumber();
				int bclVersion = getBCLVersion(conn, (short) b.getNodeNumber());
				PositionInfoDataContainer posInfo = getPositionInfo(conn, nodeAddress, bclVersion);
				if (posInfo != null)
					posInfoDataMap.put(b, posInfo);
			}
			catch (ProtocolViolationException ex)
			{
				LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
			}
			catch (BclException ex)
			{
				LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
			}
			catch (CommunicationException ex)
			{
				LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
			}
		}
		return posInfoDataMap;
	}
        
    /**
     * The 0x20 probe only decides the fallback below: when it reports support, a protocol or BCL
     * error while reading gives an empty container instead of an exception. Other communication
     * errors from the reading requests propagate.
     */
    public static PositionInfoDataContainer getPositionInfo(AbstractTCHConnection conn, short nodenumber, int bclVersion)
          throws CommunicationException, ProtocolViolationException, BclException
    {
        short[] data = null;
        PositionInfoDataContainer posInfoData = null;
        boolean positionInformaionSupported = false;
        
        try
        {
            TerminalMessage answer = conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 0, (short) 0x20, new short[0]), true);
          
            // Support requires a 3-short reply with status 0 in data[0] and a positive data[1].
            if(answer!= null && answer.getData() != null && answer.getData().length == 3
                 && answer.getData()[0] == 0x00 && answer.getData()[1] > 0)
                	positionInformaionSupported = true;
        }
        catch (CommunicationException x) {
            // probe failed: position information is treated as not supported
        }
        
        // In the version 3 reply, data[0] is a status that must be 0 and data[1] is the node
        // number stored in the container. Records start at index 2, and a wrong command ID or
        // empty data counts as a protocol error.
        if(bclVersion == BCL_VERSION_3)
        {
            TerminalMessage answer = conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 0, (short) 0x18),
                  true);

            data = answer.getData();

            try
            {
	            if (answer.getCommandId() == 0x18 && data.length > 0)
	            {
	                if (data[0] != 0)
	                {
	                    throw new BclException(KBResourceBundle.getBundle(
	                          "com/dradara/esra/service/ServiceResourceBundle").getString(
	                          "Error_getting_position_info"));
	                }
	                posInfoData = BclPositionInfoParser.parseData(data, 2);
	                posInfoData.setNodeNumber(data[1]);
	            }
	            else
	            {
	                throw new ProtocolViolationException(KBResourceBundle.getBundle(
	                      "com/dradara/esra/service/ServiceResourceBundle").getString("Error_getting_position_info"));
	            }
            }
            catch(ProtocolViolationException | BclException e)
            {
            	if(positionInformaionSupported)
            		posInfoData = new PositionInfoDataContainer();
            	else throw e;
            }
        }
        else
        {
        	if(bclVersion >= BCL_VERSION_4)
        	{
	            // The first page request carries the SUBSYSTEM_TYPE ID, and each later one carries
	            // the running count of IDs received so far.
	            short[] requestData = new short[] {(short) POS_INFO_ID_TYPE.SUBSYSTEM_TYPE.getId()};
	
	            short sumIDsReceived = 0;
	            short maxNumStoredIDs = MAX_NUM_STORED_IDS;
	            
	            int sumMessageLength = 0;
	            Vector<short[]> messageData = new Vector<short[]>();
	            
	            try
	            {
		            // Each page reply holds a status in data[0], the stored-ID total (1 to 12) in
		            // data[2], and this page's ID count in data[3], with records from index 5. The
		            // page count must be positive, so the running count always grows and the loop
		            // ends. Example: a total of 8 with pages of 5 and then 3 stops after two
		            // requests.
		            while (sumIDsReceived < maxNumStoredIDs)
		            {
		                TerminalMessage answer = conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 0, (short) 0x18,
		                      requestData), true);
		                data = answer.getData();
		                if (data == null)
		                {
		                    throw new ProtocolViolationException(KBResourceBundle.getBundle(
		                          "com/dradara/esra/service/ServiceResourceBundle").getString(
		                          "Error_getting_position_info"));
		                }
		                if (data[0] != 0)
		                {
		                    throw new BclException(KBResourceBundle.getBundle(
		                          "com/dradara/esra/service/ServiceResourceBundle").getString(
		                          "Error_getting_position_info"));
		                }
		                messageData.add(data);
	                
		                // The latest reply's total replaces the loop limit, so the limit can
		                // change between pages.
		                if(0 < data[2] && data[2] <= MAX_NUM_STORED_IDS) 
		                	maxNumStoredIDs = data[2];
		                else
		                    throw new ProtocolViolationException(KBResourceBundle.getBundle(
			                          "com/dradara/esra/service/ServiceResourceBundle").getString(
			                          "Maximum_number_of_stored_IDs_has_an_illegal_value"));
		                
			            if (data[3] > 0) 
			            	sumIDsReceived += data[3];
			            else 
			                throw new ProtocolViolationException(KBResourceBundle.getBundle(
				                    "com/dradara/esra/service/ServiceResourceBundle").getString(
				                    "Number_of_received_IDs_has_an_illegal_value"));
			            
		                // Only the shorts after the five-short page header are counted and copied,
		                // so the pages join into one record stream that is parsed from index 0.
		                sumMessageLength += data.length - 5;
		                requestData[0] = sumIDsReceived;
		            }
		            
		            short[] message = new short[sumMessageLength];
		            
		            int sumCopied = 0;
		            for(short[] messagePart : messageData)
		            {
		            	System.arraycopy(messagePart, 5, message, sumCopied, messagePart.length-5);
		            	sumCopied += messagePart.length - 5;
		            }
		            
		            posInfoData = BclPositionInfoParser.parseData(message, 0);
		            // Unlike version 3, the node number comes from the argument, not the reply.
		            posInfoData.setNodeNumber(nodenumber);
	            }
	            catch(ProtocolViolationException | BclException e)
	            {
	            	if(positionInformaionSupported)
	            		posInfoData = new PositionInfoDataContainer();
	            	else throw e;
	            }
        	}
        }
        
        return posInfoData;
    }

    /**
     * The one container is reused for every board and its node number is overwritten before each
     * send, so afterwards it holds the last board's number. The result lists the boards whose
     * chunks were all acknowledged.
     */
    public static List<Board> setPositionInfo(AbstractTCHConnection conn, PositionInfoDataContainer posInfoData, List<Board> posInfoBoards)
    {
    	List<Board> successFullBoards = new ArrayList<Board>();
        for (Board b : posInfoBoards)
        {
            posInfoData.setNodeNumber(b.getNodeNumber());
            try
            {
                setPositionInfo(conn, posInfoData);
                successFullBoards.add(b);
            }
            catch (CommunicationException ex)
            {
                LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
            }
            catch (BclException ex)
            {
                LogViewTransmitter.create().println(ILogView.PROGRAMMER, ex.getMessage());
            }
        }
        return successFullBoards;
    }
    
    public static void setPositionInfo(AbstractTCHConnection conn, PositionInfoDataContainer posInfoData)
          throws CommunicationException, BclException
    {
    	// Chunk limit in shorts, larger for Ethernet connections; it includes the three-short
    	// chunk header.
    	int packageSize = (conn instanceof EthernetConnection) ? 508 : 127 - 2 - 1;
        Vector<short[]> tchMessages = getSetPosInfoTCHData(posInfoData, packageSize);
        for (short[] d : tchMessages)
        {
            TerminalMessage answer = conn.sendTCHMessage(new TerminalMessage((short) posInfoData.getNodeNumber(), (short) 0,
                  (short) 0x19, d), true);
            // Chunks go out in order, and the first failure stops the loop after the earlier
            // chunks have been sent. A non-zero status raises BclException, and a missing or empty
            // reply raises ProtocolViolationException.
            if (answer != null && answer.getData() != null && answer.getData().length != 0)
            {
                if (answer.getData()[0] == 0x00)
                {
                    continue;
                }
                throw new BclException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                      .getString("Error_while_setting_Position_Information"));
            }
            throw new ProtocolViolationException(KBResourceBundle
                  .getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                        "Error_while_setting_Position_Information"));
        }
    }

    /**
     * Packs every POS_INFO_ID_TYPE greedily in enum order; each ID costs 3 plus its string's byte
     * length, added to the 3-short header a new TCHDataHelper starts with. Every type needs a
     * non-null value, since getBytes is called on each.
     */
    static Vector<short[]> getSetPosInfoTCHData(PositionInfoDataContainer data, int maxPackageLength)
    {
        short[] tchMessageData = null;
        TCHDataHelper tchDataHelper = new TCHDataHelper();
        Vector<short[]> retVal = new Vector<short[]>();
        Vector<TCHDataHelper> tchMessageArray = new Vector<TCHDataHelper>();

        for (POS_INFO_ID_TYPE type : PositionInfoDataContainer.POS_INFO_ID_TYPE.values())
        {
            // The size check counts the encoded bytes of the stored string.
            if (!tchDataHelper.getTchMessageIDs().isEmpty()
                  && (tchDataHelper.getPackageLength() + POS_INFO_ID_OVERHEAD + data.getData(type).getBytes().length) > maxPackageLength)
            {
                // A chunk is closed only when it already holds an ID, so one oversized value still
                // gets its own chunk past the limit. Example with limit 124: 60-byte values cost
                // 63 each, making the first chunk 66, and another would reach 129, so it starts a
                // second chunk.
                tchMessageArray.add(tchDataHelper);
                tchDataHelper = new TCHDataHelper();
            }
            tchDataHelper.addTchMessageID(type);
            tchDataHelper.addPackageLength(POS_INFO_ID_OVERHEAD + data.getData(type).getBytes().length);
        }
        tchMessageArray.add(tchDataHelper);

        for (TCHDataHelper h : tchMessageArray)
        {
            tchMessageData = new short[h.getPackageLength()];
            Vector<POS_INFO_ID_TYPE> tchMessageIDs = h.getTchMessageIDs();
            Iterator<POS_INFO_ID_TYPE> i = tchMessageIDs.iterator();
            int offset = 0;

            // The chunk header is 0x08, the ID count's low byte, and the chunk's first ID as one
            // short. Entries follow as a two-short ID, a one-short length and the text bytes, the
            // same record layout BclPositionInfoParser decodes.
            tchMessageData[offset++] = (short) 0x08;
            tchMessageData[offset++] = (short) (tchMessageIDs.size() & 0xFF);
            tchMessageData[offset++] = (short) tchMessageIDs.elementAt(0).getId();
            while (i.hasNext())
            {
                POS_INFO_ID_TYPE type = i.next();

                NumberUtils.toShorts(tchMessageData, offset, type.getId(), 2, false);
                offset += 2;
                int byteArrayLength = data.getData(type).getBytes().length;
                tchMessageData[offset] = (short) byteArrayLength;
                offset += 1;
                DecimalToByteArray.array_copy_byteToShort(data.getData(type).getBytes(), 0, tchMessageData, offset,
                      byteArrayLength);
                offset += byteArrayLength;
            }
            retVal.add(tchMessageData);
        }
        return retVal;
    }

    /**
     * Sends command 5. Only a 4-short reply with status 0 yields the three revision shorts from
     * data[1] to data[3], and any other reply gives null.
     */
    public static short[] readHardWareRevision(AbstractTCHConnection conn, short nodenumber) throws CommunicationException
    {
        short[] revCode = null;
        TerminalMessage answer = null;
        answer = conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 0, (short) 5), true);
        if (answer != null && answer.getData().length == 4)
        {
            if (answer.getData()[0] == 0x00)
            {
                revCode = new short[3];
                for (int i = 0; i < revCode.length; i++)
                    revCode[i] = answer.getData()[i + 1];
            }
        }
        return revCode;
    }

    /**
     * Sends command 0 and ignores the reply.
     */
    public static void doReset(AbstractTCHConnection conn, short nodenumber) throws CommunicationException
    {
        conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 0, (short) 0), true);
    }

    private static class TCHDataHelper
    {
        private Vector<POS_INFO_ID_TYPE> tchMessageIDs;
        /**
         * Starts at 3 to count the chunk header written before the entries, so getPackageLength
         * equals the chunk array's length.
         */
        private int packageLength = 3;

        public TCHDataHelper()
        {
            tchMessageIDs = new Vector<POS_INFO_ID_TYPE>();
        }

        public Vector<POS_INFO_ID_TYPE> getTchMessageIDs()
        {
            return tchMessageIDs;
        }

        public void addTchMessageID(POS_INFO_ID_TYPE type)
        {
            tchMessageIDs.add(type);
        }

        public int getPackageLength()
        {
            return packageLength;
        }

        public void addPackageLength(int packageLength)
        {
            this.packageLength += packageLength;
        }
    }
}
