/*
 * Decodes a historical diagnosis record. Byte 0 is the frame id, and bytes 1–4 hold the network
 * address, the active flag and the fault code. Bytes 5–10 hold a date and time, and bytes 11
 * onward hold the page id, the page version and the environment data. getBytes returns the same
 * array the constructor received.
 */
package com.dradara.dto.dcuv3.message.diagnosis.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;
import com.dradara.util.NumberUtils;

import java.util.Calendar;
import java.util.Date;

public class HistoricalDiagnosisData extends DcuV3Dto {
    private short mNetworkAddress;
    private boolean mIsActive;
    private int mFaultCode;
    private Date mTimeStamp;
    private short mPageId;
    private short mPageVersion;
    private short[] envData;
    
    private byte[] data;

    public HistoricalDiagnosisData(byte[] data) {
        super(data[0]);
        this.data = data;

        mNetworkAddress = (short) (data[1] & 0xFF);
        mIsActive = data[2] == 1;
        // Little-endian unsigned 16-bit code: bytes 0x34 then 0xFF at indices 3 and 4 give
        // 255*256+52 = 65332.
        mFaultCode = (data[4] < 0 ? data[4] + 256 : data[4]) * 256 + (data[3] < 0 ? data[3] + 256 : data[3]);
        int year = NumberUtils.getBCDFromByte(data[5]);
        int month = NumberUtils.getBCDFromByte(data[6]);
        int day = NumberUtils.getBCDFromByte(data[7]);
        int hour = NumberUtils.getBCDFromByte(data[8]);
        int minutes = NumberUtils.getBCDFromByte(data[9]);
        int seconds = NumberUtils.getBCDFromByte(data[10]);
        Calendar calendar = Calendar.getInstance();
        // Years below 70 map to the 2000s and the others to the 1900s, so 23 gives 2023 and 85
        // gives 1985; the month becomes zero-based.
        calendar.set((year < 70) ? 2000 + year : 1900 + year, month - 1, day, hour, minutes, seconds);
        mTimeStamp = calendar.getTime();
        mPageId = (short) data[11];
        mPageVersion = (short) (data[12] & 0xFF);
        
        if (mPageId == 0 || mPageVersion == 0) {
            envData = new short[0];
        } else {
            // The copy starts at index 11, so the page id and version lead the array; a byte of
            // 0x80 widens to -128.
            envData = new short[data.length - 11];
            for (int i = 0; i < envData.length; i++) {
                envData[i] = data[11 + i];
            }
        }
    }

    public short[] getEnvData() {
        return envData;
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    public short getNetworkAddress() {
        return mNetworkAddress;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public int getFaultCode() {
        return mFaultCode;
    }

    public Date getTimeStamp() {
        return mTimeStamp;
    }

    public short getPageId() {
        return mPageId;
    }
}
