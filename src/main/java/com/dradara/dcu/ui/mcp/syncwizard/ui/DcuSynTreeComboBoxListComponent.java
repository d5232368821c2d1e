/*
 * Combo box cell component for sync trees whose choices form a fixed list: setValues refills it
 * with the localized delete entry first, then the given values, and selects the current value.
 * Item changes reach selectionChanged only after the first setValues, because the listener is
 * attached there and not where it is created.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.ui.mcp.syncwizard.DcuSyncConstants;
import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DcuSynTreeComboBoxListComponent<T> extends DcuSyncTreeComboBoxComponent<T> {

	protected ItemListener itemListener;

	@Override
	protected void createComponents() {

		super.createComponents();

		this.itemListener = new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				selectionChanged();
			}
		};

		this.valuesComboBox.setRenderer(new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				String sValue;

				// The delete entry is added as a String and shown unchanged; other items are
				// formatted in detail with the combo formatter.
				if (value instanceof String) {
					sValue = (String) value;
				} else {
					sValue = formatDetailed(comboFormatter, (T) value);
				}

				return super.getListCellRendererComponent(list, sValue, index, isSelected,
						cellHasFocus);
			}
		});
	}

	/**
	 * Set all values in the {@link JComboBox} and the current value.
	 * 
	 * @param currentValue current selected value
	 * @param values       Values.
	 */
	public void setValues(T currentValue, Collection<T> values) {

		// The listener is detached while refilling, so removing, adding and selecting items does
		// not call selectionChanged; it is attached again at the end.
		this.valuesComboBox.removeItemListener(this.itemListener);

		this.valuesComboBox.removeAllItems();

		this.valuesComboBox.addItem(
				KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
						.getString(DcuSyncConstants.WILL_BE_DELETED));

		values.forEach(v -> this.valuesComboBox.addItem(v));

		this.valuesComboBox.setSelectedItem(currentValue);

		this.valuesComboBox.addItemListener(this.itemListener);
	}

}
