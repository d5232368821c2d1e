/*
 * Serializable set of event history filter criteria: application name, MMI code, event name, node,
 * description, state type and a time range. A criterion counts as unset when it is null, an empty
 * string, or 0 for the type index, and isEmpty is true only when all of them are unset. toString
 * renders the set criteria as a localized, comma-separated summary. equals and hashCode compare
 * all eight criteria, so two filters with identical settings are equal.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import java.util.StringJoiner;

public class EhlFilter implements Serializable {
    
    private String applicationName;
    private String mmiCode;
    private String eventName;
    private Integer node;
    /**
     * 0 means no type filter, 1 means activated and 2 deactivated, as toString renders them; any
     * other value counts as set in isEmpty but adds nothing to the summary.
     */
    private int typeIndex;
    private Date timeFrom;
    private Date timeTo;
    /**
     * Header text for the code column, which uses a different label key for ESRA and DCU tables;
     * it is fixed at construction and left out of equals and hashCode.
     */
    private final String mmiCodeColumnName;
    private String description;

    /**
     * isESRA chooses which table model's code column label this filter uses.
     */
    public EhlFilter(boolean isESRA) {
        if (isESRA){
        mmiCodeColumnName = KBResourceBundle.getBundle(  ESRAEventHistoryTableModel.COLUMNS.MMI_CODE.getResourceName() ).getString(  ESRAEventHistoryTableModel.COLUMNS.MMI_CODE.getNameId() );
        } else {
            mmiCodeColumnName = KBResourceBundle.getBundle(  DCUEventHistoryTableModel.COLUMNS.MMI_CODE.getResourceName() ).getString(  DCUEventHistoryTableModel.COLUMNS.MMI_CODE.getNameId() );
        }
    }
    
    
    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getMmiCode() {
        return mmiCode;
    }

    public void setMmiCode(String mmiCode) {
        this.mmiCode = mmiCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    
    public Date getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(Date timeFrom) {
        this.timeFrom = timeFrom;
    }

    public Date getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(Date timeTo) {
        this.timeTo = timeTo;
    }

    @Override
    public String toString() {
        KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle");        
        // With nothing set, the summary is a prompt to choose a filter instead of an empty string.
        if (isEmpty()) return bundle.getString("Please_select_a_filter");
        StringJoiner sj = new StringJoiner(", ");
        // Parts are joined with ", " in this fixed order, whatever order the setters ran in; e.g.
        // with only eventName "Fan" and node 3 set, the result is the Event_name label, ": Fan, ",
        // then the Node_Number label and ": 3".
        if ( applicationName != null && !applicationName.isEmpty() ) {
            sj.add(bundle.getString("Application_name") + ": " + applicationName);
        }
        if ( eventName != null && !eventName.isEmpty() ) {
            sj.add(bundle.getString("Event_name") + ": " + eventName);
        }
        if ( node != null ) {
            sj.add(bundle.getString("Node_Number") + ": " + node);
        }

        if ( mmiCode != null && !mmiCode.isEmpty() ) {
            sj.add(mmiCodeColumnName + ": " + mmiCode);
        }        
        if ( description != null && !description.isEmpty() ) {
            sj.add(bundle.getString("Description")+ ": " + description);
        }
        if ( typeIndex == 1 ) {
            sj.add(bundle.getString("Type") + ": " + bundle.getString("State_activated"));
        } else if (  typeIndex == 2) {
            sj.add(bundle.getString("Type") + ": " + bundle.getString("State_deactivated"));
        }
        if ( timeFrom != null ) {
            // Both time bounds use the date-time-with-seconds format from the shared
            // TimeFormatTransmitter.
            sj.add(bundle.getString("from")+ ": " + TimeFormatTransmitter.getInstance().format(TimeFormatTransmitter.dateTimeSecondFormat, timeFrom ));            
        }
        if ( timeTo != null ) {
            sj.add(bundle.getString("to") + ": " + TimeFormatTransmitter.getInstance().format(TimeFormatTransmitter.dateTimeSecondFormat, timeTo ));            
        }
        return sj.toString();
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public Integer getNode() {
        return node;
    }

    public void setNode(Integer node) {
        this.node = node;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    

    boolean isEmpty() {   
        // Strings count as unset when null or empty, matching the checks in toString, so a filter
        // holding only empty strings shows the prompt.
        return  (applicationName == null || applicationName.isEmpty()) &&
                (mmiCode == null || mmiCode.isEmpty()) &&
                (eventName == null || eventName.isEmpty()) &&
                 node == null &&
                typeIndex == 0 &&
                (description == null || description.isEmpty()) &&
                timeFrom == null &&
                timeTo == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 7 and 53 accumulation over the same eight criteria that equals compares,
        // so equal filters get equal hashes; mmiCodeColumnName is left out of both.
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.applicationName);
        hash = 53 * hash + Objects.hashCode(this.mmiCode);
        hash = 53 * hash + Objects.hashCode(this.eventName);
        hash = 53 * hash + Objects.hashCode(this.node);
        hash = 53 * hash + this.typeIndex;
        hash = 53 * hash + Objects.hashCode(this.timeFrom);
        hash = 53 * hash + Objects.hashCode(this.timeTo);
        hash = 53 * hash + Objects.hashCode(this.description);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a plain EhlFilter.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EhlFilter other = (EhlFilter) obj;
        if (!Objects.equals(this.applicationName, other.applicationName)) {
            return false;
        }
        if (!Objects.equals(this.mmiCode, other.mmiCode)) {
            return false;
        }
        if (!Objects.equals(this.eventName, other.eventName)) {
            return false;
        }
        if (!Objects.equals(this.node, other.node)) {
            return false;
        }
        if (this.typeIndex != other.typeIndex) {
            return false;
        }
        if (!Objects.equals(this.timeFrom, other.timeFrom)) {
            return false;
        }
        if (!Objects.equals(this.description, other.description)) {
            return false;
        }
        if (!Objects.equals(this.timeTo, other.timeTo)) {
            return false;
        }
        return true;
    }
    
    
}
