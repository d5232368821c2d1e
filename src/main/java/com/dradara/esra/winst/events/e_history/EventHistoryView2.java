package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.service.eventhistory.HSPEnvData;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.type.ItemField;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Container;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * An internal-frame view that shows the event history in a grid panel. It listens to the event
 * history and time format transmitters until closeView.
 */
class EventHistoryView2 extends EventHistoryView {

    /**
     * A panel for the Event History Viewer, created as GridEventHistoryPanel
     */
    protected EventHistoryPanel panel;
    /**
     * The current framework that provides the frame of this view
     */
    protected FrameWork frameWork = null;
    /**
     * A Settings-object containing user specific settings for the WinStudio application
     */
    private Settings settings = new Settings();
    /**
     * A list containing all the event history events shown in this view
     */
    protected List<HSPEvent> events;
    /**
     * A String vector containing the columnnames for the event-table.
     */
    String[] eventColumnNames = {com.dradara.esra.winst.WinstServices.getResourceBundle().getString("MMI_code"),
        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_Name"),
        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_state"),
        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Time_stamp")};
    /**
     * A String vector containing the columnnames for the environment data-table.
     */
    String[] envDataColumnNames = {KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Envirounment_data"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Value")};
    /**
     * A String vector containing the columnnames for the property-table.
     */
    String[] propertyColumnNames = {KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Name"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Value")};

    /**
     * Constructor for the Event History View-class.
     * @param accessright the access right, defining which actions are provided to the user
     */
    public EventHistoryView2(int accessright) {

        /**
         * Create a grid-based event history panel.
         */
        panel = new GridEventHistoryPanel();

        /**
         * Get the winst application framework and let it create the panel container of this view.
         */
        frameWork = FrameWork.getInstance();

        panelContainer = frameWork.createPanelContainer();

        // The exit action is set before the panel is added, so closing the frame runs the create
        // action's exit handling.
        panelContainer.addExitAction(GridEventHistoryCreateAction.getExitAction());
        panelContainer.getContentPane().add((Container) panel);

        String title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History");

        panelContainer.setTitle(title);
        ImageIcon eventHistoryWindowIcon = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/EventHistory16.gif")));
        panelContainer.setIcon(eventHistoryWindowIcon);
        // The size comes from the user and machine settings, 640 x 480 by default. closeView
        // stores it back.
        panelContainer.setSize(settings.getUserAndMachineSpecificValue("EventHistoryViewWidth", 640), settings.getUserAndMachineSpecificValue("EventHistoryViewHeight", 480));
        WinSTHelpService.setHelpIDString((JComponent) panelContainer, "ser_eventhistory");

        /**
         * Set the attributes for the table components
         */

        panel.setEventColumnNames(this.eventColumnNames);
        panel.setEnvDataColumnNames(this.envDataColumnNames);
        panel.setPropertyColumnNames(this.propertyColumnNames);

        /**
         * Use the createActions method from the superclass to create the
         * actions provided to the user (based on the access right)
         */

        createActions(accessright);

        /**
         * Register the window to the frame work and add the actions to the panel's popup
         */

        frameWork.addActionGroup(eventHistoryWindowIcon, refreshAction.getActionCategory(), title);
        // The erase action may be null, depending on the access right. The refresh action is
        // always present and goes after erase in the popup.
        if (eraseAction != null) {
            panel.addPopupAction(eraseAction);
        }
        panel.addPopupAction(refreshAction);

        /**
         * Register this object at the transmitters as listener
         */

        EventHistoryTransmitter.getInstance().addListener(this);
        // closeView removes both registrations; otherwise the discarded view would keep getting
        // events and time format changes.
        TimeFormatTransmitter.getInstance().addListener(this);


        /**
         * Once done, show this view.
         */

        panelContainer.setVisible(true);

    }

    /**
     * Clean out this view when it is discarded: exit the panel, remove the
     * popup actions, unregister from the transmitters, store the window size
     * and dispose the frame.
     */

    @Override
    public void closeView() {

        // The panel exits before the listeners are removed and the frame is disposed.
        panel.exit();


        panel.findPopupItems(refreshAction);

        if (this.eraseAction != null) {
            panel.findPopupItems(eraseAction);
        }

        EventHistoryTransmitter.getInstance().removeListener(this);
        TimeFormatTransmitter.getInstance().removeListener(this);

        // The size is saved while the frame still exists, before dispose.
        settings.setUserAndMachineSpecificValue("EventHistoryViewWidth", (int) panelContainer.getSize().getWidth());
        settings.setUserAndMachineSpecificValue("EventHistoryViewHeight", (int) panelContainer.getSize().getHeight());

        panelContainer.setVisible(false);


        panelContainer.dispose();
    }

    /**
     * Set the event list retreived from the RDCU to this view
     * @param eventList A list with HSPEvent-event objects for the event-table
     */
    @Override
    public void setEventList(List<HSPEvent> eventList) {

        // Keeps the caller's list, not a copy. refresh rebuilds the rows from it and saveFile
        // writes it.
        events = eventList;

        ArrayList eventDataList = new ArrayList();

        HashMap envDataMap = new HashMap();

        HashMap stateMap = new HashMap();

        /* create a date formatter with time zone */
        SimpleDateFormat dateFormatter = new SimpleDateFormat(TimeFormatTransmitter.dateTimeSecondFormat);
        // Timestamps are shown in the time zone of the application calendar, not in the JVM
        // default zone.
        dateFormatter.setTimeZone(com.dradara.esra.winst.WinstServices.getInstance().getHardwareConfig().getTimeZone());

        for (int i1 = 0; i1 < eventList.size(); i1++) {

            HSPEvent event = eventList.get(i1);

            ItemField[] itemFieldArray = new ItemField[4];

            itemFieldArray[0] = new ItemField(event.getEventCode(), true);
            itemFieldArray[1] = new ItemField(event.getEventName(), true);

            int status = event.getEventState();

            // Bit 0 of the state selects the text: set means "Appeared", clear means
            // "DisAppeared". For example, state 5 (binary 101) shows "Appeared".
            if ((status & 1) == 1) {
                itemFieldArray[2] = new ItemField("Appeared", true);
            }
            if ((status & 1) == 0) {
                itemFieldArray[2] = new ItemField("DisAppeared", true);
            }

            itemFieldArray[3] = new ItemField(dateFormatter.format(event.getTimeStamp()), true);

            // Bit 2 (value 4) turns the whole row red, otherwise it is black. For example, state 5
            // is red, while state 1 is black.
            if ((status & 4) == 4) {
                itemFieldArray[0].setColor(new Color(255, 0, 0));
                itemFieldArray[1].setColor(new Color(255, 0, 0));
                itemFieldArray[2].setColor(new Color(255, 0, 0));
                itemFieldArray[3].setColor(new Color(255, 0, 0));
            }

            if ((status & 4) == 0) {
                itemFieldArray[0].setColor(new Color(0, 0, 0));
                itemFieldArray[1].setColor(new Color(0, 0, 0));
                itemFieldArray[2].setColor(new Color(0, 0, 0));
                itemFieldArray[3].setColor(new Color(0, 0, 0));
            }

            // stored in eventlist for the eventtable
            eventDataList.add(i1, itemFieldArray);

            if (event.hasEnvirounmentData()) { // if HSPEvents has environment data...
                // ... create arrays with environment data and its values

                HSPEnvData[] envdata = event.getEnvData();

                // One row per environment value: its name, then its value and unit separated by
                // two spaces, e.g. "12  V".
                ItemField[][] itemFieldMatrix = new ItemField[envdata.length][2];

                for (int k = 0; k < envdata.length; k++) {
                    itemFieldMatrix[k][0] = new ItemField(envdata[k].getEnvDataName(), true);
                    itemFieldMatrix[k][1] = new ItemField(envdata[k].getEnvDataValue() + "  " + envdata[k].getEnvDataUnit(), true);

                    if (envdata[k].isBitfield()) {

                        // if the env data contains bitfield, there must be added one array for each bit,
                        // containing both that bits (name/value)

                        String[] name = envdata[k].getEnvDataStates();
                        int[] val = envdata[k].getEnvDataStatesValues();

                        ItemField[][] propertyMatrix = new ItemField[name.length][2];
                        // Names and values are paired by index, so the values array must be at
                        // least as long as the names array.
                        for (int m = 0; m < name.length; m++) {
                            propertyMatrix[m][0] = new ItemField(name[m], true);
                            propertyMatrix[m][1] = new ItemField(Integer.toString(val[m]), true);
                        }

                        // The key is the environment row array itself. Arrays use identity for
                        // equals and hashCode, so lookups must use the same array instance the
                        // panel received.
                        stateMap.put(itemFieldMatrix[k], propertyMatrix);
                    }
                }
                // Keyed by the event row array instance. Events without environment data get no
                // entry.
                envDataMap.put(itemFieldArray, itemFieldMatrix);
            }
        }

        // hand over the event rows to the view
        panel.setEventRows(eventDataList);

        // hand over environment data array and its according arrays containing bit fields to the view
        panel.setEnvDataRows(envDataMap);

        panel.setPropertyRows(stateMap);

        // Erase and refresh become available only once a list has been shown.
        if (eraseAction != null) {
            eraseAction.setEnabled(true);
        }
        refreshAction.setEnabled(true);

    }

    /**
     * Update the status panel in the UI with the given text.
     * @param status defines the text in the StatusPanel
     */
    @Override
    public void setStatusText(String status) {

        panel.setStatusMessage(status);
    }

    /**
     * Bring the EventHistoryView to the front that is, make it actually viewable.
     */

    @Override
    public void toFront() {
        panelContainer.toFront();
    }

    /**
     * Refresh the event history views content
     */
    @Override
    public void refresh() {
        // Does nothing until a list has been set. Otherwise it rebuilds all rows, e.g. so
        // timestamps follow a changed time format.
        if (events != null) {
            setEventList(events);
        }
    }

    @Override
    public void loadFile(String fileName) throws IOException {

        try {
            List<HSPEvent> events = new EventHistoryXmlFile().readEvents(fileName);
            if (!events.isEmpty()) {
                panel.setEventRows(null);
                panel.setEnvDataRows(null);
                panel.setPropertyRows(null);
                setEventList(events);
                this.events = events;
            }
        } catch (SAXException e1) {
            // Parse and transform errors are shown to the user; an IOException goes on to the
            // caller.
            showOpenError(e1);
        } catch (ParserConfigurationException e1) {
            showOpenError(e1);
        } catch (TransformerException e2) {
            showOpenError(e2);
        }
    }

    @Override
    public void saveFile(String fileName, String comment) throws FileNotFoundException, IOException {

        // Nothing is written when there are no events. The list is copied into an ArrayList for
        // the writer.
        if (events != null && events.size() > 0) {
            ArrayList temp = new ArrayList(events);
            new EventHistoryXmlFile().writeEventFile(fileName, temp, comment);
        }
    }

    /**
     * Additions one at a time are ignored here; only a whole list passed to setEventList changes
     * the content.
     */
    @Override
    public void addEventList(List<HSPEvent> events) {
    }

    @Override
    public void addEvent(HSPEvent event) {
    }
}
