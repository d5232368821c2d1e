/*
 * Builds the body of the options dialog: a tree of option nodes rooted at Option.getRootNode() on
 * the left, and on the right an area that shows the panel for the selected node. A tree selection
 * calls showPropertyPanel, which swaps the panel shown under the title. OK and Enter go to
 * applyAndClose. It asks for confirmation if any IPropertyWarningHandler has a warning, then calls
 * apply and then close on the handlers in breadth-first order. Cancel, Escape and closing the
 * window go to cancel, which resets the handlers. Both paths set closeIsAlreadyRunning, hide the
 * panel and call optionsCreateAction.exit().
 */
package com.dradara.brick.framework.options;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.brick.framework.IPropertyWarningHandler;
import com.dradara.esra.winst.comm.options.DevicePanelHandler;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBJTree;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class OptionsPanel extends JPanel
{

    /**
     * Callback into the hosting action: exit() ends the dialog after OK or cancel, and
     * getOptionsDialog() decides whether refreshUI and refreshHandler do anything.
     */
    private OptionsCreateAction optionsCreateAction = null;
    /**
     * Only showPropertyPanel uses this field; initComponents declares a local of the same name
     * that shadows it.
     */
    private GridBagConstraints gridBagConstraints;
    /**
     * Holds the handler of the last leaf shown by showPropertyPanel; inner nodes leave it
     * unchanged.
     */
    private IPropertyHandler selectedProperty = null;
    /**
     * Set to the most recently constructed panel in the constructor and read through getInstance;
     * null until the first construction.
     */
    private static OptionsPanel instance = null;
    /**
     * Given to the tree and to each leaf handler's panel, so Enter applies and Escape cancels from
     * inside those panels.
     */
    private KeyListener globalKeyListener;
    /**
     * Set by applyAndClose and cancel before they touch any handler, so the window listeners do
     * not start cancel again when exit() closes the dialog. It returns to false only when the user
     * declines the restart warning and the dialog stays open.
     */
    private boolean closeIsAlreadyRunning = false;
    private JButton OKButton;
    private JPanel bottomPanel;
    private JPanel buttonsPanel;
    private JButton cancelButton;
    private JTree componentsTree;
    /**
     * Child 0 is the title label, child 1 the line image, and child 2, if present, is the option
     * panel that showPropertyPanel adds and removes.
     */
    private JPanel controlOptionsPanel;
    private JLabel jLabel1;
    private JLabel labelTitle;
    private JScrollPane scrollPane;
    private JPanel treePanel;

    /**
     * Creates new form OptionsPanelForm
     * @param optionsCreateAction OptionsCreateAction to enable callback to hosting dialog
     * @param dialog the dialog containing this panel
     */
    public OptionsPanel(OptionsCreateAction optionsCreateAction, JDialog dialog)
    {

        // Stored first, so the callbacks below find it set.
        this.optionsCreateAction = optionsCreateAction;
        // Must run before setupListeners, which attaches listeners to the tree and buttons created
        // here and then selects the initial node.
        initComponents();
        setupListeners();

        // handle ESC-key
        registerKeyboardAction(new ActionListener() {
                                   public void actionPerformed(ActionEvent e)
                                   {
                                       // Escape anywhere in the focused window behaves like the
                                       // Cancel button, with no event passed.
                                       cancel((ActionEvent)null);
                                   }
                               },
            "command",
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            WHEN_IN_FOCUSED_WINDOW);

        // handle ENTER-key
        registerKeyboardAction(new ActionListener() {
                                   public void actionPerformed(ActionEvent e)
                                   {
                                       // Enter anywhere in the focused window behaves like the OK
                                       // button.
                                       applyAndClose(null);
                                   }
                               },
            "command",
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            WHEN_IN_FOCUSED_WINDOW);
        // Publishes the panel for getInstance only after its components and bindings exist.
        instance = this;

        // With DISPOSE_ON_CLOSE, the title-bar X fires windowClosing and, after disposal,
        // windowClosed. The flag set by the first cancel makes the second handler skip.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // handle closing via X in title bar
        dialog.addWindowListener(new WindowAdapter()
                                 {
                                     public void windowClosing(WindowEvent e)
                                     {
                                         // Skipped when applyAndClose or cancel is already closing
                                         // the dialog, so handlers are not reset after being
                                         // applied.
                                         if (!closeIsAlreadyRunning)
                                         {
                                             cancel((ActionEvent)null);
                                         }
                                     }

                                     // Covers a dispose that did not pass through applyAndClose or
                                     // cancel; such a close still resets all handlers.
                                     public void windowClosed(WindowEvent e)
                                     {
                                         // Invoked when a window has been closed as the result of
                                         // calling dispose on the window.
                                         if (!closeIsAlreadyRunning)
                                         {
                                             cancel((ActionEvent)null);
                                         }
                                     }
                                 }
        );
    }

    public void onLoad() {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        bottomPanel = new JPanel();
        buttonsPanel = new JPanel();
        OKButton = new JButton();
        cancelButton = new JButton();
        treePanel = new JPanel();
        scrollPane = new JScrollPane();
        componentsTree = new KBJTree();
        controlOptionsPanel = new JPanel();
        labelTitle = new JLabel();
        jLabel1 = new JLabel();

        setLayout(new GridBagLayout());

        bottomPanel.setLayout(new GridBagLayout());

        buttonsPanel.setLayout(new GridBagLayout());

        // Button and label texts come from the options resource bundle, so they follow the
        // bundle's locale.
        OKButton.setText(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("OK"));
        OKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyAndClose(evt);
            }
        });

        // Local constraints object, separate from the field of the same name.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonsPanel.add(OKButton, gridBagConstraints);

        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        buttonsPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bottomPanel.add(buttonsPanel, gridBagConstraints);

        // The button bar is row 1 and spans both columns, under the tree and the option area.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        add(bottomPanel, gridBagConstraints);

        treePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        treePanel.setPreferredSize(null);
        treePanel.setLayout(new GridBagLayout());

        scrollPane.setBorder(null);
        // The minimum size is scaled by ResolutionHandler from the base values 250 and 20, so the
        // tree column does not collapse on other resolutions.
        scrollPane.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(250), ResolutionHandler.calcSizeForResolution(20)));
        componentsTree.setAutoscrolls(true);
        // Gaining focus with nothing selected selects row 0. This fires the selection listener, so
        // a panel is shown for the top row.
        componentsTree.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                selectFirstIfEmpty(evt);
            }
        });

        scrollPane.setViewportView(componentsTree);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        treePanel.add(scrollPane, gridBagConstraints);

        // The tree column is column 0 of row 0. It stretches vertically only, so its width stays
        // at the size fixed in setupListeners.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        add(treePanel, gridBagConstraints);

        controlOptionsPanel.setLayout(new GridBagLayout());

        labelTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
        labelTitle.setText(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Options"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 13, 5, 5);
        // The title goes into cell (0,0) first, so it becomes child 0.
        controlOptionsPanel.add(labelTitle, gridBagConstraints);

        // The image label shares cell (0,0) with the title and becomes child 1. Swing paints
        // lower-index children on top, so the title is drawn over the image; that is why
        // showPropertyPanel colours it white.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/largeImages/BlueLine.gif"))); // NOI18N
        jLabel1.setMaximumSize(new Dimension(570, 31));
        jLabel1.setMinimumSize(new Dimension(570, 31));
        jLabel1.setPreferredSize(new Dimension(570, 31));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        controlOptionsPanel.add(jLabel1, gridBagConstraints);

        // The option area is column 1 of row 0 and takes all extra width and height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(controlOptionsPanel, gridBagConstraints);
    }


    /**
     * Row 0 is the topmost visible row, which is the tree's root row.
     */
    private void selectFirstIfEmpty(FocusEvent evt)
    {
        if (componentsTree.isSelectionEmpty())
        {
            componentsTree.setSelectionRow(0);
        }
    }

    /**
     * ok button handler
     * checks if there are warnings active and when confirmed, applies and closes all handlers and calls exit
     * @param evt the ActionEvent
     */
    private void applyAndClose(ActionEvent evt)
    {

        // Set before the warning check, because executing ExitAction may close the window while
        // this method is still running.
        closeIsAlreadyRunning = true;

        DefaultMutableTreeNode rootNode = Option.getRootNode();

        // First pass: it stops at the first IPropertyWarningHandler whose hasWarning() is true.
        // Nodes whose user object does not implement it are skipped.
        Enumeration enumeration = rootNode.breadthFirstEnumeration();
        DefaultMutableTreeNode nextNode;
        boolean isWarningRequired = false;

        while (enumeration.hasMoreElements())
        {
            nextNode = (DefaultMutableTreeNode)enumeration.nextElement();
            if (!(nextNode.getUserObject() instanceof IPropertyWarningHandler))
            {
                continue;
            }

            Object uo = nextNode.getUserObject();
            if (uo != null && uo instanceof IPropertyWarningHandler)
            {
                if (((IPropertyWarningHandler)uo).hasWarning())
                {
                    isWarningRequired = true;
                    break;
                }
            }
        }

        // If the user confirms, ExitAction runs and this method then still applies and closes all
        // handlers. If the user declines, nothing is applied and the dialog stays open.
        if (isWarningRequired) // at least one of the panels has changes for a restart.
        {
            if (KBJOptionPane.showConfirmDialog(
                FrameWork.getInstance().getMainFrame(),
                new String(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("To_apply_the_changes_all_running_services_will_be_closed")),
                WinstServices.getResourceBundle().getString("Warning"),
                KBJOptionPane.YES_NO_OPTION,
                KBJOptionPane.QUESTION_MESSAGE) == KBJOptionPane.YES_OPTION)
            {
                // executeAction runs before any apply(). When it returns, control falls through to
                // the apply and close passes below.
                FrameWork.getInstance().executeAction(FrameWork.getInstance().getAction(ExitAction.class));
            }
            else
            {
                // Clears the flag so a later OK, Cancel or window close is handled normally.
                closeIsAlreadyRunning = false;
                return;
            }
        }

        // Second pass: apply() is called for handlers on leaves and for DevicePanelHandler nodes
        // even when they have children. Other inner nodes are skipped, for example a node whose
        // user object is a plain label.
        enumeration = rootNode.breadthFirstEnumeration();
        while (enumeration.hasMoreElements())
        {
            nextNode = (DefaultMutableTreeNode)enumeration.nextElement();

            if (!nextNode.isLeaf() && !(nextNode.getUserObject() instanceof DevicePanelHandler))
            {
                continue;
            }

            Object uo = nextNode.getUserObject();
            if (uo == null || !(uo instanceof IPropertyHandler))
            {
                continue;
            }

            ((IPropertyHandler)uo).apply();
        }

        // the following is, in case some handlers need information from other handlers
        Enumeration closeEnum = rootNode.breadthFirstEnumeration();
        // Uses the same node filter as the apply pass, so exactly the handlers that were applied
        // are closed, and only after every apply() has returned.
        while (closeEnum.hasMoreElements())
        {
            nextNode = (DefaultMutableTreeNode)closeEnum.nextElement();

            if (!nextNode.isLeaf() && !(nextNode.getUserObject() instanceof DevicePanelHandler))
            {
                continue;
            }

            Object uo = nextNode.getUserObject();
            if (uo == null || !(uo instanceof IPropertyHandler))
            {
                continue;
            }

            ((IPropertyHandler)uo).close();
        }

        // Hides the panel before handing control back through exit().
        setVisible(false);
        optionsCreateAction.exit();
    }


    /**
     * cancel button handler
     * resets all handlers and will call exit()
     * @param evt the ActionEvent
     */
    private void cancel(ActionEvent evt)
    {

        closeIsAlreadyRunning = true;

        DefaultMutableTreeNode rootNode = Option.getRootNode();

        // Unlike the apply pass, reset() reaches every node whose user object is an
        // IPropertyHandler, whether leaf or inner node.
        Enumeration enumeration = rootNode.breadthFirstEnumeration();
        IPropertyHandler ph;
        while (enumeration.hasMoreElements())
        {
            DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode)enumeration.nextElement();
            Object uo = nextNode.getUserObject();
            if (uo == null || !(uo instanceof IPropertyHandler))
            {
                continue;
            }

            ph = (IPropertyHandler)uo;
            ph.reset();
        }

        // Cancel ends the same way as OK: hide, then exit().
        setVisible(false);
        optionsCreateAction.exit();
    }

    private void setupListeners()
    {
        // create new treeSelectionListener
        componentsTree.addTreeSelectionListener(new TreeSelectionListener()
                                                {
                                                    // With single selection, e.getPath() is the newly
                                                    // selected path, which is shown at once.
                                                    public void valueChanged(TreeSelectionEvent e)
                                                    {
                                                        showPropertyPanel(e.getPath());
                                                    }
                                                }
        );

        // create key listener
        globalKeyListener = new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Both keys are checked separately. A single key press triggers at most one of
                // them, since the key codes differ.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    applyAndClose(null);
                }
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    cancel((ActionEvent)null);
                }
            }
        };

        // The buttons listen only for Escape; their own Enter and click go through the action
        // listeners and the window-level bindings.
        OKButton.addKeyListener(new KeyAdapter()
                                {
                                    public void keyPressed(KeyEvent ev)
                                    {
                                        if (ev.getKeyCode() == KeyEvent.VK_ESCAPE)
                                        {
                                            cancel((ActionEvent)null);
                                        }
                                    }
                                }
        );

        cancelButton.addKeyListener(new KeyAdapter()
                                    {
                                        public void keyPressed(KeyEvent ev)
                                        {
                                            if (ev.getKeyCode() == KeyEvent.VK_ESCAPE)
                                            {
                                                cancel((ActionEvent)null);
                                            }
                                        }
                                    }
        );

        // add global key listener to components tree only, because the panel keyListeners can only is written
        // when the gui items are physically created...
        componentsTree.addKeyListener(globalKeyListener);
        // Single selection keeps showPropertyPanel working on exactly one path.
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        componentsTree.setSelectionModel(selectionModel);

        // Auf invisible, ansonsten gibt es einen Layouterror wegen zu schnellem rendern des components Tree.
        // Außerdem wird durch die Widthänderungen des Panels (treePanel) das Scroll Panel immer schön auf Breite 0 gesetzt,
        // was man zwar später wieder initial auf min setzt, aber vorher erkennt man komisch flackernden Müll im Panel...
        // Das setVisible(true) erfolgt am Ende der Methode.
        componentsTree.setVisible(false);
        // The model wraps the same node tree that applyAndClose and cancel walk, so every handler
        // shown here is also applied, closed or reset there.
        componentsTree.setModel(new DefaultTreeModel(Option.getRootNode()));
        // Rows are expanded before the preferred size is read, so the tree column is sized for the
        // fully expanded tree. Fixing minimum and maximum to that size keeps its width constant
        // when option panels change.
        expandAllRows();
        treePanel.setMinimumSize(treePanel.getPreferredSize());
        treePanel.setMaximumSize(treePanel.getPreferredSize());

        // zeige trotz setVisible(false) irgnedeinen Baum aus, sonst wirkt er ziemlich leer...
        componentsTree.setVisible(true);
        // Runs after the model is set, so the initial path belongs to the current tree.
        selectInitialNode();
    }

    private void selectInitialNode()
    {
        TreePath tp;
        // The node returned by Option.getEsraNode() is preferred as the starting node. When it is
        // null, the path at point (0,0), the top row, is shown without being selected.
        DefaultMutableTreeNode devNode = Option.getEsraNode();
        if (null == devNode)
        {
            // set selection back to topmost parent
            tp = componentsTree.getPathForLocation(0, 0);
        }
        else
        {
            // Erzeugt einen Pfad von dem übergebenen Knoten bis zum höchstgelegenen
            tp = new TreePath(devNode.getPath());
            // Selecting fires the tree listener, which shows the panel once; the call below shows
            // it a second time, replacing child 2.
            componentsTree.setSelectionPath(tp);
        }
        showPropertyPanel(tp);
    }


    /**
     * displays the property-panel for the selected and TreePath in the controlOptionsPanel
     *
     * @param path the TreePath to show the property from
     */
    public void showPropertyPanel(TreePath path)
    {
        // Child 2 is the panel from the previous call. Removing it keeps at most one option panel
        // under the title, and the title is cleared until the new node sets it.
        if (controlOptionsPanel.getComponentCount() > 2)
        {
            controlOptionsPanel.remove(2);
            labelTitle.setText("");
        }
        controlOptionsPanel.getComponent(0).setEnabled(true);
        controlOptionsPanel.getComponent(1).setEnabled(true);
        Object o = path.getLastPathComponent();

        if (o != null)
        {
            Object uo = ((DefaultMutableTreeNode)o).getUserObject();

            // The option panel goes to row 1, below the shared title and image cell, and fills it
            // both ways.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
            gridBagConstraints.weightx = 1.0f;
            gridBagConstraints.weighty = 1.0f;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.gridwidth = 1;

            // A leaf's user object, if not null, must implement IPropertyHandler, because the cast
            // below has no check. A leaf with a null user object shows no panel.
            if (((TreeNode)o).isLeaf())
            {
                if (uo != null)
                {
                    selectedProperty = (IPropertyHandler)uo;
                    // The leaf panel receives globalKeyListener so Enter and Escape inside it
                    // apply or cancel.
                    JPanel propPanel = ((IPropertyHandler)uo).createPanel(globalKeyListener);

                    controlOptionsPanel.add(propPanel, gridBagConstraints);

                    // cannot use the titel now so we have to check here again whether we deal with a device element...
                    labelTitle.setText(((IPropertyHandler)uo).getComponentName());
                    labelTitle.setForeground(Color.white);

                    // Device handlers replace the component name with their title.
                    if (uo instanceof DevicePanelHandler)
                    {
                        labelTitle.setText(((IPropertyHandler)uo).getTitle());
                    }
                }
            }
            else
            {
                // An inner node is matched by its toString() against the localized names of the
                // Devices, User_interface and Advanced nodes. For Devices the user object must
                // implement IPropertyHandler, and its panel gets no key listener.
                labelTitle.setText(uo.toString());
                if (uo.toString().equals(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Devices")))
                {
                    // show devices title
                    labelTitle.setText(((IPropertyHandler)uo).getTitle());
                    controlOptionsPanel.add(((IPropertyHandler)uo).createPanel(null), gridBagConstraints);
                }
                else if (uo.toString().equals(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("User_interface")))
                {
                    // show special UI panel
                    controlOptionsPanel.add(new OptionsUIControlsPanel(), gridBagConstraints);

                }
                else if (uo.toString().equals(KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Advanced")))
                {
                    // show special Advanced panel
                    controlOptionsPanel.add(new OptionsAdvancedPanel(), gridBagConstraints);
                }
                else
                {
                    // Other inner nodes get an empty panel, which still fills child 2 so the next
                    // call removes it.
                    controlOptionsPanel.add(new JPanel(), gridBagConstraints);
                }
            }
        }
        // Refreshes look and layout after the child swap.
        updateUI();
    }

    /**
     * Package-level access to the last constructed panel; null before any construction.
     */
    static OptionsPanel getInstance()
    {
        return OptionsPanel.instance;
    }

    /**
     * Refreshes the UI of the options dialog. This is useful if a component should be added of which we know that it is still open,
     * but we don't have a direct access to its IPropertyHandler. Thus, call OptionsPanel.refreshUI()
     * to refresh the treeView.
     */
    public void refreshUI()
    {
        // Does nothing unless the options dialog exists and is visible.
        if (!isAccessible())
        {
            return;
        }

        // The selection is saved before the model is replaced. It is restored below as long as the
        // path still works with the new model.
        TreePath selNode = componentsTree.getSelectionPath();
        componentsTree.setModel(new DefaultTreeModel(Option.getRootNode()));
        expandAllRows();

        // With no earlier selection, the initial node is chosen again.
        if (selNode == null)
        {
            selectInitialNode();
            return;
        }

        try
        {
            // Setting the saved path fires the selection listener, which shows its panel again.
            componentsTree.setSelectionPath(selNode);
        }
        catch (NullPointerException ex)
        {
            // selNode == null, can occur when nodeMode was changed...
            selectInitialNode();
        }
    }

    /**
     * getRowCount() is evaluated on each pass, so rows revealed by expanding row i are reached
     * later. For example, once row 0 is expanded, its children become rows 1 and onward and are
     * expanded in turn.
     */
    private void expandAllRows()
    {
        // expand all rows
        for (int i = 0; i < componentsTree.getRowCount(); i++)
        {
            componentsTree.expandRow(i);
        }
    }

    /**
     * True only when the hosting dialog has been created and is currently visible.
     */
    private boolean isAccessible()
    {
        // check if the optionsdialog was already initialized and displayed already.
        if (optionsCreateAction.getOptionsDialog() != null
            && optionsCreateAction.getOptionsDialog().isVisible())
        {
            return true;
        }

        return false;
    }

    /**
     * Calls the refreshContent() method on the handler if the options dialog is currently visible
     * @param handler The handler to be refreshed.
     */
    public void refreshHandler(IPropertyHandler handler)
    {

        // Hidden or not-yet-created dialogs are skipped, and so is a null handler;
        // refreshContent() is then not called.
        if (!isAccessible())
        {
            return;
        }
        if (handler == null)
        {
            return;
        }

        handler.refreshContent();
    }
}
