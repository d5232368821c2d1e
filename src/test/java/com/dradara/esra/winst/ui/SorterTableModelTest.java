package com.dradara.esra.winst.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The sortable table of the data log windows: rows keep their adding index while sorted. */
public class SorterTableModelTest {

    private SorterTableModel model() {
        SorterTableModel model = new SorterTableModel(new String[] { "Name", "Size" });
        model.addRow(new Object[] { "b", 20L });
        model.addRow(new Object[] { "a", 3L });
        model.addRow(new Object[] { "c", null });
        return model;
    }

    @Test
    public void sortsByAColumnBothWaysAndKeepsTheAddingIndex() {
        SorterTableModel model = model();
        model.sortByColumn(null, 0, true);
        assertEquals("a", model.getValueAt(0, 0));
        assertEquals(1, model.getIndex(0));
        model.sortByColumn(null, 0, false);
        assertEquals("c", model.getValueAt(0, 0));
        assertEquals(2, model.getIndex(0));
    }

    @Test
    public void numbersSortByValueAndEmptyCellsComeFirst() {
        SorterTableModel model = model();
        model.sortByColumn(null, 1, true);
        assertEquals(null, model.getValueAt(0, 1));
        assertEquals(3L, model.getValueAt(1, 1));
        assertEquals(20L, model.getValueAt(2, 1));
    }

    @Test
    public void addedRowsJoinTheSortOrder() {
        SorterTableModel model = model();
        model.sortByColumn(null, 0, true);
        model.addRow(new Object[] { "aa", 1L });
        assertEquals("aa", model.getValueAt(1, 0));
        assertEquals(3, model.getIndex(1));
        assertEquals(-1, model.getIndex(4));
        model.removeAll();
        assertEquals(0, model.getRowCount());
    }
}
