/*
 * Row component whose combo is an auto-complete box fed by a SyncSearchEngine. Changes reach the
 * shared value-change listener on Enter or on a selection change. setValue writes the shown text
 * without firing that listener.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.util.ui.autocombobox.KBAutoComboBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class SyncTreeComboBoxSearchComponent<T> extends SynTreeComboBoxComponent<T> {
    private SyncSearchEngine searchEngine;
    private ItemListener itemListener=new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange()==ItemEvent.SELECTED || e.getStateChange()==ItemEvent.DESELECTED) {
                valueChanged();
            }
        }
    };


    @Override
    protected JComboBox createJComboBox() {
        // The box gets whatever engine the field holds when init runs; setSearchEngine later hands
        // its engine to the combo through setData.
        KBAutoComboBox combo = new KBAutoComboBox(searchEngine);
        combo.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    valueChanged();
                }
            }
        });
        combo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Unlike the list component, items here show the short combo text, and null shows
                // as Will_be_deleted, which matches the text getSelectedValue compares against.
                String sValue = value instanceof String?(String)value:SyncTreeComboBoxSearchComponent.this.format(comboFormatter, (T)value);
                return super.getListCellRendererComponent(list, sValue, index, isSelected, cellHasFocus);
            }

        });
        return combo;
    }

    private void valueChanged() {
        if (valueChangeListener!=null) {
            valueChangeListener.run();
        }
    }

    public void setSearchEngine(SyncSearchEngine searchEngine, ChannelPairData currentValue) {
        this.searchEngine = searchEngine;
        // The board is set on the engine before the combo receives it, so the next search already
        // ranks that board's channels first.
        searchEngine.setCurrentValue(currentValue);
        ((KBAutoComboBox)valuesComboBox).setData(searchEngine);
    }

    /**
     * The item listener is attached only here, after the text is set, so before the first call
     * only Enter reports changes; a null value writes empty text.
     */
    public void setValue(T value) {
        ((KBAutoComboBox)valuesComboBox).removeItemListener(itemListener);
        ((KBAutoComboBox)valuesComboBox).setValue(value==null?"":format(comboFormatter, value));
        ((KBAutoComboBox)valuesComboBox).addItemListener(itemListener);
    }

    public void setEditing(boolean isEditing) {
        ((KBAutoComboBox)valuesComboBox).setEditing(isEditing);
    }
}
