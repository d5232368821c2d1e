package com.dradara.esra.winst.fmnl.data;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import java.util.StringJoiner;

/**
 * A filter for the download logs.
 */
public class LogDataFilter implements Serializable {

    /**
     * The service id.
     */
    private String serviceId;

    /**
     * The cause.
     */
    private String cause;

    /**
     * The section.
     */
    private String section;

    /**
     * The Error number.
     */
    private String errorNumber;

    /**
     * The start date and time.
     */
    private Date timeFrom;

    /**
     * The end date and time.
     */
    private Date timeTo;

    public LogDataFilter() {
    }

    /**
     * Returns the service id.
     *
     * @return The service id.
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Sets the service id.
     *
     * @param serviceId The service id.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Returns the cause.
     *
     * @return The cause.
     */
    public String getCause() {
        return cause;
    }

    /**
     * Sets the cause.
     *
     * @param cause The cause.
     */
    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * Returns the section.
     *
     * @return The section.
     */
    public String getSection() {
        return section;
    }

    /**
     * Sets the section.
     *
     * @param section The section.
     */
    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Returns the error number.
     *
     * @return The error number.
     */
    public String getErrorNumber() {
        return errorNumber;
    }

    /**
     * Sets the error number.
     *
     * @param errorNumber The error number.
     */
    public void setErrorNumber(String errorNumber) {
        this.errorNumber = errorNumber;
    }

    /**
     * Returns the start date and time.
     *
     * @return The start date and time.
     */
    public Date getTimeFrom() {
        return timeFrom;
    }

    /**
     * Sets the start date and time.
     *
     * @param timeFrom The start date and time.
     */
    public void setTimeFrom(Date timeFrom) {
        // The Date is kept by reference, so changing it afterwards also changes this filter, its
        // hash and its equality.
        this.timeFrom = timeFrom;
    }

    /**
     * Returns the end date and time.
     *
     * @return The end date and time.
     */
    public Date getTimeTo() {
        return timeTo;
    }

    /**
     * Sets the end date and time.
     *
     * @param timeTo The end date and time.
     */
    public void setTimeTo(Date timeTo) {
        this.timeTo = timeTo;
    }

    /**
     * Returns if there are no filter options set.
     *
     * @return If there are no filter options set.
     */
    public boolean isEmpty() {
        // A null string and an empty string both count as unset; the dates count as unset only
        // when null. A filter whose strings are all empty is empty, yet not equal to one whose
        // strings are null.
        return (this.serviceId == null || this.serviceId.isEmpty())
                && (this.cause == null || this.cause.isEmpty())
                && (this.section == null || this.section.isEmpty())
                && (this.errorNumber == null || this.errorNumber.isEmpty())
                && this.timeFrom == null
                && this.timeTo == null;
    }

    /**
     * Returns a simple string representation of this filter.
     *
     * @return A simple string representation of this filter.
     */
    @Override
    public String toString() {
        // Every label comes from the FMNL resource bundle, so the text follows that bundle's
        // locale.
        KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
        StringJoiner sj = new StringJoiner(", ");
        // An empty filter yields only the selection prompt, never an empty string.
        if (isEmpty()) {
            return bundle.getString("Please_select_a_filter");
        }

        // Set parts appear in a fixed order (service, cause, section, error number, from, to)
        // joined by ", ", and unset parts are skipped. For example, service "3" and cause "7" give
        // the service label plus 3, then the cause label plus 7.
        if (this.serviceId != null && !this.serviceId.isEmpty()) {
            sj.add(bundle.getString("service_") + this.serviceId);
        }
        if (this.cause != null && !this.cause.isEmpty()) {
            sj.add(bundle.getString("cause_")+ this.cause);
        }
        if (this.section != null && !this.section.isEmpty()) {
            sj.add(bundle.getString("section_") + this.section);
        }
        if (this.errorNumber != null && !this.errorNumber.isEmpty()) {
            sj.add(bundle.getString("error_number_")+ this.errorNumber);
        }
        if (this.timeFrom != null) {
            // Both dates use the shared date-time-with-seconds format from TimeFormatTransmitter.
            sj.add(bundle.getString("from_") + TimeFormatTransmitter.getInstance().format(TimeFormatTransmitter.dateTimeSecondFormat, this.timeFrom));
        }
        if (this.timeTo != null) {
            sj.add(bundle.getString("to_") + TimeFormatTransmitter.getInstance().format(TimeFormatTransmitter.dateTimeSecondFormat, this.timeTo));
        }
        return sj.toString();
    }

    /**
     * Hashes the same six fields that equals compares, so equal filters always hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.serviceId);
        hash = 53 * hash + Objects.hashCode(this.cause);
        hash = 53 * hash + Objects.hashCode(this.section);
        hash = 53 * hash + Objects.hashCode(this.errorNumber);
        hash = 53 * hash + Objects.hashCode(this.timeFrom);
        hash = 53 * hash + Objects.hashCode(this.timeTo);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LogDataFilter other = (LogDataFilter) obj;
        if (!Objects.equals(this.serviceId, other.serviceId)) {
            return false;
        }
        if (!Objects.equals(this.cause, other.cause)) {
            return false;
        }
        if (!Objects.equals(this.section, other.section)) {
            return false;
        }
        if (!Objects.equals(this.errorNumber, other.errorNumber)) {
            return false;
        }
        if (!Objects.equals(this.timeFrom, other.timeFrom)) {
            return false;
        }
        return Objects.equals(this.timeTo, other.timeTo);
    }

}
