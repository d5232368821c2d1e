/*
 * A Swing panel that edits the board address list loaded from AddressStore in a four-column table:
 * name, IP with optional port, description and a delete button. An extra blank row at the bottom
 * is used to enter a new address. Edits go straight into the addresses list through the table
 * model's setValueAt, which also sets listUpdated. The name and IP columns use UnitNameEditor and
 * IPwithPortCellEditor, which keep an edit open while its text is invalid. On OK with changes, the
 * list is validated, the user is asked whether to save, and on Yes AddressStore writes the list
 * and the reload listener is notified before the parent dialog closes.
 */
package com.dradara.esra.winst.comm;

import com.dradara.brick.WinSTHelpService;
import com.dradara.encrypted.AddressStore;
import com.dradara.esra.comm.ethernet.AddressValidator;
import com.dradara.esra.winst.ui.AbstractDeleteCell;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class CustomAddressEditList extends JPanel {

	/**
	 * The model has no storage of its own: row i (i < size) is addresses.get(i), and row index
	 * size is the blank entry row.
	 */
	private final List<BoardAddress> addresses;

	/**
	 * Column indices shared by the model, editors and renderers; they must stay within the 4
	 * columns that getColumnCount reports.
	 */
	public static final int NAME_COLUMN = 0;
	public static final int IP_COLUMN = 1;
	public static final int DESCRIPTION_COLUMN = 2;
	public static final int DELETE_COLUMN = 3;

	/**
	 * Renderer for every column except delete; it always passes isSelected as false, so rows never
	 * show a selection highlight.
	 */
	private final DefaultTableCellRenderer dtcr;

	private final JDialog containerDialog;

	/**
	 * Starts at the highest id in the loaded list, and each new row takes ++lastId, so if the last
	 * id is 7 the next two new rows get 8 and 9.
	 */
	private long lastId = 0;

	private final ReloadListener addressChangeListener;

	/**
	 * Drawn in the delete column of rows that have no value, such as the blank entry row, so no
	 * button appears there.
	 */
	private EmptyCellRenderer ecr = new EmptyCellRenderer();

	private UnitNameEditor nameEditor;

	/**
	 * Set on every setValueAt call and cleared only after a successful save; onOk validates and
	 * offers to save only when it is true.
	 */
	private boolean listUpdated = false;

	private final KBResourceBundle bundle;

	private final IPwithPortCellEditor ipPortCellEditor;

	/**
	 * Serves as both editor and renderer of the delete column; its button removes the table's
	 * selected row through deleteRow.
	 */
	private final AbstractDeleteCell buttonCelleditor = new AbstractDeleteCell(false) {
		@Override
		public void onDelete(ActionEvent e) {
			deleteRow();
		}
	};
	private JButton cancelBtn;
	private JButton okBtn;
	private JPanel place;
	private JTable table;
	private JScrollPane tableScrollPane;

	public CustomAddressEditList(JDialog parentDialog,
			com.dradara.esra.winst.comm.ReloadListener addressListChangeListener) {
		addresses = com.dradara.encrypted.AddressStore.getAddresses();
		lastId = com.dradara.encrypted.AddressStore.getLastId(addresses);
		bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
		WinSTHelpService.setHelpIDString(this, "int_ipmap");
		// The name editor gets the same list instance, so its duplicate check also sees rows that
		// were added or renamed in this table.
		nameEditor = new UnitNameEditor(new JTextField(), addresses);
		dtcr = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected,
					final boolean hasFocus, final int row, final int column) {
				// rendered as never selected
				return super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
			}
		};
		initComponents();
		tableScrollPane.getViewport().setBackground(Color.WHITE);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// When focus leaves the table, for example when OK is clicked, Swing tries stopCellEditing
		// and cancels the edit if the editor refuses, so typed text reaches setValueAt before onOk
		// runs.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.getColumnModel().getColumn(DELETE_COLUMN).setPreferredWidth(30);
		table.getColumnModel().getColumn(DELETE_COLUMN).setMaxWidth(30);
		// The row height of 22 and the 200 by 200 minimum dialog size are scaled to the screen
		// resolution by ResolutionHandler.
		table.setRowHeight(ResolutionHandler.calcSizeForResolution(22));
		ipPortCellEditor = new IPwithPortCellEditor(new JTextField());
		this.containerDialog = parentDialog;
		this.addressChangeListener = addressListChangeListener;
		parentDialog.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(200),
				ResolutionHandler.calcSizeForResolution(200)));
	}

	/**
	 * The table spans three grid columns in row 1 and takes all extra space. In row 2, an empty
	 * filler panel in column 0 stretches horizontally and pushes OK and Cancel into columns 1 and
	 * 2 at the right.
	 */
	private void initComponents() {
		tableScrollPane = new JScrollPane();
		table = createTable();
		okBtn = new JButton();
		cancelBtn = new JButton();
		place = new JPanel();
		GridBagConstraints gridBagConstraints;

		setPreferredSize(null);
		setLayout(new GridBagLayout());

		tableScrollPane.setMaximumSize(null);
		tableScrollPane.setMinimumSize(null);
		tableScrollPane.setPreferredSize(null);

		table.setModel(createTableModel());
		table.setMaximumSize(null);
		table.setMinimumSize(null);
		table.setPreferredSize(null);
		tableScrollPane.setViewportView(table);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(tableScrollPane, gridBagConstraints);

		okBtn.setText(bundle.getString("OK"));
		okBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onOk(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(okBtn, gridBagConstraints);

		cancelBtn.setText(bundle.getString("Cancel"));
		cancelBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onCancel(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(cancelBtn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		add(place, gridBagConstraints);
	}

	/**
	 * With no changes the dialog simply closes. Otherwise validation runs before the question, so
	 * an invalid list shows its error and keeps the dialog open without asking. Answer 0 (Yes)
	 * writes and reloads, 1 (No) closes without writing, and 2 (Cancel) keeps the dialog open.
	 */
	private void onOk(ActionEvent evt) {
		boolean exit = true;
		if (listUpdated) {
			try {
				validateAddresses();
				final int answer = KBJOptionPane.showDialog(this,
						bundle.getString("Unsaved_Address_modification_detected"), bundle.getString("Warning"),
						new KBJOptionPane.OptionButton[] {
							new KBJOptionPane.OptionButton(bundle.getString("Yes"), 0),
							new KBJOptionPane.OptionButton(bundle.getString("No"), 1),
							new KBJOptionPane.OptionButton(bundle.getString("Cancel"), 2) },
						KBJOptionPane.WARNING_MESSAGE, false, false, null, null);
				switch (answer) {
					case 0:
						try {
							final AddressStore writer = new com.dradara.encrypted.AddressStore();
							writer.writeAddresses(addresses, true);
							listUpdated = false;
							// The listener is told to reload only after the write has succeeded.
							addressChangeListener.onReload();
						} catch (final IOException ex) {
							KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error"),
									KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error_occurred_during_CSV_write"),
									this, ex);
							// A failed write keeps the dialog open, so the edits can be saved
							// again.
							exit = false;
						}
						break;
					case 1: // intentionally left blank
						break;
					case 2:
						exit = false;
						break;
					default:
						break;
				}
			} catch (final InvalidAddressException ex) {
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error"),
						ex.getMessage(), this);
				// The message shown comes from validateAddresses and names the first problem it
				// found.
				exit = false;
			}
		}
		if (exit) {
			containerDialog.setVisible(false);
			containerDialog.dispose();
		}
	}

	/**
	 * Closes without writing, even when listUpdated is true.
	 */
	private void onCancel(ActionEvent evt) {
		containerDialog.setVisible(false);
		containerDialog.dispose();
	}

	/**
	 * Used by deleteRow. The cast holds because createTableModel returns a DefaultTableModel
	 * subclass, and firing a data change redraws every row, including the blank one.
	 */
	public void fireTableDataChanged() {
		final DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		tableModel.fireTableDataChanged();
	}

	protected JTable createTable() {
		return new JTable() {
			public boolean isCellEditable(final int row, final int column) {
				switch (column) {
					// A row gets a delete button only if its name, IP or description has text. A
					// row with only a description still gets one, but the blank entry row returns
					// "" in every column and gets none.
					case DELETE_COLUMN:
						// the delete button is only offered for rows that contain a value
						if (hasValue(getValueAt(row, NAME_COLUMN)) || hasValue(getValueAt(row, IP_COLUMN))
								|| hasValue(getValueAt(row, DESCRIPTION_COLUMN))) {
							return true;
						}
						return false;
					default:
						return true;
				}
			}

			// Null and empty text both count as no value.
			private boolean hasValue(Object o) {
				if (o != null && o.toString() != null && o.toString().length() > 0) {
					return true;
				}
				return false;
			}

			// The name and IP columns use the validating editors; the description column falls
			// back to JTable's default editor.
			public TableCellEditor getCellEditor(int row, int column) {
				TableCellEditor editor;
				switch (column) {
					case NAME_COLUMN:
						editor = nameEditor;
						break;
					case IP_COLUMN:
						editor = ipPortCellEditor;
						break;
					case DELETE_COLUMN:
						editor = buttonCelleditor;
						break;
					default:
						editor = super.getCellEditor(row, column);
						break;
				}
				return editor;
			}

			// The delete column's renderer follows isCellEditable, so the button is drawn only
			// where it can also be pressed.
			public TableCellRenderer getCellRenderer(final int row, final int column) {
				TableCellRenderer renderer;
				switch (column) {
				case DELETE_COLUMN:
					if (isCellEditable(row, column)) {
						renderer = buttonCelleditor;
					} else {
						renderer = ecr;
					}
					break;
				default:
					renderer = dtcr;
					break;
				}
				return renderer;
			}
		};
	}

	private AbstractTableModel createTableModel() {
		return new javax.swing.table.DefaultTableModel() {

			public int getRowCount() {
				// One more row than there are addresses: with 3 addresses the table shows 4 rows,
				// and row 3 shows "" in every column.
				return addresses.size() + 1;
			}

			public int getColumnCount() {
				return 4;
			}

			public String getValueAt(int rowIndex, int columnIndex) {
				if (rowIndex < addresses.size()) {
					final BoardAddress boardAddress = addresses.get(rowIndex);
					switch (columnIndex) {
						case NAME_COLUMN:
							return boardAddress.getBoardName();
						case IP_COLUMN:
							// This text is also the starting value of the IP editor, so it must be
							// in a form the editor and setValueAt accept back.
							return ST03AEthernetOptionDevicePanel.describeBoardAddress(boardAddress);
						case DESCRIPTION_COLUMN:
							return boardAddress.getDescription();
						default:
							return "";
					}
				} else {
					return "";
				}
			}

			// A write to the blank row (row == size) appends a new BoardAddress with the next id,
			// but only if the value is non-empty. An empty value there creates nothing, although
			// listUpdated is still set. A write to any other row updates that row's address in
			// place.
			public void setValueAt(Object aValue, int row, int column) {
				final String val = (String) aValue;
				BoardAddress boardAddress = null;
				boolean fire = false;
				if (row == addresses.size()) {
					if (aValue != null && aValue.toString().length() > 0) {
						// it's a new address => add it to the list
						boardAddress = new BoardAddress();
						boardAddress.setId(++lastId);
						addresses.add(boardAddress);
					}
				} else {
					boardAddress = addresses.get(row);
				}
				// if a board address instance is set
				if (boardAddress != null) {
					switch (column) {
						case NAME_COLUMN:
							boardAddress.setBoardName(val);
							fire = true;
							break;
						case IP_COLUMN:
							final String[] ipPort = val.split(":");
							boardAddress.setIp(ipPort[0]);
							int i = -1;
							if (ipPort.length > 1 && ipPort[1] != null && !"0".equals(ipPort[1])) {
								i = Integer.parseInt(ipPort[1]);
							} else {
								i = -1;
							}
							boardAddress.setPort(i);
							fire = true;
							break;
						case DESCRIPTION_COLUMN:
							boardAddress.setDescription(val);
							fire = true;
							break;
						case DELETE_COLUMN: // intentionally left blank
							break;
					}
				}
				// Set even when nothing was stored, such as an empty value on the blank row or a
				// write to the delete column.
				listUpdated = true;
				if (fire) {
					fireTableDataChanged();
				}
			}

			public String getColumnName(int column) {
				switch (column) {
					case NAME_COLUMN:
						return bundle.getString("Unit_name");
					case IP_COLUMN:
						return bundle.getString("IP_address");
					case DESCRIPTION_COLUMN:
						return bundle.getString("Description");
					case DELETE_COLUMN: // nothing to do
					default:
						// The delete column has no header text.
						return "";
				}
			}
		};
	}

	/**
	 * Removes the address at the selected row index, which equals its list index because the model
	 * maps rows one to one. The delete button exists only on real address rows.
	 */
	private void deleteRow() {
		addresses.remove(table.getSelectedRow());
		fireTableDataChanged();
	}

	/**
	 * Checks addresses in list order and stops at the first failure, so only one message appears:
	 * a missing name is reported first, then a missing IP, then an IP rejected by
	 * AddressValidator. An empty list passes.
	 */
	private void validateAddresses() throws InvalidAddressException {
		for (BoardAddress address : addresses) {
			if (address.getBoardName() == null || address.getBoardName().isEmpty()) {
				throw new InvalidAddressException(bundle.getString("No_Board_name_added"));
			}
			if (address.getIp() == null || address.getIp().isEmpty()) {
				throw new InvalidAddressException(bundle.getString("No_Address_added"));
			}
			if (!AddressValidator.isValidAddress(address.getIp())) {
				throw new InvalidAddressException(bundle.getString("There_is_atleast_one_invalid_address"));
			}
		}
	}


}
