/*
 * Paints a drawing option table cell as the option's localized name plus the same icon the combo
 * editor shows for it. The cell value is expected to be a DisplayedChannel; any other value clears
 * both text and icon. One label instance is returned for every cell, so each call must set text
 * and icon again.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Drawing Option Renderer.
 */
class DrawingOptionRenderer extends JLabel implements TableCellRenderer {

	/**
     * Ctor.
     */
	DrawingOptionRenderer() {
		// A JLabel is transparent by default, so without this it would not paint its own
		// background.
		setOpaque( true );
	}
		
	/**
     * Get table cell renderer component.
     * @return Component
     */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The selection and focus flags are not used, so a selected row keeps this label's own
		// background.
		if( value instanceof DisplayedChannel )
		{	
			DisplayedChannel.DrawingOption drawingOption = ((DisplayedChannel)value).getDrawingOption();
			
			switch( drawingOption )
			{
				case NONE:
					setText( ((DisplayedChannel)value).getDrawingOption().getMlsAttribute() );
					setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/Empty.gif" ) ) );
					break;
				case X:
					setText( ((DisplayedChannel)value).getDrawingOption().getMlsAttribute() );
					setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/X.gif" ) ) );
					break;
				case FULL_CIRCLE:
					setText( ((DisplayedChannel)value).getDrawingOption().getMlsAttribute() );
					setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/FullCircle.gif" ) ) );
					break;
				case EMPTY_CIRCLE:
					setText( ((DisplayedChannel)value).getDrawingOption().getMlsAttribute() );
					setIcon( new ImageIcon( getClass().getResource( "/com/dradara/util/graphics/toolbarButtons/EmptyCircle.gif" ) ) );
					break;
				default:
					break;
			}
		}
		else
		{
			setText( "" );
			setIcon( null );
		}
		
		return this;
	}
}
