/*
 * Builds the data log browser: a split pane with the node tree on the left and, on the right, a
 * scrollable column holding the table, a properties area, a hint label and a row of action
 * buttons, with a Close button below. The constructor lays out the components, creates the tree
 * and table, and adds itself to BrowserEventHub as a receiver of table models, panels and UI
 * refresh calls. It then wraps itself in a framework panel container whose size, position and
 * divider location come from per-user-and-machine settings, and close() writes them back.
 * setTableModel rebuilds the action buttons and empties the properties area, which acceptPanel
 * then fills with the first panel it is given. Right-clicking an already selected tree node offers
 * that node's default action in a popup.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.esra.winst.dlg.DlgActionRegistry;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.esra.winst.dlg.DlgExitAction;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * theTree and theTable stay null until setupViews runs in the constructor, so no method that
 * touches them may run before the constructor has reached that step.
 */
public class DLGBrowser extends javax.swing.JPanel implements TableModelReceiver, UIRefreshable, PanelReceiver
{
    /**
     * The tree of the DLGBrowser
     */
    private DLGTree theTree = null;

    /**
     * The table of the DLGBrowser
     */
    private DLGTable theTable = null;

    /**
     * the container of this Browser
     */
    private IPanelContainer container;

    /**
     * A Property-key
     */
    private final String FRAME_SIZE = "FrameSize";

    /**
     * A Property-key
     */
    private final String FRAME_POSITION = "FramePosition";

    /**
     * A Property-key
     */
    private final String DIVIDER_POSITION = "DividerPosition";

    /**
     * the settings for the DLGBrowser
     */
    private Settings settings = new Settings( "DLGBrowser" );

    /**
     * The Action-Panel
     */
    private javax.swing.JPanel actionsPanel;

    /**
     * The close button-panel
     */
    private javax.swing.JPanel buttonPanel;

    /**
     * The close button
     */
    private javax.swing.JButton closeButton;

    /**
     * Container for the properties-panel
     */
    private javax.swing.JScrollPane jScrollPane1;

    /**
     * The surrounding split-pane
     */
    private javax.swing.JSplitPane mainSplitPane;


    /**
     * The properties-panel
     */
    private javax.swing.JPanel propertiesPanel;

    /**
     * The Container for the scrolling of the node properties
     */
    private javax.swing.JPanel tableBasePanel;

    /**
     * Container to make table scrolling possible
     */
    private javax.swing.JScrollPane tableScrollPane;

    /**
     * Container to hold the trees-jscrollPane
     */
    private javax.swing.JPanel treeBasePanel;

    /**
     * Scrollpane for the DLGTree
     */
    private javax.swing.JScrollPane treeScrollPane;

    /**
     * Label to display certain information to the user
     */
    private JLabel warningLabel;

    /** Creates new form DLGBrowser
     */
    public DLGBrowser()
    {
        // initComponents must run first: setupViews places the table and tree into scroll panes
        // created there, and the tree's mouse listener below needs theTree set by setupViews.
        initComponents();
        setupViews();
        registerListeners();

        FrameWork.getInstance();
        // Each browser gets its own framework container. The title is looked up in the dialog
        // resource bundle, so the key must exist there.
        container = FrameWork.getInstance().createPanelContainer();
        container.setTitle( KBResourceBundle.getBundle( "com/dradara/esra/winst/dlg/DlgResourceBundle" ).getString( "Data_Log_Browser" ) );

        // The icon is loaded from the classpath and scaled for the screen resolution like the
        // other sizes in this panel.
        container.setIcon(
            ResolutionHandler.resizeIcon(
                new ImageIcon(
                    getClass().getResource( "/toolbarButtonGraphics/general/History16.gif" )
                )
            )
        );
        container.getContentPane().add( this );
        // The framework container is cast to JInternalFrame to attach the help ID, so
        // createPanelContainer must return a JInternalFrame or this line throws
        // ClassCastException.
        WinSTHelpService.setHelpIDString( ( JInternalFrame )container, "dlg_standarddatalogbrowser" );
        // The stored size must be a Dimension because of the cast; if none is stored, the fallback
        // is 900 by 400 passed through calcSizeForResolution. saveSettings writes the matching
        // Dimension on close.
        container.setSize( ( Dimension )
                            settings.getUserAndMachineSpecificValue(
                                    FRAME_SIZE,
                                    new Dimension( 
                                            ResolutionHandler.calcSizeForResolution( 900 ),
                                            ResolutionHandler.calcSizeForResolution( 400 )
                                            ) 
                            )
        );
        // Falling back to the container's current location leaves the framework's own placement in
        // effect on first use.
        container.setLocation(
                ( Point ) settings.getUserAndMachineSpecificValue( FRAME_POSITION, container.getLocation() )
        );
        // -1 marks "no divider position stored", so the split pane keeps its layout default. A
        // stored value such as 250 puts the divider 250 pixels from the left.
        int pos = settings.getUserAndMachineSpecificValue( DIVIDER_POSITION, -1 );
        if( pos != -1 )
        {
            mainSplitPane.setDividerLocation( pos );
        }
        // When the registry supplies a DlgExitAction, it becomes the container's exit action.
        // Otherwise any action event from the container releases the DlgManager resources.
        AbstractAction exit = DlgActionRegistry.getAction( DlgActionRegistry.exitActionKey );
        if( exit instanceof DlgExitAction )
        {
            container.addExitAction(
                ( DlgExitAction )exit
            );
        }
        else
        {
            container.addActionListener(
                    new ActionListener() {
                        public void actionPerformed( ActionEvent actionEvent )
                        {
                            DlgManager.releaseResources();
                        }

                    }
            );
        }

        // The popup is handled on mousePressed. showPopupMenu itself filters for the right button.
        theTree.addMouseListener( new MouseAdapter() {
            public void mousePressed( MouseEvent evt )
            {
                showPopupMenu( evt );
            }
        } );
        // The constructor of DLGTree has already selected a row. Refreshing that selection through
        // DlgController fills the table and action buttons before the window appears.
        theTree.refresh();
        // The container is shown last, so it opens at the restored size, position and divider
        // location.
        container.setVisible( true );
    }


