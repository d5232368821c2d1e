/*
 * Shows data log files in a dialog as a table of checkable rows, filtered by trigger channel and
 * time range, and lets the user download, delete and open them. open builds the dialog around a
 * new panel. refresh checks the filter with buildTimeRange, then starts a background thread whose
 * LogFileScanner runs a trigger pass and then a file pass while holding lockObject. The public
 * methods addLogs, markDownloaded, removeLogs, setTimeRange and setTriggerTimeRange update the
 * table and labels from outside, and each progress listener created here is handed this panel.
 * LogTableModel keeps rows newest first, and a machine-specific Settings store keyed by file path
 * plus time remembers where each file was saved on the PC, so later scans can show it as present.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.encrypted.TimeRange2;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.datalog.actions.OpenDlgAction;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.io.TempFile;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.esra.winst.fmnl.gui.CalendarBean;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import com.dradara.util.ILogView;

/**
 * Built only through open, because the constructor is private; the panel owns the table model, the
 * filter widgets and the download and delete buttons.
 */
public class LogBrowserPanel extends javax.swing.JPanel {

    /**
     * Dialog that hosts the panel; onClose sets it to null, so getWindow returns null after the
     * panel is closed.
     */
    private JDialog window;
    /**
     * Check state of a table row; getSelectedFiles collects only rows in SELECTED, and each new
     * LogEntry starts as NOT_SELECTED.
     */
    enum STATE_STATES {

        NOT_SELECTED, SELECTED
    };

    /**
     * Table model over LogEntry rows sorted by descending fileInfo time; the state and view
     * columns return the entry itself so their renderers can draw from it.
     */
    private class LogTableModel extends AbstractTableModel {

        /**
         * Formats the date column in the hardware configuration's time zone, set in the
         * constructor below, instead of the PC's default zone.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat(TimeFormatTransmitter.dateTimeSecondFormat);
        /**
         * Rows in display order; addFiles inserts each file at its sorted position, newest first.
         */
        private final LinkedList<LogBrowserPanel.LogEntry> data = new LinkedList<LogBrowserPanel.LogEntry>();

        /**
         * These indices are compared with view column indices from columnAtPoint,
         * getSelectedColumn and getCellRenderer, which match model indices only because column
         * reordering is turned off when the model is installed.
         */
        static final int COLUMN_STATE = 0;
        static final int COLUMN_VIEW = 1;
        static final int COLUMN_PATH = 2;
        static final int COLUMN_TRIGGER = 3;
        static final int COLUMN_DATE = 4;
        static final int COLUMN_SIZE = 5;

        /**
         * Header texts in column order; the state, view and path columns have blank headers.
         */
        private final String[] COLUMN_NAMES = new String[]{
            " ",
            " ",
            " ",
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Trigger_name"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_date"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_size")
        };

        /**
         * Runs while the panel's fields are initialized, before the panel constructor body, so the
         * hardware configuration must already be available then.
         */
        LogTableModel() {
            this.dateFormat.setTimeZone( WinstServices.getInstance().getHardwareConfig().getTimeZone() );
        }

