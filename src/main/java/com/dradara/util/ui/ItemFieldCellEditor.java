package com.dradara.util.ui;

import com.dradara.esra.winst.signal.TableControlGroupedGridItemField;
import com.dradara.util.type.ItemField;
import com.dradara.util.type.PhysicalDouble;
import com.dradara.util.type.PhysicalLong;
import com.dradara.util.type.TwoStateDouble;
import com.dradara.util.type.TwoStateLong;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * ItemFieldCellEditor is a class that is used for editing
 * the table cells which contain ItemFields.
 * 
 */
public class ItemFieldCellEditor extends DefaultCellEditor{
	/*
	 * ItemField is a transport object of the selected table cell. It will be
	 * updated in the methods.
	 */
	ItemField item;
/**
 * This constructor creates a ItemFieldCellEditor with the given ItemFieldJPanel.
 * 
 * @param panel the ItemFieldJPanel which should be used for editing
 */
	public ItemFieldCellEditor(ItemFieldJPanel panel){
		// DefaultCellEditor has no no-argument constructor, so a throwaway check box is passed in;
		// editorComponent is replaced by the panel right after.
		super(new JCheckBox()); // Initialise the DefaultCellEditor with a placeholder check box
		editorComponent=panel;	// Set the editor component to the given ItemFieldJPanel
		setClickCountToStart(1);// One click is enough to start editing
	}
	
	/**
	 * If value is not an ItemField, item is left unchanged and the panel keeps showing whatever it
	 * was last given.
	 */
	@Override
	// Overrides the default cell editor
	public Component getTableCellEditorComponent(
			JTable table, Object value,
            boolean isSelected,
            int row, int column){
		
		// Try to get the value from the table (may contain a new ItemField)
		if (value instanceof ItemField){
			// Get the ItemField that should be edited
			item =(ItemField) value;
			// Set the item as value to the item field panel
			((ItemFieldJPanel) editorComponent).setValue(item, true);
			
			// Prepare the panel for editing
			((ItemFieldJPanel) editorComponent).prepareEditing(isSelected, true, true);
		}
		// Return the editor, which now contains the selected value
		return editorComponent;
	}
	/**
	 * Return the JComponent that will be shown when editing the cell
	 * 
	 * @return the JComponent used as editor
	 */
	public JComponent getEditorComponent(){
		return editorComponent;
	}
	
	@Override
	// Overrides the default editor
	public Object getCellEditorValue() {
		// When the editor is not an ItemFieldJPanel, the item from the last edit start or stop is
		// returned, which may still be null.
		if (editorComponent instanceof ItemFieldJPanel){
			// Collect the data from the item field panel
			item = (ItemField) ((ItemFieldJPanel) editorComponent).getValue();
		}
		
		return item; 	// return the ItemField containing the current value
	}
	
