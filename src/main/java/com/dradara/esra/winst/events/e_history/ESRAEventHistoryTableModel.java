/*
 * Table model for ESRA event history rows with six columns: application name, event name, MMI
 * code, node number, type and date. As in the DCU model, each column is an enum entry carrying
 * label key, bundle, index and preferred width, and cells are read from the HSPEvent in the
 * inherited events list. The event name header reads "Description" while the description-as-name
 * setting is on. Timestamps equal to the epoch or to a fixed placeholder instant are shown as
 * localized "date unknown" text.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.events.common.DescriptionNameSettings;
import com.dradara.util.KBResourceBundle;

import java.util.Date;

public class ESRAEventHistoryTableModel extends EventHistoryTableModel {
    
    private static final Date EPOCH_DATE = new Date(0);
    /**
     * Compared with equals in getValueAt; an event stamped exactly at this instant or at
     * EPOCH_DATE shows dateUnknown.
     */
    private static final Date PLACEHOLDER_DATE = new Date(883612800000L);
    private static final String RESOURCE_BUNDLE_NAME = "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle";
    /**
     * Looked up once for each model instance, when the instance is constructed.
     */
    private String dateUnknown = KBResourceBundle.getBundle(RESOURCE_BUNDLE_NAME).getString("DateUnknown");

    /**
     * Entries are declared in index order, which getColumnName depends on when it indexes values()
     * directly.
     */
    enum COLUMNS {

        APP_NAME("Application_name", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 0, 85),
        EVENT_NAME("Event_name", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 1, 77),
        MMI_CODE("MMI_code", "com/dradara/esra/winst/WinstResourceBundle", 2, 34),
        NODE_NUMBER("Node_Number", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 3, 24),
        TYPE("Type", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 4, 24),
        DATE("Date", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 5, 105);

        private String nameID;
        private int index;
        private String rs;
        private int preferredWidth;

        COLUMNS(String nameID, String rs, int index, int preferredWidth) {
            this.nameID = nameID;
            this.index = index;
            this.rs = rs;
            this.preferredWidth = preferredWidth;
        }

        public String getNameId() {
            return nameID;
        }

        public int getIndex() {
            return index;
        }

        public String getResourceName() {
            return rs;
        }

        /**
         * Unknown indexes fall back to EVENT_NAME, so getValueAt never switches on a null column.
         */
        static COLUMNS fromIndex(int index) {
            for (COLUMNS c : values()) {
                if (c.getIndex() == index) {
                    return c;
                }
            }
            return EVENT_NAME;
        }

        public int getPreferredWidth() {
            return preferredWidth;
        }
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.values().length;
    }

    @Override
    public String getColumnName(int column) {
        // The setting is read on every call, so the header follows it whenever the table asks for
        // column names again.
        if (COLUMNS.EVENT_NAME.getIndex() == column && DescriptionNameSettings.isShowDescriptionAsName()){
            return KBResourceBundle.getBundle(RESOURCE_BUNDLE_NAME).getString("Description");
        }else{
        return KBResourceBundle.getBundle(COLUMNS.values()[column].getResourceName()).getString(COLUMNS.values()[column].getNameId());
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        COLUMNS c = COLUMNS.fromIndex(columnIndex);
        HSPEvent event = events.get(rowIndex);
        Object ret = "";
        switch (c) {
            case APP_NAME:
                ret = event.getAppliationName();
                break;
            case DATE:
                // Date.equals compares exact milliseconds, so only exact matches count; e.g. a
                // timestamp 1 ms after EPOCH_DATE is formatted normally.
                if(event.getTimeStamp().equals(PLACEHOLDER_DATE) || event.getTimeStamp().equals(EPOCH_DATE)) {
                    ret = dateUnknown;
                } else {
                    ret = timeFormatter.format(event.getTimeStamp());
                }
                break;
            case EVENT_NAME:
                ret = EventHistoryEHLPanel.getEventDisplayName(event);
                break;
            case MMI_CODE:
                ret = event.getEventCode();
                break;
            case NODE_NUMBER:
                ret = new Integer(event.getNodeNumber());
                break;
            case TYPE:
                ret = new Integer(event.getEventState());
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public int getFilteredCount() {
        // Returns EVENT_NAME's index, 1.
        return COLUMNS.EVENT_NAME.getIndex();
    }

    @Override
    public int getEventStateAt(int col) {
        // Returns the preferred width of the column at col, e.g. 105 for index 5 (DATE), or 77 for
        // an unknown index through the EVENT_NAME fallback.
        return COLUMNS.fromIndex(col).getPreferredWidth();
    }

    @Override
    public int getTotalCount() {
        // Returns TYPE's index, 4.
        return COLUMNS.TYPE.getIndex();
    }
    
    @Override
    public void onDataUpdated() {
        super.onDataUpdated();
    }
}
