/*
 * Shows and edits one measurement configuration: its name and description at the top, and below
 * them a sortable single-selection table of its data sources with a detail area for the selected
 * source. Selecting a row fills the detail fields and builds extra label and field rows and action
 * buttons from that source's properties handler. The Update, Delete and New buttons pass the
 * actual changes to the IConfigProperties object and then rebuild the view. Two change checkers
 * compare the form with stored values, and checkDSChanges uses them on a selection change or a
 * close to ask whether unsaved edits are applied or discarded.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DSProperty;
import com.dradara.measurement.handlers.configurationdatahandlers.IDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTableData;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTableHandler;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTableModel;
import com.dradara.measurement.ui.mcp.tabs.properties.config.DataSourceTransferHandler;
import com.dradara.measurement.ui.mcp.tabs.properties.config.ICHGPanelChangeChecker;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigPropertiesPanel extends AbstractPropertiesPanel {

	/**
	 * Property panel for the config tab.
	 * 
	 * @param mediator
	 *            main measurement mediator
	 * @param cp
	 *            config properties component
	 * 
	 */
	public ConfigPropertiesPanel(MeasurementConfigurationPanelMediator mediator, IConfigProperties cp) {
		// The order of the calls below matters. initComponents creates every widget that the later
		// calls touch. initDSPath creates newFromFileButton, which customizeUI then reads.
		// initMainPropertyPanel fills the name fields before initCheckers snapshots them as the
		// baseline for ConfigChangeChecker.
		super();
		this.mediator = mediator;
		this.cp = cp;
		mcd = mediator.getConfiguration();
		bundle = KBResourceBundle.getBundle(CONFIG_RES_BUNDLE);

		initComponents();
		
		initDSTable();
		addTableListeners();
		addActionListeners();
		initDSPath();
		initMainPropertyPanel();
		// No row is selected yet, so this takes the "no row selected" branch, clears the detail
		// fields and gives the advanced action panel its reserved height.
		updateDSProperties();
		setTitle(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Configuration_title"));
		dsTransferHandler = new DataSourceTransferHandler(cp);
		getTablePanel().setTransferHandler(dsTransferHandler);
		
		initCheckers();

		customizeUI();

		// By default, there is no data source selected
		selectedData = null;
		dsnameTextField.setEnabled(false);
		dsnameTextField.setText("");
		dsInfoTextField.setText("");
		dsDeleteButton.setEnabled(false);
		updateButton.setEnabled(false);
	}

	/**
	 * Rebuilds the data source table from the current cp and mcd. It is called at construction,
	 * from refresh, from updatePanel and after a New action.
	 */
	private void initDSTable() {
		initTable();
		initTableContent();
		((AutoResizeTable)table).resizeColumns();
	}

	/**
	 * A fresh DataSourceTableModel is installed on every call, so repeated rebuilds do not pile up
	 * rows. Replacing the model also resets the table's selection, which fires the selection
	 * listener once it is attached.
	 */
	private void initTable() {
		table.setModel(tableModel = new DataSourceTableModel(new DataSourceTableHandler(mediator), null,
				mediator.getController().getDataSourceHandlerContainer(), true));		
		table.getTableHeader().setReorderingAllowed(false);
		// With auto-created sorting, view row indexes can differ from model indexes, which is why
		// updateDSProperties converts the selected index before reading the model.
		table.setAutoCreateRowSorter(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Gives the empty viewport area below the last row the same background as the table rows.
		jScrollPane1.getViewport().setBackground(table.getBackground());
	}

	/**
	 * Is used to repaint this panel after topology change (table, treepanel is already repainted..).
	 */
	private void repaintAfterLayoutChange() {
		revalidate();
		repaint();
	}

	@Override
	public String getHeaderInfo() {
		// This panel supplies no header text.
		return "";
	}

	/**
	 * Method allows you to add text to the title of the panel
	 * 
	 * @param text
	 *            String representing the text
	 */
	private void setTitle(String text) {
		// Replaces the border that initComponents set with one whose title is read through
		// KBResourceBundle.
		mainPropertiesPanel.setBorder(BorderFactory.createTitledBorder(text));
	}

	private String getNameText() {
		return nameTextField.getText();
	}

	private void setNameText(String text) {
		nameTextField.setText(text);
	}

	private String getDescriptionText() {
		return descTextField.getText();
	}

	private void setDescriptionText(String text) {
		descTextField.setText(text);
	}

	private JScrollPane getTablePanel() {
		return jScrollPane1;
	}
	
	/**
	 * Only repaints this panel. renameDS calls it after a successful rename so that the new name
	 * shows.
	 */
	public void updatedDataSource(IDataSource newDs, String newName) {
		repaint();
	}
	
	/**
	 * Matches by object identity rather than equals, and removes only the first matching row.
	 */
	public void deletedDataSource(IDataSource deletedDS) {	
		for (int i = 0 ; i < tableModel.getRowCount() ; i++) {
			DataSourceTableData dstd = tableModel.getData(i);
			if (dstd.getDataSource() == deletedDS) {
				tableModel.remove(dstd);
				break;
			}			
		}	
	}
			
	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
	 * content of this method is always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		mainPropertiesPanel = new javax.swing.JPanel();
		nameLabel = new javax.swing.JLabel();
		nameTextField = new javax.swing.JTextField();
		descrLabel = new javax.swing.JLabel();
		descTextField = new javax.swing.JTextField();
		updateMainjButton = new javax.swing.JButton();
		dsPanel = new javax.swing.JPanel();
		propertiesPanel = new javax.swing.JPanel();
		namePanel = new javax.swing.JPanel();
		dsnameLabel = new javax.swing.JLabel();
		dsnameTextField = new javax.swing.JTextField();
		dsInfoLabel = new javax.swing.JLabel();
		dsInfoTextField = new javax.swing.JTextField();
		dsDescLabel = new javax.swing.JLabel();
		dsDescTextField = new javax.swing.JTextField();
		advancedButtonPanel = new javax.swing.JPanel();
		rightPanel = new javax.swing.JPanel();
		updateButton = new javax.swing.JButton();
		dsDeleteButton = new javax.swing.JButton();
		tablePanel = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		table = new AutoResizeTable(this);

		setLayout(new java.awt.GridBagLayout());

		// This title is temporary; the constructor's setTitle call overwrites the border.
		mainPropertiesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString(
				"Configuration_title"))); // NOI18N
		mainPropertiesPanel.setLayout(new java.awt.GridBagLayout());

		nameLabel.setText(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Name_field")); // NOI18N
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		mainPropertiesPanel.add(nameLabel, gridBagConstraints);

		// The small preferred width, together with weightx 1.0 and horizontal fill, lets the name
		// and description fields share the spare width of the row.
		nameTextField.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
		mainPropertiesPanel.add(nameTextField, gridBagConstraints);

		descrLabel.setText(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Description_field")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
		mainPropertiesPanel.add(descrLabel, gridBagConstraints);

		descTextField.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
		mainPropertiesPanel.add(descTextField, gridBagConstraints);

		updateMainjButton.setText(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Update_button_text")); // NOI18N
		updateMainjButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateMainjButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
		mainPropertiesPanel.add(updateMainjButton, gridBagConstraints);

		// The configuration block takes row 0 of this panel and grows only horizontally. The data
		// source block in row 1 has weighty 1.0 and takes the extra height.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.weightx = 1.0;
		add(mainPropertiesPanel, gridBagConstraints);

		dsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Data_Sources_Title"))); // NOI18N
		dsPanel.setLayout(new java.awt.GridBagLayout());

		propertiesPanel.setLayout(new java.awt.GridBagLayout());

		namePanel.setLayout(new java.awt.GridBagLayout());

		dsnameLabel.setText(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Name_field"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 13, 10);
		namePanel.add(dsnameLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 13, 0);
		namePanel.add(dsnameTextField, gridBagConstraints);

		dsInfoLabel.setText(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Information_field"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 13, 10);
		namePanel.add(dsInfoLabel, gridBagConstraints);

		// Information and description are read-only. Only the name field and the advanced property
		// fields are user input that the checkers and updateDS look at.
		dsInfoTextField.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 13, 0);
		namePanel.add(dsInfoTextField, gridBagConstraints);

		dsDescLabel.setText(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Description_field"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		namePanel.add(dsDescLabel, gridBagConstraints);

		dsDescTextField.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		namePanel.add(dsDescTextField, gridBagConstraints);
		
		// The advanced action panel sits at gridy 10, below the three fixed rows (0 to 2) and
		// below the advanced property rows that updateDSProperties adds from gridy 3. Its weighty
		// 1.0 and PAGE_END anchor push it to the bottom of namePanel.
		advancedButtonPanel.setLayout(new GridBagLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
		gridBagConstraints.weighty = 1.0;
		namePanel.add(advancedButtonPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 10, 10);
		propertiesPanel.add(namePanel, gridBagConstraints);

		// Rows of rightPanel: 0 is New from file and 1 is New (both added by initDSPath when data
		// source actions exist), 2 is Update and 3 is Delete.
		rightPanel.setLayout(new GridBagLayout());

		updateButton.setText(java.util.ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString("Update_button_text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
		rightPanel.add(updateButton, gridBagConstraints);

		dsDeleteButton.setText(java.util.ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString("Delete")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 10, 0);
		rightPanel.add(dsDeleteButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
		gridBagConstraints.weighty = 1.0;
		propertiesPanel.add(rightPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
		dsPanel.add(propertiesPanel, gridBagConstraints);

		tablePanel.setLayout(new GridBagLayout());

		// Setting equal minimum and preferred sizes keeps the scroll pane from asking for space on
		// its own, so its size comes from the fill and weights of tablePanel and dsPanel.
		jScrollPane1.setMinimumSize(new java.awt.Dimension(60, 64));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(60, 64));
		jScrollPane1.setRequestFocusEnabled(false);

		// This placeholder model is replaced by initTable during construction.
		table.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] {
				"Title 1", "Title 2", "Title 3", "Title 4" }));
		table.setPreferredSize(null);
		jScrollPane1.setViewportView(table);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		tablePanel.add(jScrollPane1, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		dsPanel.add(tablePanel, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		add(dsPanel, gridBagConstraints);
		
		
	}// </editor-fold>//GEN-END:initComponents

	private void updateMainjButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateMainjButtonActionPerformed
		updateConfig();
	}// GEN-LAST:event_updateMainjButtonActionPerformed

	/**
	 * The resource tree is refreshed only when cp accepts the new name and description. The
	 * refresh is queued with invokeLater so it runs after the current event has finished.
	 */
	protected void updateConfig() {
		if ( updateMainProperty() ) {		
			SwingUtilities.invokeLater( () -> {
				mediator.getResourcePanelView().refreshTree();
			});
		}
	}
	
	/**
	 * First removes the channel group from every row's data, then drops its column from the model,
	 * then resizes the columns to fit the narrower table.
	 */
	public void deletedCHG(ChannelGroup chg) {
		// remove channel group data
		for (int i = 0 ; i < tableModel.getRowCount() ; i++) {
			DataSourceTableData dstd = tableModel.getData(i);
			dstd.removeChannelGroup(chg);
		}
		tableModel.removeChannelGroupColumn(chg);
		((AutoResizeTable)table).resizeColumns();
	}
	
	/**
	 * Any earlier listener is removed before the new one is added, so repeated calls from
	 * updatePanel leave exactly one listener. The listener runs checkDSChanges before
	 * updateDSProperties: at that moment advancedTextFields and selectedData still describe the
	 * previously selected source, so the unsaved-edit check compares the old form with the old
	 * source before the form is rebuilt.
	 */
	private void addTableListeners() {
		if (tableSelectionListener != null) {
			table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
		}
		tableSelectionListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {	
				checkDSChanges();
				updateDSProperties();
			}
		};
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
	}	
	
	private void addActionListeners() {
		updateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateButtonActionPerformed(evt);
			}
		});
		dsDeleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dsDeleteButtonActionPerformed(evt);
			}
		});
	}
	
	/**
	 * Builds the New from file button and, only when cp offers data source actions, places it in
	 * rightPanel together with a New menu button that has one entry per action.
	 */
	protected void initDSPath() {

		newFromFileButton = new KBComboButton(bundle.getString("New_from_file_button_text"));
		// The button width is the label's text width measured with this panel's font, plus 40
		// pixels, and the height follows the Update button. For example, a text 100 pixels wide
		// gives a 140-pixel button.
		int titleStringWidth = SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(getFont()), bundle.getString("New_from_file_button_text"));
		newFromFileButton.setMinimumSize(new Dimension(titleStringWidth+40, updateButton.getMinimumSize().height));
		newFromFileButton.setPreferredSize(new Dimension(titleStringWidth+40, updateButton.getMinimumSize().height));
		
		AbstractAction action = new AbstractAction(bundle.getString("Add_new_Data_Source_from_file")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the stored path first, so that addNewDSFromFile finds an empty setting
				// and passes a null file to pp_newFromFile. Other callers of
				// newFromFileButtonActionPerformed that leave a path in the setting get a File for
				// that path.
				mediator.getProperties().getSettings().put("selectedDSPath","");
				newFromFileButtonActionPerformed();
			}
		};
		newFromFileButton.setDefaultAction(action);
		
		// An empty map means neither button is added to rightPanel, and newButton stays null;
		// customizeUI checks for that null.
		Map<String, IDataSourceHandler> availableDSActions = cp.getAvailableNewDSActions();
		

		if (!availableDSActions.isEmpty()) {
			java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
			rightPanel.add(newFromFileButton, gridBagConstraints);
			cp.setNewFromFileActionButton(newFromFileButton);

			newButton = new KBComboButton(bundle.getString("New_button_text"));
			newButton.setMinimumSize(newFromFileButton.getMinimumSize());
			newButton.setPreferredSize(newFromFileButton.getMinimumSize());
			
			List<AbstractAction> actionList = new ArrayList<>();
			
			// Each menu entry captures its own key, and the matching handler is looked up in the
			// map when the entry is clicked.
			for (final String dataSourceAction : availableDSActions.keySet()) {
				AbstractAction dsAction = new AbstractAction(dataSourceAction) {
					@Override
					public void actionPerformed(ActionEvent e) {
						newButtonActionPerformed(dataSourceAction, availableDSActions.get(dataSourceAction));
					}
				};		
				actionList.add(dsAction);
			}

			for (AbstractAction act : actionList) {
				newButton.addAction(act);
			}
			newButton.setDefaultAction(null);

			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
			rightPanel.add(newButton, gridBagConstraints);
		}
	}
	
	/**
	 * Returns true when the configuration held by this panel is no longer equal to the mediator's
	 * current one.
	 */
	public boolean isUpdateNeeded(MeasurementConfigurationPanelMediator mediator, ChannelGroup chg) {
		return !mcd.equals(mediator.getConfiguration());
	}	
	
	/**
	 * Shows or hides each data source button according to a boolean property from cp. It must run
	 * after initDSPath, which creates newFromFileButton.
	 */
	private void customizeUI() {
		dsDeleteButton.setVisible(cp.getBooleanPropertyValue("mcp.ds.properties.delete"));
		newFromFileButton.setVisible(cp.getBooleanPropertyValue("mcp.ds.properties.newfromfile"));
		// newButton only exists when there are data source actions available
		if (newButton != null) {
			newButton.setVisible(cp.getBooleanPropertyValue("mcp.ds.properties.new"));
		}
		updateButton.setVisible(cp.getBooleanPropertyValue("mcp.ds.properties.update"));
	}	

	private void updateButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateButtonActionPerformed
		updateDS();
		((AutoResizeTable)table).resizeColumns();
	}// GEN-LAST:event_updateButtonActionPerformed

	private void dsDeleteButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_dsDeleteButtonActionPerformed
		dsDelete();
		((AutoResizeTable)table).resizeColumns();
	}// GEN-LAST:event_dsDeleteButtonActionPerformed

	/**
	 * Points the panel at a new cp and configuration and rebuilds the name fields, the table, the
	 * transfer handler, the selection listener and the checker baselines. The mediator field is
	 * final and stays the same; the argument is used only to fetch the configuration.
	 */
	public void updatePanel(MeasurementConfigurationPanelMediator mediator, IConfigProperties cp) {
		
		this.cp = cp;
		mcd = mediator.getConfiguration();
		cp.setNewFromFileActionButton(newFromFileButton);
		initMainPropertyPanel();
		initDSTable();
		dsTransferHandler = new DataSourceTransferHandler(cp);
		getTablePanel().setTransferHandler(dsTransferHandler);		
		addTableListeners();	
		initCheckers();
	}	
	

	public void newFromFileButtonActionPerformed() {// GEN-FIRST:event_newFromFileButtonActionPerformed
		addNewDSFromFile();
		((AutoResizeTable)table).resizeColumns();
	}// GEN-LAST:event_newFromFileButtonActionPerformed

	/**
	 * After cp creates the source, the table is rebuilt, which clears the selection, and the
	 * detail area is reset to match.
	 */
	private void newButtonActionPerformed(String dataSourceAction, IDataSourceHandler dsph) {// GEN-FIRST:event_newButtonActionPerformed
		cp.pp_newDataSource(dataSourceAction, dsph);
		initDSTable();
		updateDSProperties();
	}// GEN-LAST:event_newButtonActionPerformed
	
	private void initMainPropertyPanel() {
		setNameText(mcd.getName());
		setDescriptionText(mcd.getDescription());		
	}

	/**
	 * Produces one row per data source from cp, listing every channel group of mcd whose data
	 * sources include it. A source used by no channel group still gets a row, with no groups.
	 */
	private void initTableContent() {
		for (IDataSource ds : cp.getDataSources()) {
			DataSourceTableData dstd = new DataSourceTableData();
			dstd.setDataSource(ds);	
			for (ChannelGroup chg : mcd.getChannelGroups() ) {
				if (chg.getDataSources().contains(ds)) {
					dstd.addChannelGroup(chg);
				}
			}
			tableModel.add(dstd);
		}
	}

	/**
	 * On success the config checker takes the saved text as its new baseline, so the saved name
	 * and description no longer count as unsaved edits.
	 */
	private boolean updateMainProperty() {
		boolean ret = cp.pp_updateConfiguration(getNameText(), getDescriptionText());		
		if (ret) {
			configChangeChecker.init();
		}
		return ret;
	}	

	/**
	 * Builds the row the same way as initTableContent, but for one new source appended to the
	 * current model without rebuilding it.
	 */
	public void addNewDataSource(IDataSource newDs) {
		DataSourceTableData dstd = new DataSourceTableData();
		dstd.setDataSource(newDs);	
		for (ChannelGroup chg : mcd.getChannelGroups() ) {
			if (chg.getDataSources().contains(newDs)) {
				dstd.addChannelGroup(chg);
			}
		}
		tableModel.add(dstd);
	}

	/**
	 * An empty or absent "selectedDSPath" setting leaves file null; otherwise the setting's path
	 * is wrapped in a File.
	 */
	private void addNewDSFromFile() {
		File file = null;
		String selectedDSPath = mediator.getProperties().getSettings().get("selectedDSPath","");
		if ( !selectedDSPath.isEmpty()) {
			file = new File(selectedDSPath);
		}
		cp.pp_newFromFile(null, file);
	}

	/**
	 * Does nothing when no row is selected.
	 */
	private void updateDS() {
		if( selectedData != null ) {
			IDataSource selectedDS = selectedData.getDataSource();
			// The properties handler is chosen by the runtime class of the selected data source.
			IDSPropertiesHandler propHandler = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(selectedDS.getClass()).getDataSourcePropertiesHandler();
			Map<DSProperty,Object> changes = new HashMap<DSProperty,Object>();
			// Every advanced field is sent with trimmed text, including fields that are not
			// editable.
			for(DSProperty dsProperty : advancedTextFields.keySet()) {
				changes.put(dsProperty, advancedTextFields.get(dsProperty).getText().trim());
			}
			Map<DSProperty, String> errorMap = propHandler.checkAdvancedProperties(selectedDS, changes, mediator);
			// A null error map ends the update without any refresh. An empty map means the values
			// passed: the rename runs first, and the properties are applied only if the rename
			// succeeds or the name is unchanged. A non-empty map shows a single error, whichever
			// one the map's iterator returns first.
			if( errorMap != null ) {
				if( errorMap.isEmpty() ) {
					if ( renameDS() ) { // check for rename
						propHandler.applyAdvancedProperties(selectedData.getDataSource(), changes, mediator);
					}
				} else {
					mediator.getMcpMainView().showError( errorMap.values().iterator().next(), true );		
				}
				// refresh rebuilds the detail fields from the stored values, so edits that were
				// not applied disappear from the form.
				refresh();
			}
		}
	}
	
	/**
	 * Asks only while needToCheckChanges is true and at least one checker reports changes. On
	 * Update, pending data source edits take priority: if both checkers report changes, only
	 * updateDS runs. On No, or when the dialog returns -1, both checkers undo, which reloads the
	 * fields from the stored values.
	 */
	public void checkDSChanges() {
		int selectedID;
		KBJOptionPane.OptionButton[] optionsButtons = null;
		if (needToCheckChanges && (dsChangeChecker.changed() || configChangeChecker.changed())) {
			KBJOptionPane.OptionButton updateOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Update_button_text"), 0); // Update
			KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(
					KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("No_option_name"), 1);// No
			optionsButtons = new KBJOptionPane.OptionButton[] { updateOption, noOption };

			selectedID = mediator.
					getMcpMainView().
					showWarningDialog(this,
							KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Unsaved_dataset_changes"),
							KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Warning"), optionsButtons,
							false, false, null, null);
			if (selectedID == updateOption.getOptionType()) {
				if (dsChangeChecker.changed()) {
					updateDS();
				} else {
					updateConfig();
					
				}
			} else if (selectedID == noOption.getOptionType() || selectedID == -1) {
				// When called from the selection listener, the table selection has already moved,
				// so this rebuild uses the newly selected row, and the old row's unsaved edits are
				// dropped.
				dsChangeChecker.undoChanges();
				configChangeChecker.undoChanges();
			}
		}
	}	

	/**
	 * The prompt is switched off while cp deletes the source, so selection events fired during the
	 * delete do not ask about unsaved edits. The view row is saved before refresh, which clears
	 * the selection. Afterwards the same index is selected again, clamped to the last row:
	 * deleting index 4 of 5 rows leaves 4 rows, and index 3 is selected.
	 */
	private void dsDelete() {
		if( selectedData != null ) {
			int row = table.getSelectedRow();
			needToCheckChanges = false;
			cp.pp_deleteDataSource(this.selectedData.getDataSource());
			needToCheckChanges = true;
			refresh();
			if (table.getRowCount() > 0) {
				int selectedRow = Math.min(row,table.getRowCount()-1);
				table.setRowSelectionInterval(selectedRow, selectedRow);
			}
		}
	}

	@Override
	public boolean closeAble() {
		checkDSChanges();
		initCheckers();
		return true;
	}
	
	private void initCheckers() {
		dsChangeChecker.init();
		configChangeChecker.init();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		initCheckers();
		updateDSProperties();
		initDSTable();
	}

	/**
	 * Returns true when the trimmed text equals the current name, so an unchanged name never
	 * blocks updateDS. On OK the resource panel is told about the rename. Any other result shows a
	 * message picked by the result value and returns false.
	 */
	private boolean renameDS() {
		boolean ret = true;
		IDataSource selectedDS = selectedData.getDataSource();
		String oldName = selectedDS.getName();
		String newName = dsnameTextField.getText().trim();

		if (!oldName.equals(newName)) {
			IMeasurementConfigurationHandler.RENAME_RETURN_VALUES checkResult = mediator.getController().getMeasurementConfigurationHandler()
					.renameDataSource(mediator.getProperties(), mediator.getController().getDataSourceHandlerContainer(),
							mediator.getConfiguration(), mediator.getController(), selectedDS, newName);
			if (checkResult == IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK) {
				mediator.getResourcePanelView().renamedDataSource(selectedDS, oldName, newName);
				updatedDataSource(selectedDS, newName);
			} else {
				ret = false;
				String errorMessage = "";
				switch (checkResult) {
				case INVALID_PARAMETERS:
					errorMessage = KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Cannot_rename_data_source") ;
					break;
				case INVALID_NAME:
					errorMessage = KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Invalid_name_was_defined_for_data_source");
					break;
				case NAME_CONFLICT:
					errorMessage = KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Data_source_name_is_already_used");
					break;
				default:
					errorMessage = KBResourceBundle.getBundle(CONFIG_RES_BUNDLE).getString("Cannot_rename_data_source");
					break;
				}
				mediator.getMcpMainView().showError( errorMessage, true );
			}
		}
		return ret;
	}

	/**
	 * Clears every dynamically added label, field and action button, then rebuilds them for the
	 * selected row, or resets the detail area when no row is selected. The advanced maps hold
	 * exactly the widgets currently in namePanel; updateDS and DataSourceChangeChecker read their
	 * keys.
	 */
	private void updateDSProperties() {
		
		advancedButtonPanel.removeAll();
		for(JLabel l : advancedLabels.values()) {
			namePanel.remove(l);
		}
		for(JTextField tf : advancedTextFields.values()) {
			namePanel.remove(tf);
		}
		advancedLabels.clear();
		advancedTextFields.clear();
		java.awt.GridBagConstraints propertiesGBC = new GridBagConstraints();
		propertiesGBC.gridy = NUM_OF_NORMAL_PROPERTIES;
		propertiesGBC.gridx = 0;

		if( table.getSelectedRow() >= 0 ) {
			// The selected view index is converted to a model index because the table may be
			// sorted.
			selectedData = tableModel.getData(table.convertRowIndexToModel(table.getSelectedRow()));
			IDataSourceHandler idh = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(selectedData.getDataSource().getClass());
			IDataSource ds = this.selectedData.getDataSource();

			dsnameTextField.setText(ds.getName());
			dsInfoTextField.setText(ds.getInformation());		
			dsDescTextField.setText(ds.getDescription());

			// The name field and the Update button share one rule: both are enabled only when cp
			// allows renaming this source.
			dsnameTextField.setEnabled(cp.pp_isDataSourceRenameEnabled(null, ds));
			dsDeleteButton.setEnabled(cp.pp_isDataSourceDeleteEnabled(ds));
			updateButton.setEnabled(cp.pp_isDataSourceRenameEnabled(null, ds));
			
			for (DSProperty dsProp: idh.getDataSourcePropertiesHandler().getAdvancedProperties(ds)) {

				JLabel advancedPropertyLabel = new JLabel(dsProp.getDisplayedName()+":");
				// A null property value is shown as an empty field. DataSourceChangeChecker
				// compares against "" in the same way, so an untouched empty field does not count
				// as a change.
				JTextField advancedPropertyTextField = new JTextField(dsProp.getValue() == null ? "" : dsProp.getValue().toString());
				advancedPropertyTextField.setEnabled(dsProp.isEditable());
				advancedLabels.put(dsProp, advancedPropertyLabel);
				advancedTextFields.put(dsProp, advancedPropertyTextField);

				// Each advanced property takes one grid row, starting at gridy 3, directly below
				// the fixed name, information and description rows (0 to 2): label right-aligned
				// in column 0, field stretched in column 1.
				propertiesGBC.gridx = 0;
				propertiesGBC.weightx = 0;
				propertiesGBC.fill = GridBagConstraints.NONE;
				propertiesGBC.anchor = GridBagConstraints.LINE_END;
				propertiesGBC.insets = new Insets(DEFAULT_PROPERTIES_TOP_INSET, 0, 0, 10);

				namePanel.add(advancedPropertyLabel, propertiesGBC);
				
				propertiesGBC.gridx = 1;
				propertiesGBC.weightx = 1.0;
				propertiesGBC.fill = GridBagConstraints.HORIZONTAL;
				propertiesGBC.anchor = GridBagConstraints.CENTER;
				propertiesGBC.insets = new Insets(DEFAULT_PROPERTIES_TOP_INSET, 0, 0, 0);

				namePanel.add(advancedPropertyTextField, propertiesGBC);
				propertiesGBC.gridy++;
			}
			
			advancedButtonPanel.setLayout(new GridBagLayout());
			GridBagConstraints actionsGBC = new GridBagConstraints();
			actionsGBC.gridx = 0;
			actionsGBC.gridy = 0;
			actionsGBC.anchor = GridBagConstraints.PAGE_END;
			actionsGBC.insets = new Insets(DEFAULT_ACTIONS_TOP_INSET, 0, 0, 10);
			actionsGBC.fill = GridBagConstraints.HORIZONTAL;
			
			// Action buttons wrap after five per row: button number n goes to row n / 5 and column
			// n % 5. With seven actions, the last one (n = 6) goes to row 1, column 1.
			if (!idh.getDataSourcePropertiesHandler().getAdvancedActions(mediator.getProperties(), ds).isEmpty()) {
				int actNum = 0;
				for (String actionName : idh.getDataSourcePropertiesHandler().getAdvancedActions(mediator.getProperties(), ds)) {
					JButton advancedButton = new JButton(actionName);
					advancedButton.setActionCommand(actionName);

					advancedButton.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							// Prompting is switched off while the advanced action runs, so
							// selection events it fires do not ask about unsaved edits.
							needToCheckChanges = false;
							idh.getDataSourcePropertiesHandler().executeAdvancedAction(evt.getActionCommand(), ds, mediator);
							needToCheckChanges = true;
						}
					});
					
					actionsGBC.gridy = actNum / MAX_ADVANCED_ACTION_PER_ROW;
					actionsGBC.gridx = actNum % MAX_ADVANCED_ACTION_PER_ROW;
					advancedButtonPanel.add(advancedButton, actionsGBC);
					
					actNum++;
				}
				// A filler panel with weightx 1.0 is placed one column after the last button, in
				// its row, and takes the spare width so the buttons stay packed to the left.
				actionsGBC.gridx++;
				actionsGBC.weightx = 1.0;
				actionsGBC.fill = GridBagConstraints.HORIZONTAL;
				advancedButtonPanel.add(new JPanel(), actionsGBC);				
			} else {
				// With no actions, the panel is given the height of one ordinary button plus the
				// 13-pixel property inset, so the layout keeps room for a row of buttons.
				JButton maxAdvancedActionsLengthButton = new JButton("test");
			
				advancedButtonPanel.setPreferredSize(new Dimension(namePanel.getPreferredSize().width, (maxAdvancedActionsLengthButton.getPreferredSize().height)+DEFAULT_PROPERTIES_TOP_INSET));
				
			}
			
		} else { // no row selected
			selectedData = null;
			dsnameTextField.setEnabled(false);
			dsnameTextField.setText("");
			dsInfoTextField.setText("");
			dsDescTextField.setText("");
			dsDeleteButton.setEnabled(false);
			updateButton.setEnabled(false);
			
			// Creating artificial button that gives maximal height for wrapping advanced actions			
			JButton maxAdvancedActionsLengthButton = new JButton("test");
			
			// Setting maximal height of advanced actions panel 
			advancedButtonPanel.setPreferredSize(new Dimension(namePanel.getPreferredSize().width, (maxAdvancedActionsLengthButton.getPreferredSize().height)+DEFAULT_PROPERTIES_TOP_INSET));
		}
		repaintAfterLayoutChange();
	}

	/**
	 * There is no stored baseline: changes are measured directly against the selected data
	 * source's current values.
	 */
	private class DataSourceChangeChecker implements ICHGPanelChangeChecker {
		@Override
		public void init() {
			
		}

		@Override
		public boolean changed() {
			// With no selection there is nothing to compare, so no change is reported.
			if( selectedData == null ) {
				return false;
			}
			boolean advancedPropertiesChanged = false;
			for(DSProperty dsProp : advancedTextFields.keySet()) {
				if( dsProp.isEditable() ) {
					// a missing value is shown as an empty text field
					String value = dsProp.getValue() == null ? "" : dsProp.getValue().toString();
					if (!value.equals(advancedTextFields.get(dsProp).getText().trim())) {
						advancedPropertiesChanged = true;
					}
				}
			}
			// A disabled name field never counts as changed, and surrounding spaces are ignored.
			// Renaming "A" to " A " is not a change.
			boolean dsNameChanged = selectedData != null && dsnameTextField.isEnabled() &&
					!dsnameTextField.getText().trim().equals( selectedData.getDataSource().getName() );
			return advancedPropertiesChanged || dsNameChanged;
		}

		@Override
		public void undoChanges() {
			updateDSProperties();
		}
	};	
	
	/**
	 * Holds the name and description as they were at the last init; changed compares the fields
	 * against that snapshot. init must run before changed is first called, because the snapshot
	 * strings start out null.
	 */
	private class ConfigChangeChecker implements ICHGPanelChangeChecker {
		String nameText;
		String descText;
		
		@Override
		public void init() {
			nameText = getNameText();
			descText = getDescriptionText();									
		}

		@Override
		public boolean changed() {
			return !nameText.equals(getNameText()) || !descText.equals(getDescriptionText());
		}

		@Override
		public void undoChanges() {
			setNameText(nameText);
			setDescriptionText(descText);
		}
	};

	/**
	 * The number of fixed grid rows in namePanel (name, information, description); advanced
	 * property rows begin at this gridy.
	 */
	private static final int NUM_OF_NORMAL_PROPERTIES = 3;

	private static final int DEFAULT_ACTIONS_TOP_INSET = 10;

	/**
	 * Matches the 13-pixel gap below the fixed rows, so advanced rows are spaced like them.
	 */
	private static final int DEFAULT_PROPERTIES_TOP_INSET = 13;

	/**
	 * The number of advanced action buttons per row before wrapping.
	 */
	private static final int MAX_ADVANCED_ACTION_PER_ROW = 5;
	
	protected final MeasurementConfigurationPanelMediator mediator;

	/**
	 * The configuration this panel shows; updatePanel replaces it, and isUpdateNeeded compares it
	 * with the mediator's current one.
	 */
	private MeasurementConfigurationData mcd;
	
	public final KBResourceBundle bundle;

	protected javax.swing.JButton updateButton;

	/**
	 * The table row whose details are shown; it is null when no row is selected. Only
	 * updateDSProperties sets it, apart from the constructor.
	 */
	private DataSourceTableData selectedData;
	
	private DataSourceTableModel tableModel;

	private IConfigProperties cp;

	private DataSourceTransferHandler dsTransferHandler;

	/**
	 * Kept so that addTableListeners can remove the previous listener before adding a new one.
	 */
	private ListSelectionListener tableSelectionListener;
	
	private KBComboButton newFromFileButton;
	/**
	 * Stays null when cp offers no data source actions.
	 */
	private KBComboButton newButton;
	
	/**
	 * Both maps are cleared and refilled on every selection change and share the same DSProperty
	 * keys, one per advanced property shown.
	 */
	private final HashMap<DSProperty,JTextField> advancedTextFields = new HashMap<DSProperty, JTextField>();
	private final HashMap<DSProperty,JLabel> advancedLabels = new HashMap<DSProperty, JLabel>();
	
	/** need to check change when true*/
	private boolean  needToCheckChanges = true; 
	private final DataSourceChangeChecker dsChangeChecker = new DataSourceChangeChecker();
	private final ConfigChangeChecker configChangeChecker = new ConfigChangeChecker();
	
	private static final String CONFIG_RES_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle";
	// Variables declaration - do not modify//GEN-BEGIN:variables
	protected javax.swing.JPanel advancedButtonPanel;
	private javax.swing.JTextField descTextField;
	private javax.swing.JLabel descrLabel;
	protected javax.swing.JButton dsDeleteButton;
	private javax.swing.JLabel dsDescLabel;
	protected javax.swing.JTextField dsDescTextField;
	private javax.swing.JLabel dsInfoLabel;
	protected javax.swing.JTextField dsInfoTextField;
	private javax.swing.JPanel dsPanel;
	private javax.swing.JLabel dsnameLabel;
	protected javax.swing.JTextField dsnameTextField;
	private javax.swing.JScrollPane jScrollPane1;
	protected javax.swing.JPanel mainPropertiesPanel;
	private javax.swing.JLabel nameLabel;
	protected javax.swing.JPanel namePanel;
	private javax.swing.JTextField nameTextField;
	protected javax.swing.JPanel propertiesPanel;
	protected javax.swing.JPanel rightPanel;
	protected JTable table;
	private JPanel tablePanel;
	private JButton updateMainjButton;
	// End of variables declaration//GEN-END:variables
	
	@Override
	public String getHelpId() {
		// The help id comes from a string property of cp.
		return cp.getStringPropertyValue("help.configuration.properties.id");		
	}		
}
