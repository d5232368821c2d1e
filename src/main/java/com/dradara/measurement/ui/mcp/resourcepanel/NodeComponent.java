/*
 * Shared cell component for the resource tree: a panel with a check box on the west and a label in
 * the centre. It also holds tree colours and two borders read from the look and feel, which the
 * renderer and editor subclasses apply per node. Subclasses can replace the check box or label
 * through the two factory methods, which the constructor reaches via initComponents.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class NodeComponent extends JPanel
{
    protected Color selectedForegroundColor, selectedBackgroundColor;
    /**
     * Only backgroundColor is set in its declaration, and field initializers run before the
     * constructor body, so it already has its value there.
     */
    protected Color foregroundColor, backgroundColor = UIManager.getColor("Tree.textBackground");
    protected Color borderColor;
    protected Border emptyBorder, focusBorder;

    protected JCheckBox checkbox;
    protected JLabel label;

    public NodeComponent() {
      foregroundColor = UIManager.getColor("Tree.textForeground");
      selectedBackgroundColor = UIManager.getColor("Tree.selectionBackground");
      selectedForegroundColor = UIManager.getColor("Tree.selectionForeground");
      borderColor = UIManager.getColor("Tree.selectionBorderColor");
      
      emptyBorder = new EmptyBorder(1,1,1,1);
      focusBorder = new LineBorder(borderColor, 1);
      
      // This runs the overridable factories from inside the constructor, so an overriding factory
      // must not rely on fields that its own subclass has not yet initialized.
      initComponents();
      checkbox.setBackground(backgroundColor);
      
      setOpaque(true);
      label.setOpaque(true);
      checkbox.setOpaque(true);
      // The check box and the panel take no focus here. NodeEditor turns focus back on for its own
      // check box.
      checkbox.setFocusable(false);
      setFocusable(false);
    }

    protected void initComponents() {
      checkbox = createCheckBox();
      label = createLabel();
      
      setLayout(new BorderLayout());
      add(checkbox, BorderLayout.WEST);
      // Placeholder text, which the renderer and editor replace with the node's text.
      label.setText("jLabel1");
        add(label, BorderLayout.CENTER);
    }

    protected JCheckBox createCheckBox() {
        return new JCheckBox();
    }
    
    protected JLabel createLabel() {
        return new JLabel();
    }

    public JLabel getLabel() {
      return label;
    }
    
    public JCheckBox getCheckbox() {
      return checkbox;
    }
    
    public Color getSelectedForegroundColor() {
      return selectedForegroundColor;
    }

    public Color getSelectedBackgroundColor() {
      return selectedBackgroundColor;
    }

    public Color getForegroundColor() {
      return foregroundColor;
    }

    public Color getBackgroundColor() {
      return backgroundColor;
    }

    public Color getBorderColor() {
      return borderColor;
    }

    public Border getEmptyBorder() {
      return emptyBorder;
    }

    public Border getFocusBorder() {
      return focusBorder;
    }
}
