/*
 * Base panel for a sync-tree row that shows a status icon, a label and a values combo side by
 * side. Callers must call init first, which builds the parts through overridable hooks and then
 * lays them out; subclasses swap the combo through createJComboBox. Values become text through
 * optional formatters, and a null value reads as the localized Will_be_deleted text.
 * getSelectedValue maps a typed or string selection back to an item by that same text.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.EsraMeasurementProperties;
import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class SynTreeComboBoxComponent<T> extends JPanel{
    /**
     * Each constant carries its icon, loaded from the classpath root when the enum is first used.
     */
    protected enum STATUS {
        ASSIGNED(new ImageIcon(EsraMeasurementProperties.class.getResource("/com/dradara/util/graphics/icons/checkmark.gif"))),
        NOT_ASSIGNED(new ImageIcon(EsraMeasurementProperties.class.getResource("/com/dradara/util/graphics/icons/unknown_board.gif")));

        private ImageIcon image;
        STATUS(ImageIcon image) {
            this.image=image;
        }
        public ImageIcon getImage() {
            return image;
        }
    }

    /**
     * Run by selectionChanged; each subclass decides which combo events trigger it.
     */
    protected Runnable valueChangeListener;

    protected JLabel label;
    protected JLabel statusLabel;
    protected JComboBox valuesComboBox;

    protected IDataFormatter<T> labelFormatter;
    protected IDataFormatter<T> comboFormatter;

    public void init() {
        createComponents();
        initComponents();
    }

    /**
     * Called from init before initComponents, so every part exists when the layout adds it.
     */
    protected void createComponents() {
        label = new JLabel();
        statusLabel = new JLabel("");
        valuesComboBox = createJComboBox();
    }

    protected JComboBox createJComboBox() {
        return new JComboBox<>();
    }

    protected void selectionChanged() {
        if (valueChangeListener!=null) {
            valueChangeListener.run();
        }
    }

    public Runnable getValueChangeListener() {
        return valueChangeListener;
    }

    public void setValueChangeListener(Runnable valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    protected void initComponents() {
        setOpaque(false);

        setLayout(new GridBagLayout());

        // One grid row: the status icon in column 0 and the label in column 1, each with a
        // 10-pixel left inset, and the combo in column 2 with a 20-pixel inset; a weightx of 1 on
        // each shares extra width among all three.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.weightx=1;
        gbc.weighty=1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 0, 0);
        add(statusLabel, gbc);
        gbc.gridx=1;
        add(label, gbc);
        gbc.gridx=2;
        gbc.insets = new Insets(0, 20, 0, 0);
        valuesComboBox.setOpaque(false);
        add(valuesComboBox, gbc);
    }

    public void setStatus(STATUS status) {
        statusLabel.setIcon(status.getImage());
    }

    public void setText(T s) {
        label.setText(format(labelFormatter, s));
        label.setToolTipText(formatDetailed(labelFormatter, s));
    }

    protected String format(IDataFormatter<T> formatter, T t) {
        if (t==null) {
            return KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Will_be_deleted");
        } else {
            return formatter == null ? t.toString() : formatter.toString(t);
        }
    }

    /**
     * With no formatter, toString stands in for both the short and the detailed text.
     */
    protected String formatDetailed(IDataFormatter<T> formatter, T t) {
        if (t==null) {
            return KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Will_be_deleted");
        } else {
            return formatter == null ? t.toString() : formatter.toDetailedString(t);
        }
    }

    public void setValuesEditable(boolean editable) {
        valuesComboBox.setEditable(editable);
    }

    /**
     * A String selection comes from typed text or from the placeholder entry. It is matched
     * case-insensitively against each non-String item's combo text, and the first match wins. For
     * example, typing "ch1" selects an item formatted as "CH1", while the Will_be_deleted entry or
     * text matching nothing returns null.
     */
    public T getSelectedValue() {
        T ret = null;
        if (valuesComboBox.getSelectedItem()!=null) {
            if (valuesComboBox.getSelectedItem() instanceof String) {
                String textValue = (String)valuesComboBox.getSelectedItem();
                for (int i=0;i<valuesComboBox.getItemCount();i++) {
                    Object item = valuesComboBox.getItemAt(i);
                    if (!(item instanceof String)) {
                        if (textValue.equalsIgnoreCase(format(comboFormatter, (T)item))) {
                            ret = (T) item;
                            break;
                        }
                    }
                }
            } else {
                ret = (T)valuesComboBox.getSelectedItem();
            }
        }
        return ret;
    }

    public void setLabelFormatter(IDataFormatter<T> formatter) {
        labelFormatter = formatter;
    }

    public void setComboboxFormatter(IDataFormatter<T> formatter) {
        comboFormatter = formatter;
    }

    public JLabel getLabel() {
        return label;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public JComboBox getValuesComboBox() {
        return valuesComboBox;
    }
}
