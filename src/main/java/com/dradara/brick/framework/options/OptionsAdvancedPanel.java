package com.dradara.brick.framework.options;

import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A panel to display the options available below the advanced node.
 */
public class OptionsAdvancedPanel extends JPanel
{
    private JTextPane jTextPane1;

    /**
     * Creates a new {@code OptionsAdvancedPanel}
     */
    public OptionsAdvancedPanel() {
        initComponents();
        // fill panel with list of the handlers below the advanced node
        String advanced = KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Advanced");
        StringBuilder sb = new StringBuilder();

        Enumeration nodes = Option.getRootNode().children();
        while (nodes.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (advanced.equals(String.valueOf(node.getUserObject())))
            {
                Enumeration subMenus = node.children();
                while (subMenus.hasMoreElements())
                {
                    sb.append("- ").append(((DefaultMutableTreeNode) subMenus.nextElement()).getUserObject().toString()).append("\n");
                }
            }
        }

        jTextPane1.setText(sb.toString());
        jTextPane1.setFont(this.getFont());
    }

    private void initComponents() {
        jTextPane1 = new JTextPane();

        setLayout(new GridBagLayout());

        jTextPane1.setEditable(false);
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
