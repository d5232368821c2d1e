/*
 * Paints a table cell as a 15x15 opaque swatch in the channel's color, centered in a GridBagLayout
 * panel. One panel and one label are reused for every cell that is rendered.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Custom renderer for showing the channel color rectangles
 */
class ColorRenderer extends JPanel implements TableCellRenderer {

    private JLabel colorLabel = new JLabel();
    private GridBagConstraints c = new GridBagConstraints();

    // Class constructor
    ColorRenderer() {
        setLayout(new GridBagLayout());
        setOpaque(true);
        colorLabel.setOpaque(true);
        colorLabel.setPreferredSize(new Dimension(15, 15));
    }

    // This method is called every time a cell must be repainted
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // The label is removed and added again on each call, so the panel always holds exactly one
        // child.
        remove(colorLabel);

        // A value that is not ChartChannelData leaves the color null, so the label is given no
        // background color of its own.
        Color color = null;

        if (value instanceof ChartChannelData) {
            color = ((ChartChannelData)value).getColor();
        }

        colorLabel.setBackground(color);
        // c holds default constraints, which center the single child in a GridBagLayout.
        add(colorLabel, c);

        return this;
    }
}
