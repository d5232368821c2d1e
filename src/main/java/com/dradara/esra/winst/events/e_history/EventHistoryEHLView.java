/*
 * Shows event history in an EventHistoryEHLPanel inside a framework internal frame, restoring the
 * frame's position, size and sort order from per-user-and-machine settings and writing them back
 * in closeView. A non-null create action makes it a standalone viewer: its exit action, file
 * loading and closing affect only this frame. Without one, as EventHistoryView.createInstance
 * builds it, it creates and registers the shared save, erase, refresh, stop and name-view actions,
 * listens to EventHistoryTransmitter and DescriptionNameBroadcaster, and sends loaded files
 * through the transmitter. Event additions and clears reach the panel through
 * SwingUtilities.invokeLater, so they run later on the event thread in the order they were queued.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.PanelContainerInternalFrame;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.events.common.ChangeViewOfEventNameAction;
import com.dradara.esra.winst.events.common.DescriptionNameBroadcaster;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class EventHistoryEHLView extends EventHistoryView {

    private FrameWork frameWork=null;
    protected EventHistoryEHLPanel ehlPanel;
    private final Settings settings = new Settings();
    /**
     * Set once in the constructor from whether a create action was passed; the constructor,
     * loadFile, closeView and close all branch on it to pick between standalone and shared
     * behaviour.
     */
    private boolean hasCreateAction = false;

    /**
     * Created only in createActions, so it stays null for a standalone viewer, and close removes
     * it only in the shared case.
     */
    protected ChangeViewOfEventNameAction eventNameViewAction;

    /**
     * Shared or standalone mode depends only on createAction; this overload just supplies a new,
     * empty panel.
     */
    public EventHistoryEHLView(CreateAction createAction,int accessRight) {
        this(createAction, new EventHistoryEHLPanel(),accessRight);
    }

    public EventHistoryEHLView(CreateAction createAction, EventHistoryEHLPanel ehlPanel,int accessRight)
    {
        // Must be set before the exit action is chosen and before the action block further down,
        // both of which test it.
        hasCreateAction = (createAction != null);
        this.ehlPanel = ehlPanel;

        frameWork = FrameWork.getInstance();
        // panelContainer is the inherited field that the base class and every method here use for
        // the frame.
        panelContainer = frameWork.createPanelContainer();

        if (hasCreateAction) {
            panelContainer.addExitAction(new EHLViewExitAction(createAction, this));
        } else {
            panelContainer.addExitAction(GridEventHistoryCreateAction.getExitAction());
        }
        panelContainer.getContentPane().add(ehlPanel);
        String title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History");
        panelContainer.setTitle(title);
        // The 16-pixel toolbar GIF is scaled by ResolutionHandler; the same icon labels the action
        // group registered below.
        ImageIcon eventHistoryWindowIcon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/EventHistory16.gif")));
        panelContainer.setIcon(eventHistoryWindowIcon);
        // Falls back to (0,0) and 640x480 when nothing is stored; the keys match the ones
        // closeView writes, so the frame reopens where it was closed.
        panelContainer.setLocation(settings.getUserAndMachineSpecificValue("EventHistoryEHLViewX", 0),
                                    settings.getUserAndMachineSpecificValue("EventHistoryEHLViewY", 0));
        panelContainer.setSize(settings.getUserAndMachineSpecificValue("EventHistoryEHLViewWidth", 640),
                               settings.getUserAndMachineSpecificValue("EventHistoryEHLViewHeight", 480));
        WinSTHelpService.setHelpIDString((JComponent)panelContainer, "ser_eventhistory");
        int sortColumn;
        boolean sortOrder;
        // ESRA and DCU setups keep separate sort keys and defaults, column 5 versus column 3; the
        // stored flag is whatever isSortAscending returned at the last close.
        if( WinstServices.isEsraService()){
            sortColumn = settings.getUserAndMachineSpecificValue("ESRASortColumn", 5);
            sortOrder = settings.getUserAndMachineSpecificValue("ESRASortOrder", true);
        }
        else{
            sortColumn = settings.getUserAndMachineSpecificValue("DCUSortColumn", 3);
            sortOrder = settings.getUserAndMachineSpecificValue("DCUSortOrder", true);
        }
        ehlPanel.sortByColumn(sortColumn,sortOrder);

        // createActions has to run before the action group is added, because refreshAction
        // supplies the group's category and stays null until then.
        if (!hasCreateAction) {
            createActions(accessRight);
            frameWork.addActionGroup(eventHistoryWindowIcon, refreshAction.getActionCategory(), title);
            // eraseAction exists only when some BSW config grants clear permission for this access
            // right, so the popup may have no erase entry.
            if (eraseAction != null) {
                ehlPanel.addPopupAction(eraseAction);
            }
            ehlPanel.addPopupAction(saveAction);
            ehlPanel.addPopupAction(refreshAction);
            ehlPanel.addPopupActionEntry(eventNameViewAction, true);

            // These registrations are undone in closeView, again only when there is no create
            // action.
            EventHistoryTransmitter.getInstance().addListener(this);
            DescriptionNameBroadcaster.getInstance().addListener(ehlPanel);

        }
        // Registered in both modes, and closeView always removes it.
        TimeFormatTransmitter.getInstance().addListener(this);
        panelContainer.setVisible(true);

    }

    @Override
    public void setStatusText(String newText) {
        FrameWork.getInstance().getStatusBar().setStatusText(newText);
    }

    @Override
    public void toFront()
    {
        panelContainer.toFront();
    }

    @Override
    public void refresh()
    {
        SwingUtilities.invokeLater(() -> ehlPanel.refreshTable());
    }

    @Override
    public void loadFile(String fileName) throws IOException {
        try {
            // readEvents returns an empty list rather than null when the file holds no Event
            // elements, so loading such a file still clears the view.
            List<HSPEvent> events = (new EventHistoryXmlFile()).readEvents(fileName);
            if (events != null) {
                if (hasCreateAction) {
                    // clearEventList and addEventList both queue with invokeLater, so the clear
                    // runs before the new events are added.
                    clearEventList();
                    this.addEventList(events);
                    panelContainer.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History")+" ("+fileName+")");
                    FrameWork.getInstance().getDesktopPane().activateFrame((PanelContainerInternalFrame)panelContainer);
                } else {
                    // In shared mode the events go to EventHistoryTransmitter instead of straight
                    // to the panel; this view is registered with it as a listener.
                    EventHistoryTransmitter.getInstance().clearEventList();
                    EventHistoryTransmitter.getInstance().addEventList(events);
                }
            }
        } catch (SAXException | ParserConfigurationException | TransformerException e) {
            showOpenError(e);
        }

    }

    @Override
    public void saveFile(String fileName, String comment) throws FileNotFoundException, IOException
    {
        List<HSPEvent> events = ehlPanel.getEvents();
        // A null or empty panel list writes nothing, so no file is created.
        if ((events != null) && (events.size()>0)) {
            EventHistoryXmlFile xmlFileHandler = new EventHistoryXmlFile();
            xmlFileHandler.writeEventFile(fileName, events,comment);
        }
    }

    @Override
    protected void closeView()
    {
        //  Unregister from broadcasters
        if (!hasCreateAction) {
            DescriptionNameBroadcaster.getInstance().removeListener(ehlPanel);
            EventHistoryTransmitter.getInstance().removeListener(this);
        }
        TimeFormatTransmitter.getInstance().removeListener(this);
        // Storing window size and view setting to properties
        settings.setUserAndMachineSpecificValue("EventHistoryEHLViewWidth", (int)panelContainer.getSize().getWidth());
        settings.setUserAndMachineSpecificValue("EventHistoryEHLViewHeight", (int)panelContainer.getSize().getHeight());
        settings.setUserAndMachineSpecificValue("EventHistoryEHLViewX", panelContainer.getLocation().x);
        settings.setUserAndMachineSpecificValue("EventHistoryEHLViewY", panelContainer.getLocation().y);

        KBSwingExecutor.execute(() -> {
            int sortColumn = ehlPanel.getSortColumn();
            boolean sortOrder = ehlPanel.isSortAscending();

            // Keys are picked by service type here, the same way the constructor reads them.
            if(WinstServices.isEsraService())
            {
                settings.setUserAndMachineSpecificValue("ESRASortColumn", sortColumn);
                settings.setUserAndMachineSpecificValue("ESRASortOrder", sortOrder);
            }
            else{
                settings.setUserAndMachineSpecificValue("DCUSortColumn", sortColumn);
                settings.setUserAndMachineSpecificValue("DCUSortOrder", sortOrder);
            }
            // Hiding and disposing happen only after the sort state has been read from the panel
            // inside the same task.
            panelContainer.setVisible(false);
            panelContainer.dispose();
        });

    }

    @Override
    public void addEventList(List<HSPEvent> events){
        // The list is handed to the panel later on the event thread, so the caller should not
        // change it afterwards.
        SwingUtilities.invokeLater(() -> {
            ehlPanel.addEvents(events);
        });
    }

    @Override
    public void addEvent(HSPEvent event) {
        SwingUtilities.invokeLater(() -> {
            ehlPanel.addEvent(event);
        });
    }

    @Override
    public void clearEventList()
    {
        if (ehlPanel != null) {
            SwingUtilities.invokeLater(() -> {
                ehlPanel.clearEvents();
            });
        }
    }

    @Override
    protected void createActions(int accessRight) {
        super.createActions(accessRight);
        // The category string is the localized Event_History.Category with ".TwoState" appended;
        // this action is kept separate from the actions the base class creates.
        eventNameViewAction = new ChangeViewOfEventNameAction(1, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History.Category") + ".TwoState");
        FrameWork.getInstance().addAction(eventNameViewAction);
        DescriptionNameBroadcaster.getInstance().addListener(eventNameViewAction);
    }

    @Override
    public void close()
    {
        // The shared view also runs the base close, which clears the static instance and removes
        // the base actions; a standalone viewer registered none of these, so it only closes its
        // frame.
        if (!hasCreateAction) {
            FrameWork.getInstance().removeAction(eventNameViewAction);
            DescriptionNameBroadcaster.getInstance().removeListener(eventNameViewAction);
            super.close();
        } else {
            closeView();
        }
    }
}
