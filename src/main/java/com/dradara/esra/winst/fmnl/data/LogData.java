package com.dradara.esra.winst.fmnl.data;

import com.dradara.esra.service.fmnl.data.ILogData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Log data represents a single log entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LogData implements ILogData {

    /**
     * Each of these fields maps to a same-named attribute of a log element. An attribute that is
     * absent on read leaves the field at 0.
     */
    @XmlAttribute(name = "serviceId")
    private int serviceId;

    @XmlAttribute(name = "cause")
    private int cause;

    @XmlAttribute(name = "section")
    private int section;

    @XmlAttribute(name = "errorNumber")
    private int errorNumber;

    @XmlAttribute(name = "textId")
    private long textId;

    @XmlAttribute(name = "userData")
    private int userData;

    @XmlAttribute(name = "sequence")
    private int sequence;

    @XmlAttribute(name = "index")
    private long index;

    @XmlAttribute(name = "userData2")
    private long userData2;

    @XmlAttribute(name = "callerAddr")
    private long callerAddr;

    @XmlAttribute(name = "timestamp")
    private long timestamp;

    @XmlAttribute(name = "systemUpTime")
    private long systemUpTime;

    /**
     * Never written to or read from XML, so every unmarshalled entry has false until
     * setPreviousMissing is called. It is also ignored by equals and hashCode.
     */
    @XmlTransient
    private boolean previousMissing;

    /**
     * JAXB needs this no-argument constructor. All numeric fields start at 0 and previousMissing
     * starts at false.
     */
    public LogData() {
    }

    /**
     * Log data represents a single log entry.
     *
     * @param serviceId    The corresponding service.
     * @param cause        The cause.
     * @param section      The corresponding section.
     * @param errorNumber  The error number.
     * @param textId       The text id.
     * @param userData     First user data value.
     * @param sequence     The sequence.
     * @param index        The index.
     * @param userData2    Second user data value.
     * @param callerAddr   The caller address.
     * @param timestamp    The timestamp.
     * @param systemUpTime The system up time.
     */
    public LogData(int serviceId, int cause, int section, int errorNumber, long textId, int userData, int sequence, long index, long userData2, long callerAddr, long timestamp, long systemUpTime) {
        this.serviceId = serviceId;
        this.cause = cause;
        this.section = section;
        this.errorNumber = errorNumber;
        this.textId = textId;
        this.userData = userData;
        this.sequence = sequence;
        this.index = index;
        this.userData2 = userData2;
        this.callerAddr = callerAddr;
        this.timestamp = timestamp;
        this.systemUpTime = systemUpTime;
        this.previousMissing = false;
    }

    /**
     * Returns the corresponding service.
     *
     * @return The corresponding service.
     */
    @Override
    public int getServiceId() {
        return serviceId;
    }

    /**
     * Returns the cause.
     *
     * @return The cause.
     */
    @Override
    public int getCause() {
        return cause;
    }

    /**
     * Returns the corresponding section.
     *
     * @return The corresponding section.
     */
    @Override
    public int getSection() {
        return section;
    }

    /**
     * Returns the error number.
     *
     * @return The error number.
     */
    @Override
    public int getErrorNumber() {
        return errorNumber;
    }

    /**
     * Returns the text id.
     *
     * @return The text id.
     */
    @Override
    public long getTextId() {
        return textId;
    }

    /**
     * Returns the first user data value.
     *
     * @return The first user data value.
     */
    @Override
    public int getUserData() {
        return userData;
    }

    /**
     * Returns the sequence.
     *
     * @return The sequence.
     */
    @Override
    public int getSequence() {
        return sequence;
    }

    /**
     * Returns the index.
     *
     * @return The index.
     */
    @Override
    public long getIndex() {
        // There is no setter for index, so it comes only from the full constructor or from
        // unmarshalling.
        return index;
    }

    /**
     * Returns the second user data value.
     *
     * @return The second user data value.
     */
    @Override
    public long getUserData2() {
        return userData2;
    }

    /**
     * Returns the caller address.
     *
     * @return The caller address.
     */
    @Override
    public long getCallerAddr() {
        return callerAddr;
    }

    /**
     * Returns the timestamp.
     *
     * @return The timestamp.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the system up time.
     *
     * @return The system time.
     */
    @Override
    public long getSystemUpTime() {
        return systemUpTime;
    }

    /**
     * Returns if the previous log data entry is missing.
     *
     * @return If the previous element is missing.
     */
    public boolean isPreviousMissing() {
        return previousMissing;
    }

    /**
     * Sets the corresponding service.
     *
     * @param serviceId The corresponding service.
     */
    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Sets the cause.
     *
     * @param cause The cause.
     */
    public void setCause(int cause) {
        this.cause = cause;
    }

    /**
     * Sets the corresponding section.
     *
     * @param section The corresponding section.
     */
    public void setSection(int section) {
        this.section = section;
    }

    /**
     * Sets the error number.
     *
     * @param errorNumber The error number.
     */
    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    /**
     * Sets the text id.
     *
     * @param textId The text id.
     */
    public void setTextId(long textId) {
        this.textId = textId;
    }

    /**
     * Sets the first user data value.
     *
     * @param userData The first user data value.
     */
    public void setUserData(int userData) {
        this.userData = userData;
    }

    /**
     * Sets the sequence.
     *
     * @param sequence The sequence.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Sets the second user data value.
     *
     * @param userData2 The second user data value.
     */
    public void setUserData2(long userData2) {
        this.userData2 = userData2;
    }

    /**
     * Sets the caller address.
     *
     * @param callerAddr The caller address.
     */
    public void setCallerAddr(long callerAddr) {
        this.callerAddr = callerAddr;
    }

    /**
     * Sets the timestamp.
     *
     * @param timestamp The timestamp.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets the system up time.
     *
     * @param systemUpTime The system up time.
     */
    public void setSystemUpTime(long systemUpTime) {
        this.systemUpTime = systemUpTime;
    }

    /**
     * Sets the previous missing flag.
     *
     * @param previousMissing The previous missing flag
     */
    public void setPreviousMissing(boolean previousMissing) {
        this.previousMissing = previousMissing;
    }

    /**
     * Uses only serviceId and cause, which equals also compares, so equal entries always hash
     * alike. Entries sharing these two values collide. For example, serviceId 2 and cause 5 give
     * 7*23+2 = 163, then 163*23+5 = 3754.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + this.serviceId;
        hash = 23 * hash + this.cause;
        return hash;
    }

    /**
     * Compares every attribute except index and previousMissing, so two entries that differ only
     * in those two are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LogData other = (LogData) obj;
        if (this.serviceId != other.serviceId) {
            return false;
        }
        if (this.cause != other.cause) {
            return false;
        }
        if (this.section != other.section) {
            return false;
        }
        if (this.errorNumber != other.errorNumber) {
            return false;
        }
        if (this.textId != other.textId) {
            return false;
        }
        if (this.userData != other.userData) {
            return false;
        }
        if (this.sequence != other.sequence) {
            return false;
        }
        if (this.userData2 != other.userData2) {
            return false;
        }
        if (this.callerAddr != other.callerAddr) {
            return false;
        }
        if (this.timestamp != other.timestamp) {
            return false;
        }
        return this.systemUpTime == other.systemUpTime;
    }

    /**
     * Lists the same fields as equals; index and previousMissing are not printed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LogData{");
        sb.append("serviceId=").append(serviceId);
        sb.append(", cause=").append(cause);
        sb.append(", section=").append(section);
        sb.append(", errorNumber=").append(errorNumber);
        sb.append(", textId=").append(textId);
        sb.append(", userData=").append(userData);
        sb.append(", sequence=").append(sequence);
        sb.append(", userData2=").append(userData2);
        sb.append(", callerAddr=").append(callerAddr);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", systemUpTime=").append(systemUpTime);
        sb.append('}');
        return sb.toString();
    }

}
