/*
 * Holds the write image of one board's net variable as eight byte-sized entries and packs signal
 * values into it bit by bit. Each setSignalValue call records the signal, then reads, changes and
 * writes back only the bytes its channel spans, so other signals in those bytes keep their bits;
 * getData returns the live array.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;

import java.util.ArrayList;
import java.util.List;

class BoardNetVarAccess {

	private Board slave;
    private NetVarAccess netVarAccess;
	private short[] data;
    List<BoardSignal> v_sigs;
	
	BoardNetVarAccess(Board slave, NetVarAccess netVarAccess) {
		this.data = new short[8];
        this.v_sigs = new ArrayList<BoardSignal>();
		this.slave = slave;
        this.netVarAccess = netVarAccess;
	}
	
	Board getSlave() {
		return slave;
	}
	
    NetVarAccess getNetVarAccess() {
        return netVarAccess;
    }
    
	short[] getData() {
		return data;
	}

	void setSignalValue(BoardSignal boardSignal, long value) {
        
		v_sigs.add(boardSignal);
		
		ChannelAccess channelAccess = (ChannelAccess) boardSignal.getSignal();
		
        // calculate channel byte position
        int bytePosition = channelAccess.getChannel().getBytePosition();
        int bitPosition = channelAccess.getChannel().getBitPosition();
        
        // calculate channel size (bits)
        int sizeInBits = channelAccess.getVariable().getSizeInBits();
            
        // Example: byte 1, bit 3, 10 bits gives firstByte 1 and lastByte 2; those bytes are joined
        // low byte first, bits 3 to 12 are cleared, the value is shifted by 3 and ORed in, then
        // split back.
        int firstByte = (bytePosition * 8 + bitPosition) / 8;
        int lastByte = (bytePosition * 8 + bitPosition + sizeInBits - 1) / 8;
        
        long valueFromData = 0;
        // mask keeping everything except the channel bits
		long mask = ~(((1L << sizeInBits) - 1L) << bitPosition); 
		
		for (int i = firstByte; i <= lastByte; i++) {
			valueFromData = valueFromData | ((long)data[i] << ((i - firstByte) * 8));
		}
		
		valueFromData = valueFromData & mask;
		
        // Bits of value above sizeInBits fall outside the inverted mask and are dropped.
        value = ((value << bitPosition) & (~mask));
        value = value | valueFromData;
        
		for (int i = firstByte; i <= lastByte; i++) {
			data[i] = (short) ((value >> ((i - firstByte) * 8)) & 0xFFL);
		}
		
    }
    
    List<BoardSignal> getBoardSignals() {
        return v_sigs;
    }
}