        /**
         * Empties the rows and repaints; refresh calls this before each new scan.
         */
        public void clear() {
            this.data.clear();
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            // state,
            // view,
            // path,
            // trigger name,
            // time,
            // size
            return 6;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        /**
         * Computes each cell from the row's LogEntry; a column index outside the six constants
         * returns an empty string.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            LogBrowserPanel.LogEntry entry = data.get(rowIndex);
            Object o = "";
            switch (columnIndex) {
                case COLUMN_STATE:
                    o = entry;
                    break;

                case COLUMN_VIEW:
                    o = entry;
                    break;

                // Shows the PC copy's path once the file is downloaded, otherwise the entry's
                // comment, and an empty string when that comment is null.
                case COLUMN_PATH:
                    if (entry.fileInfo.isDownloaded()) {
                        o = entry.fileInfo.getLocalPath();
                    }else{
                        if(entry.comment!=null){
                            o = entry.comment;
                        }
                    }
                    break;

                case COLUMN_TRIGGER:
                    o = entry.fileInfo.getTriggerChannel().getName();
                    break;

                case COLUMN_DATE:
                    // The file time is used as epoch milliseconds.
                    o = dateFormat.format(new Date(entry.fileInfo.getTime()));
                    break;

                case COLUMN_SIZE:
                    // Whole kilobytes, rounded down but never below 1: 500 bytes gives 0 after
                    // division and shows "1 Kbytes", 5000 bytes shows "4 Kbytes"; a size of 0 or
                    // less shows "???".
                    o = entry.fileInfo.getSize() > 0
                        ? Long.toString(Math.max(1, entry.fileInfo.getSize() / 1024)) + " Kbytes"
                        : "???";
                    break;
            }
            return o;
        }

        /**
         * Ignores edits; createTable also marks every cell non-editable, so rows change only
         * through this model's own methods.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        }

        /**
         * Merges a batch of scanned files into the sorted rows, walking the batch from its last
         * element to its first. Files of size 0 or less are only logged to the developer view, and
         * files already marked removed get no row. The selected row index taken before the inserts
         * is reapplied at the end.
         */
        public void addFiles(List<LogFileInfo> list) {
            int selectedRow = jTable1.getSelectedRow();
            LogEntry entry = null;
            // entry is reset for each file so the saved-path check below only touches a row
            // created for this file.
            for (int i = list.size() - 1; i >= 0; i--) {
                entry = null;
                LogFileInfo fi = list.get(i);
                if(fi.getSize() > 0){
                    boolean added = false;
                    // Walks existing rows from the end to find the last row at least as new as fi
                    // and inserts right after it, so a file with an equal time goes after the rows
                    // already there. Example: rows 50, 30, 10 and fi time 20: row 10 fails, row 30
                    // passes at j=1, fi goes to index 2, giving 50, 30, 20, 10.
                    for (int j = data.size(); j > 0 && !added;) {
                        j--;
                        if (data.get(j).fileInfo.getTime() >= fi.getTime()) {
                            if(!fi.isRemoved() ){
                                entry = new LogEntry(fi);
                                data.add(j + 1, entry);
                                added=true;
                            }
                        }
                    }
                    // No row is as new as fi, or the table is empty, so fi is the newest and goes
                    // to the top.
                    if( !added ) {
                        if( !fi.isRemoved() ){
                            entry = new LogEntry(fi);
                            data.add(0, entry);
                        }
                    }
                    // The key is the device file path followed directly by the time, the same key
                    // markDownloaded writes and removeFiles deletes; a missing key yields an empty
                    // string.
                    String path = settings.getMachineSpecificValue(fi.getFilePath() + fi.getTime(), "");
                    if (entry != null) {
                        // A saved path is taken over only if that file still exists on the PC.
                        if (path != null && path.length() > 0) {
                            if (new File(path).exists()) {
                                // setState leaves deleted files unchanged; while Select all is
                                // checked this call also unchecks it.
                                entry.setState(STATE_STATES.NOT_SELECTED);
                                entry.fileInfo.setLocalPath(path);
                            }
                        }
                    }
                }else{
                    // A size of 0 or less is treated as corrupt and never gets a row.
                    LogViewTransmitter.create().println(ILogView.DEVELOPER, "Corrupt file has been detected during dlg log downloading: "+fi.getFilePath() );
                }
            }
            fireTableDataChanged();
            // Restores the selection by row index, not by entry, since rows may have shifted.
            jTable1.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        }

        /**
         * Drops a row only when its file info is the same instance as a listed one, that file is
         * both deleted and removed, and either the backend is offline or no file exists at its
         * local path; the file's saved-path setting is removed with it. Rows failing any test
         * stay.
         */
        public void removeFiles(LinkedList<LogFileInfo> list) {
            for( LogFileInfo info: list ) {
                for (int j = 0; j < data.size();) {
                    if (info == data.get(j).fileInfo) {
                        if (info.isDeleted() && (info.isRemoved()) ) {
                            if( backend.isOffline() || !new File(info.getLocalPath() ).exists() ){
                                data.remove(j);
                                settings.removeMachineSpecificKey(info.getFilePath() + info.getTime() );
                            }
                        }
                    }
                    j++;
                }
            }
            // Here the selected row index is read after the removals and reapplied after the
            // change event.
            int selectedRow = jTable1.getSelectedRow();
            fireTableDataChanged();
            jTable1.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        }

        /**
         * An index outside 0..getRowCount()-1 throws IndexOutOfBoundsException from
         * LinkedList.get.
         */
        public LogEntry getEntry(int row) {
            return data.get(row);
        }

        /**
         * Returns the index of the first row whose file info equals fi, or -1; unlike removeFiles
         * this uses equals, so an equal but separately built LogFileInfo is found too.
         */
        public int indexOf(LogFileInfo fi) {
            int row = -1;
            int i = 0;
            for (LogEntry entry : data) {
                if (entry.fileInfo.equals(fi)) {
                    row = i;
                    break;
                }
                i++;
            }
            return row;
        }

    }
    /**
     * The one model installed on jTable1 by initButtons and used by every row operation.
     */
    private final LogTableModel tableModel = new LogTableModel();
    /**
     * Right-aligned renderer for the size column, configured in initButtons.
     */
    private final DefaultTableCellRenderer sizeRenderer = new DefaultTableCellRenderer();
    /**
     * Built with the backend's offline flag; its preferred width sizes the state and view columns,
     * and canPreview decides whether an online row can be opened.
     */
    private final ViewRenderer viewRenderer;
    private final LogStateRenderer logStateRenderer = new LogStateRenderer();
    private CalendarBean fromEditor;
    private CalendarBean toEditor;
    /**
     * Available log range per trigger, filled by setTriggerTimeRange and read when the trigger
     * combo changes.
     */
    private final HashMap<DlgTriggerChannel, TimeRange2> triggerToTimeRange = new HashMap<DlgTriggerChannel, TimeRange2>();
    /**
     * Overall available log range; from stays -1 until setTimeRange is called, and the combo
     * listener shows the range only after that.
     */
    private long from = -1, to;
    /**
     * Date-only format in the hardware time zone, used both to parse the date editors in
     * buildTimeRange and to print ranges into logInfoLabel.
     */
    private final SimpleDateFormat timeRangeFormatter = new SimpleDateFormat(TimeFormatTransmitter.dateFormat);
    /**
     * Plain default renderer for the path column.
     */
    private final DefaultTableCellRenderer processRenderer = new DefaultTableCellRenderer();
    /**
     * Machine-specific store from file path plus time to the local path of a downloaded copy;
     * addFiles and addLogs read it, markDownloaded writes it, removeFiles deletes from it.
     * Example: path /log/a with time 1000 uses key /log/a1000.
     */
    private final Settings settings = new Settings(false);
    /**
     * Last folder chosen for downloads; it lives only in this field, so a new panel asks for a
     * folder on its first download.
     */
    private String defaultDownloadPath;
    private final MeasurementContainer measurements;
    /**
     * Cache passed to both scan passes and to download tasks; its folder and file counts fill the
     * status bar.
     */
    private final LogInfoDatabase logInfoDB = new LogInfoDatabase();
    private final ConfigFileInfo kcfFileInfo;
    /**
     * Number shown in the results label: reset to 0 by refresh, raised by addLogs by each batch
     * size, lowered by removeLogs by the list size.
     */
    private long resultCounter = 0;
    /**
     * Held across both scan passes so two scan threads cannot interleave their passes on the
     * shared logInfoDB.
     */
    private final Object lockObject = new Object();
    /**
     * Controller from the configuration chooser; it creates the download and delete tasks, and its
     * offline flag selects the delete labels, the view behaviour and part of the removal rule in
     * removeFiles.
     */
    private final DataLogLogic backend;
    /**
     * Selected trigger channels of the configuration, sorted by name; scanned when the combo's
     * first entry, All triggers, is chosen.
     */
    private final List<DlgTriggerChannel> activeTriggers = new ArrayList<DlgTriggerChannel>();

