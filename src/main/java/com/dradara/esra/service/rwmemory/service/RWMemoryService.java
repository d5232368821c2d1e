/*
 * Implements chunked memory reads and writes over a TCH connection under service ID 4, with the
 * command IDs and address width supplied by subclasses. Each operation sets the progress range
 * from the start address to start plus size, starts the base class's progress thread, then sends
 * one request per chunk of up to DEFAULT_PACKET_SIZE values. Each request carries the count
 * followed by the chunk address as two or three little-endian bytes. The first value of each reply
 * is a status code; reads gather the returned values into one array. The progress fields are
 * volatile because the progress thread reads them while the caller's thread advances them.
 */
package com.dradara.esra.service.rwmemory.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.rwmemory.IRWMemoryView;
import com.dradara.esra.service.rwmemory.data.Memory;
import com.dradara.esra.service.rwmemory.data.MemoryInfo;
import com.dradara.esra.service.rwmemory.exception.RWMemoryAddressErrorException;
import com.dradara.esra.service.rwmemory.exception.RWMemoryInvalidCommandException;
import com.dradara.esra.service.rwmemory.exception.RWMemoryRangeErrorException;
import com.dradara.esra.service.rwmemory.exception.ReadInterruptedException;
import com.dradara.esra.service.rwmemory.exception.ReadWriteMemoryException;
import com.dradara.util.KBResourceBundle;

import java.util.Calendar;
import java.util.Vector;

public abstract class RWMemoryService extends RWMemoryBaseService
{
    /**
     * Progress range and counter, reset at the start of each operation and read by the progress
     * thread through the getters.
     */
    private volatile int progressMax=100;
    private volatile int progressMin=100;
    private volatile int progress=0;

    /**
     * Address widths in bits; 24 adds a third address byte to each request, and any other value is
     * handled as 16.
     */
    protected static final int ADDRESSING_MODE_16 = 16;
    protected static final int ADDRESSING_MODE_24 = 24;
    protected int addressingMode;
    protected AbstractTCHConnection connection;

    protected RWMemoryService(short readCmdID, short writeCmdID, int addressingMode, boolean registerDataRecording, AbstractTCHConnection connection,IRWMemoryView dataRecordingView)
    {
        // Fixes the service ID to 4 for every subclass; only the command IDs, addressing mode and
        // connection vary.
        super((short)4,readCmdID,writeCmdID,registerDataRecording,dataRecordingView);
        this.addressingMode = addressingMode;
        this.connection = connection;
    }

