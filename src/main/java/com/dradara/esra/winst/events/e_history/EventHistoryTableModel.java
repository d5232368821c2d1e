package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.WinstServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

abstract public class EventHistoryTableModel extends AbstractTableModel
{
	/**
	 * The time zone is read once at construction; later changes to the time settings don't affect
	 * this model.
	 */
	protected SimpleDateFormat timeFormatter = new SimpleDateFormat(TimeFormatTransmitter.dateTimeSecondFormat);
	protected List<HSPEvent> events;

	public EventHistoryTableModel()
	{
        timeFormatter.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
	}

	public List<HSPEvent> getEvents()
	{
		return events;
	}

	public void setEvents(List<HSPEvent> events)
	{
		// After setEvents, events is never null. Before the first call, getRowCount gives 0 but
		// getEvent throws.
		this.events = (events != null) ? events : new ArrayList<HSPEvent>();
		fireTableDataChanged();
	}

	/**
	 * Takes a model index, not a view row.
	 */
	HSPEvent getEvent(int index)
	{
		return events.get(index);
	}

	/**
	 * Returns the number of rows that need to be displayed <i>including any filtering rule(s)</i>.
	 *
	 * @return the number of rows that need to be displayed <i>including any filtering rule(s)</i>
	 */
	public abstract int getFilteredCount();

	/**
	 * Returns the total number of rows in the table model
	 *
	 * @return the total number of rows in the table model
	 */
	public abstract int getTotalCount();

    public abstract int getEventStateAt(int i);
	

	@Override
	public int getRowCount()
	{
		return (events == null) ? 0 : events.size();
	}

	public void onDataUpdated()
	{

	}
}
