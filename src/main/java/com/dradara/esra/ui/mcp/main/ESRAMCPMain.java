/*
 * Builds the ESRA main measurement configuration panel on top of MCPMain: the constructor stores
 * the save and add-to-project actions, takes the project from the first project info, and binds
 * Escape to cancelling the view and F1 to help. addSaveButtonPanel lays out Save, Save as and
 * optionally Add to project in a nested row, then adds that row and a hidden CAN bus load warning
 * label to the inherited buttonPanel. The label is only created in addSaveButtonPanel, so
 * getCanBusLoadWarningLabel returns null until that method has run; the views show and hide it
 * from outside.
 */
package com.dradara.esra.ui.mcp.main;

import com.dradara.data.Project;
import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.MCPMain;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ESRAMCPMain extends MCPMain {

    /**
     * Project of the first ProjectInfo in the mediator's properties, which are cast to
     * ProjectMeasurementProperties; it stays null when that list is null, empty or starts with a
     * null entry.
     */
    protected Project project;

    protected JLabel canBusLoadWarningLabel;

    protected final MediatorAbstractAction addToProject;

    public ESRAMCPMain(MeasurementConfigurationPanelMediator mediator, MediatorAbstractAction addToProject, SaveConfigurationMeasurement saveConfig) {
        super(mediator);
        // saveConfig is a superclass field; it is set here because the super constructor takes
        // only the mediator.
        this.saveConfig = saveConfig;
        this.addToProject = addToProject;

        // init projectInfo
        List<ProjectInfo> projects = ((ProjectMeasurementProperties) mediator.getProperties()).getProjectInfos();
        if (projects != null && !projects.isEmpty() && projects.get(0) != null) {
            this.project = projects.get(0).getProject();
        }

        // close window on esc key request
        registerKeyboardAction(
                (ActionEvent e) -> {
                    // Escape asks the mediator's current main view to cancel, rather than closing
                    // this panel directly.
                    this.mediator.getMcpMainView().cancelView();
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // help key
        registerKeyboardAction(new ActionListener() {
                                   public void actionPerformed(ActionEvent e) {
                                       // F1 passes the event to the help provider, which works
                                       // from its source; with WHEN_IN_FOCUSED_WINDOW both key
                                       // bindings fire while focus is anywhere in the containing
                                       // window, not only on this panel.
                                       mediator.getProperties().getHelpProvider().displayHelpFromSource(e);
                                   }
                               },
                "command",
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    protected void addSaveButtonPanel() {
        // Button texts and the warning text come from this bundle; a missing key makes getString
        // throw MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle");

        // Column counter for the nested save row; each button added takes the next column.
        int gridX = 0;

        boolean showSaveButton = mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.config.save");
        boolean showAddToProjectButton = mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.add.to.project");

        // create buttonPanel
        javax.swing.JPanel saveButtonPanel = new javax.swing.JPanel();
        javax.swing.JButton saveButton = null;
        javax.swing.JButton saveAsButton = null;
        javax.swing.JButton addToProjectButton = null;
        GridBagConstraints gridBagConstraints = null;

        saveButtonPanel.setLayout(new java.awt.GridBagLayout());

        // Save buttons
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The same constraints object serves Save and Save as; GridBagLayout copies constraints on
        // add, so changing gridx and weightx afterwards does not move Save.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridx = gridX++;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);

        if (showSaveButton) {
            saveButton = new javax.swing.JButton();
            saveButton.setText(bundle.getString("Save"));
            saveButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    saveButtonActionPerformed(false);
                }
            });
            saveButtonPanel.add(saveButton, gridBagConstraints);

            saveAsButton = new javax.swing.JButton();
            saveAsButton.setText(bundle.getString("Save_as"));
            saveAsButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    saveButtonActionPerformed(true);
                }
            });

            // Only the last button in the row gets weightx 1.0, so it absorbs the spare width
            // while LINE_START keeps it at its left edge; with both flags, Save is column 0 and
            // Save as column 1 with weight 0, and Add to project column 2 with weight 1; with only
            // the save flag, Save as takes the weight.
            if (!showAddToProjectButton) {
                gridBagConstraints.weightx = 1.0;
            }
            gridBagConstraints.gridx = gridX++;

            saveButtonPanel.add(saveAsButton, gridBagConstraints);
            // Add to project sits inside the save branch, so it never appears when mcp.config.save
            // is false, even if mcp.add.to.project is true.
            if (showAddToProjectButton) {
                // The shared action is given this panel's mediator before it is bound to the
                // button.
                addToProject.setMediator(mediator);
                addToProjectButton = new javax.swing.JButton();
                addToProjectButton.setAction(addToProject);
                gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
                gridBagConstraints.gridx = gridX++;
                gridBagConstraints.gridy = 0;
                saveButtonPanel.add(addToProjectButton, gridBagConstraints);
            }
        }
        else {
            // With saving disabled, an empty panel holds column 0 in place of the buttons.
            saveButtonPanel.add(new JPanel(), gridBagConstraints);
        }

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The save row fills column 0 of the inherited buttonPanel horizontally and takes its
        // spare width.
        buttonPanel.add(saveButtonPanel, gridBagConstraints);

        canBusLoadWarningLabel = new JLabel();
        // Red background with near-white text; setOpaque(true) below is what lets the background
        // paint, since a JLabel is transparent by default.
        canBusLoadWarningLabel.setBackground(new java.awt.Color(255, 0, 0));
        // Style 1 is Font.BOLD; the 12-point size is scaled by ResolutionHandler for the screen
        // resolution.
        canBusLoadWarningLabel.setFont(new java.awt.Font("Dialog", 1, ResolutionHandler.calcSizeForResolution(12)));
        canBusLoadWarningLabel.setForeground(new java.awt.Color(240, 240, 240));
        canBusLoadWarningLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        canBusLoadWarningLabel.setText(bundle.getString("Additional_CAN_Bus_Load"));
        canBusLoadWarningLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 1, 5));
        canBusLoadWarningLabel.setDoubleBuffered(true);
        canBusLoadWarningLabel.setFocusTraversalPolicyProvider(true);
        canBusLoadWarningLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
        canBusLoadWarningLabel.setMinimumSize(new java.awt.Dimension(170, 20));
        canBusLoadWarningLabel.setOpaque(true);
        // Starts hidden; detectCanBusWarning in the views decides when to show it.
        canBusLoadWarningLabel.setVisible(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Placed in column 2 of buttonPanel, to the right of the save row in column 0.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 5);
        buttonPanel.add(canBusLoadWarningLabel, gridBagConstraints);
    }

    public JLabel getCanBusLoadWarningLabel() {
        return canBusLoadWarningLabel;
    }
}
