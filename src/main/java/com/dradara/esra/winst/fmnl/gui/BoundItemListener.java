/*
 * Ties a checkbox to a CalendarBean and a time text field: selecting the box enables both and
 * loads the remembered date into them, while deselecting disables and clears them. The date to
 * restore is kept in selectedDate, which applyEnabledState updates only when enabling, so
 * re-selecting the box brings back the last date that was enabled.
 */
package com.dradara.esra.winst.fmnl.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;

public class BoundItemListener implements ItemListener {

	public final CalendarBean calendarBean;
	public final JFormattedTextField timeTextField;
	public Date selectedDate;

	public BoundItemListener(CalendarBean bean, JFormattedTextField timeTF, Date date) {
		this.calendarBean = bean;
		this.timeTextField = timeTF;
		this.selectedDate = date;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		int state = e.getStateChange();
		JCheckBox boundCB = (JCheckBox) e.getItem();
		applyEnabledState(state == ItemEvent.SELECTED, boundCB, selectedDate);
	}

	public void applyEnabledState(boolean enabled, JCheckBox boundCB, Date date) {
		if (!enabled) {
			this.calendarBean.setEnabled(false);
			this.calendarBean.setDate((Date) null);
			this.timeTextField.setEnabled(false);
			this.timeTextField.setValue((Date) null);
		} else {
			this.calendarBean.setDate(date);
			selectedDate = date;
			this.calendarBean.setEnabled(true);
			this.timeTextField.setValue(date);
			this.timeTextField.setEnabled(true);
		}
		// Called from itemStateChanged the box already has this state, so setSelected changes
		// nothing and fires no further item event; direct callers get the box brought into line
		// with the widgets.
		boundCB.setSelected(enabled);
	}

	public void applyEnabledStateWithCurrentDate(boolean b, JCheckBox boundCB) {
		applyEnabledState(b, boundCB, this.selectedDate);
	}

}