    private void setupViews()
    {
        // The fields are assigned inside the calls, so both exist once this method returns.
        tableScrollPane.setViewportView( theTable = new DLGTable() );
        treeScrollPane.setViewportView( theTree = new DLGTree() );
    }

    private void showPopupMenu( MouseEvent evt )
    {
        // Equality with BUTTON3_MASK matches a right-button press only when no modifier key is
        // held. For example, Shift plus right-click adds SHIFT_MASK, the values differ, and no
        // popup appears.
        if( evt.getModifiers() == MouseEvent.BUTTON3_MASK )
        {
            int selectedPathX = evt.getX();
            int selectedPathY = evt.getY();
            // The closest path is used, so a click below the last row still resolves to that row.
            TreePath path = theTree.getClosestPathForLocation( selectedPathX, selectedPathY );
            Object node = path.getLastPathComponent();
            // Right-clicking does not change the selection. The popup appears only if the node
            // under the pointer was already selected, for example by a previous left click.
            if ( theTree.isPathSelected( path ) && node instanceof AbstractDLGNode )
            {
                AbstractDLGNode abstractDLGNode = ( AbstractDLGNode )node;
                // Nodes without a default action get no popup at all.
                AbstractAction action = abstractDLGNode.getDefaultAction();
                if( action != null )
                {
                    JPopupMenu pop = new JPopupMenu();
                    JMenuItem menu = new JMenuItem( action );
                    menu.setText( ( String )action.getValue( Action.NAME ) );
                    pop.add( menu );

                    // The coordinates are relative to the tree component that received the click.
                    pop.show( evt.getComponent(), evt.getX(), evt.getY() );
                }
            }
        }
    }

    private void registerListeners()
    {
        BrowserEventHub.getInstance().addListener( this );
    }

    /**
     * Refreshes all view-elements
     */
    @Override
    public void refreshUI()
    {
        // updateUI reinstalls this panel's own look-and-feel delegate from the UIManager.
        updateUI();
    }

