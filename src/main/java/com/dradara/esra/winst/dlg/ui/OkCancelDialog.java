/*
 * Wraps a dialog that shows caller-supplied panels above a right-aligned OK/Cancel button row and
 * records whether the user confirmed. Construction creates the dialog and wires Enter, Escape,
 * buttons and focus handling; showPanel then lays out, sizes, positions and shows it. Confirmation
 * runs through confirm(), which refreshes or validates every added panel before hiding. Hiding
 * always disposes the dialog and clears the reference, so each instance is shown once, and
 * isConfirmed is read afterwards.
 */
package com.dradara.esra.winst.dlg.ui;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class OkCancelDialog {    
    
    /**
     * Most recently added panel; the panels vector keeps all of them for focus search and
     * confirmation.
     */
    JPanel currentPanel;
    /**
     * Stays false unless confirm() reaches the end; Enter and Cancel reset it to false.
     */
    boolean confirmed = false;
    protected JPanel contentPanel = new JPanel();
    JDialog dialog;
    JButton okButton = new JButton(
            KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
            "OK"));
    JButton cancelButton = new JButton(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
    /**
     * Panels in the order added, checked in that order by confirm() and findFocusComponent().
     */
    Vector panels = new Vector();
    Container parent = null;
    Window window = null;
    /**
     * Explicit initial focus target; when null, findFocusComponent picks one.
     */
    Component focusComponent = null;
    /**
     * Read when Enter is pressed, not at construction, so setting it after init() still takes
     * effect.
     */
    private boolean handleEnter = true;
    protected JPanel buttonPanel;

    public OkCancelDialog() {
        this((Window)null, (Container)null);
    }
    
    public OkCancelDialog(boolean shouldHandleEnter) {
        this(null, null, shouldHandleEnter);
    }

    public OkCancelDialog(Container p) {
        this(null, p);
    }

    public OkCancelDialog(Container p, boolean shouldHandleEnter) {
        this(null, p, shouldHandleEnter);
    }

    public OkCancelDialog(Window w) {
        this(w, null);
    }

    public OkCancelDialog(Window w, boolean shouldHandleEnter) {
        this(w, null, shouldHandleEnter);
    }

    public OkCancelDialog(Window w, Container p) {
        super();
        parent = p;
        window = w;
        // A Window passed as the container also serves as the dialog owner when no owner is given.
        if (w == null && p instanceof Window) {
            window = (Window)p;
        }
        createDialog();
        init();
    }

    public OkCancelDialog(Window w, Container p, boolean shouldHandleEnter) {
        // init() has already registered the Enter action here; it reads handleEnter on each key
        // press.
        this(w, p);
        handleEnter = shouldHandleEnter;
    }

    private void createDialog() {
        if (window == null) {
            dialog = FrameWork.getInstance().createDialog(true);
        } else {
            dialog = FrameWork.getInstance().createDialog(true, window);
        }
        dialog.addWindowListener(new DialogWindowListener());
        // keeps the dialog from being resized below its minimum size
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // The minimum size is set from the packed size in showPanel, so before that this
                // clamp uses the dialog's default minimum.
                if (dialog.getSize().getWidth() <= dialog.getMinimumSize().getSize().getWidth()) {
                    dialog.setSize((int)dialog.getMinimumSize().getWidth(), dialog.getHeight());
                }
                if (dialog.getSize().getHeight() <= dialog.getMinimumSize().getSize().getHeight()) {
                    dialog.setSize(dialog.getWidth(), (int)dialog.getMinimumSize().getHeight());
                }
            };
        });
    }

    class DialogWindowListener extends WindowAdapter {
        private boolean firstOpen = true;

        public DialogWindowListener() {
        }

        public void windowOpened(WindowEvent e) {
            // Focus is chosen only on the first opening, so later reopen events keep the user's
            // focus.
            if (firstOpen) {
                firstOpen = false;
                Component comp = findFocusComponent();
                if (comp != null) {
                    comp.requestFocusInWindow();
                    // In a table, the first editable cell in row-major order is selected. In a 2x2
                    // table where only (1,0) is editable, (0,0) and (0,1) are skipped and (1,0) is
                    // selected.
                    if (comp instanceof JTable) {
                        JTable t = (JTable)comp;
                        for (int r = 0; r < t.getRowCount(); r++) {
                            for (int c = 0; c < t.getColumnCount(); c++) {
                                if (t.isCellEditable(r, c)) {
                                    t.changeSelection(r, c, false, false);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        public void windowClosing(WindowEvent evt) {
            // Closing from the title bar goes through setVisible(false), so the dialog is disposed
            // and confirmed keeps its value.
            setVisible(false);
        }
    }

    private void init() {
        // Escape closes without changing confirmed, which is false unless confirm() already
        // succeeded.
        dialog.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        }, "command", javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cleared first so a failed validation leaves the dialog unconfirmed. With Cancel
                // focused, Enter acts as Cancel. Otherwise it confirms only if OK is enabled and
                // Enter handling is on.
                confirmed = false;
                if (!cancelButton.hasFocus()) {
                    if (okButton.isEnabled() && handleEnter) {
                        confirm();
                    }
                } else {
                    setVisible(false);
                }
            }
        }, "command", javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        buttonPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setHorizontalAlignment(SwingConstants.RIGHT);
        buttonPanel.add(okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // A disabled button does not fire actions, so this check only guards a
                // programmatic doClick path.
                if (okButton.isEnabled()) {
                    confirm();
                }
            }
        });
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmed = false;
                setVisible(false);
            }
        });
        cancelButton.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                // The dialog may already be disposed and nulled when focus leaves Cancel, hence
                // the null check.
                JDialog d = dialog;
                if (d != null) {
                    // OK is restored as the default button whenever Cancel loses focus.
                    d.getRootPane().setDefaultButton(okButton);
                }
            }
        });
        java.awt.GridBagConstraints c = new GridBagConstraints();
        // The button row gets no vertical weight, so extra height goes to the content panels
        // (weighty 1.0).
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = java.awt.GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0;
        contentPanel.add(buttonPanel, c);
    }

    public JButton getDefaultButton() {
        return dialog.getRootPane().getDefaultButton();
    }

    public void addPanel(JPanel panel) {
        // Adding a panel also shows the dialog, non-resizable.
        showPanel(panel, false);
    }

    public void showPanel(JPanel panel, boolean resizable) {
        // Each call adds another panel to the same grid and repacks, so calling it twice stacks
        // both panels.
        panels.add(panel);
        currentPanel = panel;
        currentPanel.setPreferredSize(panel.getPreferredSize());
        java.awt.GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = java.awt.GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        contentPanel.add(currentPanel, c);

        dialog.setResizable(resizable);
        dialog.getContentPane().add(contentPanel);
        dialog.pack();
        // The packed size becomes the minimum, which the resize listener enforces.
        dialog.setMinimumSize(new Dimension(dialog.getWidth(), dialog.getHeight()));
        if (parent == null) {
            // Without a container, the dialog is centered on its own owner.
            dialog.setLocationRelativeTo(dialog.getParent());
        } else {
            dialog.setLocationRelativeTo(parent);
        }
        setVisible(true);
    }

    public void setVisible(boolean visibility) {
        if (dialog != null) {
            dialog.setVisible(visibility);
            if (!visibility) {
                // Hiding always disposes. After this, getDialog returns null and the instance
                // cannot be shown again.
                dialog.dispose();
                dialog = null;
            }
        }
    }

    private Component findFocusComponent() {
        if (focusComponent != null) {
            return focusComponent;
        } else {
            Component focus = null;
            Component temp = null;
            // Tracks the smallest screen y found so far. Because the test is a strict <, the first
            // component found wins a tie.
            int locationY = Integer.MAX_VALUE;
            for (int i = 0; i < panels.size(); i++) {
                Vector components = collectComponents((JPanel)panels.get(i));

                for (int j = 0; j < components.size(); j++) {
                    temp = (Component)components.get(j);
                    // Labels are excluded because they cannot usefully take input focus.
                    // Components must also be showing, since getLocationOnScreen needs an
                    // on-screen component.
                    if (!(temp instanceof JLabel) && temp.isFocusable() && temp.isShowing() && temp.isEnabled()) {
                        // the topmost focusable component wins
                        if (temp.getLocationOnScreen().y < locationY) {
                            focus = temp;
                            locationY = focus.getLocationOnScreen().y;
                        }
                    }
                }
            }
            // With no focusable field in any panel, OK gets focus, provided it is enabled and
            // visible.
            if (focus == null && okButton.isEnabled() && okButton.isVisible()) {
                focus = okButton;
            }
            return focus;
        }
    }

    private Vector collectComponents(JPanel panel) {
        Vector comps = new Vector();
        Component[] currentComps = panel.getComponents();
        Component temp = null;
        for (int i = 0; i < currentComps.length; i++) {
            temp = currentComps[i];
            // Nested JPanels are flattened recursively and are not returned themselves. Other
            // containers, such as scroll panes, are kept as single entries.
            if (temp instanceof JPanel) {
                comps.addAll(collectComponents((JPanel)temp));
            } else {
                comps.add(temp);
            }
        }
        return comps;
    }

    public void setTitle(String s) {
        dialog.setTitle(s);
    }

    public void setOkEnabled(boolean b) {
        okButton.setEnabled(b);
    }

    public JButton getCancelButton() {
        return cancelButton;
    }
    
    public void setDefaultOkButton() {
        // The guard makes this a no-op once the dialog has been disposed.
        if (dialog != null && dialog.getRootPane() != null) {
            dialog.getRootPane().setDefaultButton(okButton);
        }
    }

    public JButton getOkButton() {
        return okButton;
    }

    /**
     * A panel that is Refreshable is only refreshed, not validated; it hides the dialog itself, or
     * keeps it open for a correction. confirmed becomes true only when every Validatable panel is
     * valid, and then, unless a Refreshable panel was refreshed, the dialog is hidden.
     */
    public void confirm() {
        boolean refreshed = false;
        // The loop stops at the first invalid Validatable panel, so later panels are neither
        // checked nor refreshed, and Refreshable panels before it have already been refreshed. For
        // example, [Refreshable, invalid Validatable] refreshes the first panel and returns with
        // confirmed unchanged.
        for (int i = 0; i < panels.size(); i++) {
            if (panels.get(i) instanceof Refreshable) {
                ((Refreshable)panels.get(i)).refresh();
                refreshed = true;
            } else if (panels.get(i) instanceof Validatable) {
                if (!((Validatable)panels.get(i)).isValid()) {
                    return;
                }
            }
        }
        // Reached only when no Validatable panel failed. If one Refreshable panel was refreshed,
        // the dialog stays open with confirmed true.
        confirmed = true;
        if (!refreshed) {
            setVisible(false);
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setFocusComponent(Component focusableComponent) {
        focusComponent = focusableComponent;
    }

    public JDialog getDialog() {
        return dialog;
    }
}