    @Override
    public short[] readMemory(MemoryInfo memorySelection) throws ReadWriteMemoryException, CommunicationException
    {
        Vector<Short> tmpData = new Vector<Short>();
        // Chunk count, rounded up: a 130-value read gives ceil(130/58) = 3 requests of 58, 58 and
        // 14 values. A size of 0 sends no request and returns an empty array.
        int circle = (int) Math.ceil(memorySelection.getSize() / ((double) DEFAULT_PACKET_SIZE));
        int fullAddress = memorySelection.getStartAddress();
        int fullSize = memorySelection.getSize();
        // Progress is counted in addresses, so the bar runs from the start address to start plus
        // size.
        this.progressMin=memorySelection.getStartAddress();
        this.progressMax=progressMin+fullSize;
        progress=progressMin;
        showProgress();
        int size, numberOfElements;
        // Request length is one count value plus two address bytes, or three in 24-bit mode.
        switch (addressingMode)
        {
            case ADDRESSING_MODE_24:
                {
                    numberOfElements = 4;
                    break;
                }
            default:
                {
                    numberOfElements = 3;
                    break;
                }
        }
        for (int i = 0; i < circle; i++)
        {
            // The last chunk takes the remainder, e.g. 130 - 2*58 = 14.
            size = (short) Math.min(DEFAULT_PACKET_SIZE, fullSize - (i * DEFAULT_PACKET_SIZE));
            // Advanced before the request is sent, so the bar counts a chunk as done while it is
            // still in flight.
            progress+=size;

            short[] termData = new short[numberOfElements];
            termData[0] = (short) size; //size of the selected memory block - not more than 58

            //startAddress | +size
            termData[1] = (short) ((fullAddress + (i * DEFAULT_PACKET_SIZE)) & 0x0000000000FF);
            termData[2] = (short) (((fullAddress + (i * DEFAULT_PACKET_SIZE)) & 0x00000000FF00) >> 8);

            if (addressingMode == ADDRESSING_MODE_24)
            {
                termData[3] = (short) (((fullAddress + (i * DEFAULT_PACKET_SIZE)) & 0x0000FF0000) >> 16);
            }

            TerminalMessage message = new TerminalMessage(memorySelection.getNode(),serivceID, readCommandID, termData);
            // The flag is checked on both sides of the blocking send and cleared before throwing,
            // so the next read starts uninterrupted; a reply already received when the flag is
            // seen is discarded.
            if (interrupt)
            {
                interrupt=false;
                throw new ReadInterruptedException();
            }
            message = connection.sendTCHMessage(message, true);
            if (interrupt)
            {
                interrupt=false;
                throw new ReadInterruptedException();
            }
            // The first reply value is the status; 0 means the data follows.
            switch (message.getData()[0])
            {
                case 0:
                    {
                        // A success reply must hold the status, a count and exactly that many
                        // values, e.g. length 16 for a count of 14; anything else throws
                        // ProtocolViolationException.
                        if ((message.getData().length<=1) || (message.getData().length!=(message.getData()[1]+2)))
                            throw new ProtocolViolationException();
                        // Values are appended chunk after chunk in request order, so the result
                        // runs contiguously from the start address.
                        for (int number = 0; number < message.getData()[1]; number++)
                        {
                            tmpData.addElement(new Short(message.getData()[number + 2]));
                        }
                        
                        break;
                    }
                case 0x01:
                    {
                        throw new RWMemoryAddressErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle").getString("Too_many_addresses_specified!"));
                    }
                case 0x02:
                    {
                        throw new RWMemoryRangeErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle").getString("Address_not_in_allowed_range!"));
                    }
                case 0xFE:
                    {
                        throw new RWMemoryInvalidCommandException(KBResourceBundle.getBundle("com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle").getString("This_Command_not_allowed!"));
                    }
                // Any other status is reported as a read error carrying the code.
                default:
                    throw new ReadWriteMemoryException("Memory read failed, error code: " + message.getData()[0]);
            }
        }
        
        // Unboxed into a plain array whose length is the sum of the counts the device returned.
        short[] data = new short[tmpData.size()];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = tmpData.elementAt(i).shortValue();
        }
        // The recording view receives the selection, the data and the current time, only after
        // every chunk was read.
        if (dataRecordingView != null)
        {
            dataRecordingView.readMemory(memorySelection, data, Calendar.getInstance().getTime());
        }
        return data ;       
    }

    @Override
    public void writeMemory(Memory memory) throws ReadWriteMemoryException, CommunicationException
    {
        // The chunk count comes from memory.getSize(), while the chunk lengths come from the
        // length of getAllValues().
        int circle = (int) Math.ceil(memory.getSize() / ((double) DEFAULT_PACKET_SIZE));
        int fullAddress = memory.getStartAddress();
        int fullSize = memory.getSize();
        this.progressMin=memory.getStartAddress();
        this.progressMax=progressMin+fullSize;
        progress=progressMin;
        showProgress();
        int size, dataOffset;
        switch (addressingMode)
        {
            case ADDRESSING_MODE_24:
                {
                    dataOffset = 4;
                    break;
                }
            default:
                {
                    dataOffset = 3;
                    break;
                }
        }
        for (int i = 0; i < circle; i++)
        {
            // Chunk length taken from the values array: 100 values give chunks of 58 and 42.
            size = (short) Math.min(DEFAULT_PACKET_SIZE, memory.getAllValues().length - (i * DEFAULT_PACKET_SIZE));
            progress+=size;
            // The request is the address header followed by the chunk's values, so its length is
            // dataOffset + size.
            short[] termData = new short[dataOffset + size];
            termData[0] = (short) size; //size of the selected memory block - not more than 58
            //startAddress | +size
            termData[1] = (short) ((fullAddress + (i * DEFAULT_PACKET_SIZE)) & 0x0000000000FF);
            termData[2] = (short) (((fullAddress + (i * DEFAULT_PACKET_SIZE)) & 0x00000000FF00) >> 8);

            if (addressingMode == ADDRESSING_MODE_24)
            {
                termData[3] = (short) (((fullAddress + (i * DEFAULT_PACKET_SIZE)) & 0x0000FF0000) >> 16);
            }

            for (int j = 0; j < size; j++) //copy the data to send
            {
                // Source index DEFAULT_PACKET_SIZE * i + j walks the values array in order, chunk
                // by chunk.
                termData[dataOffset + j] = memory.getAllValues()[(DEFAULT_PACKET_SIZE * i) + j];
            }

            TerminalMessage message = new TerminalMessage(memory.getNode(), serivceID, writeCommandID, termData);
            message = connection.sendTCHMessage(message, true);

            // Status 0 moves on to the next chunk; 1, 2 and 0xFE throw, and any other status lets
            // the loop continue.
            switch (message.getData()[0])
            {
                case 0:
                    {
                        break;
                    }
                case 0x01:
                    {
                        throw new RWMemoryAddressErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle").getString("Given_address_is_not_in_writable_range!"));
                    }
                case 0x02:
                    {
                        throw new RWMemoryRangeErrorException(KBResourceBundle.getBundle("com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle").getString("Too_many_addresses_specified!"));
                    }
                case 0xFE:
                	throw new RWMemoryInvalidCommandException(KBResourceBundle.getBundle("com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle").getString("This_Command_not_allowed!"));
                default:
                //Do nothing
            }
        }
        // The recording view is notified once, only after every packet has been sent.
        if (dataRecordingView != null)
        {
            dataRecordingView.writeMemory(memory, Calendar.getInstance().getTime());
        }
    }

    /**
     * Called from the progress thread while the operation's thread updates the fields.
     */
    @Override
    public synchronized int getProgressMax()
    {
        return progressMax;
    }

    @Override
    public synchronized int getProgress()
    {
        return progress;
    }

    @Override
    public int getProgressMin()
    {
        return progressMin;
    }
}
