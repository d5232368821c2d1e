/*
 * Shows a channel-selection dialog that edits a working copy of the measurement configuration held
 * by MeasurementTransmitter. On open, restoreConfiguration remembers the current configuration in
 * oldMeasurementConfiguration and installs a copy for editing. Cancel clears that copy, and
 * close() reinstalls the remembered configuration. OK validates on a background thread, then
 * saveState makes the edited copy the remembered one, so the same close() keeps the edit. Window
 * geometry and filter history persist in a shared Settings store, and a shiftPressed flag updated
 * by many key listeners is shared across the panel's components.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionKey;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.esra.winst.dlg.ui.OpenChannelSelectionPanelPleaseWaitDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.IStateChangeListener;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBToolkit;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.StateChangedEvent;
import com.dradara.util.ui.ThreeStateCheckBox;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Subclasses customise the dialog through the protected hooks getHelpId, createConfirmer,
 * applyFilter and createFilteredPanel, which run during construction.
 */
public abstract class ChannelSelectionPanel extends JPanel {

    /**
     * The configuration close() puts back into MeasurementTransmitter: the one found when the
     * dialog opened, or a copy of a newly created one, until saveState replaces it with the edited
     * working copy after OK.
     */
    protected MeasurementConfiguration oldMeasurementConfiguration;
    /**
     * Shared by every instance; geometry keys are prefixed with the concrete class name, while the
     * filter history keys and "filterText" are shared by all subclasses.
     */
    private static Settings settings = new Settings("ChannelSelectionPanel");
    protected JDialog dialog = null;
    /**
     * While true, onFilterChanged returns at once, so programmatic changes to the filter combo box
     * do not refilter the tree.
     */
    boolean removeItems = false;
    /**
     * Set at the start of onOk and reset on failed validation or on cancel; read through
     * isOkAccepted.
     */
    boolean isAccepted = false;
    /**
     * Created in initDialog by createConfirmer; set to null after applyConfiguration, so each
     * panel applies its selection once.
     */
    protected ChannelSelectionUpdater confirmSelection;
    /**
     * Holds only the non-null AbstractAction entries of the constructor argument, or null when
     * that argument was null.
     */
    protected Vector actions;
    /**
     * Run once by close() and then cleared, so a second close does not run it again.
     */
    private AbstractAction closeAction;

    /** Constructor.
     */
    protected ChannelSelectionPanel(Vector actions, boolean first, java.awt.Window parent, AbstractAction closeAction, Vector actionForButtons) {
        // Same as the full constructor with newConfig set to false.
        this(actions, first, parent, closeAction, actionForButtons, false);
    }

