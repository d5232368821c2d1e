/*
 * Shows a list of HSPEvent records in a sortable, filterable table and, for the selected row,
 * fills a name/value table and the description and instruction text areas. Events arrive through
 * addEvent, addEvents or setEvents; each of these updates appEventList and passes the whole list
 * to the table model. The filter form builds an EhlFilter when Apply is pressed and checks its
 * time range first. It then installs the filter as the row filter on the table's TableRowSorter
 * and records it in a bounded recent-filters queue, which filterSupplier persists and the
 * recent-filters combo box shows; picking an entry there fills the form again. Callbacks from
 * DescriptionNameListener are moved onto the event dispatch thread. There they switch the event
 * column header and the visibility of the description panel, then repaint the affected cells. The
 * constructor depends on its order: bundles and formats first, then initComponents, then sorter,
 * listeners and the stored filters.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.service.eventhistory.HSPEnvData;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.events.common.DescriptionNameListener;
import com.dradara.esra.winst.events.common.DescriptionNameSettings;
import com.dradara.esra.winst.fmnl.controll.DateAssembler;
import com.dradara.esra.winst.fmnl.controll.FMNLBusinessLogic;
import com.dradara.esra.winst.fmnl.gui.BoundItemListener;
import com.dradara.esra.winst.fmnl.gui.CalendarBean;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.sendreport.CircularList;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJPopupMenu;
import com.dradara.util.ui.KBJTable;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The panel displaying the event history
 *
 */
public class EventHistoryEHLPanel extends javax.swing.JPanel implements DescriptionNameListener
{

    /**
     * Model of the event table
     */
    private EventHistoryTableModel eventTableModel;
    /**
     * Single renderer instances shared by every cell; createEventTable returns typeRenderer for
     * one model column and ehRenderer for all others.
     */
    private final EventHistoryRenderer ehRenderer = new EventHistoryRenderer();
    private final TypeRenderer typeRenderer = new TypeRenderer();

    //Optional popup menu for the panel
    private KBJPopupMenu panelPopupMenu;

    /**
     * Milliseconds since the epoch: 28 years of 365 days plus 7 leap days gives 10227 days, and
     * 10227 × 86,400,000 ms = 883,612,800,000.
     */
    public static final long YEAR19980101= 883612800000L; // = 01/01/1998 00:00:00.000 UTC

    /**
     * Backing list of every event handed to the panel; the table model receives this same list
     * object, and row filtering happens in the sorter, not by removing entries here.
     */
    private List<HSPEvent> appEventList;

    private final KBResourceBundle kbBundle;
    private final KBResourceBundle fmnlBundle;
    /**
     * Time-of-day format (hours, minutes, seconds) used by both time fields; it must be assigned
     * before initComponents builds those fields.
     */
    private final Format datetimeFormat;
    /**
     * Number format for the node field; with it the field's value is normally a Long for whole
     * numbers, which onApplyClicked depends on.
     */
    private final Format numberFormat = NumberFormat.getInstance(Locale.getDefault());

    public static final String RESOURCE_BUNDLE_NAME = "com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle";

    /**
     * Arrow icons scaled for the screen resolution; the type combo box renderer shows the up icon
     * for entry 1 and the down icon for entry 2.
     */
    private final ImageIcon imageIconUp = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Up.gif")));
    private final ImageIcon imageIconDown = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Down.gif")));
    /**
     * Class listening to the changes of upper bound bean
     */
    private final BoundItemListener toBoundItemListener;
    /**
     * Class listening to the changes of lower bound bean
     */
    private final BoundItemListener fromBoundItemListener;

    /**
     * Sentinel entry kept at the top of the recent-filters combo box so that no stored filter
     * appears selected; the combo box is reset to it after each choice.
     */
    private static final EhlFilter NO_FILTER = new EhlFilter(true);
    /**
     * Model rebuilt by refreshLastFilters each time the recent-filter list changes.
     */
    private ComboBoxModel<EhlFilter> lastFilterCBM;
    /**
     * Loads the recent filters once in the constructor and saves the queue whenever applyFilter
     * adds a new filter.
     */
    private EhlFilterStore filterSupplier;

    /**
     * The recently used filters (at most 10)
     */
    private final Queue<EhlFilter> lastFilters = new CircularList<>(10);

    private JLabel applicationNameLabel;
    private JTextField applicationNameTF;
    private JButton applyButton;
    private JLabel betweenLabel;
    protected JPanel buttonPanel;
    private JButton clearButton;
    private JLabel descriptionLabel;
    private JPanel descriptionPanel;
    private JTextField descriptionTF;
    private JPanel eventListPanel;
    private JLabel eventNameLabel;
    private JTextField eventNameTF;
    private JPanel fromBeanPanel;
    private JCheckBox fromCheckBox;
    private JPanel fromPanel;
    private JPanel infoPanel;
    private JPanel instructionPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPaneEvents;
    private JScrollPane jScrollPaneValues;
    private JSplitPane jSplitPane1;
    private JTable jTableEvents;
    private JTable jTableValue;
    private JTextArea jTextAreaDescription;
    private JTextArea jTextAreaInstruction;
    private JComboBox lastFilterCB;
    private JLabel lastFilterLabel;
    private JSplitPane mainSplitPane;
    private JLabel mmiCodeLabel;
    private JTextField mmiCodeTF;
    private JLabel nodeLabel;
    private JFormattedTextField nodeTF;
    private JPanel propertiesPanel;
    private JPanel queryPanel;
    private JFormattedTextField timeFromFTF;
    private JLabel timeLabel;
    private JFormattedTextField timeToFTF;
    private JPanel toBeanPanel;
    private JCheckBox toCheckBox;
    private JPanel toPanel;
    private JComboBox typeCB;
    private JLabel typeLabel;

