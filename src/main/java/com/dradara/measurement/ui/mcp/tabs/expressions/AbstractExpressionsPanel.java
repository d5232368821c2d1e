/*
 * Shows the expression channels of a channel group in a table and lets the user create, clone,
 * edit, delete and import them through a form with name, unit, type and a highlighting expression
 * editor. A table selection loads a row into the form. New, Edit and Clone switch the panel into
 * edit mode, which makes the form editable, disables the table and blocks tab switching. Save
 * routes to the view's create or update call depending on append mode. Callbacks from the view
 * (updateCurrentData, addNewData, deleteData) keep the table rows in step with the model. Every
 * expression text shown is rewritten to full or minimum channel paths according to the namespace
 * checkbox, and syntax checks are debounced through one shared timer.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.actions.CreateImportMeasurement;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionContext;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ChannelWrapper;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionTextUpdater;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IChannelResolver;
import com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.expression.ExpressionPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.expression.ExpressionPropertyTable;
import com.dradara.util.KBResourceBundle;
import java_cup.runtime.Symbol;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.LenghtLimitedDocument;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * The protected fields channelGroup, selectedObject, siblingsWithISO and childISOs are read but
 * never assigned in this class. isSelectedChannelGroup is a protected hook that only the import
 * refresh consults.
 */
@SuppressWarnings("serial")
public abstract class AbstractExpressionsPanel extends AbstractPropertiesPanel implements IExpressionsTabPanel {
	/**
	 * Bundle path for every user-visible string of this panel, including the column names resolved
	 * by COLUMNS.
	 */
	public static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle";
	/**
	 * Settings key whose stored value becomes "true" once the user ticks the checkbox in the
	 * delete confirmation. From then on deleteExpression deletes without asking.
	 */
	private static final String DELETE_EXPRESSION_WARNING = "Delete_Expression_Warning";

	/**
	 * Resource panel selection captured when New, Edit or Clone starts. setFieldStates restores it
	 * and resets it to null the first time edit mode is left.
	 */
	private ISelectedObject selectedIso = null;
	@SuppressWarnings("javadoc")
	enum COLUMNS {
		CHG("Channel_group_column_name"),
		NAME("Name_column_name"),
		EXPRESSION_TEXT("Expression_text_column_name"),
		TYPE("Type_column_name"),
		UNIT("Unit_column_name");
		
		/**
		 * An empty key makes getName return an empty header without touching the bundle.
		 */
		private String nameKey = "";
		
		private COLUMNS(String nameKey) {
			this.nameKey = nameKey;
		}
		
		/**
		 * @return - name of the column
		 */
		String getName() {
			if (nameKey.length() > 0) {
				return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(nameKey);
			} else {
				return "";
			}
		}
	}
	
	/**
	 * When true, expression texts are shown with full channel paths, otherwise with minimum paths.
	 * changeNameSpace copies it from the checkbox, and getAdjustedPathPrivate reads it.
	 */
	private boolean showFullPath = false;
	
	/**
	 * Reference to the view.
	 */
	protected ExpressionPropertiesView view;
	/**
	 * Editor document holding the channel resolver and the expression context. It is created in
	 * the constructor and must exist before updateDocumentParser runs.
	 */
	private HighlightedDocument document;
	/**
	 * Row shown in the form. It is null when no row is selected and while New or Clone is being
	 * edited, and that null is what makes a later save create rather than update.
	 */
	protected ExpressionTableData currentSelectedData = null;
	protected ExpressionTableModel tableModel;
	/**
	 * Held true around calls that move the table selection programmatically. While it is set,
	 * epxressionChannelSelectedInTheTable refuses to apply a selection.
	 */
	protected boolean ignoreSelectionChange = false;
	/**
	 * True after New or Clone, so doSave creates a channel. False after Edit, so doSave updates
	 * the current one.
	 */
	private boolean appendMode = false;
	private boolean editMode = false;
	/**
	 * Read from the properties. When false, the edit and import panels are hidden along with the
	 * expression text and delete columns.
	 */
	private boolean createAndEditExpresisonEnabled = true;
	/**
	 * Passed to every ExpressionChannel that this panel creates, checks or uses for parsing.
	 */
	private boolean manuallySelectable = true;
	/**
	 * Maps column index to a flag handed to the table. Entries 0 and 1 flip with
	 * createAndEditExpresisonEnabled, so exactly one of them is true; entries 2 to 4 are always
	 * true.
	 */
	private final Map<Integer, Boolean> columnMinSizeData;
	/**
	 * Kept in a field so it can be detached and reattached around bulk table changes.
	 */
	private ListSelectionListener listListener;
	protected ChannelGroup channelGroup;
	/**
	 * One daemon timer serves all panels; it only waits, and doCheckSyntax runs on the Swing event
	 * thread.
	 */
	private static final Timer timer = new Timer(true);
	/**
	 * Pending delayed syntax check. checkSyntax cancels it and replaces it.
	 */
	private TimerTask timerTask = null;
	/**
	 * When non-null, initTableContent shows only the channels that appear in siblingsWithISO or
	 * childISOs.
	 */
	protected IExpressionSO selectedObject;
	protected List<ISelectedObject> siblingsWithISO;
	protected List<ISelectedObject> childISOs;

