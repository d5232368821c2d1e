/*
 * Starts cell editing from typing. After normal key processing, a pressed printable key opens the
 * editor on the anchor cell. The key is then passed to an ItemFieldJPanel editor, or a JTextField
 * editor takes focus. For ItemField cell values, editability follows their read-only flag.
 */
package com.dradara.util.ui;

import com.dradara.util.type.ItemField;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class KBJTableS extends KBJTable
{
 
  public KBJTableS() {
  	super();
  }
  
  
  protected void processKeyEvent(KeyEvent evt) {
	super.processKeyEvent(evt);
	Component editor;
	int anchorRow;
	int anchorColumn;
	
	// a printable key starts editing the anchor cell
	if (evt.getID() == KeyEvent.KEY_PRESSED && ((evt.getKeyCode() >= KeyEvent.VK_COMMA && evt.getKeyCode() <= KeyEvent.VK_CLOSE_BRACKET) || evt.getKeyCode() == KeyEvent.VK_SPACE ||
      									(evt.getKeyCode() >= KeyEvent.VK_NUMPAD0 && evt.getKeyCode() <= KeyEvent.VK_DIVIDE))) {
		editor = getEditorComponent();
		anchorRow = getSelectionModel().getAnchorSelectionIndex();
		anchorColumn = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		// No edit starts without both an anchor row and an anchor column. If editCellAt refuses,
		// the key is dropped. When an edit is already running, its current editor is used.
		if (anchorRow != -1 && anchorColumn != -1 && isEditing() == false) {
			if (editCellAt(anchorRow, anchorColumn) == false) {
				return;
			}
		}
		editor = getEditorComponent();
		if (editor != null) {
			if (editor instanceof ItemFieldJPanel) {
				((ItemFieldJPanel)editor).processKeyEvent(evt);
			}
			if (editor instanceof JTextField) {
				((JTextField)editor).grabFocus();
			}
			return;
		}
	}
  }
  
  
  public boolean isCellEditable(int row, int col) {
		Object value= getValueAt(row, col);
		if(value instanceof ItemField) {
			return !(((ItemField) value).isReadOnly());
		}
  		else {
    		return super.isCellEditable(row, col);
  		}
  }
 
  
}
