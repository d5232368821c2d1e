package com.dradara.esra.winst.events.e_memory;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.service.eventhistory.FMNFilter;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.winst.WinstServices;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog in which the events that the access right may read are chosen to be shown or hidden in
 * the event memory view.
 */
public class EventFilterView {

    private final TimeScale memoryPanel;
    private MeasurementTransmitter2 transmitter;
    private FMNFilter filter;
    private final List<AbsoluteEvent> rows = new ArrayList<AbsoluteEvent>();
    private final HashMap<AbsoluteEvent, Boolean> visibility = new HashMap<AbsoluteEvent, Boolean>();

    public EventFilterView(TimeScale memoryPanel) {
        this.memoryPanel = memoryPanel;
    }

    /**
     * Takes the readable events and their current visibility.
     */
    public void initialize(MeasurementTransmitter2 transmitter, EventListwithMasters events, FMNFilter filter) {
        this.transmitter = transmitter;
        this.filter = filter;
        rows.clear();
        visibility.clear();
        for (EventList list : events.getAllMasterLists()) {
            for (AbsoluteEvent event : list.getEventList()) {
                if (event.isUsed() && filter.isReadable(event)) {
                    rows.add(event);
                    visibility.put(event, filter.isVisible(event));
                }
            }
        }
    }

    /**
     * Shows the dialog; on OK the chosen visibility is taken into the filter, kept in the settings
     * of the project, and reading starts again.
     */
    public void show() {
        final JDialog dialog = FrameWork.getInstance().createDialog(true);
        dialog.setTitle(WinstServices.getResourceBundle().getString("EventFilter"));
        JTable table = new JTable(new VisibilityTableModel());
        dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        final boolean[] accepted = { false };
        JButton ok = new JButton(WinstServices.getResourceBundle().getString("OK"));
        ok.addActionListener(e -> {
            accepted[0] = true;
            dialog.dispose();
        });
        JButton cancel = new JButton(WinstServices.getResourceBundle().getString("Cancel"));
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
        if (accepted[0]) {
            apply();
        }
        memoryPanel.start(true);
    }

    /**
     * Takes the chosen visibility into the filter.
     */
    void apply() {
        filter.setEventVisibility(visibility);
        filter.saveEventsVisibilityToSettings();
        transmitter.filterChanged();
    }

    private class VisibilityTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            return WinstServices.getResourceBundle().getString(new String[] { "Visible", "Node", "Event" }[column]);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : Object.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            AbsoluteEvent event = rows.get(row);
            switch (column) {
                case 0:
                    return visibility.get(event);
                case 1:
                    return event.getAbsoluteNodeNumber();
                default:
                    return event.getName();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            visibility.put(rows.get(row), (Boolean) value);
        }
    }
}
