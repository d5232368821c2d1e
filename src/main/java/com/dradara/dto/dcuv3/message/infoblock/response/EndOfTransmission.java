/*
 * Info-block end marker with frame id 0x3, a null info string and a toString that shows only the
 * class name.
 */
package com.dradara.dto.dcuv3.message.infoblock.response;

public class EndOfTransmission extends RepsInclProgInfoStr {

    @Override
    public String toString() {
        return getClass().getName();
    }
}
