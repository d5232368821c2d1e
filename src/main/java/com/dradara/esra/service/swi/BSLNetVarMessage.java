/*
 * Builds a NetVarMessage whose data is always exactly 8 shorts: the given values fill from the
 * front, values beyond eight are dropped, and unused slots stay zero, so (1, 2) gives 1 2 0 0 0 0
 * 0 0.
 */
package com.dradara.esra.service.swi;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.NetVarMessage;

/**
 * Bootloader message with 8 data bytes; missing bytes are filled with zeros.
 *
 */
public class BSLNetVarMessage extends NetVarMessage {

    public BSLNetVarMessage(CanID canID, int...data) {
        super(0, canID, createData(data),
              (short)8);
    }
    
    private static short[] createData(int...data) {
        short[] sData = new short[]{0,0,0,0,0,0,0,0};
        for (int i = 0; i < Math.min(8, data.length); i++) {
            sData[i] = (short) data[i];
        }
        return sData;
    }
    
}
