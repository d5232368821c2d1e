package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * base class for tree node components
 */
public abstract class NodeComponent extends JPanel
{

    // icons for the marked (and unmarked nodes)
    protected static final ImageIcon enabledIcon = ResolutionHandler.resizeIcon(new ImageIcon(NodeComponent.class
            .getResource("/com/dradara/brick/graphics/toolbarButtons/eye.gif")));

    /**
     * Both icons are static, so they are loaded once and shared by all node components.
     */
    protected static final ImageIcon disabledIcon = ResolutionHandler.resizeIcon(new ImageIcon(NodeComponent.class
            .getResource("/com/dradara/brick/graphics/toolbarButtons/eye_disabled.gif")));

    // rendering related stuff
    protected Color selectedForegroundColor; // color of selected text

    protected Color selectedBackgroundColor;

    protected Color foregroundColor; // color of unselected text

    /**
     * Read during field initialisation, which runs before the constructor body.
     */
    protected Color backgroundColor = UIManager.getColor("Tree.textBackground");

    protected Color borderColor; // color of border around the focused node

    protected Border emptyBorder; // empty border

    protected Border focusBorder; // border for the focused node

    /**
     * constructor that pre-initailizes the colors used for rendering
     */
    public NodeComponent()
    {
        super();
        foregroundColor = UIManager.getColor("Tree.textForeground");
        selectedBackgroundColor = UIManager.getColor("Tree.selectionBackground");
        selectedForegroundColor = UIManager.getColor("Tree.selectionForeground");
        borderColor = UIManager.getColor("Tree.selectionBorderColor");
        // The 1-pixel empty border matches the 1-pixel focus line, so switching between them does
        // not shift the contents.
        emptyBorder = new EmptyBorder(1, 1, 1, 1);
        focusBorder = new LineBorder(borderColor, 1);

        // Runs inside the superclass constructor. Subclass overrides of createCheckBox or
        // createLabel therefore execute before the subclass's own fields are initialised.
        initComponents();

        // Colours and opacity can be applied only after initComponents has created the components.
        checkbox.setBackground(backgroundColor);
        label.setOpaque(true);
        enDisLabel.setOpaque(true);
        enDisLabel.setBackground(backgroundColor);
        checkbox.setOpaque(true);
        // Neither the checkbox nor the panel takes keyboard focus.
        checkbox.setFocusable(false);
        setFocusable(false);
    }

    protected void initComponents()
    {
        checkbox = createCheckBox();
        label = createLabel();
        enDisLabel = new JLabel();
        setLayout(new BorderLayout());
        // Order in the row: enablement icon on the left, checkbox in the middle, text label on the
        // right.
        add(enDisLabel, BorderLayout.WEST);
        add(checkbox, BorderLayout.CENTER);
        label.setText("jLabel1");
        add(label, BorderLayout.EAST);
    }

    protected JCheckBox createCheckBox()
    {
        return new JCheckBox();
    }

    protected JLabel createLabel()
    {
        return new JLabel();
    }

    /**
     * get the label component
     */
    public JLabel getLabel()
    {
        return label;
    }

    // private and protected data members

    protected JCheckBox checkbox; // the checkbox for selecting or deselecting

    protected JLabel label; // the channel label

    protected JLabel enDisLabel; // label for displaying the channel enabelment
}
