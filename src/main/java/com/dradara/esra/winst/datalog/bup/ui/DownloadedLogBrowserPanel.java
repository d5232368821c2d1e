/*
 * Lets the user browse log files that were downloaded into a folder, filter them by source,
 * configuration, trigger and an optional date range, check rows, open a file or delete the checked
 * ones. The constructor builds the widgets, restores the last folder from the user settings and
 * loads that folder into bupDbHandler, which then feeds the three combo boxes and the searches. A
 * source choice fills the configuration box and a configuration choice fills the trigger box;
 * Search reloads the folder and runs searchFiles, and the results go into tableModel, kept newest
 * first. Delete hands the checked rows to a LogDeleteTask through a LogDeletionListener that holds
 * this panel, and the public showResults, updateProgress and removeFiles keep the table and the
 * result count in step. resultCounter, tableModel and the combo box contents are the state these
 * methods share.
 */
package com.dradara.esra.winst.datalog.bup.ui;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.encrypted.BupDatabaseHandler;
import com.dradara.encrypted.BupSource;
import com.dradara.encrypted.LogCollectionTask;
import com.dradara.encrypted.LogDeleteTask;
import com.dradara.encrypted.TimeRange2;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.datalog.actions.OpenDlgAction;
import com.dradara.esra.winst.datalog.configchooser.actions.AbstractCreateAction;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.esra.winst.fmnl.gui.CalendarBean;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import com.dradara.util.ILogView;

/**
 * Each combo box keeps a localized "All" string at index 0, and the code tests for "index != 0" to
 * tell a real choice from that entry.
 */
public class DownloadedLogBrowserPanel extends javax.swing.JPanel {

    /**
     * Host of the panel: showWindow sets its title, size and location, the constructor casts it to
     * JInternalFrame for the help ID, asComponent casts it to Component, and exitPanel needs its
     * action listener to be an ExitAction.
     */
    private IPanelContainer window;

    /**
     * Checkbox state of one table row; getSelectedFiles collects only the rows in SELECTED.
     */
    static enum STATE_STATES {
        NOT_SELECTED,
        SELECTED
    }

    /**
     * Chooses the branch of runAction: SEARCH runs a query, while any other value works on the
     * checked rows and only DELETE starts a task there.
     */
    static enum ACTION_STATE {
        SEARCH,
        DELETE,
        VIEW
    }

    private final DownloadedLogTableModel tableModel = new DownloadedLogTableModel();
    /**
     * Set to right alignment in configureTable and returned by the table for the size column only.
     */
    private final DefaultTableCellRenderer sizeRenderer = new DefaultTableCellRenderer();
    /**
     * The table returns this renderer for the view column, and configureTable uses its preferred
     * width for both the view and the select column.
     */
    private final BulkViewRenderer viewRenderer = new BulkViewRenderer();
    private final BulkLogStateRenderer logStateRenderer = new BulkLogStateRenderer();
    /**
     * Created in createDateEditors, which must run after initComponents because the editors are
     * added to filterPanel.
     */
    private CalendarBean fromEditor,toEditor;
    /**
     * Parses the editors' date strings into from and to bounds; the constructor gives it the
     * hardware time zone so that the bounds match the dates the table shows.
     */
    private final SimpleDateFormat timeRangeFormatter = new SimpleDateFormat(TimeFormatTransmitter.dateFormat);
    /**
     * Holds the last download folder under downloadPathKey and the window location and size under
     * keys built from the create action name.
     */
    private final Settings settings = new Settings(false);
    private final int level;
    /**
     * Number shown in the results label: set to 0 by a search or a new folder, raised by
     * showResults and lowered by removeFiles.
     */
    private long resultCounter = 0;
    private final DataLogLogic datalogLogic;
    /**
     * showWindow stores the packed height here and widens the minimum size to minPanelWidth only
     * when that is larger than the packed width.
     */
    private int minPanelHeight;
    private int minPanelWidth;
    private final AbstractCreateAction createAction;
    /**
     * User-specific settings key: loadSavedPath reads it and onChooseDirectoryClicked writes it
     * when a new folder is accepted.
     */
    public static final String downloadPathKey = "dlg.downloaded_path";
    /**
     * Index of the sources, configurations, triggers and files found in the download folder; every
     * combo box fill and every search asks this handler.
     */
    private final BupDatabaseHandler bupDbHandler = new BupDatabaseHandler();

