package com.dradara.esra.winst.ui;

import com.dradara.util.type.ItemField;
import com.dradara.util.type.PhysicalDouble;
import com.dradara.util.type.PhysicalLong;
import com.dradara.util.type.TwoStateDouble;
import com.dradara.util.type.TwoStateLong;

/**
 * A table cell value of a grouped grid (the signal tables): an ItemField that also carries the
 * id of the row item it belongs to, so an edited value can be traced back to its signal.
 */
public class GroupedGridItemField extends ItemField {

    private final Object itemID;

    public GroupedGridItemField(String value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(Long value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(Double value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(Boolean value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(PhysicalDouble value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(PhysicalLong value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(TwoStateDouble value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    public GroupedGridItemField(TwoStateLong value, boolean readOnly, Object itemID) {
        super(value, readOnly);
        this.itemID = itemID;
    }

    /**
     * @return the id of the row item this field belongs to
     */
    public Object getItemID() {
        return itemID;
    }
}
