package com.dradara.brick.framework.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A panel to display available UI-Controls.
 *
 *
 */
public class OptionsUIControlsPanel extends JPanel
{
    private JTextPane jTextPane1;

    /**
     * Creates a new {@code OptionsUIControlsPanel}
     */
    public OptionsUIControlsPanel() {
        initComponents();
        // fill panel with list of controls below the UI node
        // the contents of the page is loaded from each nodes user object
        StringBuilder sb = new StringBuilder();

        Enumeration subMenus =  Option.getUiNode().children();
        while (subMenus.hasMoreElements())
        {
            // Each child needs a non-null user object, because toString is called on it.
            sb.append("- ").append(((DefaultMutableTreeNode) subMenus.nextElement()).getUserObject().toString()).append("\n");
        }

        jTextPane1.setText(sb.toString());
        // Uses the panel's font so the list matches the surrounding dialog.
        jTextPane1.setFont(this.getFont());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jTextPane1 = new JTextPane();

        setLayout(new GridBagLayout());

        jTextPane1.setEditable(false);
        // Not opaque, so the parent background shows through the read-only text.
        jTextPane1.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jTextPane1, gridBagConstraints);

    }
}
