/*
 * Shows the result of a data source comparison as a list inside an application-modal dialog and
 * lets the user confirm or cancel. The constructor wraps the given change containers in a list
 * model and builds the components. showPanel then creates the dialog around this panel and blocks
 * until the dialog closes. Every exit path (the OK button, the Cancel button and the window close
 * box) goes through close, which runs the matching callback and then disposes the dialog.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class SynchResultPanel extends JPanel {

	private final SynchResultListModel modifyListModel;
	/**
	 * Run by close when the user presses OK or closes the window; it may be null, in which case
	 * nothing runs.
	 */
	private final Runnable applyTask;
	/**
	 * Run by close only from the Cancel button; null is allowed here too.
	 */
	private final Runnable cancelTask;
	private final List<DSChangeContainer> changeContainers;
	private final IDataSource dataSource;

	private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle");
	private MeasurementConfigurationPanelMediator mediator;
	private static final String BUNDLE = "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle";

	private static final String CONFIG_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle";
	/**
	 * Assigned only in showPanel, so close must not run before showPanel has built the dialog.
	 */
	private JDialog resultDialog;

	private JPanel buttonsPanel;
	private JButton cancelButton;
	private JPanel modifiPanel;
	private JLabel modifyResultLabel;
	private JList modifyResultList;
	private JScrollPane modifyScrollPane;
	private JButton okButton;


	/**
	 * Creates new form SynchResultPanel
	 * @param mediator
	 */
	public SynchResultPanel(MeasurementConfigurationPanelMediator mediator, List<DSChangeContainer> listRes, Runnable applyTask, Runnable cancelTask, IDataSource dataSource) {
		// The model is created before initComponents because initComponents attaches it to the
		// JList.
		this.modifyListModel = new SynchResultListModel(listRes);
		this.mediator = mediator;
		this.changeContainers = listRes;
		this.applyTask = applyTask;
		this.cancelTask = cancelTask;
		this.dataSource = dataSource;

		initComponents();
	}

	public void showPanel() {
		// The dialog's owner is the window that contains the main view panel; if that panel is not
		// inside any window, the owner is null.
		Window parent = SwingUtilities.windowForComponent(mediator.getMcpMainView().getPanel());
		resultDialog = new JDialog(parent, Dialog.ModalityType.APPLICATION_MODAL);
		// Closing through the window decoration is treated like OK: it runs applyTask, not
		// cancelTask.
		resultDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close(applyTask);
			}
		});
		resultDialog.setTitle(KBResourceBundle.getBundle(BUNDLE).getString("Synchronization_result"));
		resultDialog.add(this);

		// resize the dialog to fit content needs
		resultDialog.pack();
		resultDialog.setMinimumSize(resultDialog.getMinimumSize());
		resultDialog.setLocationRelativeTo(mediator.getMcpMainView().getPanel());
		// Because the dialog is application-modal, this call blocks until close hides it, so
		// showPanel returns only after the chosen callback has run.
		resultDialog.setVisible(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		modifiPanel = new JPanel();
		modifyResultLabel = new JLabel();
		modifyScrollPane = new JScrollPane();
		modifyResultList = new JList<>();
		buttonsPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setLayout(new GridBagLayout());

		// The result area keeps at least 280x200 pixels and asks for 280x400, which pack uses to
		// size the dialog at first.
		modifiPanel.setMinimumSize(new Dimension(280, 200));
		modifiPanel.setPreferredSize(new Dimension(280, 400));
		modifiPanel.setLayout(new GridBagLayout());

		modifyResultLabel.setText(bundle.getString("Datasource_compare_result"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 3, 5);
		modifiPanel.add(modifyResultLabel, gridBagConstraints);

		modifyResultList.setModel(modifyListModel);
		modifyScrollPane.setViewportView(modifyResultList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 5, 5, 5);
		// Only row 1 has weight, so extra height goes to the scrolling list while the label in row
		// 0 keeps its natural height.
		modifiPanel.add(modifyScrollPane, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The result area spans rows 0 and 1 of the outer grid; the button bar sits in row 2 below
		// it, aligned to the right.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(modifiPanel, gridBagConstraints);

		buttonsPanel.setLayout(new GridBagLayout());

		okButton.setText(bundle.getString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(okButton, gridBagConstraints);

		cancelButton.setText(bundle.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		add(buttonsPanel, gridBagConstraints);
	}

	/**
	 * Action Listener for the cancel button 
	 * @param evt
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		close(cancelTask);
	}

	/**
	 * Action Listener for the ok button
	 * @param evt
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		close(applyTask);
	}

	private void close(Runnable task) {
		try {
			if (task != null) {
				// The task runs on the event dispatch thread before the dialog is hidden, so a
				// slow task keeps the dialog on screen until it finishes.
				task.run();
			}
		} finally {
			// The finally block hides and disposes the dialog even if the task throws; the
			// exception still propagates to the listener that called close.
			resultDialog.setVisible(false);
			resultDialog.dispose();
		}
	}
}
