/*
 * Edits a table cell's drawing option through a combo box listing the four DisplayedChannel
 * drawing options. Each entry shows its localized text and an icon. The table passes a
 * DisplayedChannel as the cell value, and the editor selects that channel's current option.
 * DefaultCellEditor reports the combo's selected item as the edited value, so the table gets a
 * DrawingOption back rather than the channel. ComboRenderer draws each entry, and editing starts
 * on a single click.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.KBWideComboBox;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * Drawing Option Editor
 */
public class DrawingOptionEditor extends DefaultCellEditor {

    /**
     * Ctor.
     */
	DrawingOptionEditor() {
		super( new KBWideComboBox() );

		JComboBox comboBox = (JComboBox)super.getComponent();
		comboBox.setRenderer( new DefaultListCellRenderer() {
				
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					
					return super.getListCellRendererComponent( list, ((DisplayedChannel.DrawingOption)value).getMlsAttribute(), index, isSelected, cellHasFocus );
				}
			} );
		
		// Items are added in this order, which is also the order the drop-down shows them in.
		comboBox.addItem( DisplayedChannel.DrawingOption.NONE );
		comboBox.addItem( DisplayedChannel.DrawingOption.X );
		comboBox.addItem( DisplayedChannel.DrawingOption.FULL_CIRCLE );
		comboBox.addItem( DisplayedChannel.DrawingOption.EMPTY_CIRCLE );
		
		comboBox.setRenderer(new ComboRenderer() );
		 
		setClickCountToStart( 1 );
	}

	/**
     * Get table cell editor component.
     * @return Component
     */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		JComboBox combo = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The superclass call has already tried to select the cell value itself, a
		// DisplayedChannel that is not in the list. This line replaces it with the channel's
		// option, so a cell value of any other type fails the cast.
		combo.setSelectedItem( ((DisplayedChannel)value).getDrawingOption() );
		
		// Sets the edited row to 21 pixels high; nothing here restores the previous height when
		// editing stops.
		table.setRowHeight( row, 21 );
		return combo;
	}
	
	/**
     * Combo renderer. 
     */
	private class ComboRenderer extends DefaultListCellRenderer {
		
		JLabel ret = new JLabel();

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
         
			// The superclass sets the selection colours and returns this renderer itself as the
			// label; the switch then overwrites its text and icon for each option.
			ret = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			DisplayedChannel.DrawingOption drawingOption = (DisplayedChannel.DrawingOption)value;
			
			switch( drawingOption )
			{
				case NONE:
					ret.setText( drawingOption.getMlsAttribute() );
					ret.setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/Empty.gif" ) ) );
					break;
				case X:
					ret.setText( drawingOption.getMlsAttribute() );
					ret.setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/X.gif" ) ) );
					break;
				case FULL_CIRCLE:
					ret.setText( drawingOption.getMlsAttribute() );
					ret.setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/FullCircle.gif" ) ) );
					break;
				case EMPTY_CIRCLE:
					ret.setText( drawingOption.getMlsAttribute() );
					ret.setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/EmptyCircle.gif" ) ) );
					break;
				default:
					if( value != null )
					{
						ret.setText( value.toString() );
					}
					break;
			}
			
			ret.setOpaque( true );
			// The entry that currently has focus is drawn as text only.
			if( cellHasFocus )
			{
				ret.setIcon( null );
			}
			return ret;
		}
	}
}
