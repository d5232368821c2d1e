/*
 * Channels tab panel: the user types a search text into an editable combo box, a background search
 * fills the result table, and the add button or the table's button cells pass channels to the
 * table model. Text edits go through searchTextChanged, which schedules a SearchEngineAction 500
 * ms later on a two-thread executor and starts a 2.5 s timer that stores the text in the history.
 * Picking a history entry or changing the selected object calls redoSearch, which schedules a
 * search at once. Each new search cancels the one in scheduledQuery. The action runs the search
 * off the event thread, hands the result to the table on the event thread and then sets the
 * notification label.
 */
package com.dradara.measurement.ui.mcp.tabs.channels;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.searchengine.SearchEngine;
import com.dradara.measurement.handlers.searchengine.SearchMode;
import com.dradara.measurement.handlers.searchengine.SearchResult;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.JTextComponent;

/**
 * This is the channels tab for the MCP.
 */
public class ChannelsTabPanel extends javax.swing.JPanel {

    /**
     * Bundle that holds the labels of the two add actions in createAddButton.
     */
    private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    /**
     * History entries are stored under this prefix plus a slot index from 0 to SEARCH_TEXT_SLOTS -
     * 1.
     */
    private static final String STORED_SEARCH_PREFIX = "search_condition_";
    /**
     * Upper limit for both the combo box list and the number of stored history slots.
     */
    private static final int SEARCH_TEXT_SLOTS = 10;

    private final IChannelsTabUsedInterface usedInterface;
    private final Settings settings = new Settings("Search");
    private final static Icon ADD_AS_SELECTEDICON = new ImageIcon(ChannelsTableModel.class.getResource("/com/dradara/util/graphics/toolbarButtons/AddAsSelected.gif"));
    private final static Icon ADD_ICON = new ImageIcon(ChannelsTableModel.class.getResource("/com/dradara/util/graphics/toolbarButtons/Add.gif"));
    /**
     * Scheduling a new query cancels the previous one with an interrupt and clears the queue. The
     * second thread lets a new search start while a cancelled search call is still returning.
     */
    private final ScheduledThreadPoolExecutor stpe = new ScheduledThreadPoolExecutor(2);
    /**
     * Most recently scheduled search; kept only so the next scheduling can cancel it.
     */
    private ScheduledFuture<?> scheduledQuery;
    /**
     * With a value of 1, any non-empty text is searched as typed and an empty text is replaced by
     * "*".
     */
    private static final int MIN_CHARS_TO_SEARCH = 1;
    /**
     * Search scope passed to every SearchEngineAction; replaced on each selectedObjectChanged.
     */
    private ISelectedObject preselection = null;
    /**
     * Built with null arguments and used only for its scope comparison in selectedObjectChanged.
     */
    private final SearchEngine seForCompare = new SearchEngine(null, null);
    /**
     * Held in a field, like docuListener, so saveSearchText can detach it while it rewrites the
     * combo box and its own edits do not start searches.
     */
    private final ItemListener itemListener;
    private final DocumentListener docuListener;
    /**
     * Column flags (0 and 1 true, 2 false) handed to ResultTable in initComponents.
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    /**
     * Pending one-shot history save; replaced on every text change, so only text left unchanged
     * for 2.5 s is stored.
     */
    private Timer historyUpdater = null;
    /**
     * Caret position kept across the list rebuild in saveSearchText.
     */
    private int caretPos;