	public void setWidth(int width){
		// Give the width to the ItemFieldJPanel
		if(editorComponent instanceof ItemFieldJPanel){
			((ItemFieldJPanel) editorComponent).setUnitWidth(width);
		}
	}
	 /**
     * Override of the DefaultCellEditor, so that the changes can be accepted
     * @return always true
     */
	@Override
	public boolean stopCellEditing() {
		if (editorComponent instanceof ItemFieldJPanel){
			// Any exception from the parsing is swallowed here, including a NumberFormatException
			// from the Double branches. The menu is still hidden and true is returned.
			try{
				Object currentValue =((ItemFieldJPanel) editorComponent).getValue(); // Get the current value
				JTextField valueJTextField = ((ItemFieldJPanel) editorComponent).valueJTextField;
				if (currentValue instanceof ItemField){
					item = (ItemField) currentValue;
					Object itemValue = item.getValue();
					
					if(itemValue instanceof String){ // String values are taken over as they are
						item.setValue(valueJTextField.getText());
						refreshItem(item);
					}else{
						// An empty field counts as zero for every numeric type, and the text field
						// itself is set to "0".
						if(valueJTextField.getText().length()==0){
							valueJTextField.setText("0");
						}
						// Try to set the value to the ItemField depending on the type
						// For the most values some checks must be done (e.g. boundaries)
						// LongValue
						if(itemValue instanceof Long){
							try{
								// The text is read in the item's radix, e.g. "1F" with radix 16
								// gives 31. Text that does not parse leaves the value unchanged.
								long newValue = Long.parseLong(valueJTextField.getText(),item.getRadix());
								// Check if the new value is between the upper and lower boundaries (see ItemField)
								if(isLongInRange(item, newValue)){
									// Set the long value
									item.setNumberValue(new Long(newValue));
									refreshItem(item);	// Notify the item about the changed value
								}
							}catch (NumberFormatException exc){ // If the parsing failed
							}
						}else if(itemValue instanceof Double) // DoubleValue
						{
							// Parsed as decimal whatever the radix; a parse failure falls through
							// to the outer catch.
							double newValue = new Double(valueJTextField.getText()).doubleValue();
							// Check if the new value is between the upper and lower boundaries (see ItemField)
							if(isDoubleInRange(item, newValue)){
								// Set the double Value
								item.setNumberValue(new Double(newValue));
								refreshItem(item); // Notify the item about the changed value
							}
						}else if(itemValue instanceof PhysicalDouble){ // PhysicalDoubleValue
							double newValue = new Double(valueJTextField.getText()).doubleValue();
							// Check if the new value is between the upper and lower boundaries (see ItemField)
							if(isDoubleInRange(item, newValue)){
								// (Re)set the double value of the physical double
								((PhysicalDouble)itemValue).setValue(newValue);
								refreshItem(item); // Notify the item about the changed value
							}
						}else if(itemValue instanceof PhysicalLong){ // PhysicalLongValue
							try{
								long newValue = Long.parseLong(valueJTextField.getText(),item.getRadix());
								// Check if the new value is between the upper and lower boundaries (see ItemField)
								if(isLongInRange(item, newValue)){
									// (Re)set the long value of the physical long
									((PhysicalLong)itemValue).setValue(newValue);
									refreshItem(item); // Notify the item about the changed value
								}
							}catch (NumberFormatException exc){ // If the parsing failed
							}
						}else if(itemValue instanceof TwoStateDouble){ // TwoStateDoubleValue
							double newValue = new Double(valueJTextField.getText()).doubleValue();
							// Check if the new value is between the upper and lower boundaries (see ItemField)
							if(isDoubleInRange(item, newValue)){
								// (Re)set the double value of the TwoStateDouble
								((TwoStateDouble)itemValue).setValue(newValue);
								refreshItem(item); // Notify the item about the changed value
							}	
						}else if(itemValue instanceof TwoStateLong){ // TwoStateLongValue
							try{
								long newValue = Long.parseLong(valueJTextField.getText(),item.getRadix());
								// Check if the new value is between the upper and lower boundaries (see ItemField)
								if(isLongInRange(item, newValue)){
									// (Re)set the long value of the TwoStateLong
									((TwoStateLong)itemValue).setValue(newValue);
									refreshItem(item); // Notify the item about the changed value
								}
							}catch (NumberFormatException exc){ // If the parsing failed
							}
						}
					}
				}
			}catch(Exception exc){
			}
			// The panel's menu is hidden whatever the outcome of the parsing above.
			if(((ItemFieldJPanel)editorComponent).menu!=null){
				((ItemFieldJPanel)editorComponent).menu.setVisible(false);			
			}
		}
		// Listeners are notified last, so a JTable reads getCellEditorValue after the text above
		// was parsed and range-checked.
		super.stopCellEditing();
		// Editing always counts as stopped, even when the text was rejected or out of range.
		return true;
	}
	
	/**
	 * Bounds are inclusive: min 0, max 255 accepts 255 and rejects 256. Equal bounds, e.g. both 0,
	 * mean no limit. A rejected value leaves the item unchanged without notice.
	 */
	private boolean isLongInRange(ItemField field, long value){
		// Check, if the given value is between the upper and lower boundaries of the ItemField
		if (field.getMinLongValue()==field.getMaxLongValue()){
			return true; // if both are the same, the check is not necessary, return true
		}
		if ((field.getMinLongValue()<=value)&&(value<=field.getMaxLongValue())){ // Check the range
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Same rule as isLongInRange. NaN fails both comparisons, so it passes only when the bounds
	 * are equal.
	 */
	private boolean isDoubleInRange(ItemField field, double value){
		// Check, if the given value is between the upper and lower boundaries of the ItemField
		if (field.getMinDoubleValue()==field.getMaxDoubleValue()){
			return true; // if both are the same, the check is not necessary, return true
		}
		if ((field.getMinDoubleValue()<=value)&&(value<=field.getMaxDoubleValue())){ // Check the range
			return true;
		}else{
			return false;
		}
	}
	private void refreshItem(ItemField field){ // Notify grouped grid item fields about the changed value
		if (field!=null && field instanceof TableControlGroupedGridItemField){
			((TableControlGroupedGridItemField) field).onValueChanged();
		}
	}
}
