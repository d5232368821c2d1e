package com.dradara.esra.winst.ui;

import com.dradara.util.type.ItemField;
import com.dradara.util.type.PhysicalDouble;
import com.dradara.util.type.PhysicalLong;
import com.dradara.util.type.TwoStateDouble;
import com.dradara.util.type.TwoStateLong;

/**
 * An ItemField of a grouped grid (a table whose cells belong to groups of items), carrying the
 * id of the item it shows.
 */
public abstract class GroupedGridItemField extends ItemField {

	/** The id that identifies the item of this field. */
	private final Object itemID;

	protected GroupedGridItemField(String value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(Long value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(Double value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(Boolean value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(PhysicalDouble value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(TwoStateDouble value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(PhysicalLong value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	protected GroupedGridItemField(TwoStateLong value, boolean readOnly, Object itemID) {
		super(value, readOnly);
		this.itemID = itemID;
	}

	public Object getItemID() {
		return itemID;
	}
}
