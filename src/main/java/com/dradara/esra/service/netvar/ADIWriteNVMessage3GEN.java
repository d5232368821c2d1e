/*
 * Builds write messages for the other BSW generations: each is a signal count followed, per
 * signal, by its channel index as low and high byte and the value's shorts from
 * NumberUtils.getShorts. getTCDataForWriting walks the parent's signal and value lists in step and
 * splits them by maxMessageLength; fillData lays out one message.
 */
package com.dradara.esra.service.netvar;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ADIWriteNVMessage3GEN extends ADIWriteNVMessage 
{
    ADIWriteNVMessage3GEN(Board master)
    {
        super(master);
    }
    
    List<short[]> getTCDataForWriting(int maxMessageLength) 
    {
        List<short[]> retVal = new ArrayList<short[]>();
        // Starts at 1 for the count slot; each signal adds its size in bytes plus 2 for the
        // channel index.
        int currLength = 1;
        List<Object> tempMessage = new ArrayList<Object>();
        Iterator<BoardSignal> bsIt = boardSignalList.iterator(); 
        Iterator<Long> lIt = valueList.iterator();
        BoardSignal bs;
        Long l;
        while(bsIt.hasNext())
        {
            bs = bsIt.next();
            l = lIt.next();
            // Flushes before a signal that would overflow: with max 8 and two 2-byte signals, 5
            // then 9 > 8, so each gets its own message; a lone oversized signal still goes out
            // alone.
            if(!tempMessage.isEmpty() && currLength + bs.getVariable().getSizeInBytes() + 2 > maxMessageLength)
            {
                retVal.add(fillData(currLength, tempMessage));
                // the first element of each message holds the signal count
                currLength = 1;
                tempMessage.clear();
            }
            tempMessage.add(bs);
            tempMessage.add(l);
            currLength += bs.getVariable().getSizeInBytes() + 2;
        }
        // currLength is at least 1, so with no signals one message holding only a count of 0 is
        // returned.
        if(currLength > 0)
        {
            retVal.add(fillData(currLength, tempMessage));
        }
        return retVal;
    }
    
    short[] fillData(int currLength, List<Object> tempMessage)
    {
        int index, currIndex = 1;
        short[] value;
        short[] data = new short[currLength];
        // tempMessage alternates signal and value, so half its size is the signal count.
        data[0] = (short)(tempMessage.size()/2);
        for(int i = 0; i < tempMessage.size(); i+=2)
        {
            index = ((ChannelAccess)((BoardSignal)tempMessage.get(i)).getSignal()).getChannelIndex();
            data[currIndex] = (short)(index & 0xFF);
            data[currIndex + 1] = (short)((index >> 8) & 0xFF);
            value = NumberUtils.getShorts(((Long)tempMessage.get(i+1)).longValue(), 
                    			((BoardSignal)tempMessage.get(i)).getVariable().getSizeInBytes(), false);
            System.arraycopy(value, 0, data, currIndex + 2, value.length);
            currIndex += value.length+2;
        }
        return data;
    }
}
