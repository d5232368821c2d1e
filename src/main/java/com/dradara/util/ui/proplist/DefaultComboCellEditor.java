/*
 * Uses a single combo box, filled from a given list, both to edit and to render table cells.
 * Editing starts with the cell value selected and commits through stopCellEditing on a mouse pick,
 * Enter or Tab; getCellEditorValue then returns the typed text when editable or the selected item
 * otherwise. Since the renderer reuses the same component, rendering a cell changes the editor's
 * selection and colors.
 */
package com.dradara.util.ui.proplist;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DefaultComboCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	protected JComboBox        combobox       = new DefaultComboBox(); 
	protected JTable table;

	public DefaultComboCellEditor( JTable table,Vector data, boolean isEditable) {
		this.combobox.setModel(new DefaultComboBoxModel(data));
		combobox.setEditable(isEditable);
		this.table = table;
		if(isEditable){
			// Installed only for editable combos, where the committed value is then the editor's
			// text, always a String, rather than a list element.
			combobox.setEditor(new DefaultComboboxEditor());
		}
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.combobox.setSelectedItem(value);
		return combobox;
	}

  /**
   * Replaces the whole list with a copy of data held in a new model.
   */
  @SuppressWarnings("unchecked")
public void refreshValues(List data){
    this.combobox.setModel(new DefaultComboBoxModel(new Vector(data)));
  }
	public Object getCellEditorValue() {
		if(this.combobox.isEditable()) {
			return combobox.getEditor().getItem();
		} else {
			return this.combobox.getSelectedItem();
		}
	}

	private class DefaultComboBox extends JComboBox{
        public DefaultComboBox(){
            super();
            addActionListener(
            					   new ActionListener(){
            						   public void actionPerformed(ActionEvent e){
            							   // Commits and returns focus to the table when the
            							   // first-mouse-button flag is set or there are no
            							   // modifiers at all; an action with only Shift set
            							   // leaves editing open.
            							   if((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0 
            								   ||e.getModifiers()== 0 ){
            							        stopCellEditing(); 
            							        table.requestFocus();
            							   }
            						   }
            					   }
            );
        }

        public boolean selectWithKeyChar(char keyChar){
            boolean ret=super.selectWithKeyChar(keyChar);

            if (!ret){
            	// When no item starts with the typed character, the character itself is passed as
            	// the selected item.
            	setSelectedItem("" + keyChar);
            }
        	return ret;
        }

        public void processKeyEvent(KeyEvent e){
    			switch (e.getKeyCode()){
    				// Enter and Tab commit and are not passed on, Space opens the popup, and other
    				// keys get default handling.
    				case KeyEvent.VK_ENTER:
    				case KeyEvent.VK_TAB:
    					stopCellEditing();
    					break;
    				case KeyEvent.VK_SPACE: 
    					setPopupVisible(true);
              break;
    				default:
    					super.processKeyEvent(e);
    			}
        }   
    
  }

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Column 0, unselected rows and an unfocused table use the table's normal colors; only a
		// selected cell in a focused table gets the selection background.
		if (column == 0 || !isSelected || !table.hasFocus()){
			combobox.setForeground(table.getForeground());
	        combobox.setBackground(table.getBackground());
		}else{
	        if (isSelected && table.hasFocus()){
				combobox.setForeground(table.getForeground());
				combobox.setBackground(table.getSelectionBackground());
	        }
     	}
		combobox.setFont(table.getFont());
		
		combobox.getModel().setSelectedItem(value==null?"":value);
		
		return combobox;
	}
	/**
	 * A text field serves as the combo's editor; selectAll and the action listener methods the
	 * interface requires come from JTextField.
	 */
	private class DefaultComboboxEditor extends JTextField implements ComboBoxEditor{
		private boolean needToSelectAll=false;
		public DefaultComboboxEditor(){
			super();
		}
		public Component getEditorComponent() {
			return this;
		}

		public Object getItem() {
			return this.getText();
		}


		public void requestFocus(){
	    // A click on an unfocused field sets the flag, so the next focus request selects all text
	    // once before the flag is cleared.
	    if(needToSelectAll)
	      selectAll();
	    super.requestFocus();
	    needToSelectAll=false;
	  }	
	  
	  public void processMouseEvent(MouseEvent e){
	    if(!hasFocus())
	      needToSelectAll=true;
	    super.processMouseEvent(e);
	  }
	  
	  public void setItem(Object anObject) {
			this.setText(anObject==null?"":anObject.toString());
		}
    	public void processKeyEvent(KeyEvent e){
    			switch (e.getKeyCode()){
    			case KeyEvent.VK_ENTER:
    			case KeyEvent.VK_TAB:
    				stopCellEditing();
    				if(DefaultComboCellEditor.this.table != null){
    					DefaultComboCellEditor.this.table.requestFocus();
    				}
    				break;
    				default:
    					super.processKeyEvent(e);
    			}
        }	    
	}
}
