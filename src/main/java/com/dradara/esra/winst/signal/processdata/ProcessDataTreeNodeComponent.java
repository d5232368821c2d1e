package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ProcessData;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * One row of the process data selection tree: a check box, the name of the board or signal, and
 * for signals their unit and description in columns of equal width.
 */
public abstract class ProcessDataTreeNodeComponent extends JPanel {

    private static final String BUNDLE = "com/dradara/esra/winst/signal/SignalProperties";

    protected JCheckBox checkbox;
    protected final JLabel label = new JLabel();
    protected final JLabel labelUnit = new JLabel();
    protected final JLabel labelDescription = new JLabel();

    protected Color backgroundColor = UIManager.getColor("Tree.textBackground");
    protected Color foregroundColor = UIManager.getColor("Tree.textForeground");
    protected Color selectedBackgroundColor = UIManager.getColor("Tree.selectionBackground");
    protected Color selectedForegroundColor = UIManager.getColor("Tree.selectionForeground");

    protected ProcessDataTreeNodeComponent() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        checkbox = createCheckBox();
        checkbox.setOpaque(false);
        add(checkbox);
        for (JLabel l : new JLabel[] { label, labelUnit, labelDescription }) {
            l.setOpaque(true);
            add(l);
        }
    }

    /**
     * @return the check box of the row; editors return one that toggles the node
     */
    public JCheckBox createCheckBox() {
        return new JCheckBox();
    }

    public static String getDefaultUnitText() {
        return KBResourceBundle.getBundle(BUNDLE).getString("No_unit");
    }

    public static String getDefaultDescriptionText() {
        return KBResourceBundle.getBundle(BUNDLE).getString("No_description");
    }

    /**
     * Sets the widths of the name, unit and description columns, found while the tree was built.
     */
    public void setLabelWidths(HashMap widths) {
        setWidth(label, widths.get("preferredWidthLabel"));
        setWidth(labelUnit, widths.get("preferredWidthLabelUnit"));
        setWidth(labelDescription, widths.get("preferredWidthLabelDescription"));
    }

    private static void setWidth(JLabel l, Object width) {
        if (width instanceof Integer) {
            l.setPreferredSize(new Dimension((Integer) width + 10, l.getPreferredSize().height));
        }
    }

    /**
     * Shows the given tree node.
     *
     * @param userObject the board, signal or root text of the node
     * @param leaf true for a signal
     * @param firstInGroup true for the first signal of its board
     */
    public void updateLabels(Object userObject, boolean leaf, boolean firstInGroup) {
        boolean signal = leaf && userObject instanceof BoardSignal;
        labelUnit.setVisible(signal);
        labelDescription.setVisible(signal);
        label.setIcon(null);
        if (signal) {
            BoardSignal boardSignal = (BoardSignal) userObject;
            label.setText(boardSignal.getSignal().getName());
            labelUnit.setText(boardSignal.getSignal().getUnit() != null ? boardSignal.getSignal().getUnit() : getDefaultUnitText());
            String description = ((ProcessData) boardSignal.getSignal()).getDescription();
            labelDescription.setText(description == null || description.equals("") ? getDefaultDescriptionText() : description);
        } else if (userObject instanceof Board) {
            label.setText(((Board) userObject).getNodeNumber() + " " + ((Board) userObject).getName());
        } else {
            label.setText(String.valueOf(userObject));
        }
    }
}
