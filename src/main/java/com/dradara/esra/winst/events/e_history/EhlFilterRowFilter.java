/*
 * Decides which rows of the event-history table stay visible, based on one EhlFilter. The
 * constructor reads the filter once. It stores each text criterion lowercased and trimmed, and
 * sets a flag for each criterion that is active. include() looks up the row's HSPEvent through the
 * table model and ANDs the active criteria; an inactive criterion always passes. Text fields match
 * as case-insensitive substrings, the node by equality, the type by the low bit of the event
 * state, and the time through LogDataPredicate.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.fmnl.controll.LogDataPredicate;

import javax.swing.RowFilter;

public class EhlFilterRowFilter extends RowFilter {
    private EhlFilter filter;

    private boolean hasAppName = false;
    private boolean hasEventName = false;
    private boolean hasEventCode = false;
    private boolean hasTypeFilter = false;
    private boolean hasNode = false;
    private boolean hasDescription = false;
    private boolean hasTimeFilter = false;

    private String appName;
    private Integer node;
    private String eventName;
    private String description;
    private String eventCode;

    public EhlFilterRowFilter (EhlFilter filter)
    {
        this.filter = filter;
        // The length check runs before trim, so a value of only spaces counts as active, trims to
        // an empty needle, and then contains() matches every event.
        hasAppName = (filter.getApplicationName() != null) && (filter.getApplicationName().length() > 0);
        if (hasAppName) appName = filter.getApplicationName().toLowerCase().trim();
        hasEventName = (filter.getEventName() != null) && (filter.getEventName().length() > 0);
        if (hasEventName) eventName = filter.getEventName().toLowerCase().trim();
        hasDescription = (filter.getDescription() != null) && (filter.getDescription().length() > 0);
        if (hasDescription) description = filter.getDescription().toLowerCase().trim();
        hasEventCode = (filter.getMmiCode() != null) && (filter.getMmiCode().length() > 0);
        if (hasEventCode) eventCode = filter.getMmiCode().toLowerCase().trim();
        hasNode = filter.getNode() != null;
        if (hasNode) node = filter.getNode();
        // A typeIndex of 0 means no type filtering. The time filter is active when either bound is
        // set, and the other bound is passed to isWithinTime as it is.
        hasTypeFilter = filter.getTypeIndex() != 0;
        hasTimeFilter = (filter.getTimeFrom() != null) || (filter.getTimeTo() != null);
    }

    @Override
    public boolean include(Entry entry) {
        // For a table sorter the entry identifier is the model row index, and the model must be an
        // EventHistoryTableModel, or the casts throw.
        Integer index = (Integer) entry.getIdentifier();
        EventHistoryTableModel model = (EventHistoryTableModel) entry.getModel();
        HSPEvent event = model.getEvent(index);

        // Each clause short-circuits to true when its flag is off. The timestamp is converted from
        // milliseconds to whole seconds, so 1500 ms becomes 1.
        return
        (!hasAppName || event.getAppliationName().toLowerCase().contains(appName)) &&
        (!hasEventName || event.getEventName().toLowerCase().contains(eventName)) &&
        (!hasEventCode || event.getEventCode().toLowerCase().contains(eventCode)) &&
        (!hasNode || node.equals(event.getNodeNumber())) &&
        (!hasDescription || event.getDescription().toLowerCase().contains(description)) &&
        (!hasTypeFilter || matchesType(event.getEventState(), filter.getTypeIndex())) &&
        (!hasTimeFilter || LogDataPredicate.isWithinTime(event.getTimeStamp().getTime() / 1000, filter.getTimeFrom(), filter.getTimeTo()));
    }

    /**
     * Bit 0 set means the event is not gone. typeIndex 1 keeps those events and 2 keeps the gone
     * ones, so state 3 passes 1 and state 2 passes 2. Any other non-zero index rejects every
     * event.
     */
    private boolean matchesType (int eventState, int typeIndex) {
        if(typeIndex == 0)
            return true;
        boolean gone = (eventState & 0x0001) == 0;
        return ((typeIndex == 1) && ! gone) || ((typeIndex == 2) && gone);
    }
}
