/*
 * Provides a Swing panel for editing the configuration's connections. A table lists the
 * non-virtual connections sorted by name, and a form shows a name field and a read-only connection
 * description that is chosen in a modal device selection dialog. When a row is selected, its name
 * and descriptor are stored as a snapshot, and the form edits a working descriptor taken from
 * copy(). isEdited compares the two to find unsaved changes. Add, update and delete go to the
 * mediator, which returns integer result codes. A custom selection model asks about unsaved edits
 * before the row changes, and checkNeeded turns that prompt off while the panel moves the
 * selection itself.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBGraphicData;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBToolkit;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ConnectionsTabPanel extends JPanel {

	/**
	 * The resource bundle for TabsPanel class.
	 */
	private static final String TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

	/**
	 * The resource bundle for ConnectionsTabPanel class.
	 */
	public static final String CONNECTIONS_TAB_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/connections/ConnectionsTabResourceBundle";

	private IConnectionsTabUsedInterface mediator;
	/**
	 * The same list instances are handed to the ConnectionsTableModel and later refilled in place
	 * with clear and add, so the model sees new contents without being replaced.
	 */
	private List<Connection> connections;
	private List<ChannelGroup> channelGroups;
	/**
	 * Read once from the configuration in the constructor and shared with the table model.
	 */
	private Map<Connection, List<ChannelGroup>> connectionsToChannelGroups;
	/**
	 * The connection of the selected row, or null after the form is cleared; update and delete
	 * pass it to the mediator.
	 */
	private Connection currentConnection = null;
	/**
	 * -1 means no row is selected; refresh and delete use it to restore the selection by index.
	 */
	private int lastSelectedTableIndex = -1;
	/**
	 * selectedName and selectedDescriptor hold what the selected row had when it was loaded;
	 * isEdited compares txtName and panelDescriptor against them.
	 */
	private String selectedName;
	private IConnectionDescriptor selectedDescriptor;
	/**
	 * The descriptor the form is editing; setConnectionData replaces it, and it is null when the
	 * form is empty.
	 */
	private IConnectionDescriptor panelDescriptor;
	/**
	 * Per-column flags keyed by column index 0 to 2, passed to the ConnectionTable when it is
	 * created.
	 */
	private final Map<Integer, Boolean> columnMinSizeData;
	private final MeasurementConfigurationController controller;
	/**
	 * Read only in btnConnectionActionPerformed to restore the dialog's size, split divider and
	 * location.
	 */
	private Settings settings = new Settings(false);

	/**
	 * When false, setSelectionInterval skips the unsaved-changes prompt; each action that sets it
	 * false sets it back to true afterwards.
	 */
	private boolean checkNeeded = true;

	private JButton btnAddAsNew;
	private JButton btnClear;
	private JButton btnConnection;
	private JButton btnDelete;
	private JButton btnUpdate;
	private JTable connectionTable;
	private JScrollPane jScrollPane1;
	private JLabel lblConnection;
	private JLabel lblName;
	private JTextField txtConnection;
	private JTextField txtName;

	public ConnectionsTabPanel(IConnectionsTabUsedInterface mediator, MeasurementConfigurationController controller) {
		this.mediator = mediator;
		this.controller = controller;

		columnMinSizeData = new HashMap<>();
		columnMinSizeData.put(0, true);
		columnMinSizeData.put(1, false);
		columnMinSizeData.put(2, true);

		// Must run first, because it creates connectionTable and the other components used below.
		initComponents();
		connectionTable.setPreferredScrollableViewportSize(null);

		connectionsToChannelGroups = mediator.getConfiguration().getConnectionToChannelGroups();

		connections = new ArrayList<>();
		channelGroups = new ArrayList<>();

		// The lists are filled before the real model is built on them, so the first paint already
		// shows the configuration.
		updateConnectionList();
		updateChgList();
		connectionTable.setModel(
				new ConnectionsTableModel(connections, channelGroups, connectionsToChannelGroups, mediator));

		jScrollPane1.getViewport().setBackground(Color.white);

		((AutoResizeTable) connectionTable).resizeColumns();

		// Before the selection moves, unsaved edits are offered for saving.
		ListSelectionModel selectionModel = new DefaultListSelectionModel() {
			// Forces single selection no matter what mode callers set.
			public int getSelectionMode() {
				return ListSelectionModel.SINGLE_SELECTION;
			}

			public void setSelectionInterval(int firstIndex, int lastIndex) {
				// While edits are unsaved, the lead goes back to the previous row before the
				// prompt; if the user cancels or the save fails, it returns early and the old
				// selection stays.
				if (checkNeeded && isEdited()) {
					moveLeadSelectionIndex(lastSelectedTableIndex);
					if (!checkCurrentChangesAndPerformsAction()) {
						return;
					}
				}
				// Only lastIndex is used for both ends, so a drag or shift-click still selects a
				// single row.
				super.setSelectionInterval(lastIndex, lastIndex);
				if (connectionTable.getSelectedRow() > -1) {
					setCurrentFromTableModel(connectionTable.getSelectedRow());

					// Rows with a system connection descriptor can be updated but not deleted or
					// added again as new.
					boolean isSystemDevice = ((ConnectionsTableModel) connectionTable.getModel())
							.getConnection(connectionTable.getSelectedRow()).getDescriptor().isSystemConnectionDescriptor();

					btnAddAsNew.setEnabled(!isSystemDevice);
					btnUpdate.setEnabled(true);
					btnDelete.setEnabled(!isSystemDevice);
				} else {
					// When the table reports no selected row, the form is reset to its empty
					// state.
					btnClearActionPerformed();
				}
			}
		};
		connectionTable.setSelectionModel(selectionModel);
	}

	/**
	 * Loads a row into the form. The form edits the value returned by copy() and not the stored
	 * descriptor, and the chooser button is disabled for virtual descriptors.
	 */
	private void setCurrentFromTableModel(int row) {
		currentConnection = ((ConnectionsTableModel) connectionTable.getModel()).getConnection(row);
		selectedName = currentConnection.getName();
		selectedDescriptor = currentConnection.getDescriptor();
		panelDescriptor = selectedDescriptor.copy();
		txtName.setText(selectedName);
		txtConnection.setText(panelDescriptor.getDescription());
		lastSelectedTableIndex = row;
		btnConnection.setEnabled(!panelDescriptor.isVirtual());
	}

	/**
	 * Returns the live list, which is cleared and refilled on every refresh.
	 */
	public List<Connection> getConnections() {
		return connections;
	}

	/**
	 * Sets the working descriptor and its description; selectedDescriptor is left alone, so
	 * isEdited reports a change when the two differ.
	 */
	public void setConnectionData(IConnectionDescriptor descriptor) {
		txtConnection.setText(descriptor.getDescription());
		this.panelDescriptor = descriptor;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	private void initComponents() {
		lblName = new JLabel();
		txtName = new JTextField();
		lblConnection = new JLabel();
		txtConnection = new JTextField();
		btnConnection = new JButton();
		btnClear = new JButton();
		btnUpdate = new JButton();
		btnAddAsNew = new JButton();
		btnDelete = new JButton();
		jScrollPane1 = new JScrollPane();
		// Created as a ConnectionTable; elsewhere it is cast to AutoResizeTable for resizeColumns.
		connectionTable = new ConnectionTable(this, columnMinSizeData);

		// Grid layout: labels in column 0, fields in columns 1 and 2, buttons stacked in column 3,
		// and the table in row 4 spanning four columns.
		setLayout(new java.awt.GridBagLayout());

		lblName.setText(
				KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Name") + ":"); // NOI18N
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(lblName, gridBagConstraints);

		txtName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				txtNameKeyReleasedHandler(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(txtName, gridBagConstraints);

		lblConnection.setText(KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Connection") + ":"); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(lblConnection, gridBagConstraints);

		// The description can change only through the dialog opened by the "..." button.
		txtConnection.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(txtConnection, gridBagConstraints);

		btnConnection.setText("..."); // NOI18N
		btnConnection.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnConnectionActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(btnConnection, gridBagConstraints);

		btnClear.setText(KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString("Clear"));
		btnClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnClearActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(btnClear, gridBagConstraints);

		btnUpdate.setText(KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString("Update"));
		// Update and Delete stay disabled until a row is selected.
		btnUpdate.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(btnUpdate, gridBagConstraints);

		btnUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnUpdateActionPerformed();
			}
		});

		btnAddAsNew.setText(KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString("Add_as_new"));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(btnAddAsNew, gridBagConstraints);

		btnAddAsNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnAddAsNewActionPerformed();
			}
		});

		btnDelete.setText(KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString("Delete"));
		btnDelete.setEnabled(false);
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(btnDelete, gridBagConstraints);

		// An empty four-by-four model; the constructor replaces it with a ConnectionsTableModel
		// once the lists are filled.
		connectionTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][]

		{ { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[]

		{ "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(connectionTable);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// Only the table row has vertical weight, so extra height goes to the table.
		gridBagConstraints.weighty = 1.0;
		add(jScrollPane1, gridBagConstraints);
	}

	private void btnClearActionPerformed(ActionEvent evt) {
		btnClearActionPerformed();
	}

	/**
	 * Resets to the state for a new connection. selectedName "" and selectedDescriptor null match
	 * the empty form, so isEdited then returns false.
	 */
	private void btnClearActionPerformed() {
		currentConnection = null;
		txtName.setText("");
		panelDescriptor = null;
		selectedDescriptor = null;
		selectedName = "";
		txtConnection.setText("");
		lastSelectedTableIndex = -1;
		// removeSelectionInterval is not overridden by the custom model, so clearing the selection
		// here never prompts.
		connectionTable.getSelectionModel().removeSelectionInterval(0, connectionTable.getRowCount());
		btnAddAsNew.setEnabled(true);
		btnConnection.setEnabled(true);
		btnUpdate.setEnabled(false);
		btnDelete.setEnabled(false);
	}

	/**
	 * Opens the device selection dialog on the working descriptor. The dialog is
	 * application-modal, so setVisible blocks until it closes.
	 */
	private void btnConnectionActionPerformed(ActionEvent evt) {
		Window parent = SwingUtilities.windowForComponent(this);
		JDialog dialog = new JDialog(parent, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setTitle(KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE).getString("Connections_and_devices"));
		JPanel panel = new DeviceSelectionPanel(this, dialog, this.panelDescriptor, mediator,
				this.controller);

		dialog.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(440),
				ResolutionHandler.calcSizeForResolution(300)));

		// A plain Object is passed as the default, so a missing setting fails the instanceof test
		// and the scaled 550 by 350 size is used instead.
		Object value = settings.getUserAndMachineSpecificValue("DeviceSelectionPanel.size",
				new Object());
		if (value != null && value instanceof Dimension) {
			dialog.setSize((Dimension) value);
			dialog.setPreferredSize((Dimension) value);
		} else {
			dialog.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(550),
					ResolutionHandler.calcSizeForResolution(350)));
		}

		dialog.getContentPane().add(panel);
		dialog.pack();

		value = settings.getUserAndMachineSpecificValue(
				"DeviceSelectionPanel.dividerLocation", new Integer(-1));
		// A stored divider location is applied only if it is positive; the default -1 leaves the
		// panel's own divider position.
		if (value != null && value instanceof Integer && (((Integer) value).intValue() > 0)) {
			((DeviceSelectionPanel) panel).setSplitPaneDividerLocation(((Integer) value).intValue());
		}

		value = settings.getUserAndMachineSpecificValue("DeviceSelectionPanel.location",
				new Object());
		if (value != null && value instanceof Point) {
			// The stored position is passed through KBToolkit.getGraphicData with the dialog's
			// packed size before it is applied; without a stored point, the dialog is centred on
			// the parent window.
			KBGraphicData kbgd = KBToolkit.getGraphicData((Point) value, dialog.getSize());
			dialog.setLocation(kbgd.getPoint().x, kbgd.getPoint().y);
		} else {
			dialog.setLocationRelativeTo(parent);
		}
		dialog.setVisible(true);
	}

	// Returns 0 on success, otherwise the failure code of the change.
	private int performChange(Function<Void, Integer> func) {
		// 3 is returned when the name is blank or no descriptor is chosen; in that case only the
		// warning is shown and no field is highlighted.
		int ret = 3;
		if (isNameAndDescriptorNotEmpty()) {
			ret = func.apply(null);
			if (ret != 0) {
				highlightProblematicField(ret);
			}
		} else {
			this.mediator
					.showWarningDialog(this,
							KBResourceBundle.getBundle(CONNECTIONS_TAB_RESOURCE_BUNDLE)
									.getString("Connection_creation_problem"),
							KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Warning"),
							new KBJOptionPane.OptionButton[] {
									new KBJOptionPane.OptionButton(
											KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE)
													.getString("OK"),
											javax.swing.JOptionPane.OK_OPTION) },
							false, false, null, null);
		}
		return ret;
	}

	/**
	 * checkNeeded is false while the mediator applies the update, so any selection change it
	 * causes skips the prompt. On success, the selected row is reloaded so the snapshot matches
	 * the form and isEdited becomes false.
	 */
	private int btnUpdateActionPerformed() {
		checkNeeded = false;
		int result = performChange(ret -> this.mediator.conn_UpdateConnection(currentConnection,
				txtName.getText(), panelDescriptor));
		if (result == 0) {
			((AutoResizeTable) connectionTable).resizeColumns();
			setCurrentFromTableModel(connectionTable.getSelectedRow());
		}
		checkNeeded = true;
		return result;
	}

	/**
	 * Unlike update, the form is not reloaded from the table after a successful add.
	 */
	private int btnAddAsNewActionPerformed() {
		checkNeeded = false;
		int result = performChange(
				ret -> this.mediator.conn_AddConnection(txtName.getText(), panelDescriptor));
		if (result == 0) {
			((AutoResizeTable) connectionTable).resizeColumns();
		}
		checkNeeded = true;
		return result;
	}

	/**
	 * Deletes the current connection and then selects the row at the same index, clamped to the
	 * new last row. For example, deleting index 4 of 5 rows leaves 4 rows and selects min(4, 3) =
	 * 3. With checkNeeded false, emptying the fields before reselecting causes no prompt.
	 */
	private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		checkNeeded = false;
		mediator.conn_DeleteConnection(currentConnection);
		txtName.setText("");
		panelDescriptor = null;
		txtConnection.setText("");
		selectedName = "";
		if (connectionTable.getRowCount() > 0) {
			int selectedRow = Math.min(lastSelectedTableIndex, connectionTable.getRowCount() - 1);
			connectionTable.setRowSelectionInterval(selectedRow, selectedRow);
		} else {
			// If no rows remain, the form is reset to its empty state.
			btnClearActionPerformed();
		}
		checkNeeded = true;
		((AutoResizeTable) connectionTable).resizeColumns();
	}

	private void txtNameKeyReleasedHandler(KeyEvent evt) {
	}

	private boolean isNameAndDescriptorNotEmpty() {
		// The name is trimmed, so a name of only spaces counts as empty.
		String name = txtName.getText().trim();
		return name.length() > 0 && panelDescriptor != null;
	}

	/**
	 * Refills both lists, tells the model its data and structure changed, and selects the row
	 * holding the same Connection instance, compared with ==. That selection goes through the
	 * custom model, so it can prompt when checkNeeded is true and the form is edited.
	 */
	void refreshTable(Connection selectedConnection) {
		updateConnectionList();
		updateChgList();
		((ConnectionsTableModel) connectionTable.getModel()).fireTableDataChanged();
		((ConnectionsTableModel) connectionTable.getModel()).fireTableStructureChanged();

		for (int i = 0; i < connectionTable.getModel().getRowCount(); i++) {
			if (((ConnectionsTableModel) connectionTable.getModel()).getConnection(i) == selectedConnection) {
				connectionTable.getSelectionModel().setSelectionInterval(i, i);
			}
		}
	}

	/**
	 * Unlike refreshTable, this restores the selection by the remembered index and not by
	 * connection identity, and it resizes the columns afterwards.
	 */
	public void refresh() {
		updateConnectionList();
		updateChgList();
		((ConnectionsTableModel) connectionTable.getModel()).fireTableDataChanged();
		((ConnectionsTableModel) connectionTable.getModel()).fireTableStructureChanged();
		if (lastSelectedTableIndex > -1) {
			if (connectionTable.getSelectedRow() != lastSelectedTableIndex) {
				connectionTable.setRowSelectionInterval(lastSelectedTableIndex, lastSelectedTableIndex);
			}
		} else {
			connectionTable.clearSelection();
		}
		((AutoResizeTable) connectionTable).resizeColumns();
	}

	// 2 points at the connection field, 1 at the name field.
	private void highlightProblematicField(int failReason) {
		// Other codes, such as 3 from performChange, highlight nothing.
		if (failReason == 2) {
			txtConnection.selectAll();
		} else if (failReason == 1) {
			txtName.requestFocusInWindow();
			txtName.selectAll();
		}
	}

	/**
	 * Rebuilds the table and reselects currentConnection. When it is null, no row matches and
	 * nothing is selected.
	 */
	void refreshTableStructure() {
		refreshTable(currentConnection);
	}

	/**
	 * Returns true when the caller may go on, which happens when nothing is edited, when an add or
	 * update succeeds, when the user discards, or for any other dialog result. It returns false on
	 * Cancel, on a closed dialog (-1), or when the chosen save fails.
	 */
	public boolean checkCurrentChangesAndPerformsAction() {
		boolean executed = true;
		if (isEdited()) {
			KBJOptionPane.OptionButton createAddAsNewOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
							.getString("Add_as_new_action_name"),
					1);

			KBJOptionPane.OptionButton cancelOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
							.getString("Cancel"),
					2);

			KBJOptionPane.OptionButton updateOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
							.getString("Update_action_name"),
					3);

			KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
							.getString("No_option_name"),
					4);

			KBJOptionPane.OptionButton[] optionsButtons = null;
			// System descriptors are offered no Add as new option. Otherwise, Update is offered
			// only when a row is selected, which is what btnUpdate's enabled state reflects.
			if (panelDescriptor != null && panelDescriptor.isSystemConnectionDescriptor()) {
				optionsButtons = new KBJOptionPane.OptionButton[] {
						updateOption,
						noOption,
						cancelOption };
			} else if (btnUpdate.isEnabled()) {
				optionsButtons = new KBJOptionPane.OptionButton[] {
						createAddAsNewOption,
						updateOption,
						noOption,
						cancelOption };
			} else {
				optionsButtons = new KBJOptionPane.OptionButton[] {
						createAddAsNewOption,
						noOption,
						cancelOption };
			}

			int selectedID = mediator.showWarningDialog(this,
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
							.getString("Unsaved_changes_on_tab_message"),
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle")
							.getString("Warning"),
					optionsButtons, false, false, null, null);
			if (selectedID == createAddAsNewOption.getOptionType()) {
				checkNeeded = false;
				int addSuccess = btnAddAsNewActionPerformed();
				// A failed save keeps executed false, so the selection change that triggered the
				// prompt is cancelled and the faulty field is highlighted.
				if (addSuccess != 0) {
					executed = false;
					highlightProblematicField(addSuccess);
				}

				checkNeeded = true;
			} else if (selectedID == updateOption.getOptionType()) {
				checkNeeded = false;
				int updateSuccess = btnUpdateActionPerformed();
				if (updateSuccess != 0) {
					executed = false;
					highlightProblematicField(updateSuccess);
				}
				checkNeeded = true;
			} else if (selectedID == noOption.getOptionType()) {
				checkNeeded = false;
				// Choosing No discards the edits by clearing the form, which also drops the
				// current selection.
				btnClearActionPerformed();
				checkNeeded = true;
			} else if (selectedID == cancelOption.getOptionType() || selectedID == -1) {
				executed = false;
			}
		}
		return executed;
	}

	/**
	 * True when the working descriptor is not equal to the snapshot, or when the name differs,
	 * with null treated as an empty name. For example, selecting a row named "A" and typing "B"
	 * returns true, while an empty form after clearing returns false.
	 */
	private boolean isEdited() {
		if (panelDescriptor == null) {
			if (selectedDescriptor != null) {
				return true;
			}
		} else if (!panelDescriptor.equals(selectedDescriptor)) {
			return true;
		}

		String panelName = txtName.getText();
		if ((panelName == null) || "".equals(panelName)) {
			if (selectedName != null && !"".equals(selectedName)) {
				return true;
			}
		} else if (!panelName.equals(selectedName)) {
			return true;
		}
		return false;
	}

	/**
	 * Virtual connections are left out, and the rest are sorted by name ignoring case, into the
	 * same list the table model holds.
	 */
	private void updateConnectionList() {
		connections.clear();
		mediator.getConfiguration().getConnections().stream()
				.filter(c -> !c.getDescriptor().isVirtual())
				.sorted((conn1, conn2) -> conn1.getName().compareToIgnoreCase(conn2.getName()))
				.forEach(conn -> connections.add(conn));
	}

	/**
	 * Global channel groups are left out, and the rest are sorted by name ignoring case, into the
	 * list shared with the table model.
	 */
	private void updateChgList() {
		channelGroups.clear();
		mediator.getConfiguration().getChannelGroups().stream()
				.filter(chg -> !chg.isGlobal())
				.sorted((chg1, chg2) -> chg1.getName().compareToIgnoreCase(chg2.getName()))
				.forEach(chg -> channelGroups.add(chg));
	}

}
