/*
 * Builds the bottom button bar of the main view: Save and Save As buttons, an optional
 * add-to-project button and a combo upload button, followed by two warning labels that start
 * hidden. All buttons are created only when the mcp.config.save property is true. The
 * add-to-project and upload controls also require uploadActionWithActivate to be non-null. The
 * four upload variants all run through DlgUploadAction.doAction with the mediator and this view,
 * differing only in which action instance is used. getSafeCanWarningLabel hands out the SafeCAN
 * label so other code can show it.
 */
package com.dradara.esra.ui.mcp.main;

import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.actions.dlg.DlgUploadAction;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The 'dlg' class of the buttom-panel of the main view.
 */
public class DlgMCPMain extends ESRAMCPMain {
    /**
     * Four upload variants supplied by the caller; the activating one also decides whether the
     * upload and add-to-project controls appear at all.
     */
    private final DlgUploadAction uploadActionWithActivate;
    private final DlgUploadAction uploadActionWithoutActivate;
    private final DlgUploadAction uploadOldActionWithActivate;
    private final DlgUploadAction uploadOldActionWithoutActivate;
    
    /**
     * Created in addSaveButtonPanel, so it is null until that method has run.
     */
    private JLabel safeCanWarningLabel;

    public DlgMCPMain(MeasurementConfigurationPanelMediator mediator,
                      DlgUploadAction uploadActionWithActivate,
                      DlgUploadAction uploadActionWithoutActivate,
                      DlgUploadAction uploadOldActionWithActivate,
                      DlgUploadAction uploadOldActionWithoutActivate,
                      MediatorAbstractAction addToProject,
                      SaveConfigurationMeasurement saveConfig) {
        super(mediator, addToProject, saveConfig);
        this.uploadActionWithActivate = uploadActionWithActivate;
        this.uploadActionWithoutActivate = uploadActionWithoutActivate;
        this.uploadOldActionWithActivate = uploadOldActionWithActivate;
        this.uploadOldActionWithoutActivate = uploadOldActionWithoutActivate;
    }

