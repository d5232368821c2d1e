/*
 * Builds a panel holding one scrollable channel table over a model of the container's channels.
 * The constructor's order matters: initComponents creates the table and its model, and only then
 * does init set column widths, single selection, the handler and a row sorter. The colour column
 * is fixed narrow and cannot be sorted, while the name column sorts by name ignoring case.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.property.MeasurementContainer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.table.TableRowSorter;

public class MeasChannelListWindowPanel extends JPanel {
    private TableRowSorter<MeasChannelTableModel> sorter;
    private MeasurementContainer mc;
    private MeasChannelListWindowHandler handler;


    public MeasChannelListWindowPanel(MeasurementContainer mc, MeasChannelListWindowHandler handler) {
        this.mc = mc;
        this.handler = handler;
        initComponents();
        init();
    }

    private void init() {

        // Column 0 is COLOR_COLUMN; capping its width at 20 px leaves the rest of the width to the
        // name column.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);

        // Create row sorter
        sorter = new TableRowSorter<>((MeasChannelTableModel) table.getModel());
        // The cast that follows relies on initComponents having created a MeasChannelTable; the
        // handler it receives is what the colour renderer later reads frame windows from.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((MeasChannelTable)table).setHandler(handler);

        // Create comparators for sorting
        Comparator nameColumn = new Comparator() {

            // Accepts a DisplayedChannel, unwrapped to its displayable channel, or an
            // IDisplayableChannel as is; the model returns the channel for every cell, and any
            // other type throws ClassCastException.
            private String getName(Object value) {
                IDisplayableChannel mch = value instanceof DisplayedChannel ? ((DisplayedChannel) value).getDisplayableChannel() : (IDisplayableChannel) value;
                return mch.getName();
            }

            public int compare(Object o1, Object o2) {
                // Case is ignored, so "abc" against "ABD" compares c with d and sorts first.
                return getName(o1).compareToIgnoreCase(getName(o2));
            }
        };


        // With NUM_OF_COLUMNS at 2 only the two cases occur: the name column gets the comparator
        // and the colour column is marked unsortable.
        for (int i = 0; i < MeasChannelTableModel.NUM_OF_COLUMNS; i++) {
            switch (i)
            {
                case MeasChannelTableModel.NAME_COLUMN:
                    sorter.setComparator(i, nameColumn);
                    break;
                case MeasChannelTableModel.COLOR_COLUMN:
                    //don't sort color column
                    sorter.setSortable(i, false);

            }
        }
        table.setRowSorter(sorter);

        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                List<? extends RowSorter.SortKey> sortKeys = sorter.getSortKeys();
                if (sortKeys.size() > 0) {
                }
            }
        });

    }

    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        table = new MeasChannelTable(mc);

        setLayout(new GridBagLayout());

        // Paints the part of the viewport that the rows do not cover white.
        jScrollPane2.getViewport().setBackground(Color.white);

        table.setModel(new MeasChannelTableModel(mc));
        table.setDragEnabled(true);
        jScrollPane2.setViewportView(table);

        // The scroll pane fills the single grid cell both ways and, with weight 1 on each axis,
        // takes all extra space, inset by 3 px on every side.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(jScrollPane2, gridBagConstraints);

    }

    /**
     * Declared after use but assigned in initComponents, which the constructor runs before init
     * reads them.
     */
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable table;

}