    /**
     * Creates new form EventHistoryEHLPanel
     */
    public EventHistoryEHLPanel()
    {
        // Read once so that the filter store and the label/visibility changes at the end of the
        // constructor use the same mode.
        boolean isESRAMode = WinstServices.isEsraService();

        // Both bundles and the time format must exist before initComponents, which reads them to
        // set label texts and to build the formatted time fields.
        kbBundle = KBResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
        fmnlBundle = KBResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
        datetimeFormat = TimeFormatTransmitter.getInstance().createFormat("HH:mm:ss");
        // Created before loadLastFilters runs at the end of the constructor, which reads from it.
        filterSupplier = new EhlFilterStore(isESRAMode);

        // Builds every component and assigns eventTableModel; everything below assumes these
        // fields are non-null.
        initComponents();

        // The sorter has to be built after initComponents, because the table's model is only set
        // there; applyFilter later casts getRowSorter() back to TableRowSorter to install its row
        // filter.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(jTableEvents.getModel());
        jTableEvents.setRowSorter(sorter);
        // With reordering off, view column positions stay equal to model positions, which the
        // fixed column indices in setDescriptionMode and sortByColumn rely on.
        jTableEvents.getTableHeader().setReorderingAllowed(false);

        // Starts empty; setEvents replaces this reference while addEvent and addEvents append to
        // it.
        appEventList = new ArrayList<>();

        // The value is negated: when descriptions are shown as names, setDescriptionMode(false)
        // hides the description panel and titles the column "Description", because the description
        // is already in the table.
        setDescriptionMode(!DescriptionNameSettings.isShowDescriptionAsName());

        jTextAreaInstruction.setLineWrap(true);
        jTextAreaInstruction.setWrapStyleWord(true);
        jTextAreaDescription.setLineWrap(true);
        jTextAreaDescription.setWrapStyleWord(true);
        // White viewport backgrounds fill the area below the last row, since jTableEvents is set
        // non-opaque in initComponents.
        jScrollPaneEvents.getViewport().setBackground(Color.WHITE);
        jScrollPaneValues.getViewport().setBackground(Color.WHITE);
        // initialize the popup menu listeners
        addPopupMenuTo(descriptionPanel);
        // Each listener reads panelPopupMenu when clicked, so actions added later through
        // addPopupAction still appear on all of these components.
        addPopupMenuTo(instructionPanel);
        addPopupMenuTo(jScrollPaneEvents);
        addPopupMenuTo(jScrollPaneValues);
        addPopupMenuTo(jTableEvents);
        addPopupMenuTo(jTableValue);
        addPopupMenuTo(jTextAreaDescription);
        addPopupMenuTo(jTextAreaInstruction);
        addPopupMenuTo(this);

        // Added after instructionPanel, so in the vertical BoxLayout of infoPanel the description
        // appears below the instruction; setDescriptionMode only toggles its visibility.
        infoPanel.add(descriptionPanel);

        // Selection changes in the event table drive showEventDetails through
        // EventSelectionListener.
        jTableEvents.getSelectionModel().addListSelectionListener(new EventSelectionListener());
        // Places the divider at the preferred width of the event list panel, so the list gets that
        // width and the details take the remainder.
        jSplitPane1.setDividerLocation(jSplitPane1.getLeftComponent().getPreferredSize().width);
        Vector<String> selects = new Vector<>();
        // This empty entry is used to remove a type selection which is optional and is not by default 
        selects.add("  ");
        // Order matters: onApplyClicked stores the selected index as the type index, so 0 means no
        // type, 1 activated and 2 deactivated; this model replaces the placeholder items set in
        // initComponents.
        selects.add(kbBundle.getString("State_activated"));
        selects.add(kbBundle.getString("State_deactivated"));
        ComboBoxModel<String> combModel = new DefaultComboBoxModel<>(selects);
        typeCB.setModel(combModel);
        // Renderer that adds an arrow icon to the type entries in the popup list and in the closed
        // box.
        typeCB.setRenderer(new DefaultListCellRenderer()
        {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // DefaultListCellRenderer returns itself and sets the icon to null for non-Icon
                // values, so label is this renderer and the blank entry 0 ends up with no icon.
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setText(label.getText());

                if (index == -1)  // We are rendering the combo box text or the combobox popup selected values
                {
                    // For index -1 the icon follows the current selection: index 1 shows the up
                    // arrow, index 2 the down arrow, and index 0 shows none.
                    if (typeCB.getSelectedIndex() == 1)
                    {
                        setIcon(imageIconUp);
                    }
                    else if (typeCB.getSelectedIndex() == 2)
                    {
                        setIcon(imageIconDown);
                    }

                }
                else if (index == 1)
                {
                    setIcon(imageIconUp);
                }
                else if (index == 2)
                {
                    setIcon(imageIconDown);
                }

                return this;
            }

        });

        // Each listener ties a bound checkbox to its calendar bean and time field, seeded with the
        // current date.
        fromBoundItemListener = new BoundItemListener((CalendarBean) fromBeanPanel, timeFromFTF, new Date());
        toBoundItemListener = new BoundItemListener((CalendarBean) toBeanPanel, timeToFTF, new Date());

        // Activate the item listeners for changes in the lower or the upper bound checkbox
        fromCheckBox.addItemListener(fromBoundItemListener);
        toCheckBox.addItemListener(toBoundItemListener);

        // Limit the width of the time fields
        timeFromFTF.setColumns(6);
        timeToFTF.setColumns(6);

