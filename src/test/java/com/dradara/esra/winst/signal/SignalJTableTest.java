package com.dradara.esra.winst.signal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A signal table follows the font size chosen in the options. */
public class SignalJTableTest {

    @Test
    public void newFontSizeIsTakenByATableWithoutRows() {
        SignalJTable table = new SignalJTable();
        table.setSize(20f);
        assertEquals(20f, table.getFont().getSize2D(), 0f);
    }
}
