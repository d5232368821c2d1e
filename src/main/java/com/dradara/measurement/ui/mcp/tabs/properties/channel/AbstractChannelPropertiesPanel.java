/*
 * Base class for properties panels that list channels in an editable table. The constructor gets
 * the table, model and column widths from subclass hooks. It also adds a selection listener that
 * keeps one row selected, binds the Delete key and installs an editor that ignores keys pressed
 * with modifiers. These hooks run during super construction, before any subclass field
 * initializers, so they must not rely on subclass fields. processValueChanged is switched off
 * around programmatic changes so the listener does not re-select rows meanwhile.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.channel;

import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public abstract class AbstractChannelPropertiesPanel extends AbstractPropertiesPanel {

	protected IChannelProperties mediator;
	/**
	 * While false, the selection listener does nothing; updatePanel and closeAble clear it
	 * temporarily.
	 */
	protected boolean processValueChanged = true;
	protected AbstractTableModel tableModel;

	/**
	 * Action-map key for the Delete keystroke; pressing Delete runs whatever action the table's
	 * action map holds under this key.
	 */
	protected static final String del = "Delete";
	protected final Map<Integer, Boolean> columnData = new HashMap<>();

	private JScrollPane jScrollPane;
	protected JTable table;

	protected abstract JTable createTable(Map<Integer, Boolean> columnData);

	protected abstract void setColumnWidths();

	protected abstract AbstractTableModel createTableModel(IChannelProperties mediator);

	protected abstract void selectRow(String channelName);

	protected abstract void hideColumn(IChannelProperties mediator);

	protected abstract boolean isExpectedChannelType(IDSChannel channel);

	protected abstract void updateModel(IChannelProperties mediator);

	/**
	 * Creates new form AbstractChannelPropertiesPanel
	 */
	public AbstractChannelPropertiesPanel(IChannelProperties mediator) {
		this.mediator = mediator;

		initComponents();
		tableModel = createTableModel(mediator);
		table.setModel(tableModel);

		jScrollPane.getViewport().setBackground(Color.white);

		setColumnWidths();

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// When the selection becomes empty, e.g. after rows are removed, it selects the
				// row before the last changed index, clamped to the table. With last index 5 in a
				// 4-row table: 5 - 1 = 4, clamped to 3. With last index 0: -1, raised to 0. An
				// empty table gets no selection.
				if (!e.getValueIsAdjusting()) {
					if (processValueChanged) {
						int selectedRow = table.getSelectedRow();
						if (selectedRow == -1) {
							selectedRow = e.getLastIndex() - 1;
							if (selectedRow < 0) {
								selectedRow = 0;
							}
							if (selectedRow >= table.getRowCount()) {
								selectedRow = table.getRowCount() - 1;
							}
						}
						if (table.getRowCount() > 0) {
							table.setRowSelectionInterval(selectedRow, selectedRow);
						}
					}
				}
			}

		});

		hideColumn(mediator);

		((AutoResizeTable) table).resizeColumns();

		KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		// Bound in both input maps, so Delete works when the table's window is focused and when
		// the focus is on the table or a component inside it.
		table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(delete, del);
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(delete, del);

		// a key event starts cell editing only if no modifier key is held
		DefaultCellEditor editor = new DefaultCellEditor(new JTextField()) {
			@Override
			public boolean isCellEditable(EventObject eo) {
				if (eo instanceof KeyEvent) {
					return startWithKeyEvent((KeyEvent) eo);
				}
				return super.isCellEditable(eo);
			}

			private boolean startWithKeyEvent(KeyEvent ke) {
				// Keeps only the five modifier bits. A plain "a" gives 0 and starts editing, while
				// Ctrl+C gives a non-zero value, so shortcuts never open an editor.
				int modifier = ke.getModifiersEx()
						& (KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.ALT_GRAPH_DOWN_MASK
								| KeyEvent.SHIFT_DOWN_MASK | KeyEvent.META_DOWN_MASK);

				// only start editing for keys without modifiers like CTRL, ALT, ALTGR and SHIFT
				if (modifier != 0) {
					return false;
				} else {
					return true;
				}
			}
		};

		// Applies to every column whose class resolves to Object.
		table.setDefaultEditor(Object.class, editor);
	}

	private void initComponents() {

		jScrollPane = new JScrollPane();
		table = createTable(columnData);

		setLayout(new GridBagLayout());

		table.setMaximumSize(null);
		table.setMinimumSize(null);
		table.setPreferredSize(null);

		jScrollPane.setViewportView(table);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 2 of this panel's own grid, with full weight, so the scroll pane fills the panel.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jScrollPane, gridBagConstraints);
	}

	@Override
	public String getHeaderInfo() {
		return mediator.getChannelFullPath();
	}

	public int getChgId() {
		return mediator.getChgId();
	}

	/**
	 * A null channel selects row 0 through selectRow(int), which does not check the row count.
	 */
	public void setSelectedRow(DSChannel channel) {
		if (channel != null) {
			selectRow(channel.getName());
		} else {
			selectRow(0);
		}
	}

	public void setSelectedRow(int row) {
		if (table.getModel().getRowCount() > 0) {
			// Rows past the end are clamped to the last row; for example, row 10 in a 4-row model
			// becomes 3. With no rows nothing is selected.
			row = row < table.getModel().getRowCount() ? row : table.getModel().getRowCount() - 1;
			table.getSelectionModel().setSelectionInterval(row, row);
		}
	}

	@Override
	public void refresh() {
		mediator.refresh(this);
	}

	@Override
	public boolean closeAble() {
		// The flag guard skips re-entrant calls and keeps the selection listener quiet while the
		// editor stops. The method always returns true, so closing is never vetoed here.
		if (processValueChanged) {
			processValueChanged = false;

			// check if a cell editor is currently active
			TableCellEditor editor = table.getCellEditor();
			if (editor != null && table.isEditing()) {
				// persist input value to model
				editor.stopCellEditing();
			}

			processValueChanged = true;
		}

		return true;
	}

	public void updatePanel(IChannelProperties mediator) {
		processValueChanged = false;
		this.mediator = mediator;
		// An interval of -1 clears the selection before the model is swapped; the listener is
		// muted, so it does not pick a row in the meantime.
		table.getSelectionModel().setSelectionInterval(-1, -1);
		updateModel(mediator);
		processValueChanged = true;
	}

	protected void selectRow(int row) {
		table.getSelectionModel().setSelectionInterval(row, row);
		// After selecting, scrolls the table so the row's first cell is visible.
		table.scrollRectToVisible(new Rectangle(table.getCellRect(row, 0, true)));
	}
}
