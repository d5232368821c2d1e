/*
 * Draws one table cell as a single row of four labels: a coloured swatch, a name, a right-aligned
 * value and a unit. The same panel is reused for every cell. Each call to
 * getTableCellRendererComponent restyles all four labels through prepareLabel, using the widths
 * from TableStructureData or -1 when none is set. It then fills the labels from the cell's
 * TableData, or blanks them when the cell is null.
 */
package com.dradara.util.ui.chart.ui.table;

import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ui.ChartUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class TableDataRenderer extends JPanel implements TableCellRenderer {

    private TableStructureData tsd;
    /**
     * Read once at construction, so a look-and-feel change made later is not picked up.
     */
    private Color tableCellForeground;

    private JLabel colorLabel;
    private JLabel nameLabel;

    private JLabel unitLabel;
    private JLabel valueLabel;


    TableDataRenderer() {
        initComponents();
        setOpaque(true);
        tableCellForeground = (Color) UIManager.get("Table.foreground");
        colorLabel.setOpaque(true);
        // The panel ends up non-opaque; only the swatch stays opaque, so its background colour is
        // visible.
        setOpaque(false);
    }

    public void setTsd(TableStructureData tsd) {
        this.tsd = tsd;
    }

    /**
     * Returns nothing; it changes the label's colours, opacity, preferred width and font, and also
     * the panel's background and opacity.
     */
    private void prepareLabel(JLabel label,JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, int preferedWidth){
        // The passed flag is replaced, so a cell is highlighted only when it lies in both JTable's
        // first selected row and first selected column, not merely in a selected row.
        isSelected = table.getSelectedRow() == row && table.getSelectedColumn() == column;

        if (!isSelected) {
            label.setForeground(tableCellForeground);
            label.setBackground(table.getBackground());
            setBackground(table.getBackground());
            setOpaque(false);
            label.setOpaque(false);
        }else if (isSelected) {
            label.setForeground(table.getSelectionForeground());
            label.setBackground(table.getSelectionBackground());
            setBackground(table.getSelectionBackground());
            label.setOpaque(true);
            setOpaque(true);
        }

        //If prefered width is not -1 is set the prefed width from tsd
        if (preferedWidth != -1){
            // Only the width is replaced; the label keeps its current preferred height.
            label.setPreferredSize(new Dimension(preferedWidth, label.getPreferredSize().height));
        }

        // Scales the table font down by the resolution ratio; for example, a 12-point font with a
        // ratio of 1.5 becomes 8 points.
        label.setFont(table.getFont().deriveFont((float)table.getFont().getSize() * (float)(1.0 / ResolutionHandler.RATIO)));


    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Throws ClassCastException if the model holds anything other than TableData in a column
        // using this renderer.
        TableData td = (TableData) value;
        prepareLabel(colorLabel,table,value, isSelected,hasFocus,row,column, tsd == null ? -1 : tsd.getColorMaxWidth());
        // Needed because prepareLabel makes unselected labels non-opaque, which would hide the
        // swatch colour.
        colorLabel.setOpaque(true);
        prepareLabel(nameLabel,table,value, isSelected,hasFocus,row,column, tsd == null ? -1 : tsd.getNameMaxWidth());
        prepareLabel(valueLabel,table,value, isSelected,hasFocus,row,column, tsd == null ? -1 : tsd.getValueMaxWidth());
        prepareLabel(unitLabel,table,value, isSelected,hasFocus,row,column, tsd == null ? -1 : tsd.getUnitMaxWidth());



        if (td != null) {
            colorLabel.setBackground(td.channel.getColor());
            nameLabel.setText(td.channel.getName());
            valueLabel.setText(ChartUtil.getValueAsString(td.value, td.getChannel().getTextMode()));
            unitLabel.setText(td.channel.getUnit());
        } else {
            // The panel background was just set by prepareLabel, so an empty cell's swatch blends
            // into the normal or selection background.
            colorLabel.setBackground(getBackground());
            nameLabel.setText("");
            valueLabel.setText("");
            unitLabel.setText("");
        }

        return this;
    }


    private void initComponents() {
        colorLabel = new JLabel();
        nameLabel = new JLabel();
        valueLabel = new JLabel();
        unitLabel = new JLabel();


        setLayout(new GridBagLayout());

        // The single space gives the swatch content; the fixed 14×14 size keeps it square.
        colorLabel.setText(" ");
        colorLabel.setMaximumSize(new Dimension(14, 14));
        colorLabel.setMinimumSize(new Dimension(14, 14));
        colorLabel.setPreferredSize(new Dimension(14, 14));
        colorLabel.setRequestFocusEnabled(false);
        add(colorLabel, new GridBagConstraints());

        // The placeholder texts are overwritten on every render.
        nameLabel.setText("jLabel1");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        add(nameLabel, gridBagConstraints);

        valueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        valueLabel.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // The value label alone takes the extra width and is right-aligned, so numbers line up
        // against the unit column, with an 8-pixel gap.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 8);
        add(valueLabel, gridBagConstraints);

        unitLabel.setText("jLabel1");
        add(unitLabel, new GridBagConstraints());

    }


}