    /**
     * returns the tree-model
     * @return the model of the tree
     */
    public TreeModel getTreeModel()
    {
        // The model's root is the ProjectNode that DLGTree builds in its constructor.
        return theTree.getModel();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        mainSplitPane = new javax.swing.JSplitPane();
        treeBasePanel = new javax.swing.JPanel();
        treeScrollPane = new javax.swing.JScrollPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableBasePanel = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        actionsPanel = new javax.swing.JPanel();
        propertiesPanel = new javax.swing.JPanel();
        warningLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        // A 2-pixel divider keeps the split between tree and details narrow.
        mainSplitPane.setDividerSize(2);
        // The tree side has the same minimum and preferred size, 200 by 300 scaled for the
        // resolution, so the divider cannot shrink it below that.
        treeBasePanel.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(300)));
        treeBasePanel.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(300)));
        treeBasePanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        treeBasePanel.add(treeScrollPane, gridBagConstraints);

        mainSplitPane.setLeftComponent(treeBasePanel);

        // Unlike the tree side, these preferred sizes are fixed pixel values and are not scaled
        // for the resolution.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(700, 350));
        tableBasePanel.setLayout(new java.awt.GridBagLayout());

        tableScrollPane.setPreferredSize(new java.awt.Dimension(630, 200));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        tableBasePanel.add(tableScrollPane, gridBagConstraints);

        actionsPanel.setOpaque(false);
        actionsPanel.setLayout(new java.awt.GridBagLayout());

        // Inside tableBasePanel the rows are: table at 0, properties at 1, hint label at 2 and
        // action buttons at 3. Only the table row has vertical weight, so it takes the extra
        // height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        tableBasePanel.add(actionsPanel, gridBagConstraints);

        propertiesPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        tableBasePanel.add(propertiesPanel, gridBagConstraints);

        // The hint text tells the user to select a row before using an action button. It is always
        // visible.
        warningLabel.setText(KBResourceBundle.getBundle( "com/dradara/esra/winst/dlg/DlgResourceBundle" ).getString( "please_select_row_to_use_action" ));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 5);
        tableBasePanel.add(warningLabel, gridBagConstraints);

        // The table, properties, hint and buttons scroll together as one column inside
        // jScrollPane1. The table also has its own scroll pane.
        jScrollPane1.setViewportView(tableBasePanel);

        mainSplitPane.setRightComponent(jScrollPane1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The split pane takes all extra space in this panel. The button panel in row 1 has no
        // vertical weight, so it keeps its natural height.
        add(mainSplitPane, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        // Font style 0 is plain, and the point size 12 is scaled for the resolution.
        closeButton.setFont(new java.awt.Font("Dialog", 0, ResolutionHandler.calcSizeForResolution(12)));
        closeButton.setText(KBResourceBundle.getBundle( "com/dradara/esra/winst/dlg/DlgResourceBundle" ).getString( "Close" ));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(closeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        add(buttonPanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Closes the framework
     * @param evt the action-event
     */
    private void onCloseClicked(ActionEvent evt)//GEN-FIRST:event_onCloseClicked
    {//GEN-HEADEREND:event_onCloseClicked
        // Closing is delegated to DlgManager rather than calling close() here directly.
        DlgManager.closeWindow();
    }//GEN-LAST:event_onCloseClicked


    /**
     * Closes the DLGBrowser. This includes curcuit-breaking the listeners,
     * saving the window's size, position and divider, hiding the window
     * and resetting the configuration
     */
    public void close()
    {
        // The hub is closed first. The settings are then saved while the container still reports
        // its size and location, before it is disposed.
        BrowserEventHub.getInstance().close();
        saveSettings();
        getContainer().setVisible( false );
        getContainer().dispose();
        // After this, getContainer returns null, so any later use of the container, including a
        // second close(), fails with NullPointerException.
        container = null;
        DlgConfigHelper.setConfiguration( null );
    }

    /**
     * Saves the size, position and other settings
     */
    private void saveSettings()
    {
        // The value types (Dimension, Point, int) match the casts and defaults used when the
        // constructor reads these keys back.
        settings.setUserAndMachineSpecificValue( FRAME_SIZE, getContainer().getSize() );
        settings.setUserAndMachineSpecificValue( FRAME_POSITION, getContainer().getLocation() );
        settings.setUserAndMachineSpecificValue( DIVIDER_POSITION, mainSplitPane.getDividerLocation() );
    }

    /**
     * Clears the properties and rebuilds the action buttons for the given table-model
     * @param tm the table-model to use
     */
    @Override
    public void setTableModel( AbstractDLGTableModel tm )
    {
        // Any table model, including null, empties the properties area. This reopens it for the
        // next acceptPanel call.
        propertiesPanel.removeAll();
        tableBasePanel.doLayout();
        actionsPanel.removeAll();
        actionsPanel.setPreferredSize( null );
        // A null model, or a model that returns null actions, leaves the button row empty.
        if( tm != null )
        {
            AbstractAction[] actions = tm.getActions();
            if( actions != null )
            {
                GridBagConstraints c = new GridBagConstraints();
                c.insets = new Insets( 5, 5, 5, 5 );
                c.gridy = 0;
                c.gridheight = 1;
                c.gridwidth = 1;
                c.weightx = 1.0;
                c.weighty = 1.0;

                // The buttons are laid out in one row, one column per action. For example, three
                // actions land at gridx 0, 1 and 2, sharing the width equally through weightx 1.0.
                for( int i = 0; i < actions.length; i++ )
                {
                    c.gridx = i;
                    JButton b = new JButton( actions[i] );

                    // A null preferred size lets each button size itself from its action's text
                    // and icon.
                    b.setPreferredSize( null );
                    actionsPanel.add( b, c );
                }
            }
        }

        // Since the preferred size was cleared, getPreferredSize now computes it from the layout
        // of the new buttons. Setting it pins that value until the next model arrives.
        actionsPanel.setPreferredSize(
            actionsPanel.getPreferredSize()
        );
        // Validating the outer scroll pane makes it pick up the changed size of the column it
        // scrolls.
        jScrollPane1.validate();
    }

    /**
     * Accepts a panel (JPanel) and adds it to its "properties-section",
     * if that section is still empty.
     * @param panel The JPanel which holds content for the properties-tree
     */
    @Override
    public void acceptPanel( JPanel panel )
    {
        // Only the first panel after a setTableModel call is shown. Later panels are ignored until
        // setTableModel clears the section again.
        if( propertiesPanel.getComponentCount() == 0 )
        {
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets( 5, 5, 5, 5 );
            c.gridy = 0;
            c.gridheight = 1;
            c.gridwidth = 1;
            c.weightx = 1.0;
            c.weighty = 1.0;
            // The panel is pinned to the top-left and stretched to the full width, but keeps its
            // own height.
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;

            propertiesPanel.add( panel, c );
        }
    }

    /**
     * Returns this browsers container
     * @return the Container
     */
    public IPanelContainer getContainer()
    {
        // Returns null once close() has run.
        return container;
    }
}
