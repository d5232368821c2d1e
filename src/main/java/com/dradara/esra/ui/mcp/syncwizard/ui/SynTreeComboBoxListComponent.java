/*
 * List-backed variant of the row component. setValues fills the combo with a fixed Will_be_deleted
 * entry followed by the given values, and after that any item event calls the shared value-change
 * listener.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class SynTreeComboBoxListComponent<T> extends SynTreeComboBoxComponent<T> {
    protected ItemListener itemListener;

    @Override
    protected void createComponents() {
        super.createComponents();

        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                selectionChanged();
            }
        };

        // Strings such as the placeholder show as they are; other items show their detailed
        // formatter text.
        valuesComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                String sValue = value instanceof String?(String)value:formatDetailed(comboFormatter, (T)value);
                return super.getListCellRendererComponent(list, sValue, index, isSelected, cellHasFocus);
            }

        });
    }

    public void setValues(T currentValue, Collection<T> values) {
        // The listener is detached while the combo is cleared, refilled and reselected, so these
        // programmatic changes are not reported as user changes.
        valuesComboBox.removeItemListener(itemListener);
        valuesComboBox.removeAllItems();
        valuesComboBox.addItem(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Will_be_deleted"));
        values.forEach(v -> valuesComboBox.addItem(v));
        valuesComboBox.setSelectedItem(currentValue);
        valuesComboBox.addItemListener(itemListener);
    }

}