	/**
	 * Constructor.
	 * 
	 * @param view - reference to the view.
	 */
	protected AbstractExpressionsPanel(ExpressionPropertiesView view) {
		this.view = view;
		this.createAndEditExpresisonEnabled = view.getMediator().getProperties().getKBProperties().getBooleanPropertyValue("expressionds.create_and_edit_expression");
		this.manuallySelectable = view.getMediator().getProperties().getKBProperties().getBooleanPropertyValue("expressionds.resourcepanel.expressionchannels.manually.selectable");
		// Example: with creation enabled the map becomes {0=true, 1=false, 2=true, 3=true,
		// 4=true}. With creation disabled, entries 0 and 1 swap.
		this.columnMinSizeData = new HashMap<>();
		this.columnMinSizeData.put(0, createAndEditExpresisonEnabled);
		this.columnMinSizeData.put(1, !createAndEditExpresisonEnabled);
		this.columnMinSizeData.put(2, true);
		this.columnMinSizeData.put(3, true);
		this.columnMinSizeData.put(4, true);
		initComponents();

		expressionTable.setPreferredScrollableViewportSize(null);
		jScrollPane8.getViewport().setBackground(Color.white);
		// createTableModel also stores the new model in tableModel, which later code uses
		// directly.
		expressionTable.setModel(createTableModel());
		// Without create/edit rights, the form and the import button disappear and the table hides
		// the expression text and delete columns.
		if (!this.createAndEditExpresisonEnabled) {
			editPanel.setVisible(false);
			importPanel.setVisible(false);
			((AutoResizeTable) expressionTable).addHiddenColumn(ExpressionTableModel.COLUMNS.EXPRESSION_TEXT.getIndex());
			((AutoResizeTable) expressionTable).addHiddenColumn(ExpressionTableModel.COLUMNS.DELETE.getIndex());
		}
		
		expressionTable.getTableHeader().setReorderingAllowed(false);
		((AutoResizeTable) expressionTable).resizeColumns();
		initComboBox();
		// Drop support is installed now, and setFieldStates later swaps it for a handler that
		// rejects drops outside edit mode.
		editor.setTransferHandler(new ExpressionResourcePanelDNDTextHandler(this));
		editor.setDocument(document = new HighlightedDocument(this, editor));
		// channelGroup may still be null here; updateDocumentParser then builds the resolver with
		// a null data source.
		updateDocumentParser();
		jScrollPane8.getViewport().setBackground(Color.white);

		// Only the final event of a selection gesture reloads the form. Intermediate events, where
		// getValueIsAdjusting() is true, are skipped.
		listListener = new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					apply_expressionChannelSelectedInTheTable();
				}				
			}
		};
		expressionTable.getSelectionModel().addListSelectionListener(listListener);
		
		nameTextField.setDocument(new LenghtLimitedDocument(256));
		
		// changeNameSpace must update showFullPath before changeNameSpaceUIUpdate reformats the
		// editor and the rows. The view is then told the new setting for this channel group.
		namespaceOptionCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				changeNameSpace();
				changeNameSpaceUIUpdate();
				view.setShowFullQualifiedNames(channelGroup, namespaceOptionCheckBox.isSelected());
			}
		});
		
		initPositionListening();
	}
	
	/**
	 * The caret offset is zero-based, so one is added. Example: a caret before the first character
	 * shows position 1.
	 */
	private void updatePositionInfo() {
		positionPane.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Position_<0>", new Object[] {Integer.valueOf(editor.getCaretPosition() + 1)}));
	}	
		
	/**
	 * Every mouse and key event on the editor refreshes the position display, so it follows the
	 * caret after clicks as well as typing.
	 */
	private void initPositionListening() {
		editor.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				updatePositionInfo();
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				updatePositionInfo();
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				updatePositionInfo();
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				updatePositionInfo();
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				updatePositionInfo();
			}
		});
		
		editor.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
				updatePositionInfo();
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				updatePositionInfo();
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				updatePositionInfo();
			}
		});		
	}
	
	private void setAppendMode(boolean appendMode) {
		this.appendMode = appendMode;
	}

	/**
	 * @return {@code true} if edit mode is enabled
	 */
	public boolean isEditMode() {
		return editMode;
	}
	
	/**
	 * @param editMode - {@code true} if edit mode is enabled
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Fills the table with the expression channels of the current channel group.
	 */
	protected void initTableContent() {
		int selectedRow = expressionTable.getSelectedRow();
		expressionTable.getSelectionModel().removeListSelectionListener(listListener);
		expressionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setEditMode(false);
		setFieldStates();
		// Siblings and children are merged into one lookup list for the filter below.
		List<ISelectedObject> allISO = new ArrayList<>();
		if (siblingsWithISO != null) {
			allISO.addAll(siblingsWithISO);
		}
		if (childISOs != null) {
			allISO.addAll(childISOs);
		}
		tableModel.clear();
		ExpressionDataSource eds = view.getDataSource(channelGroup);
		if (eds != null) {
			for (ManagedChannel mc : channelGroup.getManagedChannels(eds)) {
				boolean add = true;
				// The filter applies only when selectedObject is set and the merged list is
				// non-empty; otherwise every managed channel of the data source is shown. Example:
				// with two children referring to channels A and C out of A, B, C, only A and C get
				// rows. The match is by identity.
				if ((selectedObject != null) && (allISO != null) && (!allISO.isEmpty())) {
					add = false;
					for (ISelectedObject iso : allISO) {
						if (iso.getManagedChannel() == mc) {
							add = true;
							break;
						}
					}
				}
				if (add) {
					ExpressionTableData etd = new ExpressionTableData();
					etd.ch = mc;
					etd.chg = channelGroup;
					// Each row stores the text already rewritten for the current namespace
					// setting, so a later toggle needs tableUpdate to reformat it.
					etd.expressionText = getAdjustedPath(((ExpressionChannel) mc.getChannel()).getExpressionText(), channelGroup);
					tableModel.add(etd);
				}
			}
			// The checkbox takes the data source's saved flag before changeNameSpace below copies
			// it into showFullPath.
			namespaceOptionCheckBox.setSelected(eds.isShowFullQualifiedNames());
		}
		if (selectedRow >= 0) {
			expressionTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
			expressionTable.scrollRectToVisible(new Rectangle(expressionTable.getCellRect(selectedRow, 0, true)));
		}
		changeNameSpace();
		changeNameSpaceUIUpdate();
		expressionTable.getSelectionModel().addListSelectionListener(listListener);
		// The resolver is rebuilt because channelGroup may differ from the one it was last built
		// for.
		updateDocumentParser();		
	}

	@Override
	public void refresh() {
		view.refresh();
	}

	/**
	 * Reloads the table and restores the previous selection if possible.
	 */
	public void refreshContent() {
		changeNameSpace();
		initTableContent();
		int indexToBeSelected = -1;
		if (currentSelectedData != null) {
			indexToBeSelected = tableModel.getIndex(currentSelectedData.getCh());
		}
		setEditMode(false);
		setFieldStates();
		// The editor text is rewritten before the selection is restored, because the restored
		// selection overwrites the editor anyway.
		adjustHD();
		if (indexToBeSelected >= 0) {
			expressionTable.getSelectionModel().setSelectionInterval(indexToBeSelected, indexToBeSelected);
			expressionTable.scrollRectToVisible(new Rectangle(expressionTable.getCellRect(indexToBeSelected, 0, true)));
			apply_expressionChannelSelectedInTheTable();
			reloadFieldsData();
		} else {
			currentSelectedData = null;
			clearFields();
		}
	}

	/**
	 * Central switch for the widgets, driven by editMode, appendMode, currentSelectedData and the
	 * create/edit property. It must be called after each change to those values. Entering edit
	 * mode blocks tab switching. Leaving it unblocks tabs and returns the resource panel to the
	 * selection captured when editing began.
	 */
	private void setFieldStates() {
		if (editMode) {
			view.getMediator().getTabsView().blockSelection();
		} else {
			view.getMediator().getTabsView().unblockSelection();
			if(selectedIso != null) {
				view.getMediator().getResourcePanelView().setSelectedObject(selectedIso);
				selectedIso = null;
			}
		}
		nameTextField.setEditable(editMode);
		unitTextField.setEditable(editMode);
		editor.setEditable(editMode);
		typeComboBox.setEnabled(editMode);
		// Clone and Edit need a selected row as well as rights and non-edit mode; New needs only
		// the latter two.
		cloneButton.setEnabled(!editMode && (currentSelectedData != null) && createAndEditExpresisonEnabled);
		editButton.setEnabled(!editMode && (currentSelectedData != null) && createAndEditExpresisonEnabled);
		newButton.setEnabled(!editMode && createAndEditExpresisonEnabled);
		if (editMode) {
			// The save button reads Add when the save will create a channel, and Update when it
			// will change the current one.
			saveButton.setText((appendMode)
							? KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Add")
							: KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Update"));
		}
		saveButton.setVisible(editMode); 
		cancelButton.setVisible(editMode);
		importButton.setEnabled(!editMode);
		expressionTable.setEnabled(!editMode);
		// A fresh handler is installed on each call. Outside edit mode the editor gets a handler
		// whose canImport always answers false, so drops are refused while the text is read-only.
		if (editMode) {
			editor.setTransferHandler(new ExpressionResourcePanelDNDTextHandler(this));
		} else {
			editor.setTransferHandler(new TransferHandler() {
				@Override
				public boolean canImport(TransferSupport support) {
					return false;
				}
				
				@Override
				public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
					return false;
				}
			});
		}
	}

	/**
	 * adjust highlighted document
	 */
	private void adjustHD() {
		ExpressionContext ec = ((HighlightedDocument) editor.getDocument()).getContext();
		// The first function turns each reference into a parser symbol, wrapping the channel in a
		// ChannelWrapper when the context knows it. The second supplies the replacement text.
		ExpressionTextUpdater updater = new ExpressionTextUpdater(channelWithNameSpace -> {
			Symbol ret = null;
			IChannel ch = ec.getChannel(channelWithNameSpace);
			if (ch != null) {
				ret = new Symbol(57, new ChannelWrapper(ch, channelWithNameSpace));
			} else {
				ret = new Symbol(62, channelWithNameSpace);
			}
			return ret;
		}, (channel, text) -> {
			IChannel ch = ec.getChannel(text);
			if (ch != null) {
				String[] path = ch.getPath();
				text = ((path.length <= 1) ? "" : "\"") + String.join(".", path) + ((path.length <= 1) ? "" : "\"");
			}
			return text;
		});
		String textWithFullPath = updater.update(editor.getText());
		((HighlightedDocument) editor.getDocument()).getContext().clear();
		// Formatting uses the channel group of the resource panel's selected object rather than
		// channelGroup, so that selection must not be null here.
		editor.setText(getAdjustedPath(textWithFullPath, view.getMediator().getResourcePanelView().getSelectedObject().getChannelGroup()));
	}
	
	/**
	 * Builds an expression builder for the given group and returns the parser it creates for the
	 * channel ec.
	 */
	private IChannelResolver createParser(ChannelGroup chg, ExpressionChannel ec, IMLSHandler mlsHandler) {
		ExpressionBuilder builder = ExpressionBuilderFactory.createExpressionBuilder(view.getMediator().getMeasurementContainer().getMcd(), view.getMediator().getController(), chg, mlsHandler);
		return builder.createExpressionParser(ec, builder);
	}
	
	/**
	 * Takes the group's first expression data source, or null when there is no group or no such
	 * source. It gives the document a parser built around a placeholder channel with empty name
	 * and unit.
	 */
	private void updateDocumentParser() {
		ExpressionDataSource eds = null;
		if (channelGroup != null) {
			List<ExpressionDataSource> edsList = channelGroup.getDataSources(ExpressionDataSource.class);
			if ((edsList != null) & (!edsList.isEmpty())) {
				eds = edsList.get(0); // we use always this...
			}
		}
		// The placeholder overrides getPath so that its last element always equals the trimmed
		// name field. The resolver therefore sees the channel under the name currently being
		// typed. This relies on super.getPath() returning at least one element.
		document.setChannelResolver(createParser(channelGroup, new ExpressionChannel("", "", ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, eds, this.manuallySelectable) {
			/**
			 * The last path element is taken from the current content of the name field.
			 */
			@Override
			public String[] getPath() {
				String[] path = super.getPath();
				path[path.length - 1] = getTrimText(nameTextField);
				return path;				
			}
		}, view.getMLSHandler()));
		// Setting the same text again replaces the document content, so the existing text is
		// processed again with the new resolver.
		editor.setText(editor.getText());
	}

	/**
	 * Inserts plain dropped text at the caret. A BadLocationException leaves the text unchanged.
	 * Focus is requested later on the event thread so it happens after the drop has finished.
	 */
	void insertDNDText(String data) {
		try {
			editor.getDocument().insertString(editor.getCaretPosition(), data, null);
			jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
			SwingUtilities.invokeLater(() -> {
				editor.requestFocus();
			});
		} catch (BadLocationException e1) {
		}
	}

	/**
	 * Inserts a resource panel channel at the caret. A drop into a global channel group from
	 * another group, or from an unknown one (id -1), uses the channel's measured paths: none
	 * inserts nothing, one is inserted at once, and several open a popup at the drop point to
	 * choose from. Any other drop inserts the managed channel path.
	 */
	void insertDNDText(Point dropLocation, ResourcePanelTransferable rpt) {
		try {
			String toInsert = null;
			if ((channelGroup.isGlobal()) && ((rpt.getChgId() == -1) || (channelGroup.getId() != rpt.getChgId()))) {
				// inserting into a global channel group: the channel may have several measured paths
				List<String> measuredChannelPaths = rpt.getMeasuredChannelPaths();
				if (!measuredChannelPaths.isEmpty()) {
					if (measuredChannelPaths.size() == 1) {
						toInsert = getAdjustedPath(getAdjustedPath(rpt.getInsertText(measuredChannelPaths.get(0)), channelGroup), channelGroup);
						editor.getDocument().insertString(editor.getCaretPosition(), toInsert, null);
						jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
						SwingUtilities.invokeLater(() -> {
							editor.requestFocus();
						});
					} else {
						// Each menu entry is labelled with its adjusted path and inserts its own
						// path's text only when chosen. The drop itself inserts nothing in this
						// case.
						JPopupMenu popupMenu = new JPopupMenu();
						for (String measuredChannelPath : measuredChannelPaths) {
							popupMenu.add(new AbstractAction(getAdjustedPath(measuredChannelPath, channelGroup)) {
								@Override
								public void actionPerformed(ActionEvent e) {
									String insertText = getAdjustedPath(rpt.getInsertText(measuredChannelPath), channelGroup);
									try {
										editor.getDocument().insertString(editor.getCaretPosition(), insertText, null);
										jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
										SwingUtilities.invokeLater(() -> {
											editor.requestFocus();
										});
									} catch (BadLocationException e2) {
									}
								}
							});
						}
						popupMenu.show(editor, dropLocation.x, dropLocation.y);
					}
				}
			} else {
				toInsert = getAdjustedPath(rpt.getInsertText(rpt.getManagedChannelPath()), channelGroup);
				editor.getDocument().insertString(editor.getCaretPosition(), toInsert, null);
				jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
				SwingUtilities.invokeLater(() -> {
					editor.requestFocus();
				});
			}
		} catch (BadLocationException e1) {
		}
	}

	/**
	 * Runs on the event thread. Empty expression text is skipped, leaving the status area as it
	 * was. The channel being edited, or null when none is selected, is passed along with the
	 * current form values and the result is shown in the status area.
	 */
	private void doCheckSyntax() {
		ExpressionFieldValueSet efvs = createEFVSBasedOnCurrentFieldValues();
		if ((efvs.getExpressionText() != null) & (!"".equals(efvs.getExpressionText()))) {
			ExpressionChannel ec = null;
			if ((currentSelectedData != null) && (currentSelectedData.ch != null)) {
				ec = (ExpressionChannel) currentSelectedData.ch.getChannel();
			}
			ExpressionCheckResult ret = view.checkExpression(ec, efvs.getName(), efvs.getUnit(), efvs.getChg(), efvs.getType(), efvs.getExpressionText(), this.manuallySelectable);
			expressionStatusInfoPanel.setText(getResultText(ret, efvs.getName()));
		}
	}
	
	
	/**
	 * Maps a check result to a message. An expression error shows the parser details when present,
	 * otherwise an instruction naming the expression field. Name format and name conflict errors
	 * append the name on a second line. Codes not listed give an empty string.
	 */
	private String getResultText(ExpressionCheckResult result, String name) {
		switch (result.getCode()) {
		case EXPRESSION:
			if ((result.getDetails() != null) && (!result.getDetails().isEmpty())) {
				return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_is_not_valid_error_message") + ": " + result.getDetails();
			} else {
				return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_is_not_valid_error_message_with_instruction") + ": " + KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_text_field");
			}
		case NAME_FORMAT:
			return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name_is_not_valid") + "\n" + KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_text_field") + " " + name;
		case NAME_CONFLICT:
			return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name_is_not_unique") + "\n" + KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_text_field") + " " + name;
		case OK:
			return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_is_OK_message");
		default:
			return "";
		}
	}

	/**
	 * Schedules a delayed syntax check, replacing a pending one.
	 */
	public synchronized void checkSyntax() {
		if (timerTask != null) {
			timerTask.cancel();
			expressionStatusInfoPanel.setText("");
		} 
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The timer thread does no work itself; it only queues doCheckSyntax onto the
				// Swing event thread.
				SwingUtilities.invokeLater(() -> doCheckSyntax());
			}
		};
		timer.schedule(timerTask, 200);		
	}	

	@Override
	public String getHeaderInfo() {
		return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_properties_header");
	}

	/**
	 * When from the table the selection changes
	 */
	protected void apply_expressionChannelSelectedInTheTable() {
		int index = expressionTable.getSelectedRow();
		if (index >= 0) {
			currentSelectedData = tableModel.getData(index);
			if (currentSelectedData != null) {
				nameTextField.setText(currentSelectedData.ch.getName());
				unitTextField.setText(currentSelectedData.getExpressionChannel().getUnit());
				typeComboBox.setSelectedItem(currentSelectedData.getExpressionChannel().getType());
				editor.setText(getAdjustedPath(currentSelectedData.getExpressionChannel().getExpressionText(), currentSelectedData.getChg()));
			}
			setEditMode(false);
		} else {
			clearFields();
			currentSelectedData = null;
		}
		setFieldStates();
	}

	/**
	 * When from the table the selection changes. This is a wrapper.
	 * 
	 * @return {@code true} if we can switch to the selected item
	 */
	protected boolean epxressionChannelSelectedInTheTable() {
		boolean ret = checkCurrentChanges() && (!ignoreSelectionChange);
		if (ret) {
			apply_expressionChannelSelectedInTheTable();
		}
		return ret;
	}
	
	/**
	 * Snapshot of the form: trimmed name, unit and expression, the panel's channel group and the
	 * chosen type. Both save paths and the syntax check use it.
	 */
	private ExpressionFieldValueSet createEFVSBasedOnCurrentFieldValues() {
		return new ExpressionFieldValueSet(getTrimText(nameTextField),
										   getTrimText(unitTextField),
										   channelGroup,
										   (ExpressionChannel.EXPRESSION_TYPE) typeComboBox.getSelectedItem(),
										   getTrimText(editor));
	}
	
	/**
	 * Snapshot of the saved state of the current row; currentSelectedData must be non-null. The
	 * expression is the row's stored, already formatted text, matching what the form showed.
	 */
	private ExpressionFieldValueSet createEFVSBasedOnCurrentSelectedCH() {
		return new ExpressionFieldValueSet(currentSelectedData.getExpressionChannel().getName(),
										   currentSelectedData.getExpressionChannel().getUnit(),
										   currentSelectedData.chg,
										   currentSelectedData.getExpressionChannel().getType(),
										   currentSelectedData.expressionText);
	}

	/**
	 * Check current changes for previous selected expression and ask
	 * what to do with them.
	 * 
	 * @return <code>false</code> in case we cancel the operation
	 */
	@Override
	public boolean checkCurrentChanges() {
		boolean ret = true;
		if (editMode) {
			String rbName = "com/dradara/util/ui/UiResourceBundle";
			KBJOptionPane.OptionButton yesOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(rbName).getString("Yes"), 1);
			KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(rbName).getString("No"), 2);
			KBJOptionPane.OptionButton cancelOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(rbName).getString("Cancel"), 3);
			KBJOptionPane.OptionButton[] optionsButtons = null;
			optionsButtons = new KBJOptionPane.OptionButton[] { yesOption, noOption, cancelOption };

			int selectedID = view.showWarningDialog(this,
												    KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unsaved_changes_on_tab_message"),
												    KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"),
												    optionsButtons,
												    false,
												    false,
												    null,
												    null);

			if (selectedID == yesOption.getOptionType()) {
				ret = doSave();
			} else if (selectedID == noOption.getOptionType()) {
				cancelButtonActionPerformed(null);
				ret = true;
			} else {
				ret = false;
			}

		}
		return ret;
	}	
	
	/**
	 * @return table model for the table
	 */
	private TableModel createTableModel() {
		tableModel = new ExpressionTableModel(view, new ArrayList<ExpressionTableData>());
		return tableModel;
	}

	/**
	 * EXPRESSION is added first, so clearFields, which selects index 0, resets the type to
	 * EXPRESSION.
	 */
	private void initComboBox() {
		// set combo box for expression property types
		typeComboBox.addItem(ExpressionChannel.EXPRESSION_TYPE.EXPRESSION);
		typeComboBox.addItem(ExpressionChannel.EXPRESSION_TYPE.TRIGGER_ANY_CHANGE);
		typeComboBox.addItem(ExpressionChannel.EXPRESSION_TYPE.TRIGGER_TRUE_TO_FALSE);
		typeComboBox.addItem(ExpressionChannel.EXPRESSION_TYPE.TRIGGER_FALSE_TO_TRUE);
		typeComboBox.setSelectedItem(ExpressionChannel.EXPRESSION_TYPE.EXPRESSION);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jSplitPane1 = new JSplitPane();
		editPanel = new JPanel();
		nameLabel = new JLabel();
		unitLabel = new JLabel();
		nameTextField = new JTextField();
		unitTextField = new JTextField();
		typeLabel1 = new JLabel();
		typeComboBox = new JComboBox<>();
		ExpressionLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		editor = new JTextPane();
		controlButtonPanel = new JPanel();
		newButton = new JButton();
		editButton = new JButton();
		jPanel4 = new JPanel();
		cloneButton = new JButton();
		saveButton = new JButton();
		cancelButton = new JButton();
		jScrollPane2 = new JScrollPane();
		expressionStatusInfoPanel = new ExpressionStatusInfoPanel();
		jScrollPane3 = new JScrollPane();
		positionPane = new JTextPane();
		jPanel2 = new JPanel();
		jScrollPane8 = new JScrollPane();
		// The table receives this panel and columnMinSizeData, so the map must be filled before
		// initComponents runs.
		expressionTable = new ExpressionPropertyTable(this, this.columnMinSizeData);
		importPanel = new JPanel();
		namespaceOptionCheckBox = new JCheckBox();
		importButton = new JButton();

		setLayout(new GridBagLayout());

		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setMaximumSize(null);

		editPanel.setLayout(new GridBagLayout());

		nameLabel.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name_field")); // NOI18N
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(nameLabel, gridBagConstraints);

		unitLabel.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Unit_field")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(unitLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(nameTextField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(unitTextField, gridBagConstraints);

		typeLabel1.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Type_field")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(typeLabel1, gridBagConstraints);

		typeComboBox.setMaximumSize(null);
		typeComboBox.setMinimumSize(new Dimension(100, 20));
		typeComboBox.setName(""); // NOI18N
		typeComboBox.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(typeComboBox, gridBagConstraints);

		ExpressionLabel.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Expression_text_field")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(ExpressionLabel, gridBagConstraints);

		jScrollPane1.setMaximumSize(null);
		jScrollPane1.setMinimumSize(new Dimension(8, 62));

		editor.setMaximumSize(null);
		editor.setMinimumSize(new Dimension(6, 60));
		editor.setPreferredSize(new Dimension(6, 60));
		editor.setVerifyInputWhenFocusTarget(false);
		jScrollPane1.setViewportView(editor);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		editPanel.add(jScrollPane1, gridBagConstraints);

		controlButtonPanel.setMinimumSize(new Dimension(100, 43));
		controlButtonPanel.setPreferredSize(new Dimension(100, 43));
		controlButtonPanel.setLayout(new GridBagLayout());

		newButton.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("New_action_name")); // NOI18N
		newButton.setMaximumSize(null);
		newButton.setMinimumSize(null);
		newButton.setPreferredSize(null);
		newButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				newButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		controlButtonPanel.add(newButton, gridBagConstraints);

		editButton.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Edit_action_name")); // NOI18N
		editButton.setMaximumSize(null);
		editButton.setMinimumSize(null);
		editButton.setPreferredSize(null);
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		controlButtonPanel.add(editButton, gridBagConstraints);

		// Empty filler in button column 3 with horizontal weight 1. It pushes Save (column 4) and
		// Cancel (column 5) to the right, away from New, Edit and Clone.
		jPanel4.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		controlButtonPanel.add(jPanel4, gridBagConstraints);

		cloneButton.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Clone_action_name")); // NOI18N
		cloneButton.setMaximumSize(null);
		cloneButton.setMinimumSize(null);
		cloneButton.setPreferredSize(null);
		cloneButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cloneButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		controlButtonPanel.add(cloneButton, gridBagConstraints);

		saveButton.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Save_action_name")); // NOI18N
		saveButton.setMaximumSize(null);
		saveButton.setMinimumSize(null);
		saveButton.setPreferredSize(null);
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		controlButtonPanel.add(saveButton, gridBagConstraints);

		cancelButton.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Check_button")); // NOI18N
		cancelButton.setMaximumSize(null);
		cancelButton.setMinimumSize(null);
		cancelButton.setPreferredSize(null);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		controlButtonPanel.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		editPanel.add(controlButtonPanel, gridBagConstraints);

		jScrollPane2.setMaximumSize(null);
		jScrollPane2.setMinimumSize(new Dimension(22, 22));
		jScrollPane2.setRequestFocusEnabled(false);
		jScrollPane2.setVerifyInputWhenFocusTarget(false);
		jScrollPane2.setWheelScrollingEnabled(false);

		expressionStatusInfoPanel.setBackground(new Color(212, 208, 200));
		expressionStatusInfoPanel.setFocusable(false);
		expressionStatusInfoPanel.setMaximumSize(null);
		expressionStatusInfoPanel.setMinimumSize(new Dimension(6, 20));
		jScrollPane2.setViewportView(expressionStatusInfoPanel);

		// The status area takes weight 0.9 and the caret position box 0.1 of the spare width in
		// row 5.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		editPanel.add(jScrollPane2, gridBagConstraints);

		jScrollPane3.setMaximumSize(null);
		jScrollPane3.setMinimumSize(new Dimension(65, 22));
		jScrollPane3.setPreferredSize(new Dimension(65, 22));
		jScrollPane3.setRequestFocusEnabled(false);

		positionPane.setEditable(false);
		positionPane.setBackground(new Color(212, 208, 200));
		positionPane.setFocusCycleRoot(false);
		positionPane.setFocusable(false);
		positionPane.setMaximumSize(null);
		positionPane.setMinimumSize(new Dimension(70, 20));
		positionPane.setPreferredSize(new Dimension(70, 20));
		positionPane.setRequestFocusEnabled(false);
		jScrollPane3.setViewportView(positionPane);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		editPanel.add(jScrollPane3, gridBagConstraints);

		jSplitPane1.setLeftComponent(editPanel);

		jPanel2.setPreferredSize(new Dimension(100, 100));
		jPanel2.setLayout(new GridBagLayout());

		jScrollPane8.setMaximumSize(null);

		expressionTable.setPreferredSize(null);
		jScrollPane8.setViewportView(expressionTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		jPanel2.add(jScrollPane8, gridBagConstraints);

		importPanel.setLayout(new GridBagLayout());

		namespaceOptionCheckBox.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Show_full_qualified_name")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		importPanel.add(namespaceOptionCheckBox, gridBagConstraints);

		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
		importButton.setText(bundle.getString("Import")); // NOI18N
		importButton.setMaximumSize(null);
		importButton.setMinimumSize(null);
		importButton.setPreferredSize(null);
		importButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				importButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		importPanel.add(importButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		jPanel2.add(importPanel, gridBagConstraints);

		jSplitPane1.setRightComponent(jPanel2);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jSplitPane1, gridBagConstraints);
	}

	/**
	 * Edit keeps the form values of the selected row, enters edit mode in update form and focuses
	 * the name field.
	 */
	private void editButtonActionPerformed(ActionEvent evt) {
		selectedIso = view.getMediator().getResourcePanelView().getSelectedObject(); // restored in setFieldStates when edit mode ends
		setEditMode(true);
		setAppendMode(false);
		setFieldStates();
		selectNameField();
	}

	/**
	 * Clears the name, unit, expression and type fields.
	 */
	protected void clearFields() {
		nameTextField.setText("");
		unitTextField.setText("");
		editor.setText("");
		typeComboBox.setSelectedIndex(0);
	}

	/**
	 * Do an update on the tableModelRowData from the field entries
	 * 
	 * @return {@code true} if operation was successful
	 */
	private boolean updateButtonActionPerformed() {
		boolean ret = true;
		ExpressionFieldValueSet efvs = createEFVSBasedOnCurrentFieldValues();
		ExpressionFieldValueSet current_efvs = createEFVSBasedOnCurrentSelectedCH();
		List<ExpressionFieldValueSet.CHANGE> changes = efvs.compare(current_efvs); 
		ignoreSelectionChange = true;
		NewExpressionResultContainer result = view.updateChannel(currentSelectedData.ch,
																 currentSelectedData.chg,
																 efvs,
																 changes);
		ignoreSelectionChange = false;

		if ((result.getCheckResult().getCode() != ExpressionCheckResult.ERROR_CODES.OK)
				&& (result.getCheckResult().getCode() != ExpressionCheckResult.ERROR_CODES.EXPRESSION)) {
			ret = false;
		}
		if (ret) {
			// The resource panel rebuild, folder expansion and reselection of the saved channel
			// are queued on the event thread rather than run in the middle of the save.
			SwingUtilities.invokeLater(() -> {
				((ResourcePanel) view.getMediator().getResourcePanelView().getPanel()).updateAll();
				((ResourcePanel) view.getMediator().getResourcePanelView().getPanel()).expandFolders(view.getMediator().getConfiguration().getOpenedFolders());
				view.getMediator().getResourcePanelView().selectManagedChannel(channelGroup, result.getManCh());
			});
			// The row is refreshed in the model and reselected at whatever index update reports.
			int index = tableModel.update(currentSelectedData);
			expressionTable.getSelectionModel().setSelectionInterval(index, index);
			((AutoResizeTable) expressionTable).resizeColumns();
		}
		return ret;
	}

	/**
	 * Reload fields data
	 */
	protected void reloadFieldsData() {
		if (currentSelectedData != null) {
			nameTextField.setText(currentSelectedData.ch.getName());
			unitTextField.setText(currentSelectedData.ch.getUnit());
			editor.setText(currentSelectedData.getExpressionText());
			jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
		}
	}
	
	/**
	 * 
	 * @param chg  {@link ChannelGroup}
	 * @param mc   {@link ManagedChannel}
	 */
	@Override
	public void updateCurrentData(ChannelGroup chg, ManagedChannel mc) {
		if (currentSelectedData != null) {

			currentSelectedData.chg = chg;
			currentSelectedData.ch = mc;
			editor.setText(getAdjustedPath(((ExpressionChannel) mc.getChannel()).getExpressionText(), chg));
			jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
			currentSelectedData.expressionText = editor.getText();
			tableUpdate();
			int selectedRow = expressionTable.getSelectedRow();	
			boolean needChangeBack = !ignoreSelectionChange;
			if (!ignoreSelectionChange) {
				ignoreSelectionChange = true;
			}
			expressionTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
			if (needChangeBack) {
				ignoreSelectionChange = false;
			}
		}
	}
	
	@Override
	public void addNewData(ChannelGroup chg, ManagedChannel mc) {
		ExpressionTableData data = new ExpressionTableData();
		data.chg = chg;
		data.ch = mc;
		editor.setText(getAdjustedPath(((ExpressionChannel) mc.getChannel()).getExpressionText(), chg));
		jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));
		data.expressionText = editor.getText();
		currentSelectedData = data;
		boolean needChangeBack = !ignoreSelectionChange;
		if (!ignoreSelectionChange) {
			ignoreSelectionChange = true;
		}
		int index = tableModel.add(data);
		expressionTable.getSelectionModel().setSelectionInterval(index, index);
		
		
		setEditMode(false);
		if (needChangeBack) {
			ignoreSelectionChange = false;
		}
	}
	
	/**
	 * It cleanups the data if needed
	 * 
	 * @param chg
	 * @param mc
	 */
	@Override
	public void deleteData(ChannelGroup chg, ManagedChannel mc) {
		this.ignoreSelectionChange = true;
		int index = this.tableModel.getIndex(mc);
		if (index >= 0) {
			this.expressionTable.getSelectionModel().removeListSelectionListener(this.listListener);
			this.tableModel.deleteData(mc);
			this.expressionTable.getSelectionModel().addListSelectionListener(this.listListener);
			this.currentSelectedData = null;
			this.ignoreSelectionChange = false;
			clearFields();
			if ((index > -1) && (this.tableModel.getRowCount() > 0)) {
				if (index >= this.tableModel.getRowCount()) {
					index--;
				}
				expressionTable.getSelectionModel().clearSelection();
				expressionTable.getSelectionModel().setSelectionInterval(index,index);				
			} else {
				// empty list
				setEditMode(false);
			}
		}
		this.ignoreSelectionChange = false;
	}	
	
	/**
	 * @param chgs - {@link ChannelGroup} list
	 */
	public void refreshCHGContents(List<ChannelGroup> chgs) {
	}

	/**
	 * @return {@code true} if adding was successful
	 */
	protected boolean addAsNewButtonActionPerformed() {
		boolean ret = true;
		ExpressionFieldValueSet efvs = createEFVSBasedOnCurrentFieldValues();
		ignoreSelectionChange = true;
		NewExpressionResultContainer result = view.createNewExpressionChannel(efvs.getName(),
																			  efvs.getUnit(),
																			  efvs.getChg(),
																			  efvs.getType(),
																			  efvs.getExpressionText(), this.manuallySelectable);
		ignoreSelectionChange = false;
		if ((result.getCheckResult().getCode() != ExpressionCheckResult.ERROR_CODES.OK) && (result.getCheckResult().getCode() != ExpressionCheckResult.ERROR_CODES.EXPRESSION)) {
			ret = false;
		} else {
			view.registerExpressionChannel(result.getExpressionChannel());
		}
		((AutoResizeTable) expressionTable).resizeColumns();
		if (ret) {
			view.getMediator().getResourcePanelView().selectManagedChannel(channelGroup, result.getManCh());
		}
		return ret;
	}

	/**
	 * Discards edits by reloading the selected row into the form, or clearing it when no row is
	 * selected. It then leaves edit mode and has the properties panel refreshed.
	 * checkCurrentChanges also uses it, with a null event, for the No answer.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		apply_expressionChannelSelectedInTheTable();
		setEditMode(false);
		setFieldStates();
		view.getMediator().getResourcePanelView().refreshPropertiesPanel();
	}

	/**
	 * remove selected expression channel
	 */
	public void deleteExpression() {
		apply_expressionChannelSelectedInTheTable();
		if (currentSelectedData != null) {
			String channelName = currentSelectedData.getCh().getName();
			boolean removedCheckbox = Boolean.valueOf(view.getSettings(DELETE_EXPRESSION_WARNING, "false"));
			if (!removedCheckbox) {
				KBJOptionPane.SelectionObserver obs = new KBJOptionPane.SelectionObserver(removedCheckbox);

				KBJOptionPane.OptionButton removeMChOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_expression"), 1);
				KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("No_option_name"), 4);

				int selectedID = view.showWarningDialog(this,
														KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_<expression>_expression_warning", new Object[] { channelName }),
														KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"),
														new KBJOptionPane.OptionButton[] { removeMChOption, noOption },
														true,
														true,
														KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Do_not_show_this_dialog_again."),
														obs);
				if (selectedID == removeMChOption.getOptionType()) {
					this.view.deleteChannel(currentSelectedData.ch, this.currentSelectedData.chg, true);
					tableUpdate();
				}
				if (obs.getSelection()) {
					this.view.storeSettings(DELETE_EXPRESSION_WARNING, "true");
				}
			} else {
				this.view.deleteChannel(currentSelectedData.ch, this.currentSelectedData.chg, true);
				tableUpdate();
			}
		} else {
			view.showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("No_expression_is_selected"), false);
		}
		setFieldStates();
	}

	/**
	 * @return {@code true} if saving was successful
	 */
	private boolean doSave() {
		boolean ret = true;
		if (appendMode) {
			ret = addAsNewButtonActionPerformed();
		} else {
			ret = updateButtonActionPerformed();
		}
		if (ret) {
			setEditMode(false);
			setFieldStates();
		}
		return ret;
	}
	
	private void saveButtonActionPerformed(ActionEvent evt) {
		doSave();
	}

	/**
	 * Starts the expression import and refreshes the resource panel and the table afterwards.
	 */
	private void importButtonActionPerformed(ActionEvent evt) {

		MeasurementConfigurationPanelMediator mediator = this.view.getMediator();
		MeasurementContainer mc = mediator.getMeasurementContainer();
		MeasurementConfigurationController mcc = mediator.getProperties().getMcc();
		MeasurementProperties mp = mediator.getProperties();
		String selectedPath = mediator.getResourcePanelView().getLastSelectedPath();

		CreateImportMeasurement cim = new CreateImportMeasurement();
		// The refresh rebuilds the table from every channel group accepted by
		// isSelectedChannelGroup, adding all channels of all their expression data sources. Unlike
		// initTableContent, each row is formatted against its own group and no sibling or child
		// filter applies.
		Runnable refresh = () -> {
			((ResourcePanel) mediator.getResourcePanelView().getPanel()).updateAll();
			((ResourcePanel) mediator.getResourcePanelView().getPanel()).expandFolders(mediator.getConfiguration().getOpenedFolders());
			((ResourcePanel) mediator.getResourcePanelView().getPanel()).setSelectedPath(selectedPath);
			tableModel.clear();
			for (ChannelGroup chg : mc.getMcd().getChannelGroups()) {
				if (isSelectedChannelGroup(channelGroup, chg)) {
					for (IDataSource ids : chg.getDataSources(ExpressionDataSource.class)) {
						ExpressionDataSource eeds = (ExpressionDataSource) ids;
						for (ManagedChannel mch : chg.getManagedChannels(eeds)) {
							ExpressionTableData etd = new ExpressionTableData();
							etd.ch = mch;
							etd.chg = chg;
							etd.expressionText = getAdjustedPath(((ExpressionChannel) mch.getChannel()).getExpressionText(), chg);
							tableModel.add(etd);
						}
					}
				}
			}
			((AutoResizeTable) expressionTable).resizeColumns();
		};
		cim.doExpressionImportAction(mp, mc, mcc, mediator, this.view, channelGroup, refresh);
	}

	/**
	 * Clears the form and enters edit mode in append form. With currentSelectedData null, the save
	 * creates a new channel.
	 */
	private void newButtonActionPerformed(ActionEvent evt) {
		selectedIso = view.getMediator().getResourcePanelView().getSelectedObject();
		clearFields();		
		setEditMode(true);
		setAppendMode(true);
		setFieldStates();
		currentSelectedData = null;
		selectNameField();
	}

	/**
	 * Like New, but the form keeps the selected row's values, so saving creates a separate channel
	 * that starts from the same name, unit, type and expression.
	 */
	private void cloneButtonActionPerformed(ActionEvent evt) {
		selectedIso = view.getMediator().getResourcePanelView().getSelectedObject();
		setEditMode(true);
		setAppendMode(true);
		setFieldStates();
		currentSelectedData = null;
		selectNameField();
	}

	private void selectNameField() {
		nameTextField.selectAll();
		nameTextField.requestFocus();		
	}

	private JLabel ExpressionLabel;
	private JButton cancelButton;
	private JButton cloneButton;
	private JPanel controlButtonPanel;
	private JButton editButton;
	private JPanel editPanel;
	private JTextPane editor;
	private ExpressionStatusInfoPanel expressionStatusInfoPanel;
	protected JTable expressionTable;
	private JButton importButton;
	private JPanel importPanel;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane8;
	private JSplitPane jSplitPane1;
	private JLabel nameLabel;
	private JTextField nameTextField;
	private JCheckBox namespaceOptionCheckBox;
	private JButton newButton;
	private JTextPane positionPane;
	private JButton saveButton;
	private JComboBox typeComboBox;
	private JLabel typeLabel1;
	private JLabel unitLabel;
	private JTextField unitTextField;

	/**
	 * Recomputes every row's display text from its channel's stored expression, using that row's
	 * group and the current showFullPath, then resizes and repaints the table.
	 */
	private void tableUpdate() {
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			ExpressionTableData etd = tableModel.getData(i);
			etd.expressionText = getAdjustedPath(etd.getExpressionChannel().getExpressionText(), etd.getChg());
		}
		((AutoResizeTable) expressionTable).resizeColumns();
		expressionTable.repaint();
	}	
	
	/**
	 * @param selectedChannelGroup - currently selected {@link ChannelGroup}
	 * @param chg                  - {@link ChannelGroup} question
	 * @return {@code true} if we shall show content belonging to the {@code chg} {@link ChannelGroup}
	 */
	protected boolean isSelectedChannelGroup(ChannelGroup selectedChannelGroup, ChannelGroup chg) {
		return true; // show all channel groups
	}

	/*
	 * Returns the adjusted text for the selected table row based on the last name
	 *                  space settings.
	 * @param text
	 *            - the expression text belonging to the selected name space
	 *            {@code chg}
	 * @param chg
	 *            - the name space selected
	 * 
	 * @return - the adjusted name space belonging to the shown name space 
	 */
	private String getAdjustedPath(String text, ChannelGroup chg) {
		return getAdjustedPathPrivate(text, createBuilder(chg));
	}

	private ExpressionBuilder createBuilder(ChannelGroup chg) {
		return ExpressionBuilderFactory.createExpressionBuilder(view.getMediator().getMeasurementContainer().getMcd(),
																view.getMediator().getProperties().getMcc(),
																chg,
																view.getMLSHandler());
	}	
	
	/**
	 * Full-path form when showFullPath is set, minimum-path form otherwise; both conversions are
	 * done by the builder.
	 */
	private String getAdjustedPathPrivate(String text, ExpressionBuilder builder) {
		String ret = text;
		if (showFullPath) {
			ret = builder.getFullPathExpression(text);
		} else {
			ret = builder.getMinimumPathExpression(text);
		}
		return ret;
	}

	private void changeNameSpace() {
		showFullPath = namespaceOptionCheckBox.isSelected();
	}
	
	/**
	 * A null text yields an empty string; otherwise surrounding whitespace is removed.
	 */
	private String getTrimText(JTextComponent c) {
		return (c.getText() == null) ? "" : c.getText().trim();
	}
	
	/**
	 * Reformats the editor against the panel's own group and then every table row; changeNameSpace
	 * must already have set showFullPath.
	 */
	private void changeNameSpaceUIUpdate() {
		editor.setText(getAdjustedPath(editor.getText(), channelGroup));
		tableUpdate();
	}
	
}
