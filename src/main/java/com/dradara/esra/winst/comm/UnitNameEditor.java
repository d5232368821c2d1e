/*
 * A text cell editor for unit names that rejects a name already used by an address in the shared
 * list, ignoring case. getTableCellEditorComponent records the cell's starting text so the row can
 * keep its own name. Each document change turns the text red while it is invalid, and
 * stopCellEditing keeps the edit open until the name is valid.
 */
package com.dradara.esra.winst.comm;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
public class UnitNameEditor extends DefaultCellEditor {

	private final Color defaultForeground;
	/**
	 * The caller's own list, so names added or renamed in the table are checked as well.
	 */
	private List<BoardAddress> addresses;
	private JTextField textField;
	private String currentText = "";

	public UnitNameEditor(JTextField textField, List<BoardAddress> addresses) {
		super(textField);
		this.textField = textField;
		this.addresses = addresses;
		this.defaultForeground = textField.getForeground();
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

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A null cell value is recorded as "", so a new name typed on the blank row is checked
		// against all existing names.
		this.currentText = value==null?"":value.toString();
		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}

	/**
	 * Text equal to the starting text (ignoring case) is valid at once. Without this check, the
	 * row's unchanged name would match its own entry in the list. For example, if another row is
	 * "Pump1", typing "pump1" is invalid, but changing this row's own "Pump1" to "PUMP1" is valid.
	 */
	private boolean isValid() {
		boolean valid = true;
		String text = textField.getText();
		if (text != null) {
			if (!text.equalsIgnoreCase(currentText)) {
				for (BoardAddress ba : addresses) {
					if (text.equalsIgnoreCase(ba.getBoardName())) {
						return false;
					}
				}
			} else {
				return true;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	public boolean stopCellEditing() {
		if (isValid()) {
			fireEditingStopped();
			return true;
		}
		return false;
	}

	/**
	 * Clears the red colour so the next edit in the same text field starts in the default colour.
	 */
	public void cancelCellEditing() {
		textField.setForeground(defaultForeground);
		super.cancelCellEditing();
	}

}
