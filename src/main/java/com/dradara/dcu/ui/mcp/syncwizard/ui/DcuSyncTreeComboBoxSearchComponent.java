/*
 * Combo row whose combo box is an auto-complete box fed by DcuSyncSearchEngine, so typing offers
 * matching channels. Value changes reach valueChangeListener when Enter is released in the editor,
 * or when an item is selected or deselected. setSearchEngine attaches the data after init.
 * setValue detaches the item listener while it writes text, so programmatic updates do not notify.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;
import com.dradara.util.ui.autocombobox.KBAutoComboBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class DcuSyncTreeComboBoxSearchComponent<T> extends DcuSyncTreeComboBoxComponent<T>
{

    private DcuSyncSearchEngine searchEngine;
    /**
     * Reacts to both SELECTED and DESELECTED, so switching from one item to another can notify
     * twice.
     */
    private ItemListener        itemListener = new ItemListener() {

                                                 @Override
                                                 public void itemStateChanged( ItemEvent e )
                                                 {
                                                     if ( e.getStateChange() == ItemEvent.SELECTED || e.getStateChange() == ItemEvent.DESELECTED )
                                                     {
                                                         valueChanged();
                                                     }
                                                 }
                                             };

    @Override
    protected JComboBox createJComboBox()
    {
        // The combo is built with whatever searchEngine holds when createComponents runs;
        // setSearchEngine later installs the data through setData.
        KBAutoComboBox combo = new KBAutoComboBox( searchEngine );
        combo.getEditor().getEditorComponent().addKeyListener( new KeyAdapter() {
            @Override
            public void keyReleased( KeyEvent e )
            {
                // Only the Enter key triggers a notification; other typing just drives the
                // auto-complete.
                if ( e.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    valueChanged();
                }
            }

        } );
        combo.setRenderer( new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
            {
                // Typed strings render as they are; all other entries go through format, so the
                // leading null from the search engine is shown as the deletion text.
                String sValue = value instanceof String ? (String) value : format( comboFormatter, (T) value );

                return super.getListCellRendererComponent( list, sValue, index, isSelected, cellHasFocus );
            }
        } );
        return combo;
    }

    private void valueChanged()
    {
        if ( valueChangeListener != null )
            valueChangeListener.run();
    }

    /**
     * Stores the engine, passes it the pair being edited, and makes it the combo's data source.
     */
    public void setSearchEngine( DcuSyncSearchEngine searchEngine, DcuChannelPairData currentValue )
    {
        this.searchEngine = searchEngine;

        searchEngine.setCurrentValue( currentValue );

        ( (KBAutoComboBox) valuesComboBox ).setData( searchEngine );
    }

    /**
     * A null value shows as an empty string, anything else as its combo-formatted text. Removing
     * the listener before re-adding keeps at most one copy registered, but item changes do not
     * notify until the first call.
     */
    public void setValue( T value )
    {
        ( (KBAutoComboBox) valuesComboBox ).removeItemListener( itemListener );
        ( (KBAutoComboBox) valuesComboBox ).setValue( ( value == null ) ? "" : format( comboFormatter, value ) );
        ( (KBAutoComboBox) valuesComboBox ).addItemListener( itemListener );

    }

    public void setEditing( boolean isEditing )
    {
        ( (KBAutoComboBox) valuesComboBox ).setEditing( isEditing );

    }

}
