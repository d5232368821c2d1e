package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;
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
 * One row of the I/O channel selection tree: a check box, the name of the board, NetVar or signal,
 * and for signals their channel, unit and description in columns of equal width.
 */
public abstract class IOSignalTreeNodeComponent extends JPanel {

    private static final String BUNDLE = "com/dradara/esra/winst/signal/SignalProperties";

    protected JCheckBox checkbox;
    protected final JLabel label = new JLabel();
    protected final JLabel labelChannel = new JLabel();
    protected final JLabel labelUnit = new JLabel();
    protected final JLabel labelDescription = new JLabel();

    protected Color backgroundColor = UIManager.getColor("Tree.textBackground");
    protected Color foregroundColor = UIManager.getColor("Tree.textForeground");
    protected Color selectedBackgroundColor = UIManager.getColor("Tree.selectionBackground");
    protected Color selectedForegroundColor = UIManager.getColor("Tree.selectionForeground");

    protected IOSignalTreeNodeComponent() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        checkbox = createCheckBox();
        checkbox.setOpaque(false);
        add(checkbox);
        for (JLabel l : new JLabel[] { label, labelChannel, labelUnit, labelDescription }) {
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

    public static String getDefaultChannelName() {
        return KBResourceBundle.getBundle(BUNDLE).getString("No_channel_name");
    }

    public static String getDefaultUnit() {
        return KBResourceBundle.getBundle(BUNDLE).getString("No_unit");
    }

    public static String getDefaultDescription() {
        return KBResourceBundle.getBundle(BUNDLE).getString("No_description");
    }

    /**
     * Sets the widths of the name, channel, unit and description columns, found while the tree
     * was built.
     */
    public void setLabelWidths(HashMap widths) {
        setWidth(label, widths.get("preferredWidthLabel"));
        setWidth(labelChannel, widths.get("preferredWidthLabelChannel"));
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
     * @param userObject the board, NetVar, signal or root text of the node
     * @param leaf true for a signal
     * @param firstInGroup true for the first signal of its NetVar
     */
    public void setNodeContent(Object userObject, boolean leaf, boolean firstInGroup) {
        boolean signal = leaf && userObject instanceof BoardSignal;
        labelChannel.setVisible(signal);
        labelUnit.setVisible(signal);
        labelDescription.setVisible(signal);
        label.setIcon(null);
        if (signal) {
            BoardSignal boardSignal = (BoardSignal) userObject;
            ChannelAccess access = (ChannelAccess) (Object) boardSignal.getSignal();
            label.setText(boardSignal.getSignal().getName());
            labelChannel.setText(access.getChannel().getName() != null ? access.getChannel().getName() : getDefaultChannelName());
            labelUnit.setText(boardSignal.getSignal().getUnit() != null ? boardSignal.getSignal().getUnit() : getDefaultUnit());
            labelDescription.setText(access.getChannel().getDescription().equals("") ? getDefaultDescription()
                    : access.getChannel().getDescription());
        } else if (userObject instanceof Board) {
            label.setText(((Board) userObject).getNodeNumber() + " " + ((Board) userObject).getName());
        } else if (userObject instanceof NetVarAccess) {
            label.setText(userObject.toString());
        } else {
            label.setText(String.valueOf(userObject));
        }
    }
}