    /**
     * The time zone and viewRenderer are set before initComponents, whose table and initButtons
     * use them; addListeners must follow initDateEditors because it disables the date editors that
     * method creates.
     */
    private LogBrowserPanel(int level, MeasurementContainer measurements, JDialog window, ConfigFileInfo kcfFileInfo, final DataLogLogic backend) {

        // remember the measurements
        this.measurements = measurements;

        this.backend = backend;

        viewRenderer = new ViewRenderer(backend.isOffline());

        timeRangeFormatter.setTimeZone( WinstServices.getInstance().getHardwareConfig().getTimeZone() );

        this.window = window;

        this.kcfFileInfo = kcfFileInfo;

        // build the form layout
        initComponents();

        // Row height is 16 pixels scaled for the screen resolution.
        this.jTable1.setRowHeight(ResolutionHandler.calcSizeForResolution(16));

        // init date chooser
        initDateEditors();

        // check boxes and other listeners
        addListeners();

        // the buttons need some extra attention
        initButtons();

        // update the cache counters
        this.cacheFolderTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cached_folders<number>", new Object[]{logInfoDB.getCachedFolderCount()}));
        // Shows the cache counts before any scan; refresh sets both labels again after each scan.
        this.cachedFilesTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cached_files<number>", new Object[]{logInfoDB.getCachedFileCount()}));

        // Registers the help topic for this panel.
        WinSTHelpService.setHelpIDString(this, "dlg_ethernetdatalogbrowser");
    }

    /**
     * Needs the widgets from initComponents: it builds the download and delete combo buttons,
     * installs the table model, sizes the columns and fills the trigger combo.
     */
    private void initButtons() {
        // the sizes are aligned to the right
        sizeRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // the download button is a KBComboButton, having a main button and
        // a small arrow to select another action. the actions download the
        // file(s) directly or after choosing a folder, optionally deleting them
        downloadButton = new KBComboButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download"));
        // The four actions call downloadFiles(browse, delete): Download (false, false) is the
        // default, Download... (true, false) forces the folder chooser, and the two delete entries
        // pass delete=true to the download task.
        AbstractAction downloadAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadFiles(false, false);
            }
        };

