/*
 * A text cell editor for the IP column that turns its text red while AddressValidator rejects it.
 * Each document change reruns the check. stopCellEditing fires editingStopped only for accepted
 * text; otherwise it returns false, so the table keeps the editor open and never stores the
 * rejected text.
 */
package com.dradara.esra.winst.comm;

import com.dradara.esra.comm.ethernet.AddressValidator;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
class IPwithPortCellEditor extends DefaultCellEditor {

	private final Color defaultForeground;
	private JTextField textField;

	public IPwithPortCellEditor(JTextField textField) {
		super(textField);
		this.defaultForeground = textField.getForeground();
		this.textField = textField;
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateContent();
			}

			public void removeUpdate(DocumentEvent e) {
				updateContent();
			}

			public void changedUpdate(DocumentEvent e) {
				updateContent();
			}
		});
	}

	private void updateContent() {
		if (isValid()) {
			textField.setForeground(defaultForeground);
		} else {
			textField.setForeground(Color.RED);
		}
	}

	private boolean isValid() {
		return AddressValidator.isValidAddress(textField.getText());
	}

	/**
	 * Returning false keeps the editor active, and JTable does not call setValueAt.
	 */
	public boolean stopCellEditing() {
		if (isValid()) {
			fireEditingStopped();
			return true;
		}
		return false;
	}

	public void cancelCellEditing() {
		// Resets the colour so a later edit in the same text field does not start out red.
		textField.setForeground(defaultForeground);
		super.cancelCellEditing();
	}


}
