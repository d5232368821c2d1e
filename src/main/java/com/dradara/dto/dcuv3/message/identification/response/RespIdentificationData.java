/*
 * Holds identification data from a reply. Car type and local network address are read as unsigned
 * bytes. Two zero-terminated text fields follow: the DCU identifier at offset 3 (at most 25 bytes)
 * and the software version, which runs from offset 28 to the first zero or the array end. The
 * no-argument constructor and the setters let the object be filled by hand, and absent fields stay
 * empty strings.
 */
package com.dradara.dto.dcuv3.message.identification.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

public class RespIdentificationData extends DcuV3Dto {

    private short mCarTypeNumber;
    private short mLocalNetworkAddress;
    private String mDcuIdentifier = "";
    private String mSoftwareVersion = "";

    public RespIdentificationData() {
        super((short) 0x9);
    }
    
    /**
     * The frame id is fixed at 0x9 here rather than read from data[0].
     */
    public RespIdentificationData(byte[] data) {
        super((short) 0x9);
        mCarTypeNumber = (short) (data[1] & 0xFF);
        mLocalNetworkAddress = (short) (data[2] & 0xFF);
        // Counts identifier bytes until it meets a zero, the array end or 25 bytes; with "AB" then
        // 0 at offsets 3–5, i stops at 2.
        int i = 0;
        while (i+3 < data.length && i < 25 && data[3 + i] != 0) i++;
        // Strings use the platform default charset; a zero count keeps the empty default.
        if (i > 0) mDcuIdentifier = new String(data, 3, i);
        i = 0;
        while (i+28 < data.length && data[28 + i] != 0) i++;
        if (i > 0) mSoftwareVersion = new String(data, 28, i); 
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return getClass().getName() + ": CarType:" + mCarTypeNumber + " LocalNetworkAddress:" + mLocalNetworkAddress + 
                " DcuIdentifier:" + mDcuIdentifier + " SoftwareVersion:" + mSoftwareVersion;
    }

    public short getCarTypeNumber() {
        return mCarTypeNumber;
    }
    public void setCarTypeNumber(short carTypeNumber) {
        mCarTypeNumber = carTypeNumber;
    }

    public short getLocalNetworkAddress() {
        return mLocalNetworkAddress;
    }
    public void setLocalNetworkAddress(short localNetworkAddress) {
        mLocalNetworkAddress = localNetworkAddress;
    }

    public String getDcuIdentifier() {
        return mDcuIdentifier;
    }
    public void setDcuIdentifier(String dcuIdentifier) {
        mDcuIdentifier = dcuIdentifier;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }
    public void setSoftwareVersion(String softwareVersion) {
        mSoftwareVersion = softwareVersion;
    }
}