        AbstractAction browseAndDownloadAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download...")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadFiles(true, false);
            }
        };

        AbstractAction downloadAndDeleteAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_and_delete_file")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadFiles(false, true);
            }
        };

        AbstractAction browseAndDownloadAndDeleteAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_and_delete_file...")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadFiles(true, true);
            }
        };

        downloadButton.addAction(downloadAction);
        downloadButton.addAction(browseAndDownloadAction);
        downloadButton.addAction(downloadAndDeleteAction);
        downloadButton.addAction(browseAndDownloadAndDeleteAction);
        downloadButton.setDefaultAction(downloadAction);

        // The download button goes in column 2 of buttonPanel, after Select all in column 0 and
        // the delete button in column 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // add the first button
        buttonPanel.add(downloadButton, gridBagConstraints);

        // Online and offline offer the same two behaviours, deleteFiles(false) and
        // deleteFiles(true); only the labels differ, naming the BCU or the CF card.
        if( !backend.isOffline() ){
            // online, files are deleted from the BCU
            AbstractAction deleteBCUAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete_file_from_the_BCU")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteFiles(false);
                }
            };

            AbstractAction deleteBCUPCAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete_file_from_the_BCU_and_PC")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteFiles(true);
                }
            };

            deleteButton = new KBComboButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete"));
            ((KBComboButton)deleteButton).addAction(deleteBCUAction);
            ((KBComboButton)deleteButton).addAction(deleteBCUPCAction);
            ((KBComboButton)deleteButton).setDefaultAction(deleteBCUAction);
        }else{
            // offline, files are deleted from the CF card
            AbstractAction deleteCFAction = new AbstractAction( KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete_file_from_CF_card") ) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteFiles(false);
                }
            };

            AbstractAction deleteCFPCAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete_file_from_the_CF_card_and_PC")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteFiles(true);
                }
            };

            deleteButton = new KBComboButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Delete"));
            ((KBComboButton)deleteButton).addAction(deleteCFAction);
            ((KBComboButton)deleteButton).addAction(deleteCFPCAction);
            ((KBComboButton)deleteButton).setDefaultAction(deleteCFAction);
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(deleteButton, gridBagConstraints);

        // An empty panel with weightx 1 takes the spare width so the buttons keep their own size.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(new JPanel(), gridBagConstraints);

        // no need to keep extra space for the buttons
        downloadButton.setMinimumSize(downloadButton.getPreferredSize());
        // GridBagLayout falls back to minimum sizes when space runs short, so pinning both
        // buttons' minimum to their preferred size keeps their labels whole.
        deleteButton.setMinimumSize(deleteButton.getPreferredSize());

        // install the table model
        jTable1.getTableHeader().setReorderingAllowed(false);
        // Reordering is turned off just above so view and model column indices stay equal. This
        // replaces the empty initial model from initComponents; the table rebuilds its columns
        // from the new model, so the width settings below must come after it.
        jTable1.setModel(tableModel);
        // One row at a time, matching how addFiles and removeFiles restore the selection by a
        // single row index.
        jTable1.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // match the viewport background to the table
        jScrollPane1.getViewport().setBackground(jTable1.getBackground());

        // column view is a special one and requires special settings
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_VIEW).setPreferredWidth(viewRenderer.getPreferredSize().width+2 );
        // Preferred, minimum and maximum width all equal the view renderer's width plus 2 pixels,
        // so the column cannot be resized.
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_VIEW).setMinWidth(viewRenderer.getPreferredSize().width+2);
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_VIEW).setMaxWidth(viewRenderer.getPreferredSize().width+2);

        // column state is a special one and requires special settings
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_STATE).setPreferredWidth(viewRenderer.getPreferredSize().width+2 );
        // The state column takes the view renderer's width too, not the state renderer's.
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_STATE).setMinWidth(viewRenderer.getPreferredSize().width+2);
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_STATE).setMaxWidth(viewRenderer.getPreferredSize().width+2);

        // column size gets a small preferred width
        jTable1.getColumnModel().getColumn(LogTableModel.COLUMN_SIZE)
            .setPreferredWidth(ResolutionHandler.calcSizeForResolution(60));

        // Index 0 is the All triggers string and every later item is a DlgTriggerChannel; refresh,
        // setTimeRange, setTriggerTimeRange and the combo listener rely on this. Clearing first
        // drops the initial items from initComponents.
        triggersCombobox.removeAllItems();
        triggersCombobox.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_Triggers"));

        // load the current trigger config
        if( measurements.getMcd() != null ){
            // With no configuration only All triggers is offered and activeTriggers stays empty.
            // Otherwise only the first channel group and first ProjectDataSource are read, and
            // channels that are selected and are DlgTriggerChannels become the triggers.
            ChannelGroup channelGroup = measurements.getMcd().getChannelGroups().get(0);
            List<DlgTriggerChannel> triggerChannels = new ArrayList<DlgTriggerChannel>();
            channelGroup
                .getManagedChannels ( (IDataSource) measurements.getMcd().getDataSources( ProjectDataSource.class ).get(0) )
                    .stream ().filter( manCh -> (manCh.isSelected() && manCh.getChannel() instanceof DlgTriggerChannel) )
                        .forEach( manCh -> {
                            triggerChannels.add((DlgTriggerChannel) manCh.getChannel() );
                });
            // Sorted by name; activeTriggers and the combo get the same order.
            triggerChannels.stream().sorted( (o1,o2)->o1.getName().compareTo( o2.getName() ) )
                .forEach( dtc -> {
                    activeTriggers.add(dtc);
                    triggersCombobox.addItem(dtc);
            });
        }

        // Starts hidden; setTimeRange and setTriggerTimeRange later replace this text.
        logInfoLabel.setText( KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("No_logs_are_available") );
        logInfoLabel.setVisible( false );
    }

    /**
     * Creates the dialog through FrameWork, adds a new panel, sizes it, centres it over the main
     * frame and shows it through KBSwingExecutor. The title appends the configuration name from
     * measurements.getMcd(). ccPanel supplies the backend controller and has startStatusUpdates
     * called once the window is closed.
     */
    public static LogBrowserPanel open(int level, MeasurementContainer measurements, final ConfigFileInfo kcfFileInfo, ConfigurationChooserPanel ccPanel) {
        final JDialog window = FrameWork.getInstance().createDialog(true);
        LogBrowserPanel panel = new LogBrowserPanel(level, measurements, window, kcfFileInfo, ccPanel.getController() );
        window.getContentPane().add(panel);
        window.setIconImage(ResolutionHandler.resizeIcon(new ImageIcon(LogBrowserPanel.class.getResource("/com/dradara/esra/winst/datalog/pic/LogBrowser.gif"))).getImage());
        window.pack();
        window.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
        window.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_browser")+": "+measurements.getMcd().getName() );
        // pass the close event to the panel for cleaning up
        window.addWindowListener(new WindowAdapter() {
            // Closing from the title bar uses the same onClose as the Close button; onClose
            // disposes the dialog, which leads to windowClosed below.
            @Override
            public void windowClosing(WindowEvent e) {
                panel.onClose( null );
            }

            // Reached after dispose on both closing paths, so status updates resume however the
            // dialog was closed.
            @Override
            public void windowClosed(WindowEvent e) {
                // allow status updates
                ccPanel.startStatusUpdates();
            }

        });
        // show the window through the swing executor
        final Runnable showTheWindow = () -> { window.setVisible(true);
        };
        // Showing is handed to KBSwingExecutor; the caller gets the panel from this method.
        KBSwingExecutor.execute(showTheWindow);
        return panel;
    }

    /**
     * Returns true when defaultDownloadPath can be used. A stored path that no longer exists
     * forces the chooser, as do force (browse) and an unset or empty path; the chooser opens at
     * the old path when there is one. Cancelling or choosing an empty path returns false and keeps
     * the stored path unchanged.
     */
    private boolean ensureDownloadPath(boolean force) {
        boolean ret = true;
        // check last download path
        if (defaultDownloadPath != null) {
            if (!new File(defaultDownloadPath).exists()) {
                force = true;
            }
        }

        // usually, force==false, means try to use last download path. if it fails, ask for a path
        if (force || defaultDownloadPath == null || defaultDownloadPath.length() == 0) {
            StandardDialog std = new STStandardDialog(window, STStandardDialog.Function.EDLG);
            if (defaultDownloadPath != null && defaultDownloadPath.length() != 0) {
                std.setInitialPath(defaultDownloadPath);
            }
            String path = std.showDialogForPath();
            if (path != null && path.length() > 0) {
                defaultDownloadPath = path;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Returns the scan window in epoch milliseconds, or null after showing an error. With the time
     * check box off the window is 0 to Long.MAX_VALUE, so every file time matches.
     */
    private TimeRange2 buildTimeRange() {
        TimeRange2 timeRange = null;
        if (this.timeCheckBox.isSelected()) {
            // one day minus one millisecond
            long aDay = 86399999L;
            try {
                // Both dates parse to midnight in the hardware time zone; picking the same day for
                // from and to covers exactly that day.
                long from1 = timeRangeFormatter.parse(fromEditor.getDate()).getTime();
                long to1 = timeRangeFormatter.parse(toEditor.getDate()).getTime() + aDay;
                // A start after the end is rejected; equal dates pass because the day was added to
                // the end.
                if (from1 > to1) {
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Invalid_filter_constraint"), FrameWork.getInstance().getMainFrame(), false);
                } else {
                    timeRange = new TimeRange2();
                    timeRange.from = from1;
                    timeRange.to = to1;
                }
            } catch (ParseException ex) {
                // Unparsable editor text shows the same message and also leaves timeRange null.
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Invalid_filter_constraint"), FrameWork.getInstance().getMainFrame(), false);
            }
        } else {
            timeRange = new TimeRange2();
            timeRange.from = 0;
            timeRange.to = Long.MAX_VALUE;
        }
        return timeRange;
    }

    /**
     * Does nothing when buildTimeRange returned null. Otherwise it clears the table, resets the
     * result count, disables Refresh and scans on a new thread named LogBrowserPanel, so the UI
     * stays responsive during the scan.
     */
    private void refresh() {
        TimeRange2 timeRange = buildTimeRange();

        if (timeRange != null) {
            refreshButton.setEnabled(false);
            tableModel.clear();
            List<DlgTriggerChannel> triggers;
            // All triggers scans the shared activeTriggers list; a chosen trigger is scanned on
            // its own.
            if (triggersCombobox.getSelectedIndex() == 0) {
                triggers = activeTriggers;
            } else {
                triggers = new Vector<DlgTriggerChannel>();
                triggers.add((DlgTriggerChannel) triggersCombobox.getSelectedItem());

            }
            resultCounter = 0;
            this.resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", new Object[]{0}));
            // collect the logs in the background
            new Thread("LogBrowserPanel") {
                public void run() {

                    // The listener gets this panel and brackets the scan with startProgress and
                    // finishProgress.
                    LogBrowserListener listener = new LogBrowserListener(LogBrowserPanel.this);
                    listener.startProgress();
                    try {
                        LogFileScanner collector = new LogFileScanner(backend);
                        // The scanner also receives the listener and the pass numbers 1 and 2; the
                        // file pass is limited to timeRange.from..timeRange.to.
                        synchronized (lockObject) {
                            // first pass: scan the triggers
                            collector.scanTriggers(measurements, logInfoDB, triggers, kcfFileInfo, listener, 1);
                            // second pass: read the log files within the time range
                            collector.readLogFiles(logInfoDB, triggers, kcfFileInfo, listener, timeRange.from, timeRange.to, 2);
                        }
                    } catch (CommunicationException | IOException ex) {
                        // Communication and I/O errors show a message over the dialog; other
                        // exceptions are not caught here.
                        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), ex.getLocalizedMessage(), window, ex);
                    } finally {
                        // Runs on success and on failure, so the progress display is always
                        // closed and refresh becomes available again.
                        listener.finishProgress();
                        // Re-enabling is handed to KBSwingExecutor because this code runs on the
                        // scan thread.
                        KBSwingExecutor.execute(() -> refreshButton.setEnabled(true));
                    }
                    // Runs after the finally block when the scan finished or threw one of the two
                    // caught exceptions, showing the cache counts the scan left.
                    cacheFolderTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cached_folders<number>", new Object[]{logInfoDB.getCachedFolderCount()}));
                    cachedFilesTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cached_files<number>", new Object[]{logInfoDB.getCachedFileCount()}));
                }
            }.start();
        }
    }

    /**
     * Downloads every checked row into defaultDownloadPath, asking for a folder when browse is
     * true or no usable folder is stored; nothing starts when no row is checked or the chooser is
     * cancelled. delete is passed on to the task, and Select all is unchecked in every case.
     */
    private void downloadFiles(boolean browse, boolean delete) {
        LinkedList<LogFileInfo> files = getSelectedFiles();
        if (files != null) {
            if (files.size() > 0) {
                if (ensureDownloadPath(browse)) {
                    // download of files
                    DownloadProgressListener listener = new DownloadProgressListener(this);
                    // The last flag is false here and true for the temporary download in
                    // downloadTempFile.
                    DownloadLogThread downloadThread = backend.createDownloadTask(measurements, listener, defaultDownloadPath, files, logInfoDB, delete, false );
                    // The listener, built with this panel, starts the task.
                    listener.startDownload(downloadThread);
                }
            }
        }
        if (selectAll.isSelected()) selectAll.setSelected(false);

    }

    /**
     * Downloads one file into the temp directory without deleting it, passing true as the task's
     * last flag; handleCellClick uses this to open offline files not yet on the PC.
     */
    private void downloadTempFile( LogFileInfo fi ) {
        LinkedList<LogFileInfo> files = new LinkedList<>();
        files.add( fi );
        // download of files
        DownloadProgressListener listener = new DownloadProgressListener(LogBrowserPanel.this);
        DownloadLogThread downloadThread = backend.createDownloadTask( measurements, listener, TempFile.getTempDir(), files, logInfoDB, false, true );
        listener.startDownload(downloadThread);
    }

    /**
     * Starts one delete task for all checked rows; deleteFromPc is true for the entries that also
     * name the PC. Select all is unchecked afterwards even when nothing was checked.
     */
    private void deleteFiles( boolean deleteFromPc) {

        LinkedList<LogFileInfo> files = getSelectedFiles();

        if (files != null) {
            if (files.size() > 0) {
                DeleteProgressListener listener = new DeleteProgressListener(LogBrowserPanel.this);
                DeleteLogThread deleteThread = backend.createDeleteTask( listener, files, deleteFromPc );
                listener.startDeletion(deleteThread);
            }
        }
        if (selectAll.isSelected()) {
            selectAll.setSelected(false);
        }
    }

    /**
     * Returns the checked rows' file infos in table order, newest first; the list is empty, not
     * null, when nothing is checked.
     */
    private LinkedList<LogFileInfo> getSelectedFiles() {
        LinkedList<LogFileInfo> files = new LinkedList<>();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            LogEntry entry = tableModel.getEntry(i);
            switch (entry.state) {
                case SELECTED:
                    files.add(entry.fileInfo);
                    break;

                case NOT_SELECTED:
                    break;

            }
        }
        return files;
    }

    /**
     * Stores the overall log range; the label changes only while All triggers is selected, and the
     * combo listener shows the stored range again when the user returns to All triggers.
     */
    public void setTimeRange(long from, long to) {
        this.from = from;
        this.to = to;
        if (triggersCombobox.getSelectedIndex() == 0) {
            this.logInfoLabel.setText(MessageFormat.format(
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Available_logs"),
                timeRangeFormatter.format(new Date(from)),
                timeRangeFormatter.format(new Date(to)))
            );
        }
    }

    /**
     * Stores or updates the range for dtc, reusing the TimeRange2 already in the map; the label
     * changes only when the selected trigger has the same id as dtc.
     */
    public void setTriggerTimeRange(DlgTriggerChannel dtc, long from, long to) {
        TimeRange2 timeRange = triggerToTimeRange.get(dtc);
        if (timeRange == null) {
            timeRange = new TimeRange2();
            triggerToTimeRange.put(dtc, timeRange);
        }
        timeRange.from = from;
        timeRange.to = to;
        // Index 0 holds a String, so the cast below runs only for trigger items.
        if (triggersCombobox.getSelectedIndex() != 0) {
            if ((((DlgTriggerChannel) triggersCombobox.getSelectedItem()).getId() == dtc.getId())) {
                this.logInfoLabel.setText(MessageFormat.format(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Available_logs"),
                    timeRangeFormatter.format(new Date(from)),
                    timeRangeFormatter.format(new Date(to)))
                );
            }
        }
    }

    /**
     * Wires the time check box, the trigger combo and the table's mouse and key handling.
     */
    private void addListeners() {
        // This listener enables the date editors; initComponents also registers onTimeCheckBox on
        // the same box.
        timeCheckBox.addActionListener(e -> setTimeFieldsEnabled(timeCheckBox.isSelected()) );

        // Choosing a trigger shows its stored range through setTriggerTimeRange, which writes back
        // the same values and refreshes the label, or clears the label when none is stored.
        // Choosing All triggers shows the overall range once setTimeRange has set from.
        triggersCombobox.addActionListener(e -> {
            // Any index other than 0 takes this branch, including -1 for an empty combo.
            if (triggersCombobox.getSelectedIndex() != 0) {
                TimeRange2 timeRange = triggerToTimeRange.get( (DlgTriggerChannel) triggersCombobox.getSelectedItem() );
                if (timeRange != null) {
                    setTriggerTimeRange( (DlgTriggerChannel) triggersCombobox.getSelectedItem(), timeRange.from, timeRange.to);
                }else{
                    logInfoLabel.setText("");
                }
            } else if( from != -1){
                setTimeRange(from, to);
            }
        });

        // The check box starts unchecked, so the date editors start disabled to match.
        setTimeFieldsEnabled(false);

        // Acts on mouse release and only in the state and view columns; releases below the last
        // row, where rowAtPoint returns -1, are ignored.
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                int cRow = jTable1.rowAtPoint(new Point(e.getX(), e.getY()));
                int cCol = jTable1.columnAtPoint(new Point(e.getX(), e.getY()));
                if (cRow == -1) {
                    return;
                }
                switch (cCol) {
                    case LogTableModel.COLUMN_STATE:
                    case LogTableModel.COLUMN_VIEW:
                        handleCellClick(cRow, cCol);
                        break;

                }
            }
        });

        // Space on the selected cell acts like a click in the state and view columns, so rows can
        // be checked and opened from the keyboard.
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_SPACE) {
                    switch (jTable1.getSelectedColumn()) {
                        case LogTableModel.COLUMN_STATE:
                        case LogTableModel.COLUMN_VIEW:
                            handleCellClick(jTable1.getSelectedRow(), jTable1.getSelectedColumn() );
                            break;

                    }
                }
            }
        });
    }

    /**
     * The state column toggles the check state and returns after its own repaint; the view column
     * opens the file and reaches the repaint after the switch.
     */
    private void handleCellClick(final int row, final int col) {
        LogEntry entry = tableModel.getEntry(row);
        switch (col) {
            case LogTableModel.COLUMN_STATE:
                // setState ignores deleted files, but the cell is repainted either way.
                switch (entry.getState()) {
                    case SELECTED:
                        entry.setState(STATE_STATES.NOT_SELECTED);
                        tableModel.fireTableCellUpdated(row, col);
                        break;

                    case NOT_SELECTED:
                        entry.setState(STATE_STATES.SELECTED);
                        tableModel.fireTableCellUpdated(row, col);
                        break;

                    default:
                        tableModel.fireTableCellUpdated(row, col);
                        break;
                }
                return;

            case LogTableModel.COLUMN_VIEW:
                // online, only previewable files are opened
                if( viewRenderer.canPreview(entry) || backend.isOffline() ) {
                        // offline files not yet on the PC are first
                        // downloaded to the temp folder before opening
                        if (backend.isOffline() ){
                            // Offline files without a PC copy get a temporary download; then the
                            // downloaded flag, which getValueAt and this method read to decide
                            // whether a PC copy exists, is cleared and the file's local path is
                            // opened. break leaves the switch for the repaint below.
                            if( !entry.fileInfo.isDownloaded() ){
                                downloadTempFile( entry.fileInfo );
                                entry.fileInfo.setDownloaded(false );
                                openFile( entry.fileInfo.getLocalPath() );
                                break;
                            }
                        }
                        // Files with a PC copy open from their stored local path; others do
                        // nothing here.
                        if( entry.fileInfo.isDownloaded() ){
                            openFile( entry.fileInfo.getLocalPath() );
                        }
                }
                break;
        }
        tableModel.fireTableCellUpdated(row, col);
    }

    /**
     * Opens through the first OpenDlgAction registered with FrameWork; get(0) throws when none is
     * registered.
     */
    private void openFile(String filePath) {
        OpenDlgAction openAction = (OpenDlgAction) FrameWork.getInstance().getActions(OpenDlgAction.class).get(0);
        openAction.openFile(new File(filePath), true);
    }

    /**
     * Enables or disables both date editors together.
     */
    private void setTimeFieldsEnabled(boolean enable) {
        this.fromEditor.setEnabled(enable);
        this.toEditor.setEnabled(enable);
    }

    public JDialog getWindow() {
        return window;
    }

    /**
     * Marks each file in the batch whose saved PC copy still exists as downloaded at that path,
     * then merges the batch into the table and raises the result count by the batch size.
     */
    public void addLogs(List<LogFileInfo> list) {
        for(LogFileInfo fileInfo:list ) {
            String path = this.settings.getMachineSpecificValue(
                fileInfo.getFilePath()+fileInfo.getTime(), "");
            if( path != null && path.length() > 0 ) {
                if( new File(path).exists() ) {
                    fileInfo.setLocalPath( path );
                    fileInfo.setDownloaded( true );
                }
            }
        }
        this.tableModel.addFiles(list);
        resultCounter += list.size();
        this.resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", new Object[]{resultCounter}));
    }

    /**
     * For each file whose row is found by equals, a downloaded file's path is saved under its
     * settings key and copied to the row's own file info, which may be a separate equal instance;
     * clearing the comment lets the path column show the path. Each found row is unchecked and the
     * table repainted once per file.
     */
    public void markDownloaded(LinkedList<LogFileInfo> fileInfos) {
        fileInfos.stream().forEach( fi -> {
            int row = tableModel.indexOf(fi);
            if (row != -1) {
                LogEntry tableObject = tableModel.getEntry(row);
                if( fi.isDownloaded() ) {
                    // write to settings directly
                    settings.setMachineSpecificValue( fi.getFilePath()+fi.getTime(), fi.getLocalPath() );
                    tableObject.fileInfo.setLocalPath(fi.getLocalPath());
                    tableObject.comment = null;
                }
                tableObject.setState(STATE_STATES.NOT_SELECTED);
                tableModel.fireTableDataChanged();
            } else {
                // Files with no row are only reported on standard output.
                System.out.println("Cannot update progress state belonging to the " + fi.getFilePath());
            }
        });
    }

    /**
     * Unchecks each listed file's row by writing the field directly, so deleted files that
     * setState would skip are unchecked too and surviving rows are not left checked. removeFiles
     * then drops only the rows meeting its rule, while the count drops by the whole list size.
     */
    public void removeLogs(LinkedList<LogFileInfo> files) {
        files.stream().map(fi -> tableModel.indexOf(fi) ).forEach( (row) -> {
            if( row != -1){
                LogEntry tableObject = tableModel.getEntry( row );
                // even if its not downloaded yet, the state is
                // set to not selected
                tableObject.state = STATE_STATES.NOT_SELECTED;
            }
        });
        tableModel.removeFiles(files);
        resultCounter -= files.size();
        resultsTextLabel.setText( KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", new Object[]{resultCounter}));

    }

    /**
     * Creates and lays out the components of the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        filterPanel = new javax.swing.JPanel();
        triggersCombobox = new javax.swing.JComboBox();
        timeCheckBox = new javax.swing.JCheckBox();
        logInfoLabel = new javax.swing.JLabel();
        refreshButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = createTable();
        closeButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        selectAll = new javax.swing.JCheckBox();
        statusPanel = new javax.swing.JPanel();
        resultsTextLabel = new javax.swing.JLabel();
        cacheFolderTextLabel = new javax.swing.JLabel();
        cachedFilesTextLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        // Main layout: table at column 0 row 0, filter panel to its right, button panel and Close
        // button in row 1, status bar across both columns in row 2.
        setLayout(new java.awt.GridBagLayout());

        filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Filter")));
        // Filter rows: 0 trigger combo, 1 logInfoLabel, 2 time check box, 3 and 4 the date editors
        // added by initDateEditors, 5 Refresh.
        filterPanel.setLayout(new java.awt.GridBagLayout());

        // Initial items, replaced by initButtons with All triggers and the configured triggers.
        triggersCombobox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4" }));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(triggersCombobox, gridBagConstraints);

        timeCheckBox.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Time_range"));
        timeCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
        timeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimeCheckBox(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(timeCheckBox, gridBagConstraints);

        // Initial text, replaced in initButtons.
        logInfoLabel.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(logInfoLabel, gridBagConstraints);

        refreshButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Refresh"));
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRefresh(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(refreshButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(filterPanel, gridBagConstraints);

        tablePanel.setPreferredSize(new java.awt.Dimension(600, 200));
        tablePanel.setRequestFocusEnabled(false);
        tablePanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 200));

        // Empty initial model; initButtons installs tableModel, which rebuilds the columns.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // A null preferred size lets the table size itself from its rows inside the scroll pane.
        jTable1.setPreferredSize(null);
        jScrollPane1.setViewportView(jTable1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        tablePanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(tablePanel, gridBagConstraints);

        // Runs onClose, the same cleanup as closing the window from its title bar.
        closeButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onClose(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(closeButton, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        // Select all sits in column 0 of buttonPanel, left of the delete and download buttons
        // added in initButtons.
        selectAll.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Select_all"));
        selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSelectAll(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        buttonPanel.add(selectAll, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(buttonPanel, gridBagConstraints);

        // Status bar: result count in column 0, a stretching filler in column 1, then the cache
        // folder and file counts in columns 2 and 3.
        statusPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        statusPanel.setPreferredSize(new java.awt.Dimension(400, 33));
        statusPanel.setLayout(new java.awt.GridBagLayout());

        // Starts at zero; refresh, addLogs and removeLogs update the count.
        resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", new Object[]{0}));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        statusPanel.add(resultsTextLabel, gridBagConstraints);

        cacheFolderTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cached_folders<number>", new Object[]{0}));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        statusPanel.add(cacheFolderTextLabel, gridBagConstraints);

        cachedFilesTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cached_files<number>", new Object[]{0}));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        statusPanel.add(cachedFilesTextLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        statusPanel.add(jPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        add(statusPanel, gridBagConstraints);
    }

    /**
     * Adds the from and to date editors as rows 3 and 4 of the filter panel, indented 20 pixels
     * under the time check box; addListeners disables both until the box is checked.
     */
    private void initDateEditors() {
        fromEditor = new CalendarBean();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 20, 5, 5);
        filterPanel.add(fromEditor, gridBagConstraints);
        toEditor = new CalendarBean();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 5, 5);
        filterPanel.add(toEditor, gridBagConstraints);
    }

    /**
     * Hiding and disposing fires windowClosed, which resumes the chooser's status updates; then
     * the reference is dropped.
     */
    private void onClose(ActionEvent evt) {
        this.window.setVisible( false );
        this.window.dispose();
        this.window = null;
    }

    private void onRefresh(ActionEvent evt) {
        refresh();
    }

    /**
     * Applies the Select all box to every row; deleted files keep their state because setState
     * ignores them.
     */
    private void onSelectAll(ActionEvent evt) {
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            LogEntry entry = tableModel.getEntry(i);
            boolean selected = selectAll.isSelected();
            entry.setState(selected ? STATE_STATES.SELECTED : STATE_STATES.NOT_SELECTED);
        }
        // One full change event after all rows rather than one per row.
        tableModel.fireTableDataChanged();
    }

    private void onTimeCheckBox(ActionEvent evt) {

    }
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel cacheFolderTextLabel;
    private javax.swing.JLabel cachedFilesTextLabel;
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel logInfoLabel;
    private javax.swing.JButton refreshButton;
    private javax.swing.JLabel resultsTextLabel;
    private javax.swing.JCheckBox selectAll;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JCheckBox timeCheckBox;
    private javax.swing.JComboBox triggersCombobox;
    private JButton deleteButton;
    private KBComboButton downloadButton;

    /**
     * Renderers are chosen by view column index: custom ones for state, view, path and size, the
     * table default for trigger and date. No cell is editable, so clicks reach handleCellClick
     * through the listeners instead of starting an editor.
     */
    private JTable createTable() {
        return new javax.swing.JTable() {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TableCellRenderer renderer;
                switch (column) {
                    case LogTableModel.COLUMN_STATE:
                        renderer = logStateRenderer;
                        break;
                    case LogTableModel.COLUMN_VIEW:
                        renderer = viewRenderer;
                        break;
                    case LogTableModel.COLUMN_PATH:
                        renderer = processRenderer;
                        break;
                    case LogTableModel.COLUMN_SIZE:
                        renderer = sizeRenderer;
                        break;
                    default:
                        renderer = super.getCellRenderer(row, column);
                        break;
                }
                return renderer;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /**
     * One table row: the scanned file info, its check state and an optional comment shown in the
     * path column until the file is downloaded.
     */
    class LogEntry {

        /**
         * Package-visible and read directly by the model and the panel.
         */
        LogFileInfo fileInfo;
        private STATE_STATES state = STATE_STATES.NOT_SELECTED;
        int rank = 0;
        /**
         * Shown in the path column while the file is not downloaded; markDownloaded sets it to
         * null.
         */
        String comment;

        LogEntry(LogFileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        public STATE_STATES getState() {
            return state;
        }

        /**
         * Deleted files keep their current state. Setting anything but SELECTED while Select all
         * is checked unchecks the box, so it no longer claims every row is checked.
         */
        public void setState(STATE_STATES state) {
            if (!fileInfo.isDeleted()) {
                this.state = state;
                if (selectAll.isSelected() && state != LogBrowserPanel.STATE_STATES.SELECTED) {
                    selectAll.setSelected(false);
                }
            }
        }

        /**
         * Same rule addFiles uses to reject corrupt files: a size above 0 bytes.
         */
        public final boolean hasContent() {
            return fileInfo.getSize() > 0;
        }
    }
}
