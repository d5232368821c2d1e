/*
 * Table model for DCU event history rows with four fixed columns: event name, diagnostic code,
 * type and date. Each column is an enum entry that holds its label key, resource bundle, column
 * index and preferred width. Cells are found by column index through fromIndex and filled from the
 * HSPEvent in the inherited events list, and each header is fetched from its own column's bundle.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.util.KBResourceBundle;

public class DCUEventHistoryTableModel extends EventHistoryTableModel {

    /**
     * Declaration order matches each entry's index, which getColumnName relies on when it indexes
     * values() directly.
     */
    enum COLUMNS {

        EVENT_NAME("Event_name", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 0, 77),
        MMI_CODE("Diagnostic_code", "com/dradara/esra/winst/WinstResourceBundle", 1, 34),
        TYPE("Type", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 2, 24),
        DATE("Date", "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle", 3, 105);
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
         * Linear search by index; an unknown index such as 7 falls back to EVENT_NAME instead of
         * failing.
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
        // Indexes values() by position, so a column outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException instead of using the fromIndex fallback.
        return KBResourceBundle.getBundle(COLUMNS.values()[column].getResourceName()).getString(COLUMNS.values()[column].getNameId());
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        COLUMNS c = COLUMNS.fromIndex(columnIndex);
        HSPEvent event = events.get(rowIndex);
        Object ret = "";
        switch (c) {
            case DATE:
                ret = timeFormatter.format(event.getTimeStamp());
                break;
            case EVENT_NAME:
                ret = EventHistoryEHLPanel.getEventDisplayName(event);
                break;
            case MMI_CODE:
                ret = event.getEventCode();
                break;
            case TYPE:
                // The state is boxed as an Integer, so the cell holds the numeric state rather
                // than a label.
                ret = new Integer(event.getEventState());
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public int getFilteredCount() {
        // Returns EVENT_NAME's index, 0.
        return COLUMNS.EVENT_NAME.getIndex();
    }

    @Override
    public int getEventStateAt(int col) {
        // Returns the preferred width of the column at col, e.g. 105 for index 3 (DATE), or 77 for
        // an unknown index through the EVENT_NAME fallback.
        return COLUMNS.fromIndex(col).getPreferredWidth();
    }

    @Override
    public int getTotalCount() {
        // Returns TYPE's index, 2.
        return COLUMNS.TYPE.getIndex();
    }
}
