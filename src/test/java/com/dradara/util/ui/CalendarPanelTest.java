package com.dradara.util.ui;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Assume;
import org.junit.Test;

/**
 * The date picker of the date fields: it opens on the date it is given and keeps it. Needs a
 * display (the CI runs the tests under a virtual one).
 */
public class CalendarPanelTest {

    @Test
    public void pickerOpenedOnALeapDayKeepsIt() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        CalendarPanel panel = new CalendarPanel(new GregorianCalendar(2000, Calendar.FEBRUARY, 29), false);

        Calendar picked = panel.getSelectedDate();
        assertEquals(2000, picked.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, picked.get(Calendar.MONTH));
        assertEquals(29, picked.get(Calendar.DATE));
    }
}
