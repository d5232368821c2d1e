/*
 * Base panel shared by the tree cell renderer and editor: a check box on the west side and a label
 * filling the rest. Colours come from the look-and-feel tree keys in UIManager. The constructor
 * builds the widgets through overridable factory methods, so subclass overrides run during
 * superclass construction.
 */
package com.dradara.util.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public abstract class CheckTreeNodeComponent
    extends JPanel {

  protected Color selectedForegroundColor;
  protected Color selectedBackgroundColor;
  protected Color foregroundColor;
  /**
   * This initializer runs before the constructor body, so backgroundColor is already set when the
   * check box is styled.
   */
  protected Color backgroundColor = UIManager.getColor("Tree.textBackground");
  protected Color borderColor;
  protected Border emptyBorder;
  protected Border focusBorder;
  protected JCheckBox checkbox;
  protected JLabel label;

  public CheckTreeNodeComponent(){
    foregroundColor = UIManager.getColor("Tree.textForeground");
    selectedBackgroundColor = UIManager.getColor("Tree.selectionBackground");
    selectedForegroundColor = UIManager.getColor("Tree.selectionForeground");
    borderColor = UIManager.getColor("Tree.selectionBorderColor");
    emptyBorder = new EmptyBorder(
        1,
        1,
        1,
        1);
    // One pixel wide, the same as emptyBorder, so switching between them keeps the cell size.
    focusBorder = new LineBorder(
        borderColor,
        1);
    // Must run before the following lines, which use checkbox and label; both stay null until
    // then.
    initComponents();
    checkbox.setBackground(backgroundColor);
    // Opaque widgets are needed for the background and selection colours set by subclasses to be
    // painted.
    label.setOpaque(true);
    checkbox.setOpaque(true);
    checkbox.setFocusable(false);
    setFocusable(false);
  }
  
  protected void initComponents(){
    checkbox = createCheckBox();
    label = createLabel();
    this.setLayout(new BorderLayout());
    this.add(
        checkbox,
        BorderLayout.WEST);
    // Placeholder text; the renderer and editor overwrite it for each node.
    label.setText("jLabel1");
    this.add(
        label,
        BorderLayout.CENTER);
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
}