    @Override
    protected void addSaveButtonPanel() {
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle");
        
        // Next free column in saveButtonPanel; each added button takes the current value and
        // advances it. For example, Save gets 0, Save As 1, Add to project 2 and the upload button
        // 3, or 2 when add-to-project is hidden.
        int gridX = 0;
        boolean showSaveButton = mediator.getProperties().getKBProperties().
        getBooleanPropertyValue("mcp.config.save");
        boolean showAddToProjectButton = mediator.getProperties().getKBProperties().
            getBooleanPropertyValue("mcp.add.to.project");
        JPanel saveButtonPanel = new JPanel();
        JButton saveButton = null;
        JButton saveAsButton = null;
        KBComboButton uploadButton = null;
        GridBagConstraints gridBagConstraints = null;

        saveButtonPanel.setLayout(new GridBagLayout());
        // When saving is disabled, none of the buttons are added, upload included, and only the
        // warning labels remain.
        if(showSaveButton) {
            saveButton = new JButton();
            saveButton.setText(bundle.getString("Save"));
            saveButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveButtonActionPerformed(false);
                }
            });
            
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.weightx = 0;
            gridBagConstraints.gridx = gridX++;
            gridBagConstraints.insets = new Insets(0, 8, 0, 0);
            
            saveButtonPanel.add(saveButton,gridBagConstraints);

            
            saveAsButton = new JButton();
            saveAsButton.setText(bundle.getString("Save_as"));
            saveAsButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveButtonActionPerformed(true);
                }
            });
            
            // Reuses the Save button's constraints, keeping its anchor and insets; GridBagLayout
            // copies the constraints on add, so changing the object afterwards does not move the
            // Save button.
            gridBagConstraints.gridx = gridX++;
            // Without an upload button, Save As takes the spare width so the buttons stay packed
            // to the left; otherwise the upload button at the end takes it.
            gridBagConstraints.weightx = uploadActionWithActivate != null ? 0 : 1;
            
            saveButtonPanel.add(saveAsButton,gridBagConstraints);
            
            if(uploadActionWithActivate != null) {
                if(showAddToProjectButton) {
                    // The shared add-to-project action is given this mediator before it is bound
                    // to its button.
                    addToProject.setMediator(mediator);
                    JButton addToProjectButton = new JButton();
                    addToProjectButton.setAction(addToProject);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
                    gridBagConstraints.weightx = 0;
                    gridBagConstraints.insets = new Insets(0, 8, 0, 0);
                    gridBagConstraints.gridx = gridX++;
                    gridBagConstraints.gridy = 0;

                    saveButtonPanel.add(addToProjectButton,gridBagConstraints);
                }
                
                // Each anonymous action defers to its DlgUploadAction only when clicked, passing
                // the mediator and this view.
                AbstractAction uploadActivateAction = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e )
                    {
                        uploadActionWithActivate.doAction(mediator, DlgMCPMain.this);
                    }
                };
                uploadActivateAction.putValue(AbstractAction.NAME, uploadActionWithActivate.getName());
                
                // The activating upload is the combo button's default action, and its name becomes
                // the button text; the other three variants are added as alternatives.
                uploadButton = new KBComboButton(uploadActivateAction.getValue(AbstractAction.NAME).toString());
                uploadButton.setDefaultAction(uploadActivateAction);
                
                AbstractAction uploadAction = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e )
                    {
                        uploadActionWithoutActivate.doAction(mediator, DlgMCPMain.this);
                    }
                };
                uploadAction.putValue(AbstractAction.NAME, uploadActionWithoutActivate.getName());
                uploadButton.addAction(uploadAction);

                AbstractAction uploadActivateOldAction = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e )
                    {
                        uploadOldActionWithActivate.doAction(mediator, DlgMCPMain.this);
                    }
                };
                uploadActivateOldAction.putValue(AbstractAction.NAME, uploadOldActionWithActivate.getName());
                uploadButton.addAction(uploadActivateOldAction);
                
                AbstractAction uploadOldAction = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e )
                    {
                        uploadOldActionWithoutActivate.doAction(mediator, DlgMCPMain.this);
                    }
                };
                uploadOldAction.putValue(AbstractAction.NAME, uploadOldActionWithoutActivate.getName());
                uploadButton.addAction(uploadOldAction);
                
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.anchor = GridBagConstraints.LINE_START;
                gridBagConstraints.weightx = 1;
                gridBagConstraints.insets = new Insets(0, 8, 0, 0);
                gridBagConstraints.gridx = gridX;
                gridBagConstraints.gridy = 0;

                saveButtonPanel.add(uploadButton,gridBagConstraints);
                // The upload button keeps its own width but takes the Save button's height so the
                // row lines up; saveButton is never null here because this code only runs when
                // saving is shown.
                uploadButton.setPreferredSize(new Dimension(uploadButton.getPreferredSize().width, saveButton.getPreferredSize().height));
                uploadButton.setMinimumSize(new Dimension(uploadButton.getPreferredSize().width, saveButton.getPreferredSize().height));
            }
            
            // saveButtonPanel fills the first cell of buttonPanel horizontally and takes its spare
            // width, leaving the labels in columns 2 and 3 at their preferred size.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1;

            buttonPanel.add(saveButtonPanel,gridBagConstraints);
        }
        
        // Warning label shown when SafeCAN is used.

        safeCanWarningLabel = new JLabel();
        // Red background with near-white text; the label is built whether or not the buttons were,
        // and setOpaque below is what makes the background paint.
        safeCanWarningLabel.setBackground(new Color(255, 0, 0));
        // Font style 1 is bold; the 12 point size is passed through ResolutionHandler before use.
        safeCanWarningLabel.setFont(new Font("Dialog", 1, ResolutionHandler.calcSizeForResolution(12))); // NOI18N
        safeCanWarningLabel.setForeground(new Color(240, 240, 240));
        safeCanWarningLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        safeCanWarningLabel.setText(bundle.getString("SafeCAN_warning"));
        safeCanWarningLabel.setToolTipText(bundle.getString("SafeCANWarningMessage"));
        safeCanWarningLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 1, 5));
        safeCanWarningLabel.setDoubleBuffered(true);
        safeCanWarningLabel.setFocusTraversalPolicyProvider(true);
        // The 32767 maximum lets the layout stretch the label, while the minimum keeps it at least
        // 70 by 20.
        safeCanWarningLabel.setMaximumSize(new Dimension(32767, 32767));
        safeCanWarningLabel.setMinimumSize(new Dimension(70, 20));
        safeCanWarningLabel.setOpaque(true);
        // Starts hidden; other code reveals it through getSafeCanWarningLabel.
        safeCanWarningLabel.setVisible(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        buttonPanel.add(safeCanWarningLabel, gridBagConstraints);
        
        // Warning label for additional CAN bus load.

        canBusLoadWarningLabel = new JLabel();
        // Styled the same as the SafeCAN label, but uses the same text for label and tooltip and
        // sits one column further right, also hidden at first.
        canBusLoadWarningLabel.setBackground(new Color(255, 0, 0));
        canBusLoadWarningLabel.setFont(new Font("Dialog", 1, ResolutionHandler.calcSizeForResolution(12))); // NOI18N
        canBusLoadWarningLabel.setForeground(new Color(240, 240, 240));
        canBusLoadWarningLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        canBusLoadWarningLabel.setText(bundle.getString("Additional_CAN_Bus_Load"));
        canBusLoadWarningLabel.setToolTipText(bundle.getString("Additional_CAN_Bus_Load"));
        canBusLoadWarningLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 1, 5));
        canBusLoadWarningLabel.setDoubleBuffered(true);
        canBusLoadWarningLabel.setFocusTraversalPolicyProvider(true);
        canBusLoadWarningLabel.setMaximumSize(new Dimension(32767, 32767));
        canBusLoadWarningLabel.setMinimumSize(new Dimension(70, 20));
        canBusLoadWarningLabel.setOpaque(true);
        canBusLoadWarningLabel.setVisible(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        buttonPanel.add(canBusLoadWarningLabel, gridBagConstraints);

    }
    
    public JLabel getSafeCanWarningLabel() {
        return safeCanWarningLabel;
    }
}
