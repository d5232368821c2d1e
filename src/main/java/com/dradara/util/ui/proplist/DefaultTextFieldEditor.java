/*
 * Edits a table cell as plain text, in either a supplied text field or a built-in one that selects
 * all its text on the first focus request after each focus loss. A null cell value is shown as an
 * empty string, and the committed value is always the field's text as a String.
 */
package com.dradara.util.ui.proplist;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class DefaultTextFieldEditor extends AbstractCellEditor implements TableCellEditor {
	protected JTextField textfield;

	public DefaultTextFieldEditor(boolean isEditable) {
		this(null, isEditable);
	}

	public DefaultTextFieldEditor(JTextField textfield, boolean isEditable) {
		if(textfield == null){
			this.textfield = new DefaultTextField();	
		} else {
			this.textfield = textfield;
		}
		this.textfield.setEditable(isEditable);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.textfield.setText(value==null?"":value.toString());
		return this.textfield;
	}

	public Object getCellEditorValue() {
		return this.textfield.getText();
	}
	protected class DefaultTextField extends JTextField{
		private boolean hasToSelect=true;

		public DefaultTextField(){
			super();
			addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent e){
					hasToSelect = true;
				}

			});
		}

		@Override
		public void requestFocus(){
			// The flag starts true and each focus loss sets it again, so only the first focus
			// request after a loss selects all text.
			if(hasToSelect){
				selectAll();
			} 
			super.requestFocus();
			hasToSelect=false;
		}

		@Override
		public void processMouseEvent(MouseEvent e){
			super.processMouseEvent(e);
		}

		@Override
		public void processKeyEvent(KeyEvent e){
			switch (e.getKeyCode()){
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_TAB:
				// Enter and Tab commit the edit and are not passed on to the field.
				stopCellEditing();
				break;
			default:
				super.processKeyEvent(e);
			}
		}    
	}

}