    /**
     * Constructor initiates the panes, models and listeners.
     * @param usedInterface the interface with all methods used by channels tab.
     */
    public ChannelsTabPanel(final IChannelsTabUsedInterface usedInterface) {
        // usedInterface and columnMinSizeData must be set before initComponents, because
        // createAddButton and the ResultTable constructor read them.
        this.usedInterface = usedInterface;
        preselection = usedInterface.getSelectedObject();
        columnMinSizeData = new HashMap<>();
        columnMinSizeData.put(0, true);
        columnMinSizeData.put(1, true);
        columnMinSizeData.put(2, false);
        initComponents();
        // The table starts empty; the first rows arrive when a search is run.
        resultTable.setModel(new ChannelsTableModel(new ArrayList<>(), usedInterface));
        // When channel selection is not allowed by the properties, column 1 is hidden.
        if (!usedInterface.getProperties().getKBProperties().getBooleanPropertyValue("mcp.channels.allow_channel_selection")) {
            ((AutoResizeTable) resultTable).addHiddenColumn(1);
        }
        ((AutoResizeTable) resultTable).resizeColumns();
        jScrollPane2.getViewport().setBackground(Color.white);
        jScrollPane2.setPreferredSize(new Dimension(200, 300));
        ((JTextComponent) filterTextComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(docuListener = new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                ((JTextComponent) filterTextComboBox.getEditor().getEditorComponent()).getCaretPosition();
                // Every inserted character restarts the 500 ms delay.
                searchTextChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                // Deletions also search, so clearing the box falls back to a "*" search.
                searchTextChanged();
            }

            // Attribute changes do not alter the text and are ignored.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Leaving the editor stores a non-empty text at once instead of waiting for the timer.
        filterTextComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (((String) filterTextComboBox.getEditor().getItem()).length() >= MIN_CHARS_TO_SEARCH) {
                    saveSearchText();
                }
            }
        });
        // Runs before the item listener is attached, so loading the history cannot start a search.
        fillSearchConditions();
        itemListener = e -> {
            // A new choice also fires DESELECTED for the old item; reacting only to SELECTED gives
            // one search per choice.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                redoSearch();
            }
        };
        filterTextComboBox.addItemListener(itemListener);
    }

    /**
     * Fills this search conditions with history.
     * Takes the filter text from settings.
     */
    private void fillSearchConditions() {
        String filterString;
        // Slots are read from 0 upward and empty ones are skipped; they are appended after the "*"
        // entry created in initComponents.
        for (int i = 0; i < SEARCH_TEXT_SLOTS; i++) {
            if (!(filterString = settings.getUserAndMachineSpecificValue(STORED_SEARCH_PREFIX + i, "")).equals("")) {
                filterTextComboBox.addItem(filterString);
            }
        }
    }

    /**
     * This method is called every time the search text box changes. After a
     * timeout the search engine tries to search for the result. Any subsequent
     * changes will restart this timeout.
     */
    private void searchTextChanged() {
        // Stops the pending save of the previous, shorter text.
        if (historyUpdater != null) {
            historyUpdater.stop();
        }
        if (scheduledQuery != null) {
            // cancel(true) interrupts a search already running; its result is then dropped by the
            // interrupted check in run.
            scheduledQuery.cancel(true);
        }
        // Removes cancelled tasks that would otherwise remain in the executor queue.
        stpe.getQueue().clear();
        String searchCondition = (String) filterTextComboBox.getEditor().getItem();
        // Delayed 500 ms as a debounce: typing "a" then "b" 100 ms later cancels the "a" task, and
        // one search for "ab" runs 500 ms after the last key.
        scheduledQuery = stpe.schedule(new SearchEngineAction(usedInterface,
                usedInterface.getConfiguration(),
                preselection,
                SearchMode.CONTAINS,
                searchCondition.length() >= MIN_CHARS_TO_SEARCH ? searchCondition : "*",
                true,
                searchCondition.length() < MIN_CHARS_TO_SEARCH),
                500,
                TimeUnit.MILLISECONDS);
        if (searchCondition.length() >= MIN_CHARS_TO_SEARCH) {
            // One-shot timer (see setRepeats below) that adds the text to the history after 2.5 s
            // without further edits.
            historyUpdater = new Timer(2500, (ActionEvent ae) -> {
                saveSearchText();
            });
            historyUpdater.setRepeats(false);
            historyUpdater.start();
        }
    }

    /**
     * Called when the selected object changes. Restarts the search if the new
     * selection leads to a different search scope.
     */
    public void selectedObjectChanged(ISelectedObject iso, List<ISelectedObject> siblingsWithISO) {
        // When the comparison returns false, the table gets the new selection, is cleared and a
        // new search starts; otherwise only the scope reference is updated.
        if (!seForCompare.compareISOForSearch(usedInterface.getController().getDataSourceHandlerContainer(), iso, preselection)) {
            preselection = iso;
            ((ChannelsTableModel) resultTable.getModel()).selectedObjectChanged(iso, siblingsWithISO);
            // Posted to the event thread before redoSearch schedules the search, so the clear runs
            // ahead of the result, which the action also posts to that thread.
            SwingUtilities.invokeLater(() -> {
                ((ChannelsTableModel) resultTable.getModel()).clearChannels();
                notificationText.setText(ChannelsTabResourceBundle.getString("Search_in_progress"));
            });
            redoSearch();
        } else {
            // Stored even when the comparison returns true, so later searches use the current
            // object.
            preselection = iso;
        }
    }

    /**
     * Sends the current search conditions to the search engine and formulates the result.
     */
    public final void redoSearch() {
        // Same scheduling as searchTextChanged but with no delay and without touching the history
        // timer.
        String searchCondition = (String) filterTextComboBox.getEditor().getItem();
        if (scheduledQuery != null) {
            scheduledQuery.cancel(true);
        }
        stpe.getQueue().clear();
        scheduledQuery = stpe.schedule(new SearchEngineAction(usedInterface,
                usedInterface.getConfiguration(),
                preselection,
                SearchMode.CONTAINS,
                searchCondition.length() >= MIN_CHARS_TO_SEARCH ? searchCondition : "*",
                false,
                searchCondition.length() < MIN_CHARS_TO_SEARCH),
                0,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Creates the button for adding channels.
     * 
     * @return the button.
     */
    protected JButton createAddButton() {
        // Combo button whose default entry adds channels; a second entry is added only when
        // selection is allowed.
        KBComboButton kbButton = new KBComboButton(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Add"));
        AbstractAction defaultAction = new AbstractAction(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Add"),
                ADD_ICON) {
            @Override
            public void actionPerformed(ActionEvent e) {
                addChannels();
            }
        };
        kbButton.addAction(defaultAction);
        // Same property as the column hiding in the constructor, so the menu entry and the
        // selection column come and go together.
        if (usedInterface.getProperties().getKBProperties().getBooleanPropertyValue("mcp.channels.allow_channel_selection")) {
            kbButton.addAction(new AbstractAction(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Add_with_selection"), ADD_AS_SELECTEDICON) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    addChannelsWithSelection();
                }
            });
        }
        kbButton.setDefaultAction(defaultAction);
        return kbButton;
    }

    /**
     * Adds channels from the result table.
     * Does not care about the selection column.
     */
    protected void addChannels() {
        ((ChannelsTableModel) resultTable.getModel()).addManagedChannel(resultTable.getSelectedRows());
    }

    /**
     * Adds the selected rows of the result table one by one as managed channels.
     * Does not care about the selection column.
     */
    protected void addChannel() {
        // Calls addManagedChannel once per row, unlike addChannels, which passes the whole row
        // array at once.
        for (int i : resultTable.getSelectedRows()) {
            ((ChannelsTableModel) resultTable.getModel()).addManagedChannel(i);
        }
    }

    /**
     * Adds the selected rows of the result table as selected channels.
     */
    protected void addChannelsWithSelection() {
        ((ChannelsTableModel) resultTable.getModel()).addSelectedChannel(resultTable.getSelectedRows());
    }

    /**
     * Called from the executor thread in SearchEngineAction.run; off the event thread, the label
     * update is posted with invokeLater.
     */
    public void setNotificationText(String notification) {
        if (SwingUtilities.isEventDispatchThread()) {
            notificationText.setText(notification);
        } else {
            SwingUtilities.invokeLater(() -> {
                notificationText.setText(notification);
            });
        }
    }

    /**
     * Checks whether the key code is a digit, a letter or one of a few special keys.
     */
    private boolean isSearchKey(int keyCode) {
        // 48 to 57 and 65 to 90 are the KeyEvent codes VK_0 to VK_9 and VK_A to VK_Z.
        return keyCode >= 48 && keyCode <= 57 || keyCode >= 65 && keyCode <= 90 || keyCode == 523 || keyCode == 513
                || keyCode == 151;
    }

    /**
     * This class just executes the search in the searchengine.
     */
    private class SearchEngineAction extends Thread {

        /**
         * All inputs are captured when the task is created, so later changes to the panel's
         * preselection do not affect a queued search.
         */
        private final MeasurementConfigurationData mcd;
        private final ISelectedObject preselection;
        private final SearchMode searchMode;
        private final String searchText;
        private final IChannelsTabUsedInterface usedInterface;
        private final boolean searchKey;
        private final boolean emptySearch;

        public SearchEngineAction(IChannelsTabUsedInterface usedInterface, MeasurementConfigurationData mcd,
            ISelectedObject preselection, SearchMode searchMode, String searchText, boolean searchKey, boolean emptySearch) {
            this.usedInterface = usedInterface;
            this.mcd = mcd;
            this.preselection = preselection;
            this.searchMode = searchMode;
            this.searchText = searchText;
            this.searchKey = searchKey;
            this.emptySearch = emptySearch;
        }

        /**
         * Handles the search result - writes the result to the table model and
         * resizes the table columns.
         * @param result the search result.
         */
        private void handleResult(SearchResult result) {
            // Runs on the event thread: the rows are replaced first, then the columns are sized to
            // the new content.
            ChannelsTableModel tableModel = (ChannelsTableModel) resultTable.getModel();
            tableModel.setChannels(result.getSearchResult());
            ((AutoResizeTable) resultTable).resizeColumns();
        }

        /**
         * Executes the search engine action and handles the result.
         */
        @Override
        public void run() {
            // Blocking search on the executor thread; the task is run there as a Runnable, not
            // started as its own thread.
            SearchResult result = usedInterface.getSearchEngine().search(
                    usedInterface.getProperties(),
                    usedInterface.getController().getDataSourceHandlerContainer(),
                    preselection,
                    searchMode,
                    searchText);
            // Tests and clears the interrupt flag of the pool thread; true after cancel(true), so
            // stale results never reach the table and the pool thread is not left interrupted.
            if (!Thread.interrupted()) {
                try {
                    if (!SwingUtilities.isEventDispatchThread()) {
                        // invokeAndWait makes the table update finish before the notification text
                        // is set below.
                        SwingUtilities.invokeAndWait(() -> {
                            handleResult(result);
                        });
                    } else {
                        handleResult(result);
                    }
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag and skips the notification.
                    Thread.currentThread().interrupt();
                    return;
                } catch (InvocationTargetException ex) {
                    // An exception thrown by handleResult is logged with its cause, and no
                    // notification is shown.
                    Logger.getLogger(ChannelsTabPanel.class.getName()).log(Level.SEVERE, null, ex.getCause());
                    return;
                }
                // Priority: engine message, then the limit notice, then the count; for example 37
                // rows give the "<num_of_channels>_found" text formatted with 37.
                if (result.getMessage() != null) {
                    setNotificationText(result.getMessage());
                } else {
                    if (result.isLimitExceeded()) {
                        setNotificationText(
                                ChannelsTabResourceBundle.getString("<Search_limit>_exceeded", 100));
                    } else {
                        setNotificationText(
                                ChannelsTabResourceBundle.getString("<num_of_channels>_found", result.getSearchResult().size()));
                    }
                }
            }
        }
    }

    /**
     * Saves the text models' item. Ensures there's only one copy and the last
     * changed item will be first in list. Reads it from the model and applies
     * to the filterTextBox.
     */
    private synchronized void saveSearchText() {
        // Synchronized because the Swing timer and the focus listener can both call it; the
        // listeners are removed so the inserts and removals below neither search nor re-enter
        // here.
        String searchText = (String) filterTextComboBox.getEditor().getItem();
        filterTextComboBox.removeItemListener(itemListener);
        ((JTextComponent) filterTextComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(docuListener);
        int searchTextPos = -1;
        for (int i = 0; i < filterTextComboBox.getItemCount(); i++) {
            if (filterTextComboBox.getItemAt(i).equals(searchText)) {
                searchTextPos = i;
                break;
            }
        }
        // Saved because setSelectedIndex below rewrites the editor text and moves the caret.
        caretPos = ((JTextComponent) filterTextComboBox.getEditor().getEditorComponent()).getCaretPosition();
        // Moves an existing entry to the front: for [x, y, ab] and text "ab", the insert gives
        // [ab, x, y, ab] and removing index 3 leaves [ab, x, y].
        if (searchTextPos != -1) {
            filterTextComboBox.insertItemAt(searchText, 0);
            filterTextComboBox.removeItemAt(searchTextPos + 1);
        } else {
            // For a new entry in a full list, "*" is dropped first; if the list still exceeds 10
            // after the insert, the loop trims the tail down to indexes 0 to 9.
            if (filterTextComboBox.getItemCount() >= SEARCH_TEXT_SLOTS) {
                filterTextComboBox.removeItem("*");
            }
            filterTextComboBox.insertItemAt(searchText, 0);
            if (filterTextComboBox.getItemCount() > SEARCH_TEXT_SLOTS) {
                for (int i = filterTextComboBox.getItemCount() - 1; i > SEARCH_TEXT_SLOTS - 1; i--) {
                    filterTextComboBox.removeItemAt(i);
                }
            }
        }
        // Index 0 now holds the typed text, so selecting it keeps the editor content.
        filterTextComboBox.setSelectedIndex(0);
        ((JTextComponent) filterTextComboBox.getEditor().getEditorComponent()).setCaretPosition(caretPos);
        // Writes every entry except "*" into consecutive slots from 0, so the stored order is most
        // recent first.
        int settingPos = 0;
        for (int i = 0; i < filterTextComboBox.getItemCount(); i++) {
            if (!"*".equals(filterTextComboBox.getItemAt(i))) {
                settings.setUserAndMachineSpecificValue(STORED_SEARCH_PREFIX + settingPos++, filterTextComboBox.getItemAt(i));
            }
        }
        // Blanks the slots from the current item count up to slot 9.
        if (filterTextComboBox.getItemCount() < SEARCH_TEXT_SLOTS) {
            for (int i = filterTextComboBox.getItemCount(); i < SEARCH_TEXT_SLOTS; i++) {
                settings.setUserAndMachineSpecificValue(STORED_SEARCH_PREFIX + i, "");
            }
        }
        ((JTextComponent) filterTextComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(docuListener);
        // Reattached only after the list and settings are final.
        filterTextComboBox.addItemListener(itemListener);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        searchPanel = new javax.swing.JPanel();
        filterTextComboBox = new javax.swing.JComboBox<String>();
        // Built through createAddButton, so its menu depends on the channel-selection property.
        addButton = createAddButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        // The table receives this panel, usedInterface and the column flags set before
        // initComponents in the constructor.
        resultTable = new ResultTable(this, usedInterface, columnMinSizeData);
        notificationPanel = new javax.swing.JPanel();
        notificationText = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        searchPanel.setLayout(new java.awt.GridBagLayout());

        filterTextComboBox.setEditable(true);
        // The list starts with "*" only; stored history is appended later by fillSearchConditions.
        filterTextComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "*" }));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        searchPanel.add(filterTextComboBox, gridBagConstraints);

        addButton.setMaximumSize(null);
        addButton.setMinimumSize(new java.awt.Dimension(80, 20));
        addButton.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        searchPanel.add(addButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(searchPanel, gridBagConstraints);

        resultTable.setPreferredSize(null);
        jScrollPane2.setViewportView(resultTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 10);
        add(jScrollPane2, gridBagConstraints);

        notificationPanel.setLayout(new java.awt.GridBagLayout());

        // A single space keeps the label height while there is no message.
        notificationText.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        notificationPanel.add(notificationText, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 10);
        add(notificationPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Announces a full data change, so the table redraws every row from the model.
     */
    void refreshTable() {
        ((AbstractTableModel) resultTable.getModel()).fireTableDataChanged();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    /**
     * Raw type, so items and editor values are cast to String wherever they are read.
     */
    private javax.swing.JComboBox filterTextComboBox;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel notificationPanel;
    private javax.swing.JLabel notificationText;
    private javax.swing.JTable resultTable;
    private javax.swing.JPanel searchPanel;
    // End of variables declaration//GEN-END:variables
}
