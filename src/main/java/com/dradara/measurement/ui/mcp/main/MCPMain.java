/*
 * Builds the main measurement configuration panel: a split pane with the resource panel on the
 * left and the tabbed pages on the right, above a row of buttons. The constructor takes both
 * halves from the mediator, and button clicks go to the mediator's main view: OK closes the view,
 * while Cancel, Close and the close action all cancel it. Properties read through the mediator
 * decide whether the left half is shown, whether Save and Save as appear, and whether one Close
 * button replaces OK and Cancel. handleUI then adds the save row and sets which buttons are
 * visible.
 */
package com.dradara.measurement.ui.mcp.main;

import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.IWindow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MCPMain extends JPanel {
    /**
     * Resource bundle path used for every button label in this panel.
     */
    private static final String             RESOURCEBUNDLE  = "com/dradara/measurement/ui/mcp/main/MCPMainResourceBundle";

    protected final MeasurementConfigurationPanelMediator mediator;

    /**
     * Stays null until setParent is called, and close() dereferences it, so setParent must come
     * first.
     */
    private IWindow                         parent;

    /**
     * Also used as the panel's preferred size in the constructor.
     */
    public final static Dimension           WINDOW_MINIMUM_SIZE   = new Dimension(1000, 600);
    public final static Dimension           TABPANEL_MIN_SIZE     = new Dimension(450, 600);

    public final static Dimension           RESOURCEPANEL_MIN_SIZE = new Dimension(150, 600);

    /**
     * Created by default but can be replaced through setSaveConfig; both save buttons route
     * through it.
     */
    protected SaveConfigurationMeasurement  saveConfig            = new SaveConfigurationMeasurement();

    // UI elements
    protected javax.swing.JPanel            buttonPanel;
    protected javax.swing.JButton           cancelButton;
    private javax.swing.JButton             closeButton;
    private javax.swing.JPanel              jPanel1;
    protected javax.swing.JSplitPane        jSplitPane1;
    protected javax.swing.JButton           okButton;
    protected JPanel                        resourcePanelUIPanel;
    protected javax.swing.JTabbedPane       tabPanel;
    protected javax.swing.JPanel            topPanel;

    /**
     * initComponents asks the mediator for the resource panel view and the tabs view, so the
     * mediator must supply them before this panel is built.
     */
    public MCPMain(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;

        initComponents();

        // The value is a Boolean that may be null, so only an explicit false hides the left half;
        // null or true keeps it.
        Boolean treeIsNeeded = mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tree");
        if (treeIsNeeded != null && treeIsNeeded == false) {
            // Removing the left component and shrinking the divider to zero leaves the tab panel
            // filling the split pane with no visible divider.
            jSplitPane1.setLeftComponent(null);
            jSplitPane1.setDividerSize(0);
            jSplitPane1.revalidate();
        }

        setPreferredSize(WINDOW_MINIMUM_SIZE);
    }

    /**
     * Called after construction. Each call to addSaveButtonPanel adds another save row to the same
     * grid cell.
     */
    public void handleUI() {
        addSaveButtonPanel();
        // either the close button or the OK/cancel buttons are shown
        boolean closeButtonVisible = mediator.getProperties().getKBProperties()
                .getBooleanPropertyValue("mcp.config.closeButton").booleanValue();
        closeButton.setVisible(closeButtonVisible);
        okButton.setVisible(!closeButtonVisible);
        cancelButton.setVisible(!closeButtonVisible);

    }

    /**
     * Places the save row in column 0 of the button panel, to the left of the filler (column 1)
     * and OK, Cancel and Close (columns 3 to 5). The row is always added, even when it stays empty
     * because mcp.config.save is false.
     */
    protected void addSaveButtonPanel() {
        JPanel saveButtonPanel = new JPanel();
        JButton saveButton = null;
        JButton saveAsButton = null;

        GridBagConstraints gridBagConstraints = null;
        saveButtonPanel.setLayout(new GridBagLayout());

        // When the property is true, both Save and Save as are added; neither is added on its own.
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.config.save").booleanValue()) {
            saveButton = new JButton();
            saveButton.setText(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Save"));
            saveButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    saveButtonActionPerformed(false);
                }
            });

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            // Both buttons get weightx 1.0, so extra row width is shared between them while
            // LINE_START keeps each at the left of its cell.
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.insets = new Insets(0, 8, 0, 0);
            saveButtonPanel.add(saveButton, gridBagConstraints);

            saveAsButton = new JButton();
            saveAsButton.setText(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Save_as"));
            saveAsButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    saveButtonActionPerformed(true);
                }
            });

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.insets = new Insets(0, 8, 0, 0);
            saveButtonPanel.add(saveAsButton, gridBagConstraints);
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(saveButtonPanel, gridBagConstraints);
    }

    public void setSaveConfig(SaveConfigurationMeasurement saveConfig) {
        this.saveConfig = saveConfig;
    }

    /**
     * The flag picks between saving in place (false) and saving under a new name (true); the
     * saving itself is done by saveConfig.
     */
    protected void saveButtonActionPerformed(boolean saveAs) {
        saveConfig.doAction(mediator, saveAs);
    }

    /**
     * The returned action does the same as Cancel, so using it cancels the view instead of closing
     * it with OK.
     */
    public Action getCloseAction() {
        return new AbstractAction(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Close")) {

            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                cancelButtonActionPerformed(actionEvent);
            }
        };
    }

    public IWindow getParentWindow() {
        return parent;
    }

    public JTabbedPane getTabs() {
        return tabPanel;
    }

    public int getDividerLocation() {
        return this.jSplitPane1.getDividerLocation();
    }

    public void setDividerLocation(int dividerLocation) {
        this.jSplitPane1.setDividerLocation(dividerLocation);
    }

    /**
     * Forwards to the resource panel view held by the mediator; this class stores no copy.
     */
    public void setLastSelectedPath(String path) {
        mediator.getResourcePanelView().setLastSelectedPath(path);
    }

    /**
     * Both positions go straight to the resource panel view, horizontal first.
     */
    public void setScrollBarPositions(int horizontalScrollPos, int verticalScrollPos) {
        mediator.getResourcePanelView().setHorizontalScrollPos(horizontalScrollPos);
        mediator.getResourcePanelView().setVerticalScrollPos(verticalScrollPos);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        topPanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();

        // The resource panel and the tab pane belong to the mediator's views; this panel only sets
        // their sizes and places them.
        resourcePanelUIPanel = mediator.getResourcePanelView().getPanel();

        tabPanel = mediator.getTabsView().createTabs(); // right half
        buttonPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        topPanel.setLayout(new java.awt.GridBagLayout());

        jSplitPane1.setDividerSize(10);
        jSplitPane1.setOneTouchExpandable(true);
        // resources panel
        resourcePanelUIPanel.setMaximumSize(null);
        resourcePanelUIPanel.setMinimumSize(RESOURCEPANEL_MIN_SIZE);
        resourcePanelUIPanel.setPreferredSize(null);
        jSplitPane1.setLeftComponent(resourcePanelUIPanel);

        // tab panel
        tabPanel.setMaximumSize(null);
        tabPanel.setMinimumSize(TABPANEL_MIN_SIZE);
        tabPanel.setPreferredSize(null);
        jSplitPane1.setRightComponent(tabPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        // The split pane fills topPanel, which has 10 pixel margins on the top, left and right but
        // none at the bottom, where the button row follows.
        topPanel.add(jSplitPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // topPanel is the only row with weighty, so all extra height goes to it and the button row
        // in row 1 keeps its preferred height.
        add(topPanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        // Empty filler with weightx 1.0 in column 1. It pushes OK, Cancel and Close to the right
        // edge, sharing extra width with the save row in column 0.
        jPanel1.setMaximumSize(null);
        jPanel1.setMinimumSize(null);
        jPanel1.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(jPanel1, gridBagConstraints);

        okButton.setText(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 2 is never filled, and an empty GridBagLayout column takes no width, so OK sits
        // directly after the filler.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        // Cancel has no left inset, so it sits 10 pixels from OK, given OK's right inset.
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        buttonPanel.add(cancelButton, gridBagConstraints);

        // close button

        ResourceBundle rb = ResourceBundle.getBundle(RESOURCEBUNDLE);
        closeButton.setText(rb.getString("Close"));
        closeButton.setToolTipText("");
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        buttonPanel.add(closeButton, gridBagConstraints);

        // button panel
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(buttonPanel, gridBagConstraints);

    }

    /**
     * Any hiding, cleanup and closing are left to the main view.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        mediator.getMcpMainView().closeView();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        mediator.getMcpMainView().cancelView();
    }

    /**
     * Close behaves exactly like Cancel, not like OK.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
    }

    /**
     * Closes the window given to setParent.
     */
    public void close() {
        parent.close();
    }

    public void setParent(IWindow parent) {
        this.parent = parent;
    }
}
