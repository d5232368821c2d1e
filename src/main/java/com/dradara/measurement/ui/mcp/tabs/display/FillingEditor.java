/*
 * Edits a channel's filling flag with a centred check box. DefaultCellEditor gives the table the
 * box's selected state as a Boolean.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
* Filling Editor.
*/
class FillingEditor extends DefaultCellEditor {
	
	/**
	 * Field initializers run after the super constructor returns, so this already holds the check
	 * box passed to super.
	 */
	private JCheckBox ch = (JCheckBox)super.getComponent();

	/**
     * Ctor.
     */
	public FillingEditor() {
		
		super( new JCheckBox() );
		ch.setOpaque( true );
		ch.setHorizontalAlignment( SwingConstants.CENTER );
	}

	/**
     * Get table cell editor component.
     * @return Component
     */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		// A disabled box, or a value that is not a channel, keeps whatever state the box last had.
		if( (value instanceof DisplayedChannel) &&
			ch.isEnabled() )
		{
			ch.setSelected( ((DisplayedChannel)value).getFillingMode() == DisplayedChannel.FillingMode.FILL );
		}
		return ch;
	}
}