        // Both bounds are first applied with false, the same value onClearClicked passes, so the
        // form opens with both bounds in their cleared state.
        fromBoundItemListener.applyEnabledStateWithCurrentDate(false, fromCheckBox);
        toBoundItemListener.applyEnabledStateWithCurrentDate(false, toCheckBox);
        // Runs only after initComponents and filterSupplier exist, because it fills lastFilterCB
        // from the stored filters.
        loadLastFilters();
        // Outside ESRA mode the MMI label text comes from the DCU table model's column resource so
        // that it matches the table column, and the application-name filter is hidden.
        if(!isESRAMode)
        {
            // Change the label text from Hex Code to MMI Code to show a proper mmi code in the filter string.
            mmiCodeLabel.setText(KBResourceBundle.getBundle(DCUEventHistoryTableModel.COLUMNS.MMI_CODE.getResourceName()).getString(DCUEventHistoryTableModel.COLUMNS.MMI_CODE.getNameId()));
            applicationNameLabel.setVisible(false);
            applicationNameTF.setVisible(false);
        }
    }

    /**
     * Set the header text of the event column of event history table and
     * enable/disable description area
     */
    private void setDescriptionMode(boolean adding)
    {
        // Example: adding is true when descriptions are not shown as names; the header then reads
        // "Event_name" and the description panel below the instruction becomes visible and
        // read-only.
        String headerName;
        if (adding)
        {
            jTextAreaDescription.setEditable(false);
            jTextAreaDescription.setFocusable(false);
            descriptionPanel.setVisible(true);
            headerName = "Event_name";
        }
        else
        {
            descriptionPanel.setVisible(false);
            headerName = "Description";
        }

        // The header component has to be repainted explicitly, because changing a column's header
        // value alone does not refresh it.
        JTableHeader th = jTableEvents.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        // The event name column is shifted from 0 to 1 for ESRA system
        TableColumn tc = tcm.getColumn(WinstServices.isEsraService() ? 1 : 0);
        tc.setHeaderValue(kbBundle.getString(headerName));
        th.repaint();
    }

    /**
     * Löscht die Eventtabelle und gibt die Eventliste im TableMOdel frei
     */
    public void clearEvents()
    {
        // Clears the list in place, so any caller that kept the reference from getEvents also sees
        // it emptied.
        appEventList.clear();
        eventTableModel.setEvents(null);
        ((DefaultTableModel) jTableValue.getModel()).setRowCount(0);
        jTextAreaDescription.setText("");
        jTextAreaInstruction.setText("");
    }

    /**
     * Liefert die aktuelle Liste der Events in der Tabelle
     *
     * @return List<HSPEvents> Die Liste mit den Events
     */
    public List<HSPEvent> getEvents()
    {
        // Returns the live list, not a copy; changes to it reach the table only after the next
        // showEvents or refreshTable call.
        return appEventList;
    }

    /**
     * Refreshes the event table
     */
    public void refreshTable()
    {
        // Tells the table model that data changed without passing a new list, for use after events
        // in appEventList were modified in place.
        eventTableModel.onDataUpdated();
    }

    /**
     * Adds some more events list in panel and refresh the event list table
     *
     * @param events
     */
    public synchronized void addEvents(List<HSPEvent> events)
    {
        // Synchronized on the panel so that concurrent appends do not interleave; the full list,
        // not just the new events, is passed to the table model each time.
        appEventList.addAll(events);
        showEvents(appEventList);
    }

    /**
     * Adds an event to the panel and refreshes the event list table
     *
     * @param event
     */
    public synchronized void addEvent(HSPEvent event)
    {
        appEventList.add(event);
        showEvents(appEventList);
    }

    /**
     * Set the events list to the panel and refreshes the event list table
     *
     * @param temp
     */
    public synchronized void setEvents(List<HSPEvent> temp)
    {
        // Copies the caller's list so later changes to it don't affect the panel; a null argument
        // throws from the ArrayList constructor.
        appEventList = new ArrayList<>(temp);
        showEvents(appEventList);
    }

    /**
     * Adds an optional action as popup menu to the panel
     *
     * @param action the action (e.g. a export action)
     */
    public void addPopupAction(KBAbstractAction action)
    {
        addPopupActionEntry(action, false);
    }

    /**
     * Adds an optional action as popup menu to the panel
     *
     * @param action the action (e.g. a export action)
     * @param separator if some separator should appear in the pop-up before the
     * entry
     */
    public void addPopupActionEntry(KBAbstractAction action, boolean separator)
    {
        // The menu is created lazily; until the first action is added, right clicks show nothing,
        // because the mouse listeners check for null.
        if (panelPopupMenu == null)
        {
            panelPopupMenu = new KBJPopupMenu();
        }

        if (separator)
        {
            panelPopupMenu.addSeparator();
        }

        panelPopupMenu.addActionItem(action);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Layout of the filter form in queryPanel: row 0 holds application and event name plus
        // Clear, row 1 MMI code, type and Apply, row 2 the time range, row 3 node and description,
        // row 4 the recent filters.
        descriptionPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaDescription = new JTextArea();
        mainSplitPane = new JSplitPane();
        queryPanel = new JPanel();
        applicationNameLabel = new JLabel();
        applicationNameTF = new JTextField();
        eventNameLabel = new JLabel();
        eventNameTF = new JTextField();
        mmiCodeLabel = new JLabel();
        typeLabel = new JLabel();
        mmiCodeTF = new JTextField();
        timeLabel = new JLabel();
        fromPanel = new JPanel();
        fromCheckBox = new JCheckBox();
        fromBeanPanel = new CalendarBean(false, "");
        timeFromFTF = new JFormattedTextField(datetimeFormat);
        toPanel = new JPanel();
        toCheckBox = new JCheckBox();
        toBeanPanel = new CalendarBean(false, "");
        timeToFTF = new JFormattedTextField(datetimeFormat);
        betweenLabel = new JLabel();
        typeCB = new JComboBox<>();
        clearButton = new JButton();
        applyButton = new JButton();
        lastFilterLabel = new JLabel();
        lastFilterCB = new JComboBox<>();
        nodeLabel = new JLabel();
        nodeTF = new JFormattedTextField(numberFormat);
        descriptionLabel = new JLabel();
        descriptionTF = new JTextField();
        jSplitPane1 = new JSplitPane();
        eventListPanel = new JPanel();
        jScrollPaneEvents = new JScrollPane();
        // The table comes from createEventTable, whose renderer choice refers to eventTableModel;
        // that field is only assigned further down when the model is set.
        jTableEvents = createEventTable();
        propertiesPanel = new JPanel();
        jScrollPaneValues = new JScrollPane();
        jTableValue = new KBJTable();
        infoPanel = new JPanel();
        instructionPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextAreaInstruction = new JTextArea();
        // Built through the overridable createButtonPanel while the constructor is still running,
        // so an override executes before any field initializers of a subclass.
        buttonPanel = createButtonPanel();

        // descriptionPanel gets its content here but is not placed anywhere; the constructor adds
        // it to infoPanel afterwards.
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle").getString("Description")));
        descriptionPanel.setMinimumSize(new Dimension(16, 72));
        descriptionPanel.setPreferredSize(new Dimension(16, 72));
        descriptionPanel.setLayout(new BorderLayout());

        jTextAreaDescription.setEditable(false);
        jTextAreaDescription.setFocusable(false);
        jScrollPane1.setViewportView(jTextAreaDescription);

        descriptionPanel.add(jScrollPane1, BorderLayout.CENTER);

        // The panel itself holds two cells: the main split pane filling all space and the optional
        // button panel anchored east below it.
        setLayout(new GridBagLayout());

        mainSplitPane.setDividerSize(8);
        // Vertical split: the filter form on top, and below it a horizontal split of the event
        // list and the details.
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setOneTouchExpandable(true);

        queryPanel.setBorder(BorderFactory.createTitledBorder(kbBundle.getString("Filter")));
        queryPanel.setLayout(new GridBagLayout());

        applicationNameLabel.setText(kbBundle.getString("Application_name"));
        applicationNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(applicationNameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(applicationNameTF, gridBagConstraints);

        eventNameLabel.setText(kbBundle.getString("Event_name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(eventNameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // RELATIVE makes the event-name field take every column up to the last one in row 0,
        // leaving column 4 for the Clear button.
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(eventNameTF, gridBagConstraints);

        mmiCodeLabel.setText(kbBundle.getString("MMI_Code"));
        mmiCodeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(mmiCodeLabel, gridBagConstraints);

        typeLabel.setText(kbBundle.getString("Type"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(typeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(mmiCodeTF, gridBagConstraints);

        timeLabel.setText(fmnlBundle.getString("Timerange_"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(timeLabel, gridBagConstraints);

        fromPanel.setLayout(new GridBagLayout());

        fromCheckBox.setText(fmnlBundle.getString("Lower_bound"));
        fromCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onFromCheckBoxAction(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        fromPanel.add(fromCheckBox, gridBagConstraints);

        fromBeanPanel.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
        fromBeanPanel.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
        fromBeanPanel.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        fromPanel.add(fromBeanPanel, gridBagConstraints);

        // Clearing these sizes lets the field size itself from its column count, which the
        // constructor sets to 6.
        timeFromFTF.setMaximumSize(null);
        timeFromFTF.setMinimumSize(null);
        timeFromFTF.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        fromPanel.add(timeFromFTF, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 5);
        queryPanel.add(fromPanel, gridBagConstraints);

        toPanel.setLayout(new GridBagLayout());

        toCheckBox.setText(fmnlBundle.getString("Upper_bound"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        toPanel.add(toCheckBox, gridBagConstraints);

        toBeanPanel.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(90),ResolutionHandler.calcSizeForResolution(24)));
        toBeanPanel.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(90),ResolutionHandler.calcSizeForResolution(24)));
        toBeanPanel.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(90),ResolutionHandler.calcSizeForResolution(24)));
        toBeanPanel.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        toPanel.add(toBeanPanel, gridBagConstraints);

        timeToFTF.setMaximumSize(null);
        timeToFTF.setMinimumSize(null);
        timeToFTF.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        toPanel.add(timeToFTF, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 5);
        queryPanel.add(toPanel, gridBagConstraints);

        betweenLabel.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(betweenLabel, gridBagConstraints);

        // Placeholder items only; the constructor replaces this model with the blank, activated
        // and deactivated entries.
        typeCB.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(typeCB, gridBagConstraints);

        clearButton.setText(kbBundle.getString("Clear"));
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onClearClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        queryPanel.add(clearButton, gridBagConstraints);

        applyButton.setText(kbBundle.getString("Apply"));
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onApplyClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        queryPanel.add(applyButton, gridBagConstraints);

       
        // Loaded here through ResourceBundle rather than fmnlBundle, from the same bundle path.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
        lastFilterLabel.setText(bundle.getString("Recent_filters_"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(lastFilterLabel, gridBagConstraints);

        // Not focusable, so the combo box is driven by the mouse; each choice fires
        // onLastFilterSelected.
        lastFilterCB.setFocusable(false);
        lastFilterCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onLastFilterSelected(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // Spans columns 1 to 3 with full weight so that long filter descriptions have room.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 3);
        queryPanel.add(lastFilterCB, gridBagConstraints);

        nodeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        nodeLabel.setText(kbBundle.getString("Node_Number"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(nodeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(nodeTF, gridBagConstraints);

        descriptionLabel.setText(kbBundle.getString("Description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(descriptionLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        queryPanel.add(descriptionTF, gridBagConstraints);

        mainSplitPane.setLeftComponent(queryPanel);

        jSplitPane1.setDividerSize(7);
        jSplitPane1.setOneTouchExpandable(true);

        eventListPanel.setLayout(new BorderLayout());

        jScrollPaneEvents.setFocusable(false);

        // Assigns eventTableModel and sets it on the table in one step; sizeEventColumns and the
        // renderer lookup both need the field set.
        jTableEvents.setModel(eventTableModel = createTableModel());
        jTableEvents.setOpaque(false);
        jTableEvents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableEvents.setShowVerticalLines(false);
        jScrollPaneEvents.setViewportView(jTableEvents);
        // Called right after the model is set, so that column count and widths come from the new
        // model.
        sizeEventColumns();

        eventListPanel.add(jScrollPaneEvents, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(eventListPanel);

        propertiesPanel.setLayout(new GridBagLayout());

        jScrollPaneValues.setFocusable(false);

        // Empty placeholder model; resetValueTable installs the real two-column, read-only model
        // before any rows are added.
        jTableValue.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        jTableValue.setShowHorizontalLines(false);
        jTableValue.setShowVerticalLines(false);
        // When the value table gains focus, its first row is selected if it has any rows.
        jTableValue.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                selectFirstValueRow(evt);
            }
        });
        jScrollPaneValues.setViewportView(jTableValue);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        propertiesPanel.add(jScrollPaneValues, gridBagConstraints);

        // 144 pixels, room for the two 72-pixel instruction and description panels stacked
        // vertically.
        infoPanel.setMinimumSize(new Dimension(16, 144));
        infoPanel.setPreferredSize(new Dimension(16, 144));
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));

        instructionPanel.setBorder(BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle").getString("Instruction")));
        instructionPanel.setMinimumSize(new Dimension(16, 72));
        instructionPanel.setPreferredSize(new Dimension(16, 72));
        instructionPanel.setLayout(new BorderLayout());

        jTextAreaInstruction.setEditable(false);
        jTextAreaInstruction.setFocusable(false);
        jScrollPane2.setViewportView(jTextAreaInstruction);

        instructionPanel.add(jScrollPane2, BorderLayout.CENTER);

        infoPanel.add(instructionPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.2;
        propertiesPanel.add(infoPanel, gridBagConstraints);

        jSplitPane1.setRightComponent(propertiesPanel);

        mainSplitPane.setRightComponent(jSplitPane1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Weights of 1.0 make the split pane take all extra space; the button panel below keeps
        // its preferred size.
        add(mainSplitPane, gridBagConstraints);

        // Replaces the panel's default layout; with the panel hidden by createButtonPanel,
        // subclasses that add buttons also need to make it visible.
        buttonPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(buttonPanel, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    private void selectFirstValueRow(FocusEvent evt)//GEN-FIRST:event_selectFirstValueRow
    {//GEN-HEADEREND:event_selectFirstValueRow
        // With no rows (no event selected yet) nothing is selected, so setRowSelectionInterval is
        // never called with an invalid row.
        if (((DefaultTableModel) jTableValue.getModel()).getRowCount() > 0)
        {
            jTableValue.setRowSelectionInterval(0, 0);
        }
    }//GEN-LAST:event_selectFirstValueRow

    /**
     * This click indicates if a single or both bounds of the event history time
     * filter criterion should be
     *
     * @param evt
     */
    private void onFromCheckBoxAction(ActionEvent evt)//GEN-FIRST:event_onFromCheckBoxAction
    {//GEN-HEADEREND:event_onFromCheckBoxAction
    }//GEN-LAST:event_onFromCheckBoxAction

    /**
     * Sets all filter elements back to its default state
     *
     * @param evt
     */
    private void onClearClicked(ActionEvent evt)//GEN-FIRST:event_onClearClicked
    {//GEN-HEADEREND:event_onClearClicked
        // Only the form fields are reset; the row filter on the table stays in force until Apply
        // is pressed again.
        applicationNameTF.setText("");
        mmiCodeTF.setText("");
        eventNameTF.setText("");
        // Index 0 is the blank entry, which stands for no type restriction.
        typeCB.setSelectedIndex(0);
        timeFromFTF.setValue(null);
        timeToFTF.setValue(null);
        nodeTF.setValue(null);
        descriptionTF.setText(null);
        // Same false flag the constructor uses, with a null date, so both bound checkboxes and
        // their date widgets return to the cleared state.
        fromBoundItemListener.applyEnabledState(false, fromCheckBox, null);
        toBoundItemListener.applyEnabledState(false, toCheckBox, null);
    }//GEN-LAST:event_onClearClicked

    /**
     * Prepare an ehlfilter and insert it into the filter queue for further
     * processing. Update the filter combobox
     *
     * @param evt
     */
    private void onApplyClicked(ActionEvent evt)//GEN-FIRST:event_onApplyClicked
    {//GEN-HEADEREND:event_onApplyClicked
        // A new filter per click, so each entry in lastFilters is a separate object that later
        // edits to the form cannot change.
        EhlFilter filter = new EhlFilter(WinstServices.isEsraService());

        filter.setApplicationName(applicationNameTF.getText());
        filter.setMmiCode(mmiCodeTF.getText());
        filter.setEventName(eventNameTF.getText());
        // The combo box index is stored, not the localized text; restoreFilter sets it back by
        // index.
        filter.setTypeIndex(typeCB.getSelectedIndex());
        Integer node = null;
        // NumberFormat yields a Long for whole input such as "12"; input like "1.5" gives a
        // Double, and an empty field gives null, so the node criterion stays null in both cases.
        if (nodeTF.getValue() instanceof Long)
        {
            // intValueExact throws ArithmeticException for values outside the int range, such as
            // 3000000000, and nothing here catches it.
            node = BigDecimal.valueOf(((Long) nodeTF.getValue())).intValueExact();
        }
        filter.setNode(node);
        filter.setDescription(descriptionTF.getText());

        CalendarBean fromDateBean = (CalendarBean) fromBeanPanel;
        CalendarBean toDateBean = (CalendarBean) toBeanPanel;

        // Date and time are combined in the hardware time zone, so the bounds match the clock the
        // events were recorded with, not the local machine.
        TimeZone timeZone = WinstServices.getInstance().getHardwareConfig().getTimeZone();
        Date fromDate = DateAssembler.create(fromDateBean.getGlobalDate(), (Date) timeFromFTF.getValue(), timeZone);
        Date toDate = DateAssembler.create(toDateBean.getGlobalDate(), (Date) timeToFTF.getValue(), timeZone);

        // An invalid range shows an error and returns before the table filter or the recent
        // filters change.
        if (!FMNLBusinessLogic.isValidDateRange(fromDate, toDate))
        {
            KBErrorDialog.showMessageDialog(kbBundle.getString("Error"), kbBundle.getString("From_date_must_be_less_then_to"), this, false);
            return;
        }

        filter.setTimeFrom(fromDate);
        filter.setTimeTo(toDate);

        // Installs the filter and records it in the history before the selection check, because
        // filtering can hide the selected row.
        applyFilter(filter);
        // If the filtered view has no selected row, the detail table and text areas are cleared so
        // that they do not show an event that is no longer listed.
        if (jTableEvents.getSelectedRow() == -1)
        {
            resetValueTable();
        }
    }//GEN-LAST:event_onApplyClicked

    /**
     * A previous used filter is selected. We update all fields with its
     * filtervalues.
     *
     * @param evt
     */
    private void onLastFilterSelected(ActionEvent evt)//GEN-FIRST:event_onLastFilterSelected
    {//GEN-HEADEREND:event_onLastFilterSelected
        // The item is cast straight to EhlFilter, which holds because refreshLastFilters only puts
        // EhlFilter values into the model.
        JComboBox cb = (JComboBox) evt.getSource();
        EhlFilter filter = (EhlFilter) cb.getSelectedItem();

        restoreFilter(filter);
        // JComboBox ignores action events fired while its listeners run, so resetting to NO_FILTER
        // here does not call this method again.
        cb.setSelectedItem(NO_FILTER);
    }//GEN-LAST:event_onLastFilterSelected

    /**
     * Creates a hidden panel for optional buttons
     */
    protected JPanel createButtonPanel()
    {
        // Hidden by default; overriding this protected factory lets a subclass provide its own
        // panel.
        JPanel panel = new JPanel();
        panel.setVisible(false);
        return panel;
    }

    /**
     * Sets the preferred widths of the event table columns
     */
    private void sizeEventColumns()
    {
        for (int i = 0; i < jTableEvents.getColumnCount(); i++)
        {
            // The width for each column comes from the model's getEventStateAt, indexed by the
            // column position.
            jTableEvents.getColumnModel().getColumn(i).setPreferredWidth(eventTableModel.getEventStateAt(i));
        }
    }

    /**
     * Adds a popup menu to the passed graphic component instance
     *
     * @param comp the component instance on which a popup listener should get
     * added
     */
    private void addPopupMenuTo(Component comp)
    {
        // The listener captures comp so that the shared menu opens at the clicked component's
        // coordinates.
        comp.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                //if right mouse click and valid popup actions / menu items
                if ((evt.getModifiers() == MouseEvent.BUTTON3_MASK) && (panelPopupMenu != null))
                {
                    // Opens only when the modifiers are exactly BUTTON3_MASK, so a right click
                    // with Shift or Ctrl held shows no menu.
                    panelPopupMenu.show(comp, evt.getX(), evt.getY());
                }
            }
        });
    }

    /**
     * Will delete the values of the actual shown event and set the table in
     * default state. Will also clear its content
     */
    private void resetValueTable()
    {
        ((KBJTable) jTableValue).setColumnWidthResizing(true);
        // A new non-editable two-column model replaces the old one on every call, which drops all
        // rows and any previous selection.
        KBResourceBundle res = KBResourceBundle.getBundle("com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle");
        jTableValue.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // isCellEditable returns false for every cell, so the name/value rows can be read and
        // selected but not edited.
        jTableValue.setModel((new DefaultTableModel(
                new Object[][]
                {
                }, new String[]
                {
                    res.getString("Enviroment_Variables"), res.getString("Value")
                })
        {
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        }));
        jTextAreaInstruction.setText("");
        jTextAreaDescription.setText("");
        jTableValue.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Passes the event list to the table model
     *
     * @param list
     */
    private void showEvents(List<HSPEvent> list)
    {
        // Every public add or set method passes the complete list here, so the model always holds
        // the panel's whole event set.
        eventTableModel.setEvents(list);
    }

    /**
     * Shows the environment data, description and instruction of an event
     *
     * @param event
     */
    private void showEventDetails(HSPEvent event)
    {

        // The value table and text areas are reset first, so rows from the previously selected
        // event never remain.
        resetValueTable();

        // Events without environment data (null array) still get their description and instruction
        // shown below.
        HSPEnvData[] temp = event.getEnvData();
        if (temp != null)
        {

            for (int j = 0; j < temp.length; j++)
            {
                // A bitfield adds one row for the whole value and then one indented row per state,
                // reading getEnvDataStates and getEnvDataStatesValues as parallel arrays by the
                // same index.
                if (temp[j].isBitfield())
                {

                    addValueRow(temp[j].getEnvDataName(),
                            temp[j].getEnvDataValue());
                    // Example: a bitfield with states A and B gives three rows: its name and
                    // value, then "   A" and "   B" each with its numeric state value.
                    for (int i = 0; i < temp[j].getEnvDataStates().length; i++)
                    {
                        this.addValueRow("   " + temp[j].getEnvDataStates()[i],
                                new Integer(temp[j].getEnvDataStatesValues()[i]).toString());
                    }
                }
                else
                {
                    // Other entries become one row with value and unit joined by a space, for
                    // example value "12" with unit "V" shows "12 V".
                    this.addValueRow(temp[j].getEnvDataName(),
                            temp[j].getEnvDataValue() + " "
                            + temp[j].getEnvDataUnit());
                }

            }
        }
        jTableValue.setModel(jTableValue.getModel());
        jTextAreaDescription.setText(event.getDescription());
        jTextAreaInstruction.setText(event.getHandling());
        // Moving both carets to 0 scrolls the text areas back to the top for each newly selected
        // event.
        jTextAreaInstruction.setCaretPosition(0);
        jTextAreaDescription.setCaretPosition(0);
    }

    /**
     * Adds a row to the value table
     *
     * @param name
     * @param value
     */
    private void addValueRow(String name, String value)
    {
        // Rows are added to whatever DefaultTableModel the value table holds, so resetValueTable
        // must have installed the two-column model first.
        Object[] curr =
        {
            name, value
        };
        ((DefaultTableModel) jTableValue.getModel()).addRow(curr);
    }

    /**
     * Ermittelt die selektierte Zeile in der Eventtabelle
     *
     * @return int : Index der selektiereten Zeile, -1 wenn keine Auswahl
     * vorhanden
     */
    private int getSelectedEventRow()
    {
        // Returns a view row index, or -1 when no model or list exists or nothing is selected; the
        // caller converts it to a model index.
        int ret = -1;
        if (eventTableModel != null
                && appEventList != null
                && jTableEvents.getSelectedRow() != -1
                && appEventList.size() >= jTableEvents.getSelectedRow())
        {
            ret = jTableEvents.getSelectedRow();
        }
        return ret;
    }

    /**
     * Creates the JTable used to represent the event history list
     *
     * @return the JTable instance for the event history representation
     */
    private JTable createEventTable()
    {
        KBJTable ret = new KBJTable()
        {

            public TableCellRenderer getCellRenderer(int row, int col)
            {
                // The column whose model index equals eventTableModel.getTotalCount() gets
                // typeRenderer; every other column gets ehRenderer.
                if (convertColumnIndexToModel(col) == eventTableModel.getTotalCount())
                {
                    return typeRenderer;
                }
                return ehRenderer;
            }
        };

        // The same call resetValueTable makes on the value table.
        ret.setColumnWidthResizing(true);
        return ret;
    }

    /**
     * Factory method to provide the correct Eventhistory TableModel
     * incorporating the DCU data
     *
     * @return TableModel de event history resultset
     */
    protected EventHistoryTableModel createTableModel()
    {
        // The mode chooses the model; the two models differ in column layout, which is why
        // setDescriptionMode uses column 1 in ESRA mode and 0 otherwise.
        if (WinstServices.isEsraService())
        {
            return new ESRAEventHistoryTableModel();
        }
        return new DCUEventHistoryTableModel();
    }

    /**
     * Sorts the available event history list by a given column and order
     *
     * @param sortColumn the new column to sort by
     * @param sortOrder sort ascending if true and descending if false
     */
    public void sortByColumn(int sortColumn, boolean sortOrder)
    {
        // Out-of-range columns are ignored; the index is used directly as the model index, which
        // holds because column reordering is disabled.
        if (sortColumn >= 0 && sortColumn < jTableEvents.getColumnCount())
        {
            RowSorter.SortKey sk = new RowSorter.SortKey(sortColumn, sortOrder ? SortOrder.ASCENDING : SortOrder.DESCENDING);
            List<RowSorter.SortKey> keys = new ArrayList<>();
            keys.add(sk);
            // Replaces any existing sort keys with this single key, so at most one column stays
            // sorted after the call.
            jTableEvents.getRowSorter().setSortKeys(keys);
        }
    }

    /**
     * Gets the number of the actual sorted column
     *
     * @return column number sorted by. -1 if table is not sorted
     */
    protected int getSortColumn()
    {
        // Only the first sort key counts; with no keys the table is reported as unsorted.
        if (jTableEvents.getRowSorter().getSortKeys() != null
                && !jTableEvents.getRowSorter().getSortKeys().isEmpty())
        {
            return jTableEvents.getRowSorter().getSortKeys().get(0).getColumn();
        }
        return -1;
    }

    /**
     * Determines if the event history table is sorted in an ascending order
     *
     * @return true if the table is sorted ascending
     */
    protected boolean isSortAscending()
    {
        // False both when the table is sorted descending and when it is not sorted at all, so
        // check getSortColumn to tell these apart.
        boolean ret = false;
        if (jTableEvents.getRowSorter().getSortKeys() != null
                && !jTableEvents.getRowSorter().getSortKeys().isEmpty())
        {
            ret = jTableEvents.getRowSorter().getSortKeys().get(0).getSortOrder() == SortOrder.ASCENDING;
        }
        return ret;
    }

    /**
     * Prepares a filter for making it available for restoring. If an
     * alternative filter is already established, it is replaced by the new one
     *
     * @param filter
     */
    private void applyFilter(EhlFilter filter)
    {
        ((TableRowSorter) jTableEvents.getRowSorter()).setRowFilter(new EhlFilterRowFilter(filter));
        // Empty filters and filters equal to one already stored are still applied to the table but
        // are neither added nor saved, so the history holds no duplicates by equals.
        if (!filter.isEmpty() && !lastFilters.contains(filter))
        {
            lastFilters.add(filter);
            // The whole queue is saved on each addition, so loadLastFilters in a later panel gets
            // the same list back.
            filterSupplier.saveFilters(lastFilters);
        }
        // Runs even when nothing was added, so the combo box always returns to NO_FILTER after
        // Apply.
        refreshLastFilters();
    }

    /**
     * Updates the last filter combo box with the filters lastly used (the
     * number be limited by the session queue length)
     */
    private void refreshLastFilters()
    {
        // Copy of the queue so that adding the sentinel and reversing do not change lastFilters
        // itself.
        List<EhlFilter> lastFilterList = new ArrayList<>(lastFilters);

        lastFilterList.add(NO_FILTER);

        // Reversal puts the newest filter first below the sentinel; for example a queue [A, B]
        // becomes [A, B, NO_FILTER] and then [NO_FILTER, B, A].
        Collections.reverse(lastFilterList);
        lastFilterCBM = new DefaultComboBoxModel<>(lastFilterList.toArray(new EhlFilter[0]));
        lastFilterCB.setModel(lastFilterCBM);
        // Selecting the sentinel fires the combo box action listener, so onLastFilterSelected runs
        // with NO_FILTER.
        lastFilterCB.setSelectedItem(NO_FILTER);
    }

    /**
     * Restores the filter elements from a selected but not active filter
     *
     * @param filter the filter to restore
     */
    private void restoreFilter(EhlFilter filter)
    {
        // Null and empty filters leave the form unchanged, which also covers a selection of an
        // empty sentinel entry.
        if (filter == null || filter.isEmpty())
        {
            return;
        }

        applicationNameTF.setText(filter.getApplicationName());
        eventNameTF.setText(filter.getEventName());
        mmiCodeTF.setText(filter.getMmiCode());
        // The stored index refers to the fixed order of the blank, activated and deactivated
        // entries set up in the constructor.
        typeCB.setSelectedIndex(filter.getTypeIndex());
        nodeTF.setValue(filter.getNode());
        descriptionTF.setText(filter.getDescription());

        Date fromDate = filter.getTimeFrom();
        Date toDate = filter.getTimeTo();
        // A bound is enabled only when the filter has a date for it; a null date clears that
        // bound, as onClearClicked does.
        fromBoundItemListener.applyEnabledState(fromDate != null, fromCheckBox, fromDate);
        toBoundItemListener.applyEnabledState(toDate != null, toCheckBox, toDate);
    }

    /**
     * Loads the stored filters for the current session. The filter
     * combobox will also loaded with the restored filters
     */
    private void loadLastFilters()
    {
        // Stored filters go into the bounded queue in the order the store returns them, then the
        // combo box is rebuilt once.
        for (EhlFilter filter : filterSupplier.loadFilters())
        {
            lastFilters.add(filter);
        }

        refreshLastFilters();
    }

    /**
     * Shows the event name or it's description depending on the current
     * settings
     *
     * @param event the event for the event name
     * @return the event name or it's description
     */
    public static String getEventDisplayName(HSPEvent event)
    {
        // A description that is null or only whitespace falls back to the event name, so for
        // example "  " still shows the name.
        if (DescriptionNameSettings.isShowDescriptionAsName()
                && event.getDescription() != null
                && event.getDescription().trim().length() > 0)
        {
            return event.getDescription();
        }

        return event.getEventName();
    }

    /**
     * Called when switching to event name mode
     */
    @Override
    public void disableDescriptionAsName()
    {
        // Moves the update onto the event dispatch thread, because this callback may arrive on
        // another thread and the code changes Swing components.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                setDescriptionMode(true);
                // Fire update times the filtered Col (we always use the row index to identify our cell
                // so we will get real values from box model)
                for (int i = 0; i < eventTableModel.getRowCount(); i++)
                {
                    // getRowCount is read on each iteration on the dispatch thread, so rows added
                    // before the runnable ran are included.
                    eventTableModel.fireTableCellUpdated(i, eventTableModel.getFilteredCount());
                }
            }

        });
    }

    /**
     * Called when switching to description mode
     */
    @Override
    public void enableDescriptionAsName()
    {
        // Same pattern as disableDescriptionAsName, but with false, so the description panel is
        // hidden and the column is titled "Description".
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                setDescriptionMode(false);
                // Fire update Cell times the filtered Col (we always use the row index to identify our cell)
                // so we will get real values from box model
                for (int i = 0; i < eventTableModel.getRowCount(); i++)
                {
                    eventTableModel.fireTableCellUpdated(i, eventTableModel.getFilteredCount());
                }
            }

        });
    }

    /**
     * Internal ListSelection Listener for Eventhistory visualization
     *
     */
    private class EventSelectionListener implements ListSelectionListener
    {

        /**
         * listener implementation for event details instruction and description
         *
         * @param e
         */
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            // When the selection is cleared (index -1) the details are left as they are;
            // onApplyClicked clears them if filtering removed the selection.
            int index = getSelectedEventRow();
            if (index != -1)
            {
                // The view row is converted to a model row so that sorting and filtering still
                // pick the right event from the model.
                showEventDetails(eventTableModel.getEvent(jTableEvents.convertRowIndexToModel(index)));
            }
        }
    }
}