    /**
     * Order matters: the date editors need filterPanel from initComponents, addListeners disables
     * those editors, and configureTable seeds the combo boxes before the item listeners exist, so
     * adding the first "All" item does not run them.
     */
    private DownloadedLogBrowserPanel(AbstractCreateAction createAction, int level, IPanelContainer window, DataLogLogic datalogLogic){
        this.datalogLogic = datalogLogic;
        // Same zone as the table model's date format, so a day picked in the editors covers the
        // times the date column shows for that day.
        timeRangeFormatter.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        this.window = window;
        this.level = level;
        this.createAction = createAction;
        initComponents();
        jTable1.setRowHeight(ResolutionHandler.calcSizeForResolution(16));
        createDateEditors();
        addListeners();
        configureTable();
        loadSavedPath();
        // The window must be a JInternalFrame, or this cast throws.
        WinSTHelpService.setHelpIDString((JInternalFrame) window, createAction.getHelpIDString());
        sourceCombobox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Index 0 is "All sources"; choosing it disables both lower boxes and empties
                // them, so no stale configuration or trigger stays in a search.
                final boolean sourceSelected = sourceCombobox.getSelectedIndex() != 0;
                configCombobox.setEnabled(sourceSelected);
                triggersCombobox.setEnabled(sourceSelected);
                if(!sourceSelected){
                    configCombobox.removeAllItems();
                    triggersCombobox.removeAllItems();
                }
                // A change of selection fires DESELECTED for the old item and SELECTED for the new
                // one; reacting only to SELECTED loads the configurations once, for the new
                // source.
                if(e.getStateChange()==ItemEvent.SELECTED) {
                    if (sourceCombobox.getSelectedIndex() != 0) {
                        // loadConfigs empties the configuration box and adds its "All" item, which
                        // selects index 0 and makes the configuration listener below disable and
                        // empty the trigger box, so the trigger box stays off until a
                        // configuration is chosen.
                        loadConfigs((BupSource) sourceCombobox.getSelectedItem());
                    }
                }
            }
        });
        configCombobox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Index 0 is "All configurations"; with it the trigger box is disabled and
                // emptied, and a search then takes every trigger of the chosen configuration.
                final boolean configSelected = configCombobox.getSelectedIndex() != 0;
                triggersCombobox.setEnabled(configSelected);
                if(!configSelected){
                    triggersCombobox.removeAllItems();
                }
                if(e.getStateChange()==ItemEvent.SELECTED) {
                    if (configCombobox.getSelectedIndex() != 0) {
                        // loadTriggers asks for the triggers of the source still selected in the
                        // source box, which is a BupSource here because this box is only enabled
                        // after a real source was chosen.
                        loadTriggers((String) configCombobox.getSelectedItem());
                    }
                }
            }
        });
        // With a saved folder the source box is filled at once; with an empty field nothing is
        // loaded until a folder is chosen or Search is pressed.
        if(!downloadDirectoryTextField.getText().trim().isEmpty()){
            loadDatabase(downloadDirectoryTextField.getText().trim());
        }
    }

    /**
     * Entries already in the source box are kept, and a source whose folder is listed already is
     * not added again. onChooseDirectoryClicked resets that box to its "All" entry before calling
     * this.
     */
    private void loadDatabase(String downloadPath){
        // Called again on every Search, so files downloaded since the last load appear in the
        // results.
        bupDbHandler.load(downloadPath);
        if(!bupDbHandler.getSources().isEmpty()){
            for(BupSource src : bupDbHandler.getSources()){
                boolean listed = false;
                // Starts at 1 to skip the "All sources" string, which is not a BupSource and would
                // fail the cast.
                for(int i = 1; i < sourceCombobox.getItemCount(); i++){
                    // Sources are matched by folder, so a reload that returns a new object for a
                    // folder already listed adds nothing; with "All", A (folder x) in the box and
                    // a reload of A' (folder x) and B, only B is added.
                    listed |= ((BupSource) sourceCombobox.getItemAt(i)).getFolder().equals(src.getFolder());
                }
                if(!listed){
                    sourceCombobox.addItem(src);
                }
            }
        }
    }

    /**
     * Rebuilds the configuration box as "All configurations" followed by the names the handler
     * knows for the source, and empties the trigger box.
     */
    private void loadConfigs(BupSource src){
        configCombobox.removeAllItems();
        configCombobox.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_configurations"));
        triggersCombobox.removeAllItems();
        for(String configName : bupDbHandler.getConfigNames(src)){
            configCombobox.addItem(configName);
        }
    }

    /**
     * Rebuilds the trigger box as "All triggers" followed by the trigger names of the given
     * configuration in the currently selected source.
     */
    private void loadTriggers(String configName){
        triggersCombobox.removeAllItems();
        triggersCombobox.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_triggers"));
        for(String triggerName : bupDbHandler.getTriggerNames((BupSource)sourceCombobox.getSelectedItem(),configName)){
            triggersCombobox.addItem(triggerName);
        }
    }

    private void loadSavedPath(){
        // An empty default means a first run leaves the field blank and the constructor skips
        // loading.
        downloadDirectoryTextField.setText(settings.getUserSpecificValue(downloadPathKey,""));

    }

    /**
     * setModel must come before any column-model access, because it rebuilds the columns from the
     * model.
     */
    private void configureTable() {
        sizeRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setModel(tableModel);
        jTable1.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.getViewport().setBackground(jTable1.getBackground());
        // The view column is fixed at the renderer's width plus 2 pixels, since preferred, minimum
        // and maximum widths are all the same.
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.viewColumn).setPreferredWidth(viewRenderer.getPreferredSize().width + 2);
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.viewColumn).setMinWidth(viewRenderer.getPreferredSize().width + 2);
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.viewColumn).setMaxWidth(viewRenderer.getPreferredSize().width + 2);

        // The select column takes the view renderer's width too, so both icon columns are the same
        // fixed width.
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.selectColumn).setPreferredWidth(viewRenderer.getPreferredSize().width + 2);
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.selectColumn).setMinWidth(viewRenderer.getPreferredSize().width + 2);
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.selectColumn).setMaxWidth(viewRenderer.getPreferredSize().width + 2);
        jTable1.getColumnModel().getColumn(DownloadedLogTableModel.sizeColumn).setPreferredWidth(ResolutionHandler.calcSizeForResolution(60));
        // Puts "All sources" at index 0, the entry that the listeners, loadDatabase and
        // searchFiles all treat as "no source chosen".
        sourceCombobox.removeAllItems();
        sourceCombobox.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_sources"));
        // Replaces the design-time placeholder items of the trigger box with the single "All
        // triggers" entry; the configuration box stays empty until a source is chosen.
        triggersCombobox.removeAllItems();
        triggersCombobox.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_triggers"));
        logInfoLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("No_logs_are_available"));
        logInfoLabel.setVisible(false);
    }

    /**
     * The constructor is private, so this is the only way to build the panel.
     */
    public static DownloadedLogBrowserPanel create(AbstractCreateAction createAction, int level, IPanelContainer window, DataLogLogic datalogLogic) throws CommunicationException {
        return new DownloadedLogBrowserPanel(createAction, level, window, datalogLogic);
    }

    /**
     * Requires the window's action listener to be an ExitAction.
     */
    public void exitPanel() {
        ((ExitAction) window.getActionListener()).exit();
    }

    /**
     * The packed size becomes the minimum size, and the saved location and size keyed by the
     * create action name are then restored, falling back to the current values; createAction must
     * implement ICreateActionName.
     */
    public void showWindow(String title) {
        window.setTitle(title);
        window.pack();

        //Set minimum size for panel
        Dimension dim = new Dimension(window.getSize());
        minPanelHeight = (int) dim.getHeight();
        if (minPanelWidth > (int) dim.getWidth()) {
            dim.setSize(minPanelWidth,minPanelHeight);
        }
        window.setMinimumSize(dim);
        window.setMaximizable(false);

        //Set location and size from settings
        Point location = (Point) settings.getUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Location", window.getLocation());
        Dimension size = (Dimension) settings.getUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Size", window.getSize());
        window.setLocation(location);
        window.setSize(size);
        window.setVisible(true);
    }

    /**
     * Returns null after showing an error dialog when the dates do not parse or run backwards, and
     * runAction then skips the search; with the checkbox off it returns 0 to Long.MAX_VALUE.
     */
    private TimeRange2 buildTimeRange() {
        TimeRange2 timeRange = null;
        if (timeCheckBox.isSelected()) {
            // 86,400,000 ms is one day; adding one day less 1 ms to the parsed to-date makes it
            // inclusive, so a to-date at midnight T ends at T + 86,399,999, the last millisecond
            // of that day when the format yields the start of a day.
            final long aDay = 86400000 - 1;
            try {
                long fromMillis = timeRangeFormatter.parse(fromEditor.getDate()).getTime();
                long toMillis = timeRangeFormatter.parse(toEditor.getDate()).getTime() + aDay;
                // One day is a valid range, since from equals the start of the day and to ends it;
                // from on day 10 with to on day 9 gives to = day 9 23:59:59.999, below from, and
                // shows the error.
                if (fromMillis > toMillis) {
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Invalid_filter_constraint"), FrameWork.getInstance().getMainFrame(), false);
                } else {
                    timeRange = new TimeRange2();
                    timeRange.from = fromMillis;
                    timeRange.to = toMillis;
                }
            } catch (ParseException ex) {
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
     * Search rebuilds the table from scratch; the other branch works on the rows that are checked
     * now.
     */
    private void runAction(ACTION_STATE newState) {
        if (newState == ACTION_STATE.SEARCH) {
                final TimeRange2 timeRange = buildTimeRange();
                if (timeRange != null) {
                    // Counter, label and table are reset before searching so that showResults
                    // counts from zero; an empty result leaves the table empty and the label at 0.
                    resultCounter = 0;
                    resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", 0));
                    tableModel.clear();
                    final List<LogCollectionTask.LogFileDescriptor> bupFI = searchFiles(timeRange);
                    if(!bupFI.isEmpty()){
                        showResults(bupFI);
                    }
                }
        } else {
            // getSelectedFiles never returns null, so the size test alone decides whether there is
            // anything to act on.
            final LinkedList<LogCollectionTask.LogFileDescriptor> files = getSelectedFiles();
            if(files != null && files.size()>0) {
                if(newState == ACTION_STATE.DELETE) {
                    // The listener is given this panel and then the task that holds the checked
                    // descriptors.
                    final LogDeletionListener listener = new LogDeletionListener(this);
                    final LogDeleteTask deleteTask = new LogDeleteTask(listener, files);
                    listener.deleteLogs(deleteTask);
                }
            }
            // Unchecks "select all" after the action so the box does not stay checked over a
            // changed table.
            if (selectAll.isSelected()) {
                selectAll.setSelected(false);
            }
        }
    }

//search in Db
    private List<LogCollectionTask.LogFileDescriptor> searchFiles(TimeRange2 timeRange){
        // An empty config or trigger string means "all"; the three branches below are all
        // configurations of the chosen source or of every source, every trigger of one
        // configuration, and one configuration with one trigger.
        final List<LogCollectionTask.LogFileDescriptor> bupFI = new ArrayList<>();
        final List<BupSource> bupFIList = new ArrayList<>();
        String selectedConfig = "";
        String selectedTrigger = "";
        // Index 0 is "All sources", left as an empty list here so that every source the handler
        // knows is added below.
        if(sourceCombobox.getSelectedIndex() != 0){
            if(sourceCombobox.getSelectedItem() instanceof BupSource){
                bupFIList.add((BupSource) sourceCombobox.getSelectedItem());
            }
        }
        // Only enabled boxes count, and the configuration box is enabled only when a real source
        // is selected, so a non-empty selectedConfig means bupFIList holds exactly that source at
        // index 0.
        if(configCombobox.isEnabled()) {
            if (configCombobox.getSelectedIndex() != 0) {
                selectedConfig = (String) configCombobox.getSelectedItem();
            }
        }
        if(triggersCombobox.isEnabled()) {
            if (triggersCombobox.getSelectedIndex() != 0) {
                selectedTrigger = (String) triggersCombobox.getSelectedItem();
            }
        }
        if(bupFIList.isEmpty()){
            bupFIList.addAll(bupDbHandler.getSources());
        }
        // One query per source, configuration and trigger: two sources with two configurations
        // each and three triggers per configuration make 12 queries, and their results are
        // appended in that order.
        if(selectedConfig.isEmpty()){//all configs in selected/all sources
            for(BupSource bfi : bupFIList) {
                for (String configName : bupDbHandler.getConfigNames(bfi)) {
                    for (String triggerName : bupDbHandler.getTriggerNames(bfi, configName)) {
                        //iterate over triggers
                        if (timeCheckBox.isSelected()) {
                                // The time check is read again here rather than taken from
                                // timeRange, which runAction never passes as null.
                                bupFI.addAll(bupDbHandler.getFilesInRange(bfi, configName, triggerName, timeRange.from, timeRange.to));
                        }else{
                            bupFI.addAll(bupDbHandler.getFiles(bfi, configName, triggerName));
                        }
                    }
                }
            }
        }else{
            if(selectedTrigger.isEmpty()){//selected config in selected source
                // Uses the source box selection, which is the same source as bupFIList.get(0) in
                // this branch.
                for(String triggerName : bupDbHandler.getTriggerNames((BupSource)sourceCombobox.getSelectedItem(),selectedConfig)) {
                    if(timeCheckBox.isSelected()){
                        bupFI.addAll(bupDbHandler.getFilesInRange(bupFIList.get(0),selectedConfig,triggerName,timeRange.from,timeRange.to));
                    }else{
                        bupFI.addAll(bupDbHandler.getFiles(bupFIList.get(0),selectedConfig,triggerName));
                    }
                }
            }else{
                //selected config and trigger
                if(timeCheckBox.isSelected()){
                    bupFI.addAll(bupDbHandler.getFilesInRange(bupFIList.get(0),selectedConfig,selectedTrigger,timeRange.from,timeRange.to));
                }else{
                    bupFI.addAll(bupDbHandler.getFiles(bupFIList.get(0),selectedConfig,selectedTrigger));
                }
            }
        }
        return bupFI;
    }

    /**
     * Walks the rows in table order and keeps the descriptors of checked rows; the list is empty,
     * not null, when nothing is checked.
     */
    private LinkedList<LogCollectionTask.LogFileDescriptor> getSelectedFiles() {
        final LinkedList<LogCollectionTask.LogFileDescriptor> files = new LinkedList<>();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            final FileRow fileRow = tableModel.getEntry(i);
            switch (fileRow.getState()) {
                case SELECTED: files.add(fileRow.file);
                    break;
            }
        }
        return files;
    }

    /**
     * Pairs a file descriptor with its checkbox state; it is an inner class so that setState can
     * reach the "select all" box.
     */
    class FileRow {
        LogCollectionTask.LogFileDescriptor file;
        private STATE_STATES state = STATE_STATES.NOT_SELECTED;

        FileRow(LogCollectionTask.LogFileDescriptor fileInfo) {
            this.file = fileInfo;
        }

        public STATE_STATES getState() {
            return state;
        }

        public void setState(STATE_STATES newState) {
            state = newState;
            // Unchecking any row clears "select all", so the box only stays checked while no row
            // has been unchecked; addFiles also goes through here, so new results clear the box.
            if (selectAll.isSelected() && newState != STATE_STATES.SELECTED) selectAll.setSelected(false);
        }
    }

    private void addListeners() {
        // The editors follow the checkbox, and the next line disables them to match the unchecked
        // box at start.
        timeCheckBox.addActionListener(e -> setTimeRangeEnabled(timeCheckBox.isSelected()));
        setTimeRangeEnabled(false);

        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // rowAtPoint returns -1 below the last row, and such clicks are ignored.
                int cRow = jTable1.rowAtPoint(new Point(e.getX(),e.getY()));
                int cCol = jTable1.columnAtPoint(new Point(e.getX(),e.getY()));
                if (cRow == -1) {
                    return;
                }
                // Only the select and view columns react to a click; the table itself is never
                // editable.
                switch (cCol) {
                    case DownloadedLogTableModel.selectColumn:
                    case DownloadedLogTableModel.viewColumn:
                        onCellClicked(cRow, cCol);
                        break;

                    default:
                }
            }
        });

        jTable1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Space on a focused select or view cell acts like a mouse click on it.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    switch (jTable1.getSelectedColumn()) {
                        case DownloadedLogTableModel.selectColumn:
                        case DownloadedLogTableModel.viewColumn:
                            onCellClicked(jTable1.getSelectedRow(), jTable1.getSelectedColumn());
                            break;
                        default:
                    }
                }
            }
        });
    }

    /**
     * Select column clicks toggle the row state and repaint only that cell; view column clicks
     * open the file in a background thread and then repaint the cell.
     */
    private void onCellClicked(int row, int col) {
        final FileRow fileRow = tableModel.getEntry(row);
        switch (col) {
            case DownloadedLogTableModel.selectColumn:
                switch (fileRow.getState()) {
                    case SELECTED:
                        fileRow.setState(STATE_STATES.NOT_SELECTED);
                        tableModel.fireTableCellUpdated(row, col);
                        return;
                    case NOT_SELECTED:
                        fileRow.setState(STATE_STATES.SELECTED);
                        tableModel.fireTableCellUpdated(row, col);
                        return;
                    default:
                        tableModel.fireTableCellUpdated(row, col);
                        return;
                }
            case DownloadedLogTableModel.viewColumn:
                openFileInThread(fileRow.file.getPath());
                break;
            default:
        }
        tableModel.fireTableCellUpdated(row, col);
    }

    /**
     * Opening runs on its own thread, so the click handler returns at once.
     */
    private void openFileInThread(String filePath) {
        new Thread() {
            public void run() {
                openFile(filePath);
            }
        }.start();
    }

    private void openFile(String filePath) {
        final OpenDlgAction openAction;
        // Uses the first registered OpenDlgAction, so at least one must be registered or get(0)
        // throws.
        openAction = (OpenDlgAction)FrameWork.getInstance().getActions(OpenDlgAction.class).get(0);
        openAction.openFile(new File(filePath), true);
    }

    private void setTimeRangeEnabled(boolean enable) {
        this.fromEditor.setEnabled(enable);
        this.toEditor.setEnabled(enable);
    }

    /**
     * The window must be a Component for this cast to work.
     */
    public Component asComponent() {
        return (Component)this.window;
    }

    /**
     * addFiles merges the list into the current rows, and the counter grows by the list size: 0
     * before plus a list of 5 shows 5.
     */
    public void showResults(List<LogCollectionTask.LogFileDescriptor> list) {
        tableModel.addFiles(list);
        resultCounter += list.size();
        resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", resultCounter));
    }

    /**
     * Rows are found by equals and unchecked one by one, each followed by a full table refresh; a
     * descriptor with no row is only printed to standard output.
     */
    public void updateProgress(LinkedList<LogCollectionTask.LogFileDescriptor> fis) {
        for (LogCollectionTask.LogFileDescriptor file : fis) {
            final int row = tableModel.indexOfFile(file);
            if (row != -1) {
                final FileRow tableObject = tableModel.getEntry(row);
                tableObject.setState(STATE_STATES.NOT_SELECTED);
                tableModel.fireTableDataChanged();
            } else {
                System.out.println("Cannot update progress state belonging to the " + file.getPath());
            }
        }
    }

    /**
     * Rows are unchecked first, which also clears "select all", then the model drops those whose
     * files are gone from disk, and the counter falls by the number passed, so 10 results and 3
     * passed show 7.
     */
    public void removeFiles(LinkedList<LogCollectionTask.LogFileDescriptor> files) {
        for (LogCollectionTask.LogFileDescriptor file : files) {
            int row = tableModel.indexOfFile(file);
            if (row != -1) {
                final FileRow tableObject = tableModel.getEntry(row);
                tableObject.setState(STATE_STATES.NOT_SELECTED);
            }
        }
        tableModel.removeFiles(files);
        resultCounter -= (long)files.size();
        resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", resultCounter));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Generated layout: the folder row is at gridy 0, the filter panel at 1, the table at 2,
        // the select and delete buttons with Close at 3 and the status bar at 4.
        java.awt.GridBagConstraints gridBagConstraints;

        filterPanel = new javax.swing.JPanel();
        sourceLabel = new javax.swing.JLabel();
        triggersCombobox = new javax.swing.JComboBox<>();
        timeCheckBox = new javax.swing.JCheckBox();
        logInfoLabel = new javax.swing.JLabel();
        searchButton = new javax.swing.JButton();
        sourceCombobox = new javax.swing.JComboBox<>();
        triggerLabel = new javax.swing.JLabel();
        configLabel = new javax.swing.JLabel();
        configCombobox = new javax.swing.JComboBox();
        tablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // createTable gives the table per-column renderers and makes every cell read-only.
        jTable1 = createTable();
        closeButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        selectAll = new javax.swing.JCheckBox();
        delButton = new javax.swing.JButton();
        statusPanel = new javax.swing.JPanel();
        resultsTextLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        downloadFolderPanel = new javax.swing.JPanel();
        downloadDirectoryLabel = new javax.swing.JLabel();
        downloadDirectoryTextField = new javax.swing.JTextField();
        downloadDirectoryChooserButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Filter")));
        filterPanel.setLayout(new java.awt.GridBagLayout());

        // The plain ResourceBundle is used only for the source, trigger, config, delete and folder
        // label texts; the other texts come from KBResourceBundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle"); // NOI18N
        sourceLabel.setText(bundle.getString("source")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(sourceLabel, gridBagConstraints);

        // Placeholder items, replaced by the single "All triggers" entry in configureTable.
        triggersCombobox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4" }));
        triggersCombobox.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(triggersCombobox, gridBagConstraints);

        timeCheckBox.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Time_range"));
        timeCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // The lambda added in addListeners is a second listener on this box, and both run on every
        // click.
        timeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTimeCheckChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 5, 5);
        filterPanel.add(timeCheckBox, gridBagConstraints);

        logInfoLabel.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(logInfoLabel, gridBagConstraints);

        searchButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Search"));
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSearchClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(searchButton, gridBagConstraints);

        sourceCombobox.setSelectedItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_sources"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 6);
        filterPanel.add(sourceCombobox, gridBagConstraints);

        triggerLabel.setText(bundle.getString("trigger")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(triggerLabel, gridBagConstraints);

        configLabel.setText(bundle.getString("Config")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(configLabel, gridBagConstraints);

        configCombobox.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(configCombobox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 10, 6);
        add(filterPanel, gridBagConstraints);

        tablePanel.setPreferredSize(new java.awt.Dimension(600, 200));
        tablePanel.setRequestFocusEnabled(false);
        tablePanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 200));

        // Placeholder model with no columns; configureTable replaces it with tableModel.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jTable1.setPreferredSize(null);
        jScrollPane1.setViewportView(jTable1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        tablePanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(tablePanel, gridBagConstraints);

        closeButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 10, 7);
        add(closeButton, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        // This text comes from the measurement bundle, unlike the rest of the panel.
        selectAll.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Select_all"));
        selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSelectAllClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 10, 0);
        buttonPanel.add(selectAll, gridBagConstraints);

        delButton.setText(bundle.getString("Delete")); // NOI18N
        delButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDeleteClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 10, 10);
        buttonPanel.add(delButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(buttonPanel, gridBagConstraints);

        statusPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        statusPanel.setPreferredSize(new java.awt.Dimension(400, 33));
        statusPanel.setLayout(new java.awt.GridBagLayout());

        resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        statusPanel.add(resultsTextLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        statusPanel.add(jPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        add(statusPanel, gridBagConstraints);

        downloadFolderPanel.setLayout(new java.awt.GridBagLayout());

        downloadDirectoryLabel.setText(bundle.getString("download_path_field")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        downloadFolderPanel.add(downloadDirectoryLabel, gridBagConstraints);

        // Read-only, so the path changes only through the chooser button or the saved setting.
        downloadDirectoryTextField.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        downloadFolderPanel.add(downloadDirectoryTextField, gridBagConstraints);

        downloadDirectoryChooserButton.setText("...");
        downloadDirectoryChooserButton.setMaximumSize(new java.awt.Dimension(71, 23));
        downloadDirectoryChooserButton.setMinimumSize(new java.awt.Dimension(71, 23));
        downloadDirectoryChooserButton.setPreferredSize(new java.awt.Dimension(71, 23));
        downloadDirectoryChooserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onChooseDirectoryClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 7);
        downloadFolderPanel.add(downloadDirectoryChooserButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(downloadFolderPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The two editors sit in columns 1 and 2 of filter row 2, between the time checkbox and the
     * Search button, and their equal 0.5 weights share the spare width.
     */
    private void createDateEditors(){
        this.fromEditor = new CalendarBean();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 0.5;
        this.filterPanel.add(this.fromEditor, gridBagConstraints);

        this.toEditor = new CalendarBean();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 2);
        gridBagConstraints.weightx = 0.5;
        this.filterPanel.add(this.toEditor, gridBagConstraints);
    }

    private void onCloseClicked(ActionEvent evt) {// GEN-FIRST:event_onCloseClicked
        exitPanel();
    }// GEN-LAST:event_onCloseClicked

    private void onSearchClicked(ActionEvent evt) {// GEN-FIRST:event_onSearchClicked
        // The folder must exist as a directory; it is reloaded on each search so the source box
        // and results include files added since the last load.
        if(!downloadDirectoryTextField.getText().trim().isEmpty()
                && new File(downloadDirectoryTextField.getText().trim()).isDirectory()){
            loadDatabase(downloadDirectoryTextField.getText().trim());
            runAction(ACTION_STATE.SEARCH);
        }else{
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_folder_does_not_exist"), this);
        }
    }// GEN-LAST:event_onSearchClicked

    /**
     * Every row gets the box's new state; checking sets all rows to SELECTED, which leaves the box
     * checked, and unchecking sets all to NOT_SELECTED.
     */
    private void onSelectAllClicked(ActionEvent evt) {// GEN-FIRST:event_onSelectAllClicked
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            final FileRow fileRow = tableModel.getEntry(i);
            final boolean selected = selectAll.isSelected();
            fileRow.setState(selected ? STATE_STATES.SELECTED : STATE_STATES.NOT_SELECTED);
        }
        tableModel.fireTableDataChanged();
    }// GEN-LAST:event_onSelectAllClicked

    private void onTimeCheckChanged(ActionEvent evt) {// GEN-FIRST:event_onTimeCheckChanged
        // nothing to do currently
    }// GEN-LAST:event_onTimeCheckChanged

    /**
     * Works on the rows checked at the moment of the click.
     */
    private void onDeleteClicked(ActionEvent evt) {// GEN-FIRST:event_onDeleteClicked
        runAction(ACTION_STATE.DELETE);
    }// GEN-LAST:event_onDeleteClicked

    private void onChooseDirectoryClicked(ActionEvent evt) {// GEN-FIRST:event_onChooseDirectoryClicked
        // The chooser opens at the current folder; a null or empty answer leaves everything
        // unchanged.
        final KBFileChooser folderChooser = new KBFileChooser(this, "", downloadDirectoryTextField.getText().trim());
        String newPath = folderChooser.showDialogForPath();
        if (newPath != null && !newPath.isEmpty()) {
            newPath = newPath.trim();
            if (new File(newPath).exists()) {
                // A new folder drops the old results and counter before its sources are loaded.
                tableModel.clear();
                resultCounter = 0;
                resultsTextLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Results<files>", 0));
                // Resetting the source box to only "All sources" selects index 0, and the source
                // listener then disables and empties the configuration and trigger boxes.
                sourceCombobox.removeAllItems();
                sourceCombobox.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("All_sources"));
                downloadDirectoryTextField.setText(newPath);
                // The path is saved before loading, so it is restored on the next start.
                settings.setUserSpecificValue(downloadPathKey,downloadDirectoryTextField.getText());
                loadDatabase(downloadDirectoryTextField.getText().trim());
            }else{
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_folder_does_not_exist"), this);
            }
        }
    }// GEN-LAST:event_onChooseDirectoryClicked

    /**
     * Select, view and size columns get this panel's renderers and the others get the table
     * default; no cell is editable, so clicks reach the mouse and key listeners instead of an
     * editor.
     */
    private JTable createTable() {
        return new JTable() {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                switch (column) {
                    case DownloadedLogTableModel.selectColumn:
                        return logStateRenderer;
                    case DownloadedLogTableModel.viewColumn:
                        return viewRenderer;
                    case DownloadedLogTableModel.sizeColumn:
                        return sizeRenderer;
                    default:
                        return super.getCellRenderer(row, column);
                }
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /**
     * Rows are kept newest first by finish time; the column constants are compile-time constants,
     * which lets the switches in this file use them as case labels.
     */
    private class DownloadedLogTableModel extends AbstractTableModel {

        /**
         * Formats the finish time for the date column in the hardware time zone, the same zone
         * used for the filter bounds.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat(TimeFormatTransmitter.dateTimeSecondFormat);
        private final LinkedList<FileRow> data = new LinkedList();

        static final int selectColumn = 0;
        static final int viewColumn = 1;
        static final int sourceColumn = 2;
        static final int configColumn = 3;
        static final int triggerColumn = 4;
        static final int dateColumn = 5;
        /**
         * The seven constants 0 to 6 match getColumnCount and the order of COLUMN_NAMES.
         */
        static final int sizeColumn = 6;

        /**
         * The select and view columns get a blank header.
         */
        private final String[] COLUMN_NAMES = new String[]{" ", " ",
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Source_name"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Config_name"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Trigger_name"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_date"),
            KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_size")
        };

        DownloadedLogTableModel() {
            this.dateFormat.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        }

        public void clear() {
            data.clear();
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            // Must match COLUMN_NAMES, which has seven entries.
            return 7;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            final FileRow fileRow = data.get(rowIndex);
            Object o = "";
            switch (columnIndex) {
                case selectColumn:
                    // The select and view columns return the row itself so their renderers can
                    // read its state.
                    o = fileRow;
                    break;
                case viewColumn:
                    o = fileRow;
                    break;
                case sourceColumn:
                    o = fileRow.file.getTrigger().getConfig().getSource().getSourceName();
                    break;
                case configColumn:
                    o = fileRow.file.getTrigger().getConfig().getFolderName();
                    break;
                case triggerColumn:
                    o = fileRow.file.getTrigger().getName();
                    break;
                case dateColumn:
                    o = dateFormat.format(new Date(fileRow.file.getFinished()));
                    break;
                case sizeColumn:
                    // Bytes divided by 1024, rounded down and at least 1: 500 bytes shows "1
                    // Kbytes" and 2560 shows "2 Kbytes"; a size of 0 or less shows "???".
                    o = fileRow.file.getFileSize() > 0 ? Long.toString(Math.max(1, fileRow.file.getFileSize() / 1024)) + " Kbytes" : "???";
                    break;
            }
            return o;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        }

        public void addFiles(List<LogCollectionTask.LogFileDescriptor> list) {
            // The selected row index, not the selected file, is restored after the change.
            int nextRowToSelect = jTable1.getSelectedRow();
            FileRow fileRow = null;
            // Each new file is inserted after the last row that finished at or after it, so order
            // is newest first; with rows finished at 30, 20, 10 a file at 25 stops at row 0 and
            // goes to index 1, giving 30, 25, 20, 10.
            for (int i = list.size() - 1; i >= 0; i--) {
                final LogCollectionTask.LogFileDescriptor file = list.get(i);
                if (file.getFileSize() > 0) {
                    boolean added = false;
                    int j = data.size();
                    while (j > 0 && !added) {
                        j--;
                        if (data.get(j).file.getFinished() >= file.getFinished()) {
                            fileRow = new FileRow(file);
                            data.add(j + 1, fileRow);
                            added = true;
                        }
                    }
                    // No row finished at or after the file, so it is the newest and goes to the
                    // top.
                    if (!added) {
                        fileRow = new FileRow(file);
                        data.add(0, fileRow);
                    }
                    // New rows start unchecked, which through setState also clears "select all".
                    fileRow.setState(STATE_STATES.NOT_SELECTED);
                } else {
                    // Files of size 0 or less are logged for developers and not added to the
                    // table.
                    LogViewTransmitter.create().println(ILogView.DEVELOPER, "Corrupt file has been detected during dlg log downloading: " + file.getPath());
                }
            }
            fireTableDataChanged();
            jTable1.getSelectionModel().setSelectionInterval(nextRowToSelect, nextRowToSelect);
        }

        /**
         * Rows are matched by reference, not equals, and one is only dropped when its file no
         * longer exists on disk, so a file that survived deletion keeps its row.
         */
        public void removeFiles(LinkedList<LogCollectionTask.LogFileDescriptor> list) {
            int nextRowToSelect;
            for (LogCollectionTask.LogFileDescriptor info : list) {
                int j = 0;
                while (j < data.size()) {
                    if (info == data.get(j).file) {
                        if (!new File(info.getPath()).exists()) {
                            data.remove(j);
                        }
                    }
                    j++;
                }
            }
            nextRowToSelect = jTable1.getSelectedRow();
            fireTableDataChanged();
            jTable1.getSelectionModel().setSelectionInterval(nextRowToSelect, nextRowToSelect);
        }

        public FileRow getEntry(int row) {
            return data.get(row);
        }

        /**
         * Linear scan by equals returning the first matching index, or -1 when none match.
         */
        public int indexOfFile(LogCollectionTask.LogFileDescriptor fi) {
            int row = -1;
            int i = 0;
            for (FileRow fileRow : data) {
                if (fileRow.file.equals(fi)) {
                    row = i;
                    break;
                }
                i++;
            }
            return row;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton closeButton;
    /**
     * Holds the "All configurations" string at index 0 and configuration names after it.
     */
    private javax.swing.JComboBox configCombobox;
    private javax.swing.JLabel configLabel;
    private javax.swing.JButton delButton;
    private javax.swing.JButton downloadDirectoryChooserButton;
    private javax.swing.JLabel downloadDirectoryLabel;
    private javax.swing.JTextField downloadDirectoryTextField;
    private javax.swing.JPanel downloadFolderPanel;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel logInfoLabel;
    private javax.swing.JLabel resultsTextLabel;
    private javax.swing.JButton searchButton;
    private javax.swing.JCheckBox selectAll;
    /**
     * Holds the "All sources" string at index 0 and BupSource objects after it, hence the raw type
     * and the casts from index 1.
     */
    private javax.swing.JComboBox sourceCombobox;
    private javax.swing.JLabel sourceLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JCheckBox timeCheckBox;
    private javax.swing.JLabel triggerLabel;
    /**
     * Holds the "All triggers" string at index 0 and trigger names after it.
     */
    private javax.swing.JComboBox triggersCombobox;
    // End of variables declaration//GEN-END:variables
}
