package com.dradara.util.celleditors;

import com.dradara.util.NumberUtils;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Cell editor for floating point numbers typed as text; a decimal comma is accepted. Editing ends
 * only with a valid number, or with an empty text where that is allowed. The value handed to the
 * table is the typed text, null for an allowed empty text.
 */
public class DoubleEditor extends DefaultCellEditor {

	private final boolean emptyAllowed;

	public DoubleEditor(boolean emptyAllowed) {
		super(new JTextField());
		this.emptyAllowed = emptyAllowed;
		((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Object getCellEditorValue() {
		String text = ((JTextField) getComponent()).getText().trim();
		return text.length() == 0 ? null : text;
	}

	/**
	 * Refuses to end editing while the text is no number; the field is then framed red.
	 */
	@Override
	public boolean stopCellEditing() {
		JTextField field = (JTextField) getComponent();
		String text = field.getText().trim();
		boolean valid;
		try {
			valid = text.length() == 0 ? emptyAllowed : !Double.isNaN(NumberUtils.parseDouble(text));
		} catch (NumberFormatException e) {
			valid = false;
		}
		if (!valid) {
			field.setBorder(new LineBorder(Color.red));
			return false;
		}
		field.setBorder(null);
		return super.stopCellEditing();
	}
}