    /**
     * Builds the whole dialog and then shows it. The fields are assigned before initDialog because
     * initDialog reads actions while creating the middle buttons.
     */
    protected ChannelSelectionPanel(Vector actions, boolean first, java.awt.Window parent, AbstractAction closeAction, Vector actionForButtons, boolean newConfig) {
        this.newConfig = newConfig;
        this.actions = copyActions(actions);
        this.closeAction = closeAction;
        // A please-wait dialog over the main frame covers the time spent building the components
        // and restoring the configuration.
        PleaseWaitDialog pleaseWaitDialog = new OpenChannelSelectionPanelPleaseWaitDialog(FrameWork.getInstance().getMainFrame());
        pleaseWaitDialog.display();
        try {
            initDialog(first, parent, actionForButtons);
            addListeners();
            configureDialog();
        } finally {
            // Hiding is queued on the event thread and sits in finally, so the please-wait dialog
            // goes away even when building throws; in that case the exception propagates and the
            // dialog below is never shown.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    pleaseWaitDialog.setVisible(false);
                    pleaseWaitDialog.dispose();
                }
            });
        }
        // Reached only when initDialog, addListeners and configureDialog all completed.
        dialog.setVisible(true);
    }

    /**
     * return String help ID
     */
    protected String getHelpId() {
        // Attached to the content pane in initDialog and removed again in close().
        return "mea_configuration";
    }

    /**
     * Returns the first action, in list order, whose class is type or a subtype of it, or null
     * when none matches.
     */
    public Object findAction(Class type) {
        Object retVal = null;
        for (Object o : actions) {
            if (type.isAssignableFrom(o.getClass())) {
                retVal = o;
                break;
            }
        }
        return retVal;
    }

    /**
     * Sizes and places the dialog. The packed size becomes the minimum, widened if needed to the
     * name/description panel's minimum width. The saved position and size then override the
     * centred default.
     */
    protected void configureDialog() {

        dialog.pack();
        // pack() has just given the natural size, which becomes the floor for all later resizing;
        // this replaces the minimum set at the end of initDialog.
        dialog.setMinimumSize(dialog.getSize());
        if (dialog.getMinimumSize().width < panel.getNameAndDescriptionPanel().getMinimumSize().width) {
            dialog.setMinimumSize(new Dimension(panel.getNameAndDescriptionPanel().getMinimumSize().width, dialog.getMinimumSize().height));
        }
        // Centring on the parent is the fallback position, kept whenever the saved position is
        // rejected below.
        dialog.setLocationRelativeTo(dialog.getParent());
        Point p = dialog.getLocation();
        Dimension d = dialog.getPreferredSize();
        String className = getClass().getName();
        // Keys combine the class name with a fixed suffix, so each subclass remembers its own
        // geometry. The current values serve as defaults, so a first run keeps the centred,
        // preferred layout.
        p.x = settings.getUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowLeft", p.x);
        p.y = settings.getUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowTop", p.y);
        d.height = settings.getUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowHight", d.height);
        d.width = settings.getUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowWidth", d.width);

        // Saved sizes never go below the minimum: a saved width of 300 with a minimum of 500
        // becomes 500.
        if (d.width < dialog.getMinimumSize().width) {
            d.width = dialog.getMinimumSize().width;
        }
        if (d.height < dialog.getMinimumSize().height) {
            d.height = dialog.getMinimumSize().height;
        }

        // The saved location is used only when KBToolkit.isInScreen accepts that point with this
        // size; the size below is applied either way.
        if (KBToolkit.isInScreen(p, d)) {
            dialog.setLocation(p.x, p.y);
        }

        dialog.setSize(d);
        // The window's close button does nothing by itself; the windowClosing listener from
        // addListeners routes it to onCancel, so the configuration is restored.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Restores the scroll offset that saveState stored in channelSelectionInfo after an
        // earlier OK.
        if (MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo != null) {
            panel.setVerticalScrollValue(MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.scrollPanePosition);
        }

        // The text fields start with the working copy's name and description; saveState writes
        // them back on OK.
        panel.getNameAndDescriptionPanel().setNameValue(MeasurementTransmitter.getInstance().getConfiguration().getName());
        panel.getNameAndDescriptionPanel().setDescriptionValue(MeasurementTransmitter.getInstance().getConfiguration().getDescription());
        // Tracks Shift on the text fields so the all-selected check box's focus listener can tell
        // a backward focus move.
        panel.getNameAndDescriptionPanel().getNameField().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = true;
                }
            }

            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = false;
                }
            }
        });

        panel.getNameAndDescriptionPanel().getDescriptionField().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = true;
                }
            }

            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = false;
                }
            }
        });

        // When the check box loses focus while Shift is held, focus is sent to the name field, so
        // backward traversal from the check box lands on the name field.
        panel.getAllSelectedCheckBox().addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                if (shiftPressed) {
                    panel.getNameAndDescriptionPanel().getNameField().requestFocusInWindow();
                }
            }
        });

    }

    /**
     * Order matters here: restoreConfiguration must run before the channel info and tree model are
     * read, initComponents must run before anything touches panel or cancelButton, and removeItems
     * guards the combo box refill.
     */
    protected void initDialog(boolean first, Window parent, Vector actionForButtons) {
        // Without a parent window the framework's default owner is used.
        if (parent == null) {
            dialog = FrameWork.getInstance().createDialog(true);
        } else {
            dialog = FrameWork.getInstance().createDialog(true, parent);
        }
        confirmSelection = createConfirmer(first);
        WinSTHelpService.setHelpIDString(dialog.getContentPane(), getHelpId());
        // Installs the working copy, so info and treeModel below, and every later edit, refer to
        // the copy rather than the original.
        restoreConfiguration();
        // The panel's minimum width is 380 scaled by ResolutionHandler for the current screen
        // resolution.
        setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(380), 0));
        // A null info skips the show-selected-only restore further down.
        ChannelSelectionInfo info = MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo;
        SorterFilterTreeModel treeModel = MeasurementTransmitter.getInstance().getConfiguration().getTreeModel();
        // Subclass hook, called with the model's current filter before any component exists.
        applyFilter((ChannelSelectionPanelFilter) treeModel.getFilter());

        // Creates panel through createFilteredPanel, together with the OK and Cancel buttons the
        // next lines use.
        initComponents();
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onCancel(evt);
            }
        });
        initAddOnButtons(actionForButtons);
        initMiddleButtons();
        // Fixing the minimum at the preferred size keeps the column of middle buttons from
        // shrinking when the dialog is made smaller.
        panel.getMiddleButtonPanel().setMinimumSize(panel.getMiddleButtonPanel().getPreferredSize());
        // Registers this panel so saveState can read the name and description back through
        // ChannelSelectionHelper; close() unregisters it.
        ChannelSelectionHelper.setPanel(this);
        // Refilling the combo box fires selection events; the flag makes onFilterChanged ignore
        // them.
        removeItems = true;
        initFilterItems();
        removeItems = false;
        if (info != null) {
            // A stored show-selected-only flag of "true" greys out the text filter and shows the
            // all-channels entry; a missing value parses as false.
            if (Boolean.parseBoolean(((ChannelSelectionPanelFilter) treeModel.getFilter()).getFilterValue(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE))) {
                panel.getFilterComboBox().setEnabled(false);
                panel.getFilterLabel().setEnabled(false);
                panel.getFilterComboBox().setSelectedItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels"));
            }
            // The check box gets state 1 when the stored flag parses as true and 0 otherwise.
            panel.getAllSelectedCheckBox().setState(Boolean.parseBoolean(((ChannelSelectionPanelFilter) treeModel.getFilter()).getFilterValue(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE)) ? 1 : 0);
        }
        panel.refreshAliasTable();
        updateCheckState();

        // Re-expands the folders recorded as opened in the working copy's channel info.
        expandOpenedFolders((DefaultMutableTreeNode) panel.getChannelsTree().getModel().getRoot());

        // SelectionMarker actions start disabled; focus and selection listeners enable them later
        // through updateActionEnabledState.
        setActionsEnabled(false);

        // Listeners are added only later in addListeners, so selecting the first row here does not
        // yet update action states.
        panel.getChannelsTree().requestFocus();
        panel.getChannelsTree().setSelectionRow(0);

        panel.adjustPreferredHeight();

        dialog.getContentPane().add(this);
        dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Measurement_Channel_Selection"));
        // Provisional minimum of current size plus preferred size; configureDialog replaces it
        // with the packed size.
        dialog.setMinimumSize(new Dimension(dialog.getWidth() + dialog.getPreferredSize().width, dialog.getHeight() + dialog.getPreferredSize().height));
        // Escape anywhere in the focused window cancels, the same as the Cancel button.
        registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                onCancel(null);
            }
        },
                "command",
                javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);


        // Every resize is checked against the minimum size by keepMinimumSize.
        dialog.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                keepMinimumSize();
            }
        });


    }

    /**
     * clear() acts on the working copy, never on the configuration that close() restores. Any
     * throwable is swallowed so the dialog still closes.
     */
    protected void onCancel(ActionEvent evt) {
        if (MeasurementTransmitter.getInstance().getConfiguration() != null && MeasurementTransmitter.getInstance().getConfiguration() != oldMeasurementConfiguration) {
            try {
                MeasurementTransmitter.getInstance().getConfiguration().clear();
            } catch (Throwable th) {
            }
        }

        // The filter history is persisted on cancel as well, not only on OK.
        saveFilterItems();
        // Passing false skips bringing the display windows to the front.
        close(false);
        // Reset after close, so isOkAccepted reports false after a cancel.
        isAccepted = false;
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void applyFilter(ChannelSelectionPanelFilter filter) {
    }

    /**
     * Returns the name field's current text; saveState reads it through ChannelSelectionHelper.
     */
    public String getConfigurationName() {
        return panel.getNameAndDescriptionPanel().getNameValue();
    }

    public String getConfigurationDescription() {
        return panel.getNameAndDescriptionPanel().getDescriptionValue();
    }

    /**
     * Hook: subclasses can return their own updater, which onOk uses to validate and apply.
     */
    protected ChannelSelectionUpdater createConfirmer(boolean first) {
        return new ChannelSelectionUpdater(first, this);
    }

    /**
     * Adds one icon button for each AbstractAction in actionForButtons to the left side of the
     * bottom panel; a null vector adds nothing.
     */
    private void initAddOnButtons(Vector actionForButtons) {
        int maxW = 0;
        int maxH = 0;
        GridBagConstraints gridBagConstraints;
        if (actionForButtons != null) {
            JPanel addOnButtons = new JPanel();
            addOnButtons.setLayout(new GridBagLayout());
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weighty = 1;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            JButton button;
            // counter starts at 1 and is incremented twice per button, so three buttons land in
            // grid columns 1, 3 and 5 with counter ending at 7.
            int counter = 1;
            for (int i = 0; i < actionForButtons.size(); i++) {
                if (actionForButtons.get(i) instanceof AbstractAction) {
                    button = createButton((AbstractAction) actionForButtons.get(i));
                    maxW = Math.max(maxW, button.getPreferredSize().width);
                    maxH = Math.max(maxH, button.getPreferredSize().height);
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = counter++;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    gridBagConstraints.anchor = GridBagConstraints.SOUTH;
                    gridBagConstraints.insets = new Insets(5, 10, 5, 0);
                    addOnButtons.add(button, gridBagConstraints);
                    counter++;
                    // Shift tracking on each add-on button, shared with the other components
                    // through shiftPressed.
                    button.addKeyListener(new KeyAdapter() {

                        public void keyPressed(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                                shiftPressed = true;
                            }
                        }

                        public void keyReleased(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                                shiftPressed = false;
                            }
                        }
                    });

                }
            }

            if (counter > 0) {
                underButtonPanel.add(addOnButtons, BorderLayout.WEST);
            }

        }
    }

    /**
     * Returns a new vector holding only the non-null AbstractAction elements, in their original
     * order, or null for null input; the null case makes the action-handling methods of this panel
     * skip their work.
     */
    private Vector copyActions(Vector v) {
        Vector copy = null;
        if (v != null) {
            copy = new Vector();
            for (int i = 0; i < v.size(); i++) {
                if (v.get(i) != null) {
                    if (v.get(i) instanceof AbstractAction) {
                        copy.add(v.get(i));
                    }
                }
            }
        }
        return copy;
    }

    /**
     * Only entries that are SelectionMarker are touched; other actions keep their state.
     */
    private void setActionsEnabled(boolean enabled) {
        if (actions != null) {
            Object o = null;
            for (int i1 = 0; i1 < actions.size(); i1++) {
                o = actions.get(i1);
                if (o instanceof SelectionMarker) {
                    ((AbstractAction) o).setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Builds an icon-only button for an action. A GroupAction becomes a KBComboButton carrying
     * each sub-action, with the primary action as default; any other action becomes a plain
     * JButton bound to it.
     */
    private JButton createButton(AbstractAction action) {

        JButton button;

        if (action instanceof GroupAction) {
            button = new KBComboButton("");
            for (AbstractAction subAction : ((GroupAction) action).getActions()) {
                ((KBComboButton) button).addAction(subAction);
            }

            ((KBComboButton) button).setDefaultAction((((GroupAction) action).getPrimaryAction()));
        } else {
            button = new JButton(action);
        }

        button.setIcon((Icon) action.getValue(javax.swing.Action.SMALL_ICON));
        // Accepts a mnemonic stored either as an Integer key code or as a Character; any other
        // type leaves the button without a mnemonic.
        if (action.getValue(javax.swing.Action.MNEMONIC_KEY) instanceof Integer) {
            button.setMnemonic(((Integer) action.getValue(javax.swing.Action.MNEMONIC_KEY)).intValue());
        } else if (action.getValue(javax.swing.Action.MNEMONIC_KEY) instanceof Character) {
            button.setMnemonic(((Character) action.getValue(javax.swing.Action.MNEMONIC_KEY)).charValue());
        }

        // Text is cleared so only the icon shows; the action's short description becomes the
        // tooltip.
        button.setText("");
        button.setToolTipText((String) action.getValue(javax.swing.Action.SHORT_DESCRIPTION));
        // Enabled state is copied once at creation time.
        button.setEnabled(action.isEnabled());
        return button;
    }

    /**
     * Stacks every SelectionFlag action as a button in one column (rows 0, 1, 2, ...) of the
     * middle button panel, then gives all of them the largest preferred width and height found.
     */
    private void initMiddleButtons() {
        GridBagConstraints gridBagConstraints;
        if (actions != null) {
            JButton button;
            int counter = 0;
            LinkedList<JButton> buttons = new LinkedList<JButton>();
            int maxW = 0;
            int maxH = 0;
            for (int i = 0; i < actions.size(); i++) {
                // copyActions keeps only AbstractAction entries, so this cast holds for the list
                // built in the constructor.
                AbstractAction action = ((AbstractAction) actions.get(i));
                if (action instanceof SelectionFlag) {
                    button = createButton(action);
                    buttons.add(button);
                    maxW = Math.max(maxW, button.getPreferredSize().width);
                    maxH = Math.max(maxH, button.getPreferredSize().height);
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = counter++;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    gridBagConstraints.anchor = GridBagConstraints.NORTH;

                    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
                    panel.getMiddleButtonPanel().add(button, gridBagConstraints);
                    button.addKeyListener(new KeyAdapter() {

                        public void keyPressed(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                                shiftPressed = true;
                            }
                        }

                        public void keyReleased(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                                shiftPressed = false;
                            }
                        }
                    });
                }
            }
            // Equal sizing: buttons of 40x20 and 60x24 both become 60x24.
            Dimension d = new Dimension(maxW, maxH);
            for (JButton btn : buttons) {
                btn.setPreferredSize(d);
                btn.setMinimumSize(d);
            }
        }
    }

    /**
     * Refills the filter combo box from the history keys filterStrings0 through filterStrings9,
     * skipping missing keys, then adds and selects the model's current filter string. The caller
     * sets removeItems around this call so no refilter is triggered.
     */
    private void initFilterItems() {
        panel.getFilterComboBox().removeAllItems();

        String filterStrings;
        for (int i = 0; i < 10; i++) {
            filterStrings = settings.getUserAndMachineSpecificValue("filterStrings" + i, (java.lang.String) null);
            if (filterStrings != null) {
                panel.addFilterEntry(filterStrings);
            }
        }
        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getFilter();
        panel.addFilterEntry(filter.getFilterValue(ChannelSelectionKey.FILTER_STRING_KEY));
        panel.setFilterSelection(filter.getFilterValue(ChannelSelectionKey.FILTER_STRING_KEY));

    }

    /**
     * Shows a warning that saving the configuration is still in progress.
     */
    private void showSavingInProgress() {
        // Warning message shown over this dialog, with title and text from the measurement
        // resource bundle.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Warning"), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Configuration_saving_still_in_progress"), dialog, false);
    }

    /**
     * Called after initDialog, so dialog, panel and the OK and Cancel buttons already exist.
     */
    public void addListeners() {
        dialog.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Closing the window takes the cancel path, so the working copy is discarded and
                // the original configuration reinstalled.
                onCancel(new ActionEvent(e, 1, "Closed the Channel Selection Panel."));
            }
        });

        panel.getFilterComboBox().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // JComboBox fires "comboBoxChanged" on a selection change; other commands, such as
                // "comboBoxEdited" from the editor, are ignored here.
                if ("comboBoxChanged".equals(evt.getActionCommand())) {
                    onFilterChanged();
                }
            }
        });

        // Focus on the tree or the alias table re-evaluates which selection actions are enabled.
        panel.getChannelsTree().addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                onFocusGained(true);
            }
        });
        panel.getAliasTable().addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                onFocusGained(true);
            }
        });

        panel.getChannelsTree().addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent evt) {
                updateActionEnabledState();
            }
        });

        // Both mouse handlers pass the event to showContextMenu, which maps its x and y onto rows
        // of the channel tree.
        panel.getAliasTable().addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                showContextMenu(evt);
            }
        });

        panel.getChannelsTree().addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                showContextMenu(evt);
            }
        });

        panel.getFilterComboBox().getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                onFocusGained(false);
            }
        });
        // Enter in the alias table confirms the dialog. F2 on release renames the selected
        // channel, but only for exactly one selected tree path that is neither the root nor a
        // Folder.
        panel.getAliasTable().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    onOk();
                }
            }

            public void keyReleased(KeyEvent evt) {

                if (evt.getKeyCode() == KeyEvent.VK_F2) {
                    MeasurementTreeNode o = null;
                    if ((panel.getChannelsTree().getSelectionCount() != 1) || (panel.getChannelsTree().getSelectionPath() == null)) {
                        return;
                    }

                    o = (MeasurementTreeNode) panel.getChannelsTree().getSelectionPath().getLastPathComponent();

                    if (o == ((DefaultTreeModel) panel.getChannelsTree().getModel()).getRoot()) {
                        return;
                    }

                    if (o instanceof Folder) {
                        return;
                    }
                    // The selected node is cast to ChannelLeafNode and handed to a new
                    // RenameAction.
                    new RenameAction((ChannelLeafNode) o);
                }
            }
        });

        // Enter in the tree confirms. F2 on release works on a single selected ChannelLeafNode
        // other than the root, passing its Channel user object to RenameAliasNameAction and then
        // repainting the tree.
        panel.getChannelsTree().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    onOk();
                }
            }

            public void keyReleased(KeyEvent evt) {

                if (evt.getKeyCode() == KeyEvent.VK_F2) {
                    DefaultMutableTreeNode o = null;
                    if (panel.getChannelsTree().getSelectionCount() != 1) {
                        return;
                    }

                    if (panel.getChannelsTree().getSelectionPath() != null) {
                        o = (DefaultMutableTreeNode) panel.getChannelsTree().getSelectionPath().getLastPathComponent();
                    }

                    if (o == panel.getChannelsTree().getModel().getRoot()) {
                        return;
                    }

                    if (o instanceof ChannelLeafNode) {
                        new RenameAliasNameAction((Channel) ((ChannelLeafNode) o).getUserObject());
                        getTree().updateUI();
                    }
                }
            }
        });

        panel.getAllSelectedCheckBox().addStateChangeListener(new IStateChangeListener() {

            public void stateChanged(StateChangedEvent e) {
                // Only a change between NOT_SELECTED and a checked state (SELECTED or
                // GREY_SELECTED) refilters. A change between SELECTED and GREY_SELECTED is ignored.
                if (((e.getOldState() == ThreeStateCheckBox.SELECTED || e.getOldState() == ThreeStateCheckBox.GREY_SELECTED) && (e.getNewState() == ThreeStateCheckBox.NOT_SELECTED))
                        || ((e.getNewState() == ThreeStateCheckBox.SELECTED || e.getNewState() == ThreeStateCheckBox.GREY_SELECTED) && (e.getOldState() == ThreeStateCheckBox.NOT_SELECTED))) {
                    // The filter flag is changed first, then the rows are rebuilt from the
                    // refiltered model.
                    onSelectedOnlyToggled();
                    refreshTreeModel();
                }

            }
        });

        // Replacing the tree's model rebuilds the rows through refresh.
        panel.getChannelsTree().addPropertyChangeListener("model", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                refresh();
            }
        });

        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onOk();
            }
        });

        // The remaining key listeners below only keep shiftPressed in step with the Shift key.
        okButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = true;
                }
            }

            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = false;
                }
            }
        });

        cancelButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = true;
                }
            }

            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = false;
                }
            }
        });
        panel.getAllSelectedCheckBox().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = true;
                }
            }

            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shiftPressed = false;
                }
            }
        });
        // The editor component is checked for null before a listener is attached to it.
        if (panel.getFilterComboBox().getEditor().getEditorComponent() != null) {
            panel.getFilterComboBox().getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                        shiftPressed = true;
                    }
                }

                public void keyReleased(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                        shiftPressed = false;
                    }
                }
            });
        }

    }

    /**
     * Builds a popup from the actions enabled for the clicked selection. The modifiers must equal
     * BUTTON3_MASK exactly, so a right click with Shift or Ctrl held shows nothing.
     */
    private void showContextMenu(MouseEvent evt) {
        JPopupMenu popup = new JPopupMenu();
        if (evt.getModifiers() == MouseEvent.BUTTON3_MASK) {
            int selectedPathX;
            int selectedPathY;

            selectedPathX = evt.getX();
            selectedPathY = evt.getY();

            // May change the tree selection to the row under the pointer before the actions are
            // computed.
            int[] rows = selectRowAt(selectedPathX, selectedPathY);

            Vector enabledActions = getEnabledActions(rows);

            AbstractAction action;
            JMenuItem menu;
            for (int i = 0; i < enabledActions.size(); i++) {
                action = (AbstractAction) enabledActions.get(i);
                menu = new JMenuItem(action);
                // "Name" is the key of javax.swing.Action.NAME, so each item shows its action's
                // name.
                menu.setText((String) action.getValue("Name"));
                popup.add(menu);
            }
            // No popup appears when no action applies to the selection.
            if (enabledActions.size() > 0) {
                popup.pack();
                popup.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

    }

    /**
     * Picks the row closest to the point. When that row is not already selected, the selection is
     * reduced to it alone; otherwise the existing multi-selection is kept, so a right click on a
     * selected row acts on every selected row.
     */
    private int[] selectRowAt(int x, int y) {
        int row = panel.getChannelsTree().getClosestRowForLocation(x, y);
        int[] rows;
        if (!panel.getChannelsTree().isRowSelected(row)) {
            panel.getChannelsTree().removeSelectionInterval(0,panel.getChannelsTree().getMaxSelectionRow());
            panel.getChannelsTree().setSelectionRow(row);
        }
        rows = panel.getChannelsTree().getSelectionRows();
        return rows;
    }

    public void refreshAliases() {
        panel.refreshAliasTable();
    }

    /**
     * Applies the combo box's chosen text as the tree filter, records it in the history and in the
     * "filterText" setting, and rebuilds the tree while showing a wait cursor.
     */
    private void onFilterChanged() {

        if (removeItems) {
            return;
        }

        if (dialog != null) {
            dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }

        String selectedFilter = (String) panel.getFilterComboBox().getSelectedItem();


        // A null or empty entry restores the default cursor at once; null then stops, while an
        // empty entry goes on and clears the filter string.
        if ((selectedFilter == null || selectedFilter.compareTo("") == 0) && dialog != null) {
            dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        if (selectedFilter == null) {
            return;
        }
        panel.addFilterEntry(selectedFilter);

        // The localized all-channels label stands for no filter, so it is stored as an empty
        // string.
        if (selectedFilter.compareTo(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels")) == 0 ) {
            selectedFilter = "";
        }

        // "filterText" is the value onSelectedOnlyToggled restores when the show-selected-only box
        // is unchecked.
        settings.setUserAndMachineSpecificValue("filterText", selectedFilter);
        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getFilter();
        filter.setFilterValue(ChannelSelectionKey.FILTER_STRING_KEY, selectedFilter);
        // The changed filter object is set on the model again before the rows are rebuilt.
        MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().setFilter(filter);
        refreshTreeModel();

        if (dialog != null) {
            dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Switches the filter between showing only selected channels and the text filter. Checking
     * saves the current text under "filterText", selects all channels and greys out the combo box;
     * unchecking restores the saved text. For example, with "temp" typed, checking stores "temp"
     * and filters with ""; unchecking selects "temp" again and filters with it.
     */
    private void onSelectedOnlyToggled() {
        MeasurementConfiguration measConf = MeasurementTransmitter.getInstance().getConfiguration();
        if (dialog != null) {
            dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }

        // Ends any open cell edit in the tree before its rows are refiltered.
        getTree().stopEditing();

        String selectedFilter = (String) panel.getFilterComboBox().getSelectedItem();
        // Null, empty, or the all-channels label compared without case all mean no text filter.
        if (selectedFilter == null || selectedFilter.length() == 0 || selectedFilter.equalsIgnoreCase(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels"))) {
            selectedFilter = "";
        }
        // Guards the combo box changes below from triggering onFilterChanged.
        removeItems = true;

        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) measConf.getTreeModel().getFilter();


        if (panel.getAllSelectedCheckBox().getState() == ThreeStateCheckBox.SELECTED || panel.getAllSelectedCheckBox().getState() == ThreeStateCheckBox.GREY_SELECTED) {
            settings.setUserAndMachineSpecificValue("filterText", selectedFilter);
            selectedFilter = "";
            panel.getFilterComboBox().setSelectedItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels"));
            panel.getFilterComboBox().setEnabled(false);
            panel.getFilterLabel().setEnabled(false);
            filter.setFilterValue(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, "true");
        } else {
            // When unchecking, the text filter comes from the saved setting, not from the combo
            // box, which currently shows the all-channels entry.
            selectedFilter = settings.getUserAndMachineSpecificValue("filterText", "");
            if (selectedFilter == null || selectedFilter.length() == 0) {
                panel.getFilterComboBox().setSelectedItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels"));
            } else {
                panel.addFilterEntry(selectedFilter);
                panel.getFilterComboBox().setSelectedItem(selectedFilter);
            }
            panel.getFilterComboBox().setEnabled(true);
            panel.getFilterLabel().setEnabled(true);
            filter.setFilterValue(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, "false");

        }
        removeItems = false;
        // An empty string when the box is checked; the saved text, or empty, when it is unchecked.
        filter.setFilterValue(ChannelSelectionKey.FILTER_STRING_KEY, selectedFilter);


        measConf.getTreeModel().setFilter(filter);


        if (dialog != null) {
            dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Rebuilds the visible rows from the filtered model: check state first, then rows from index
     * 0, then alias selection. Folder expansion, selection restore and repaint run on the event
     * thread, directly or queued.
     */
    public void refreshTreeModel() {
        updateCheckState();
        panel.removeAllElements();
        panel.insertBlankRow(0);
        panel.addChildRows(0);

        panel.updateAliasSelection();
        
        if (panel.getChannelsTree() != null) {
           if(javax.swing.SwingUtilities.isEventDispatchThread())
           {
                expandOpenedFolders((DefaultMutableTreeNode) panel.getChannelsTree().getModel().getRoot());
                panel.restoreTreeSelection();
                getTree().updateUI();
            }
            else
            {
                javax.swing.SwingUtilities.invokeLater(new Runnable(){
                    public void run()
                    {
                    expandOpenedFolders((DefaultMutableTreeNode) ChannelSelectionPanel.this.panel.getChannelsTree().getModel().getRoot());
                    panel.restoreTreeSelection();
                    getTree().updateUI();
                    }
                });
            }
        }
    }

    /** Expands the root and the folders remembered as opened, stopping at the first non-folder child. */
    private void expandOpenedFolders(DefaultMutableTreeNode node) {
        // A null node ends the recursion without expanding anything.
        if (node == null) {
            return;
        }

        // A folder other than the root that is not listed as opened, or any non-root folder when
        // the channel info is missing, is neither expanded nor descended into, so its sub-folders
        // stay collapsed.
        if (node instanceof Folder) {
            if (((MeasurementTransmitter.getInstance().getConfiguration() == null) || (MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo == null) || (MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.activeOpenedFolders == null)
                    || !MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.activeOpenedFolders.contains(((Folder) node).getId()))
                    && !node.equals(panel.getChannelsTree().getModel().getRoot())) {
                return;
            }
            panel.getChannelsTree().expandPath(new javax.swing.tree.TreePath(((Folder) node).getPath()));
        }

        // Children are read from the working copy's filtered tree model, so folders hidden by the
        // filter are not visited.
        SorterFilterTreeModel model = MeasurementTransmitter.getInstance().getConfiguration().getTreeModel();
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++) {
            if (model.getChild(node, i) instanceof Folder) {
                expandOpenedFolders((DefaultMutableTreeNode) model.getChild(node, i));
            } else {
                return;
            }
        }
    }

    /**
     * Builds the channel tree panel on the working copy's tree model, with its current filter
     * string and a localized caption, and stores it in panel as well as returning it.
     */
    protected FilteredChannelTreePanel createFilteredPanel() {
        return panel = new FilteredChannelTreePanel(MeasurementTransmitter.getInstance().getConfiguration().getTreeModel(), ((ChannelSelectionPanelFilter) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getFilter()).getFilterValue(ChannelSelectionKey.FILTER_STRING_KEY), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Accessible_channels"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        panelWithAccessible = new javax.swing.JPanel();
        panel = createFilteredPanel();
        underButtonPanel = new javax.swing.JPanel();
        addRemoveButtonPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Non-opaque, so the dialog's background shows through the panel.
        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        panelWithAccessible.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(panelWithAccessible, gridBagConstraints);

        panelWithAccessible.add(panel);
        underButtonPanel.setLayout(new java.awt.BorderLayout());

        // The OK/Cancel area keeps at least 80x30 pixels.
        addRemoveButtonPanel.setMinimumSize(new Dimension(80, 30));
        addRemoveButtonPanel.setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());
        okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("OK"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(okButton, gridBagConstraints);

        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        jPanel1.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        addRemoveButtonPanel.add(jPanel1, gridBagConstraints);

        underButtonPanel.add(addRemoveButtonPanel, java.awt.BorderLayout.EAST);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        add(underButtonPanel, gridBagConstraints);

    }

    /**
     * Null after close(), which disposes the dialog.
     */
    public JDialog getDialog() {
        return dialog;
    }

    /** restore measurement configuration for usage in dialog box
     */
    protected void restoreConfiguration() {
        oldMeasurementConfiguration = MeasurementTransmitter.getInstance().getConfiguration();

        try {
            if (oldMeasurementConfiguration != null) {
                MeasurementTransmitter.getInstance().setConfiguration(oldMeasurementConfiguration.createCopy());
            } else {
                MeasurementTransmitter.getInstance().setConfiguration(MeasurementConfiguration.create(WinstServices.getProject()));

                oldMeasurementConfiguration = MeasurementTransmitter.getInstance().getConfiguration().createCopy();
            }
            // The snapshot is taken on the working copy after it has been installed.
            MeasurementTransmitter.getInstance().getConfiguration().saveSnapshot();
        } catch (AbstractConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the event thread through invokeAndWait from onOk. Making the working copy the
     * remembered configuration is what lets close() keep the edit instead of reverting it.
     */
    private void saveState() {
        oldMeasurementConfiguration = MeasurementTransmitter.getInstance().getConfiguration();
        MeasurementTransmitter.getInstance().getConfiguration().setName(ChannelSelectionHelper.getPanel().getConfigurationName());
        MeasurementTransmitter.getInstance().getConfiguration().setDescription(ChannelSelectionHelper.getPanel().getConfigurationDescription());
        // The scroll offset is stored in channelSelectionInfo so configureDialog can restore it
        // next time.
        oldMeasurementConfiguration.channelSelectionInfo.scrollPanePosition = panel.getVerticalScrollValue();
    }

    /**
     * Tears the dialog down in a fixed order: unregister from ChannelSelectionHelper, persist
     * geometry, reinstall the remembered configuration, run closeAction once, close the channel
     * panel, then hide, strip listeners from and dispose the dialog.
     */
    protected void close(boolean windowsToFront) {
        ChannelSelectionHelper.setPanel((ChannelSelectionPanel) null);

        if (dialog != null) {
            WinSTHelpService.removeHelpIDString(dialog.getContentPane());
            Point p = dialog.getLocation();
            Dimension d = dialog.getSize();
            String className = getClass().getName();
            // Written under the same class-specific keys configureDialog reads.
            settings.setUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowLeft", p.x);
            settings.setUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowTop", p.y);
            settings.setUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowHight", d.height);
            settings.setUserAndMachineSpecificValue(className + "mesureChannelSelectionWindowWidth", d.width);
        }

        try {
            // On cancel this is the original configuration; after OK it is the edited copy set by
            // saveState.
            MeasurementTransmitter.getInstance().setConfiguration(oldMeasurementConfiguration);
        } catch (AbstractConfigurationException e) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, e);

        }

        if (closeAction != null) {
            closeAction.actionPerformed(null);
            closeAction = null;
        }
        panel.close();
        if (dialog != null) {
            dialog.setVisible(false);
            // Removing the listeners keeps a later window event from running onCancel or
            // keepMinimumSize on a closed panel.
            for (WindowListener wl : dialog.getWindowListeners()) {
                dialog.removeWindowListener(wl);
            }

            for (FocusListener fl : dialog.getFocusListeners()) {
                dialog.removeFocusListener(fl);
            }

            for (ComponentListener fl : dialog.getComponentListeners()) {
                dialog.removeComponentListener(fl);
            }

            dialog.getContentPane().remove(this);
            dialog.dispose();
            // Clearing dialog makes later dialog-dependent steps, such as cursor changes, skip
            // their work.
            dialog = null;
        }

        if (windowsToFront) {
            // Queued after disposal; raises the parent window of each display window that has a
            // panel in the configuration now installed.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    Vector<DisplayWindowProperties> v = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
                    for (int i = 0; i < v.size(); i++) {
                        if (v.get(i).getPanel() != null) {
                            v.get(i).getPanel().getParentWindow().toFront();
                        }
                    }
                }
            });
        }
        System.gc();

    }

    /** Returns whether the selection was accepted with OK.
     */
    public boolean isOkAccepted() {
        return isAccepted;
    }
    /**
     * Guarded by lock; blocks a second OK while one is being validated or applied.
     */
    private boolean okActionisRunning = false;
    /**
     * Set and cleared by the Shift key listeners on the fields and buttons; read by the check box
     * focus listener.
     */
    public boolean shiftPressed = false;
    /**
     * Stored from the constructor argument, false by default.
     */
    protected boolean newConfig = false;
    /**
     * Guards okActionisRunning and isAccepted, which the event thread and the OK thread both
     * touch.
     */
    private final Object lock = new Object();

    /**
     * Assigned by createFilteredPanel during initComponents; null before that.
     */
    FilteredChannelTreePanel panel;
    private JPanel addRemoveButtonPanel;
    protected JButton cancelButton;
    private JPanel jPanel1;
    protected JButton okButton;
    private JPanel panelWithAccessible;
    private JPanel underButtonPanel;

    /**
     * Confirms the selection. Repeated triggers, or a null, disabled or hidden OK button, are
     * ignored under the lock, so Enter in the tree or alias table cannot bypass a disabled OK.
     * Validation and applying run on a separate thread named "channel selection".
     */
    protected void onOk() {
        synchronized (lock) {

            if (okActionisRunning) {
                return;
            } else if ((okButton == null) || !(okButton.isEnabled() && okButton.isVisible())) {
                return;
            }

            okActionisRunning = true;
            isAccepted = true;
        }

        Thread okActionThread = new Thread("channel selection") {

            @Override
            public void run() {
                // Failed validation resets isAccepted and shows the dialog again;
                // okActionisRunning is cleared only once that has happened on the event thread, so
                // no second OK starts before then.
                if (!confirmSelection.validate()) {
                    synchronized (lock) {
                        isAccepted = false;
                    }
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            dialog.setVisible(true);
                            dialog.toFront();
                            synchronized (lock) {
                                okActionisRunning = false;
                            }
                        }
                    });
                } else {

                    try {
                        // Filter history and panel state are read from Swing components, so they
                        // are saved on the event thread and finished before applyConfiguration
                        // runs on this thread; a failure here ends the thread with a
                        // RuntimeException.
                        SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {
                                saveFilterItems();
                                saveState();
                            }
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    confirmSelection.applyConfiguration();
                    confirmSelection = null;
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            // Closing with true raises the display windows afterwards.
                            close(true);
                        }
                    });

                }
            }
        };
        okActionThread.start();
    }

    /**
     * Every focus path re-evaluates the action states in the same way.
     */
    private void onFocusGained(boolean isDefaultButtonOK) {
        updateActionEnabledState();
    }

    /**
     * Enables each SelectionMarker or SelectionTag action exactly when getEnabledActions returns
     * it for the current tree selection; other actions are left alone.
     */
    private void updateActionEnabledState() {
        if (actions == null) {
            return;
        }

        AbstractAction action;
        Vector enabledActions = getEnabledActions(getTree().getSelectionRows());

        for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
            action = (AbstractAction) actions.get(actionIndex);
            if (action instanceof SelectionMarker || action instanceof SelectionTag) {
                action.setEnabled(enabledActions.contains(action));
            }
        }
    }

    /**
     * Returns the actions that apply to the selected rows: SelectionMarker actions for a single
     * row, SelectionTag actions otherwise. An action is included only when every selected node's
     * getActionClasses contains its exact class. With two nodes listing {X, Y} and {X}, only the
     * action of class X is returned. A null rows array or null actions gives an empty vector.
     */
    protected Vector getEnabledActions(int[] rows) {
        Vector v = new Vector();

        if (rows != null && actions != null) {
            Class actionInterface;
            if (rows.length == 1) {
                actionInterface = SelectionMarker.class;
            } else {
                actionInterface = SelectionTag.class;
            }
            AbstractAction action;
            int sel;
            int sup;
            Class[] supportedActions;
            boolean enabled = true;
            boolean found = false;
            boolean hasSup = true;
            for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
                action = (AbstractAction) actions.get(actionIndex);
                if (actionInterface.isInstance(action)) {
                    enabled = true;
                    found = false;
                    for (sel = 0; sel < getTree().getSelectionCount(); sel++) {
                        supportedActions = ((MeasurementTreeNode) getTree().getPathForRow(rows[sel]).getLastPathComponent()).getActionClasses();

                        found = false;
                        // hasSup turns false for good once any selected node lists no action
                        // classes, and stays false for every later action in the loop.
                        hasSup = hasSup && (supportedActions.length > 0);
                        for (sup = 0; sup < supportedActions.length; sup++) {
                            // equals compares exact classes, so a subclass of a listed action
                            // class does not match.
                            if (supportedActions[sup].equals(action.getClass())) {
                                found = true;
                                break;
                            }
                        }
                        enabled = enabled && found;
                    }

                    if (hasSup && enabled) {
                        v.add(action);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Writes each combo box entry other than the all-channels label under "filterStrings" plus its
     * position, so a skipped label leaves a gap in the numbering; initFilterItems reads back
     * positions 0 to 9 only.
     */
    private void saveFilterItems() {
        String filterStrings;
        for (int i = 0; i < panel.getFilterComboBox().getItemCount(); i++) {
            filterStrings = (String) panel.getFilterComboBox().getItemAt(i);
            if (!filterStrings.equalsIgnoreCase(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels"))) {
                settings.setUserAndMachineSpecificValue("filterStrings" + i, filterStrings);
            }

        }


    }

    /**
     * Follows the root's state only while the box is checked. A GREY_SELECTED root is shown as
     * SELECTED. A NOT_SELECTED root unchecks the box.
     */
    private void updateRootCheckState() {
        if (panel.getAllSelectedCheckBox().getState() == ThreeStateCheckBox.SELECTED || panel.getAllSelectedCheckBox().getState() == ThreeStateCheckBox.GREY_SELECTED) {
            int newState = ((MeasurementTreeNode) panel.getChannelsTree().getModel().getRoot()).getState();
            // The box is enabled again when the root turns partly selected.
            if (newState == DefaultCheckNode.GREY_SELECTED) {
                newState = ThreeStateCheckBox.SELECTED;
                panel.getAllSelectedCheckBox().setEnabled(true);
            }
            panel.getAllSelectedCheckBox().setState(newState);
        }
    }


    /**
     * Updates on the event thread, either directly or by queueing the update.
     */
    public void updateCheckState() {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            updateRootCheckState();
        } else {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    updateRootCheckState();
                }
            });
        }
    }

    /**
     * Called when the tree's model property changes.
     */
    public void refresh() {
        refreshTreeModel();
    }

    /**
     * Shows every node of the channel tree.
     */
    public void expandTree() {
        JTree tree = panel.getChannelsTree();
        // The row count grows while rows are expanded, so the loop reaches the new rows too.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /**
     * Collapses the channel tree back to the folders the user had opened.
     */
    public void collapseTree() {
        JTree tree = panel.getChannelsTree();
        for (int row = tree.getRowCount() - 1; row > 0; row--) {
            tree.collapseRow(row);
        }
        expandOpenedFolders((DefaultMutableTreeNode) tree.getModel().getRoot());
    }

    /**
     * The channel tree of the filtered panel.
     */
    public JTree getTree() {

        return panel.getChannelsTree();
    }

    private void reserved() {
    }

    /**
     * Pulls the dialog back to its minimum after a resize. A width of 400 with a minimum of 450
     * becomes 450, and the height is checked the same way.
     */
    private void keepMinimumSize() {
        if (dialog != null) {
            if (dialog.getSize().getWidth() <= dialog.getMinimumSize().getSize().getWidth()) {
                dialog.setSize((int) dialog.getMinimumSize().getSize().getWidth(), dialog.getHeight());
            }

            if (dialog.getSize().getHeight() <= dialog.getMinimumSize().getSize().getHeight()) {
                dialog.setSize(dialog.getWidth(), (int) dialog.getMinimumSize().getHeight());
            }
        }
    }
}
