/*
 * Backs a Swing table for choosing access levels and editing their passwords, reading and writing
 * straight through to the AccessLevelPassword list given to the constructor. Column 0 is the
 * changed flag, column 1 is getMLSName and column 2 is the password. Ticking column 0 unlocks the
 * password cell, and unticking it restores the original password. New passwords are checked with
 * isValidPassword and rejected with an error dialog.
 */
package com.dradara.esra.winst.licensing;

import com.dradara.brick.framework.FrameWork;
import com.dradara.licensing.password.AccessLevelPassword;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This class provides a table model for the Access Level passwords
 * 
 */

@SuppressWarnings("serial")
public class AccessLevelPasswordTableModel extends AbstractTableModel {

	/**
	 * This is the caller's list itself: edits change its elements, and getAccessLevelPasswords
	 * returns the same list.
	 */
	private final List<AccessLevelPassword> accessLevelPasswords; // The data

	private static final List<String> columnNames = new ArrayList<String>();
	static {
		// The entries are resource keys for the headers, and the empty first entry gives a blank
		// header.
		columnNames.add(""); // Changed
		columnNames.add("AccessLevel"); // Access level Name
		columnNames.add("Password"); // Password
		columnNames.add("Action"); // Action
	}
	final static int COLUMN_SELECTED = 0;
	final static int COLUMN_ACCESS_LEVEL = 1;
	final static int COLUMN_PASSWORD = 2;
	final static int COLUMN_ACTION = 3;
	
	private final String BUNDLE = "com/dradara/esra/winst/licensing/LicensingResourceBundle";

	public AccessLevelPasswordTableModel(List<AccessLevelPassword> accessLevelPasswords) {
		this.accessLevelPasswords = accessLevelPasswords;
	}
	/**
	 * @category AbstractTableModel
	 * @return number of accessLevelPasswords
	 */
	@Override
	public int getRowCount() {
		return accessLevelPasswords.size();
	}

	/**
	 * @category AbstractTableModel
	 * @return number of columns
	 */
	@Override
	public int getColumnCount() {

		// Reports three columns, so the fourth name and COLUMN_ACTION are never reached by the
		// table.
		return 3;
	}
	/**
	 * Sets the password of one accessLevelPassword and mark as changed
	 * @category AbstractTableModel
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case COLUMN_SELECTED:
			boolean changed = (Boolean) aValue;
			accessLevelPasswords.get(rowIndex).setPasswordChanged(changed);
			if (!changed) {
				// Unticking throws away any edit by copying the original password back.
				accessLevelPasswords.get(rowIndex).setPassword(accessLevelPasswords.get(rowIndex).getOrigPassword());
			}
			break;
		case COLUMN_PASSWORD:

			final String oldPassword = accessLevelPasswords.get(rowIndex).getPassword();
			String newPassword = (String) aValue;

			// Stores only a real change: a different value over a non-null old one, or a non-empty
			// value over null.
			if (oldPassword != null && !oldPassword.equals(newPassword)
					|| oldPassword == null && newPassword != null && !newPassword.isEmpty()) {
				if (isValidPassword(newPassword)) {
					accessLevelPasswords.get(rowIndex).setPassword(newPassword);
					accessLevelPasswords.get(rowIndex).setPasswordChanged(true);
				} else {
					KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), 
							KBResourceBundle.getBundle(BUNDLE).
							getString("Password_error"), 
							KBResourceBundle.getBundle(BUNDLE).
							getString("Error"), KBJOptionPane.ERROR_MESSAGE);
				}
			}
			break;
		}
	}

	public static boolean isValidPassword(String psw) {
		// String.matches needs the whole string to match, so only ASCII letters and digits pass,
		// and the empty string passes too. Example: "abc123" is valid, "abc_1" is not, and 17
		// letters fail the length check.
		return psw != null && psw.length() <= 16 && psw.matches(PASSWORD_PATTERN);
	}

	final public static String PASSWORD_PATTERN = "^[a-zA-Z0-9]*";
	/**
	 * @category AbstractTableModel
	 * @return value at given row and column
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = null;

		switch (columnIndex) {
		case COLUMN_SELECTED:
			obj = accessLevelPasswords.get(rowIndex).isPasswordChanged();
			break;
		case COLUMN_ACCESS_LEVEL:
			obj = accessLevelPasswords.get(rowIndex).getMLSName();
			break;
		case COLUMN_PASSWORD:
			obj = accessLevelPasswords.get(rowIndex).getPassword();
			break;
		}

		return obj;
	}
	/**
	 * @category AbstractTableModel
	 * @return editable column 
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The password cell can be edited only while the row's changed flag is set.
		return columnIndex == COLUMN_SELECTED 
				|| (columnIndex == COLUMN_PASSWORD 
						&& accessLevelPasswords.get(rowIndex).isPasswordChanged());
	}
	/**
	 * @category AbstractTableModel
	 * @return name of the given column
	 */
	@Override
	public String getColumnName(int column) {
		String name;

		// Header keys are looked up in the licensing bundle, but the empty key is not.
		if (columnNames.get(column).isEmpty()) {
			name = "";
		} else {
			name = KBResourceBundle.getBundle(
					"com.dradara.esra.winst.licensing.LicensingResourceBundle")
					.getString(columnNames.get(column));
		}
		return name;
	}

	public List<AccessLevelPassword> getAccessLevelPasswords() {
		return accessLevelPasswords;
	}
}
