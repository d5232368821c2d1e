package com.dradara.brick.celleditors;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

//! Combo box editor whose text field only accepts input matching a regular expression. <br>
	
public class RegularExpressionCBEditor extends BasicComboBoxEditor{
//! Replaces the editor's text field with a RegularExpressionJTextField
// for the given regular expression, keeping its border and cursor.<br>

	 RegularExpression exp;
	 /**
	  * Set in the constructor to a RegularExpressionJTextField; setAutoCompletion relies on this.
	  */
	 JTextField textField;
	 public RegularExpressionCBEditor (String RegExp)
	 {
		 this(RegExp,true);
	 
	 }
	 
	 public RegularExpressionCBEditor (String RegExp,boolean auto){ 
		textField= new RegularExpressionJTextField(RegExp,auto);
		// Border and cursor are taken from the default field before it is replaced.
		textField.setBorder(editor.getBorder());
		textField.setCursor(editor.getCursor());
		// Replaces the inherited editor field, so the combo box edits through the new field.
		editor=textField;
	} 

 public void setAutoCompletion(boolean set)
 {
     ((RegularExpressionJTextField)textField).setAutoEditing(set);
 }		
}
