/*
 * Table model that lists the data logs of the trigger node chosen in the browser, one row per log
 * with date, time, log id and a hidden Date column. visitTrigger rebuilds the rows from the node's
 * log times and adds placeholder rows for stored logs that have no time yet; when no times are
 * known but logs are stored, it hands the work to handleTrigger. onTimestamp later fills in one
 * row, found by its log id. Both onTimestamp and handleTrigger change rows on the Swing event
 * thread, queuing the work with invokeLater when called from another thread. Selecting a row
 * enables the shared read-log action, and selectNode fires it.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.data.Trigger;
import com.dradara.esra.service.standarddlg.DlgTriggerInformation;
import com.dradara.util.KBResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class DataLogTableModel extends AbstractDLGTableModel implements
  TriggerNodeVisitor, TimestampListener, TriggerNodeHandler {
  /**
   * used for dummy rows without timestamp
   */
  private static final String PLACEHOLDER = "...";

  public static final int COLUMN_DATE = 0;
  public static final int COLUMN_TIME = 1;
  public static final int COLUMN_LOG_INDEX = 2;
  public static final int COLUMN_DATA = 3; /* in invisible column */

  private static final int COLUMN_COUNT = 4;
  /**
   * Alias for COLUMN_LOG_INDEX, so rows written through either name store the Integer that
   * getLogIndexAt reads back from column 2.
   */
  private static final int COLUMN_LOG_ID = COLUMN_LOG_INDEX;

  private static DataLogTableModel instance = null;

  /**
   * Static, so it is shared across instances; visitTrigger sets it, and getTrigger needs a trigger
   * to have been visited first, because it dereferences this field.
   */
  private static TriggerNode currentTriggerNode = null;

  private ReadLogAction readLogAction = null;

  private SimpleDateFormat dateFormatter =
      new SimpleDateFormat(TimeFormatTransmitter.dateFormat);
  private SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");

  private DataLogTableModel() {
    super();

    readLogAction = new ReadLogAction();
    // Stays disabled until setSelectedRow receives a row index of 0 or more.
    readLogAction.setEnabled(false);

    // Both formatters use a zero-offset zone, so the date and time columns show the stored Date
    // without any local offset.
    dateFormatter.setTimeZone(new SimpleTimeZone(0, "GLOBAL TIME"));
    timeFormatter.setTimeZone(new SimpleTimeZone(0, "GLOBAL TIME"));
  }

  /**
   * Lazily created singleton; close() clears the reference, so the next call builds a fresh model.
   */
  public static DataLogTableModel getInstance() {
    if (null == instance) {
      instance = new DataLogTableModel();
    }

    return instance;
  }

  @Override
  protected String[] getColumnNames() {
    // Only the Date and Time columns get header text here; the log index and data columns get
    // none.
    String[] s = new String[2];
    s[0] =
        KBResourceBundle
            .getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle")
            .getString("Date");
    s[1] =
        KBResourceBundle
            .getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle")
            .getString("Time");

    return s;
  }

  @Override
  protected void registerListener() {
    BrowserEventHub.getInstance().addListener(this);
  }

  @Override
  public void visitTrigger(TriggerNode triggerNode) {
    readLogAction.setEnabled(false);

    removeAll();

    currentTriggerNode = triggerNode;

    List<Date> logTimes = triggerNode.getDataLogTimes();

    DlgTriggerInformation ti = triggerNode.getTriggerInformation2();

    if (logTimes.size() == 0 && ti != null
      && ti.getNumberOfStoredDatalogs() > 0) {
      handleTrigger(triggerNode);
    } else {

      // fill the rows
      for (int i = 0; i < logTimes.size(); i++) {
        Object[] rowData = new Object[COLUMN_COUNT];

        // A null time gives a "No timestamp" row whose hidden column still holds a Date, namely
        // the current time.
        if (logTimes.get(i) == null) {
          // fill the table with "no timestamp available" row
          rowData[COLUMN_DATE] =
              KBResourceBundle
                  .getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle")
                  .getString("No_timestamp");
          rowData[COLUMN_TIME] = "-";
          rowData[COLUMN_DATA] = Calendar.getInstance().getTime();
        } else if ((logTimes.get(i)) instanceof Date) {
          Date theDate = logTimes.get(i);
          rowData[COLUMN_DATE] = dateFormatter.format(theDate);
          rowData[COLUMN_TIME] = timeFormatter.format(theDate);
          rowData[COLUMN_DATA] = theDate;
        } else {
          rowData[COLUMN_DATE] = logTimes.get(i);
          rowData[COLUMN_TIME] = logTimes.get(i);
          rowData[COLUMN_DATA] = null;
        }

        // List position i maps to the log id through the trigger information, or as
        // indexToDatalogId maps it (i + 1) when no trigger information is known.
        rowData[COLUMN_LOG_ID] = new Integer(ti != null ? ti.indexToDatalogId(i) : i + 1);
        addRow(rowData);

      }

      // Add dummy rows for stored logs that have no timestamp
      if (ti != null) {
        // Example: 2 known times and 5 stored logs add placeholder rows for indexes 2, 3 and 4.
        for (int i = logTimes.size(); i < ti.getNumberOfStoredDatalogs(); i++) {
          Object[] rowData = new Object[COLUMN_COUNT];
          rowData[COLUMN_DATE] = PLACEHOLDER;
          rowData[COLUMN_TIME] = PLACEHOLDER;
          rowData[COLUMN_LOG_ID] = new Integer(ti.indexToDatalogId(i));
          rowData[COLUMN_DATA] = null;

          addRow(rowData);
        }
      }
    }
    selectedRow = -1;

    BrowserEventHub.getInstance().setTableModel(this);
  }

  @Override
  public void selectNode() {
    // fire ReadLogAction
    readLogAction.actionPerformed(null);
  }

  @Override
  public AbstractAction[] getActions() {
    // The read-branch and refresh actions are created anew on each call; readLogAction is the one
    // shared instance whose enabled state setSelectedRow controls.
    return new AbstractAction[] { new ReadBranchAction(), readLogAction,
        new RefreshLogsInfo() };
  }

  /**
   * @return current selected trigger
   */
  public Trigger getTrigger() {
    return currentTriggerNode.getTrigger();
  }

  public TriggerNode getTriggerNode() {
    return currentTriggerNode;
  }

  /**
   * Returns null for a negative row; otherwise it casts the log-index cell to Integer.
   */
  private Integer getLogIndexAt(int row) {
    // COLUMN_LOG_INDEX is only column with value stored as Integer
    return (-1 < row && getRowCount() >= row) ? (Integer) getValueAt(row,
        COLUMN_LOG_INDEX) : null;
  }

  @Override
  public void onTimestamp(Date timestamp, short logIndex) {
    // Table cells are changed only on the event thread; the final copies let the anonymous
    // Runnable capture the arguments.
    if (SwingUtilities.isEventDispatchThread()) {
      updateRowForLog(timestamp, logIndex);
    } else {
      final Date date = timestamp;
      final short index = logIndex;

      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          updateRowForLog(date, index);
        }
      });
    }
  }

  private void updateRowForLog(Date timestamp, short logIndex) {
    boolean logIndexFound = false;
    int logIndexRow = -1;

    for (int i = 0; i < getRowCount(); i++) {
      // Linear search that stops at the first row whose log id, narrowed to short, equals
      // logIndex.
      if (getLogIndexAt(i).shortValue() == logIndex) {
        logIndexFound = true;
        logIndexRow = i;
        break;
      }
    }

    // An unknown log id leaves every row unchanged.
    if (!logIndexFound || null == timestamp) {
      // ignore
    } else {
      setValueAt(dateFormatter.format(timestamp), logIndexRow, COLUMN_DATE);
      setValueAt(timeFormatter.format(timestamp), logIndexRow, COLUMN_TIME);
      setValueAt(timestamp, logIndexRow, COLUMN_DATA);
    }

    // A null timestamp for a known row turns it into the same "No timestamp" row that visitTrigger
    // builds.
    if (timestamp == null && logIndexFound) {
      setValueAt(
          KBResourceBundle
              .getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle")
              .getString("No_timestamp"), logIndexRow, COLUMN_DATE);
      setValueAt("-", logIndexRow, COLUMN_TIME);
      setValueAt(Calendar.getInstance().getTime(), logIndexRow, COLUMN_DATA);
    }
  }

  @Override
  public void handleTrigger(TriggerNode triggerNode) {
    if (SwingUtilities.isEventDispatchThread()) {
      populateRows(triggerNode);
    } else {
      final TriggerNode triggerNodeRef = triggerNode;
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          populateRows(triggerNodeRef);
        }
      });
    }
  }

  /**
   * Needs trigger information, because ti is dereferenced; visitTrigger only reaches this path
   * when ti is non-null.
   */
  private void populateRows(TriggerNode triggerNode) {
    removeAll();

    DlgTriggerInformation ti = triggerNode.getTriggerInformation2();

    for (int i = 0; i < ti.getNumberOfStoredDatalogs(); i++) {
      Object[] rowData = new Object[COLUMN_COUNT];
      rowData[COLUMN_DATE] = PLACEHOLDER;
      rowData[COLUMN_TIME] = PLACEHOLDER;
      rowData[COLUMN_LOG_ID] = new Integer(ti.indexToDatalogId(i));
      rowData[COLUMN_DATA] = null;

      addRow(rowData);
    }

    // Goes through the overridden setter, so readLogAction is disabled as well.
    setSelectedRow(-1);
  }

  @Override
  public void setSelectedRow(int row) {
    super.setSelectedRow(row);

    readLogAction.setEnabled(row >= 0);
  }

  @Override
  public void close() {
    // Only drops the singleton reference; currentTriggerNode and the hub listener registration
    // stay as they are.
    instance = null;
  }
}
