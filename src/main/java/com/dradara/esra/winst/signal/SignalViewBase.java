/*
 * Shared logic for the signal views of I/O channels and process data. It builds the panels, table
 * manager and visual controls, fills tables with the signals chosen in the selector, and tracks
 * the custom signal groups. The constructor calls the abstract initPanels and initSelector before
 * it builds the TableControlManager and the signal names, so subclasses must set signalKeys and
 * bundle in those hooks. Connection changes arrive in stateChanged, which enables the actions and
 * calls the abstract start or stop. Group changes go through addSignalGroup and removeSignalGroup,
 * which recompute whether the panel may add more groups.
 */
package com.dradara.esra.winst.signal;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.ChannelAccess;
import com.dradara.data.Control;
import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.Range;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualControlView;
import com.dradara.util.visualization.VisualRange;
import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;
import com.dradara.util.visualization.chartcontrol.ChartControl;
import com.dradara.util.visualization.forcecontrol.ForceControl;
import com.dradara.util.visualization.ledcontrol.LedControl;
import com.dradara.util.visualization.metercontrol.MeterControl;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.AWTEventListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Base class for User Interface logic shared between I/O Channels and process
 * data.
 */
public abstract class SignalViewBase implements SignalGroupPopupHandler {

    /**
     * Raw list of the groups currently shown; updatePanelLimits iterates over it as
     * BoardSignalGroup, so only groups should be added.
     */
    protected List signalGroupList = new ArrayList();
    protected TableControl tableControl;
    protected Vector<ForceControl> forceControls = new Vector<ForceControl>();
    protected IPanelContainer panelContainer = FrameWork.getInstance().createPanelContainer();
    protected Settings settings = new Settings();
    protected String[] signalNames;
    protected TableControlManager tableControlManager;
    protected String[] signalKeys;
    protected KBResourceBundle bundle;
    // panels
    protected SignalPanel signalPanel;
    protected SignalSelectorPanel signalSelectorPanel;

    /**
     * Checked against each signal's permission in populateTable to decide whether the signal is
     * writable.
     */
    protected int accessRight;

    protected KBAbstractAction serviceModeAction;
    protected KBAbstractAction disableAction;
    protected KBAbstractAction serviceModeCheckAction;
    protected KBAbstractAction forceAction;

    protected boolean ioChannelMode = false;

    /**
     * Starts at 0, which is neither STATE_STOPPED nor STATE_RUNNING, so the first connect in
     * stateChanged calls start without the delay.
     */
    protected int connectionState = 0;
    protected static final int STATE_STOPPED = 1;
    protected static final int STATE_RUNNING = 2;
    private static final int MAX_CUSTOM_GROUPS = 50;

    /**
     * Idle timeout in milliseconds.
     */
    protected static final int IDLE_TIMEOUT_MS = 20 * 60 * 1000; // 20 minutes

    protected boolean connected = false;
    /**
     * Computed once when the class loads and shared by every table this class creates.
     */
    protected static final int rowHeight = ResolutionHandler.calcSizeForResolution(3);

    protected Timer idleTimer;
    protected AWTEventListener activityListener;


    public SignalViewBase() {

        // signalPanel is built before initPanels so the subclass hooks can already use it.
        signalPanel = new SignalPanel(settings, this);
        initPanels();

        initSelector();

        // By this point initPanels or initSelector must have set signalKeys and bundle; both are
        // read here and in initSignalNames, which dereferences signalKeys.
        tableControlManager = new TableControlManager(signalKeys, bundle, true);

        initSignalNames();

        // The listener is only created here; this class neither registers it with the toolkit nor
        // creates idleTimer.
        createActivityListener();
    }

    protected abstract void initPanels();

    protected abstract void initSelector();

    protected abstract void stop();

    protected abstract void start();

    protected abstract void onSignalsChanged();

    protected abstract void registerSignal(VisualSignal signal);

    /**
     * Is called if a group was selected from the panel and implements some
     * custom logic.
     *
     * @param newSelection
     */
    public abstract void onGroupSelected(BoardSignalGroup newSelection);

    protected void addSignalGroup(BoardSignalGroup customGroup) {

        signalGroupList.add(customGroup);

        // Every change to the list recomputes whether more custom groups may be added.
        updatePanelLimits(signalGroupList);
    }

    protected void removeSignalGroup(BoardSignalGroup customGroup) {
        // Removing a group that is not in the list leaves the panel limits untouched.
        if (signalGroupList.contains(customGroup)) {
            signalGroupList.remove(customGroup);
            updatePanelLimits(signalGroupList);
        }
    }

    /**
     * Checks if connection to ESRA is allowed.
     *
     * @return true if allowed, false otherwise
     */
    public Boolean isConnectionAllowed() {
        // Connection depends on the signal filter reporting a full license; populateTable also
        // passes this result to every signal it creates.
        return WinstServices.getInstance().getSignalFilter().hasFullLicense();
    }

    public TableControlManager getTableControlManager() {
        return tableControlManager;
    }

    /**
     * Factory method for creating specific controls based on type string.
     *
     * @param controlID
     * @param releaseSignalsAction -- action to be assigned to release button
     * @param forceSignalsAction -- action to be assigned to force button
     * @param parent -- the parent view that will hold the control
     * @return the newly created control
     */
    protected VisualControl createControl(int controlID,
            javax.swing.AbstractAction releaseSignalsAction,
            javax.swing.AbstractAction forceSignalsAction, VisualControlView parent) {

        // The template is looked up by ID in the project's graphical view, and its type string
        // chooses the control class; an unknown type leaves control null, which is returned
        // without position or ranges.
        Control template = WinstServices.getProject().getGraphicalview().getControl(controlID);

        VisualControl control = null;

        if (template.getType().compareTo("METER") == 0) {
            control = new MeterControl(template.getTitle(),
                    template.getUnit(),
                    template.getLowerBound(),
                    template.getHigherBound());
        } else if (template.getType().compareTo("LED") == 0) {
            control = new LedControl(template.getTitle());
        } else if (template.getType().compareTo("COLUMN") == 0) {
            control = new ChartControl(template.getTitle(),
                    template.getUnit(),
                    template.getLowerBound(),
                    template.getHigherBound());
        } else if (template.getType().compareTo("FORCE") == 0) {
            // Force control texts come from the signal resource bundle; the force action goes to
            // the force button and the release action to the release button.
            KBResourceBundle res = KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties");
            control = new ForceControl(forceSignalsAction,
                    releaseSignalsAction,
                    res.getString("force_on"),
                    res.getString("force_off"),
                    res.getString("Signal_control_mode_is_enabled."),
                    res.getString("Signal_control_mode_is_disabled."));
        } else if (template.getType().compareTo("TABLE") == 0) {
            // Table controls created here get this view's settings, while addTableView passes null
            // for them.
            control = new TableControl(signalNames, parent, settings, tableControlManager, ioChannelMode, rowHeight);
        }

        if (control != null) {
            control.setPosX(template.getPosX());
            control.setPosY(template.getPosY());
            control.setWidth(template.getWidth());
            control.setHeight(template.getHeight());

            // Each non-null range in the template becomes a VisualRange whose colour is built from
            // the stored int.
            for (int i = 0; i < template.getRanges().size(); i++) {
                Range rangeXml = (Range) template.getRanges().get(i);
                if (rangeXml != null) {
                    control.addRange(new VisualRange(rangeXml.getLowerBound(), rangeXml.getHigherBound(),
                            new Color(rangeXml.getColor())));
                }
            }
        }
        return control;
    }

    public IPanelContainer getPanelContainer() {
        return panelContainer;
    }

    protected void setAllForceStates(boolean forcing) {
        for (int i = 0; i < forceControls.size(); i++) {
            forceControls.get(i).setForceState(forcing);
        }
    }

    protected void createActivityListener() {
        activityListener = new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                // Any dispatched AWT event restarts the idle countdown, but only while the timer
                // is running, so a stopped timer stays stopped; idleTimer must be set before this
                // listener receives events.
                if (idleTimer.isRunning()) {
                    idleTimer.restart();
                }
            }
        };

    }

    /**
     * returns the forcible channels which are still active
     *
     * @param forcedList
     * @param current
     * @return
     */
    protected Vector<VisualSignal> filterActiveForcedSignals(Vector<VisualSignal> forcedList, List current) {

        // Entries that are inactive, or whose channel is not in current, are removed from
        // forcedList itself. The index steps back after each removal because the next entry shifts
        // into the same slot: removing index 2 of five entries moves the old index 3 to index 2,
        // which is checked next.
        for (int i = 0; i < forcedList.size(); i++) {
            if (!forcedList.get(i).isActive() || !current.contains(forcedList.get(i).getChannel())) {
                forcedList.remove(i);
                i--;
            }
        }
        return forcedList;
    }

    protected void attachTableManager() {
        // Saved column widths are restored before the column menu is attached to the panel, and
        // the menu starts hidden.
        tableControlManager.restoreColumnWidths();

        signalPanel.addColumnMenu(tableControlManager.getColumnMenu());
        tableControlManager.getColumnMenu().setVisible(false);
    }

    public void addTableView(VisualControlView view, BoardSignalGroup customGroup) {
        // The new table replaces tableControl. Hidden columns are removed before the table is
        // added to the view, and then the group is recorded, which updates the panel limits.
        tableControl = new TableControl(signalNames, view, null, tableControlManager, ioChannelMode, rowHeight);
        tableControlManager.removeHiddenColumns();
        view.addVisualControl(tableControl);
        addSignalGroup(customGroup);
    }

    public Settings getSettings() {
        return settings;
    }

    public void populateTable(VisualControlView currentView, TableControl tc) {
        // The table is emptied first, so afterwards it holds only the current selection.
        tc.clearSignals();
        for (BoardSignal bs : getSignalSelectorPanel().getSelectedSignals()) {
            Permission permission;
            // Process data carries its own permission; any other signal must be a ChannelAccess,
            // whose channel supplies the permission.
            if (bs.getSignal() instanceof ProcessData) {
                permission = ((ProcessData) bs.getSignal()).getPermission();
            } else {
                permission = ((ChannelAccess) bs.getSignal()).getChannel().getPermission();
            }
         
            // Write access depends on accessRight, and each new signal is registered with the
            // subclass before it is added to the table.
            VisualSignal sig = VisualSignalFactory.get().createSignal(Color.BLACK, bs,
                    bs.getSignal().getName(),
                    permission.isWritePermissionGranted(accessRight),
                    tc, 
                    forceAction, isConnectionAllowed()); 

            registerSignal(sig);
            tc.addSignal(sig, 0);
        }
    }

    public SignalPanel getSignalPanel() {
        return signalPanel;
    }

    public SignalSelectorPanel getSignalSelectorPanel() {
        return signalSelectorPanel;
    }

    public KBAbstractAction getDisableAction() {
        return disableAction;
    }

    public KBAbstractAction getServiceModeAction() {
        return serviceModeAction;
    }

    public KBAbstractAction getServiceModeCheckAction() {
        return serviceModeCheckAction;
    }

    /**
     * Removes the selected custom group from the panel and from the project
     * data.
     */
    void removeSelectedGroup() {

        // The group is removed from this view's list first, then from the project.
        BoardSignalGroup customGroup = getSignalPanel().getSelectedGroup();
        removeSignalGroup(customGroup);
        // and from project
        if (isIoChannelMode()) {
            // A project group is treated as the same group when it is custom and has the same name
            // and the same member count; each such group is removed.
            for (BoardSignalGroup bsg : WinstServices.getProject().getIOChannelGroups()) {
                if (bsg.isCustomSignalGroup()) {
                    if (bsg.getName().equals(customGroup.getName())) {
                        if (bsg.getMembers().size() == customGroup.getMembers().size()) {
                            WinstServices.getProject().removeIOChannelGroup(bsg);
                        }
                    }
                }
            }
        } else {
            for (BoardSignalGroup bsg : WinstServices.getProject().getPDGroups()) {
                if (bsg.isCustomSignalGroup()) {
                    if (bsg.getName().equals(customGroup.getName())) {
                        if (bsg.getMembers().size() == customGroup.getMembers().size()) {
                            WinstServices.getProject().removePDGroup(bsg);
                        }
                    }
                }
            }
        }

        // The row is looked up before the group leaves the table model so the row above can be
        // selected afterwards; removing the first row passes -1 to selectRow.
        int row = getSignalPanel().groupJTableModel.indexOf(customGroup);
        // remove from the group table
        getSignalPanel().groupJTableModel.remove(customGroup);
        getSignalPanel().selectRow(row - 1);
    }

    public void stateChanged(int newState, AbstractConnection connection) {

        // state 0: connected, state 1: disconnected
        boolean isConnected = newState == 0;

        // Only state 0 enables the service mode and disable actions; any other state disables
        // them.
        serviceModeAction.setEnabled(isConnected);
        disableAction.setEnabled(isConnected);
        // Disconnecting stops the view, unchecks service mode, switches all signal states off and
        // records STATE_STOPPED.
        if (newState == 1) {
            stop();
            serviceModeAction.setChecked(false);
            signalPanel.disableSignalState();
            // update connection state
            connectionState = STATE_STOPPED;
        } else {
            // Any state other than 1 reaches this branch. After a recorded stop, the calling
            // thread sleeps 5000 ms before falling through to start; from any other recorded
            // state, start runs at once.
            switch (connectionState) {
                case STATE_STOPPED: {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // falls through to start()
                default:
                    start();
                    break;
            }
        }

        // connected is true only for state 0.
        connected = newState == 0;
    }

    /**
     *
     * @return true if it is in IO channel mode, otherwise this is in Process
     * data mode
     */
    public boolean isIoChannelMode() {
        return ioChannelMode;
    }

    /**
     * Asks the user whether to continue changing the selected signals while
     * service mode is on.
     *
     * @return true if service mode is off or the user wants to continue
     *
     */
    public boolean confirmChangeWhenServiceMode() {
        boolean ret = true;

        // The dialog appears only while service mode is checked, and any answer other than Yes
        // returns false.
        if (getServiceModeCheckAction().getChecked()) {
            ret = KBJOptionPane.showConfirmDialog(FrameWork.getInstance().getMainFrame(),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.signal.SignalProperties").getString("Changing_the_selected_signals_the_service_mode_goes_off._Do_you_want_to_continue?"),
                    ioChannelMode ? WinstServices.getResourceBundle().getString("I/O_Channels") : WinstServices.getResourceBundle().getString("Process_Data"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;

        }


        return ret;
    }

    /**
     *
     * @return true if service mode is not activated or the user confirms the
     * change of the group selection, otherwise false
     */
    @Override
    public boolean isSelectable() {

        boolean ret = true;

        // Same check as confirmChangeWhenServiceMode but with the group wording; false means the
        // group change was not confirmed.
        if (getServiceModeCheckAction().getChecked()) {
                ret = KBJOptionPane.showConfirmDialog(FrameWork.getInstance().getMainFrame(),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.signal.SignalProperties").getString("Changing_the_selected_group_the_service_mode_goes_off._Do_you_want_to_continue?"),
                    ioChannelMode ? WinstServices.getResourceBundle().getString("I/O_Channels") : WinstServices.getResourceBundle().getString("Process_Data"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;

        }

        return ret;
    }

    /**
     * Initializes an array of signal names from the resource bundle, according
     * to signal keys known in advance.
     *
     */
    private void initSignalNames() {
        // Names follow the order of signalKeys, so signalNames[i] is the text for signalKeys[i].
        signalNames = new String[signalKeys.length];
        for (int i = 0; i < signalNames.length; i++) {
            signalNames[i] = bundle.getString(signalKeys[i]);
        }
    }
    
     /**
     *
     * counts the custom groups in the given list and enables adding further
     * custom groups only while there are fewer than the maximum
     *
     * @param bsgList the current signal groups
     *
     */
    protected void updatePanelLimits(List<BoardSignalGroup> bsgList) {

        int counter = 0;

        // With fewer than MAX_CUSTOM_GROUPS groups in total there cannot be that many custom ones,
        // so adding stays enabled without counting. Otherwise only custom groups count: 60 groups
        // of which 10 are custom still allow adding, while 50 custom groups disable it.
        if(bsgList.size()< MAX_CUSTOM_GROUPS){
            getSignalPanel().setAddGroupEnabled(true);
        }else{
            for (BoardSignalGroup bsg : bsgList) {
                if (bsg.isCustomSignalGroup()){
                    counter++;
                }
            }
            if(counter < MAX_CUSTOM_GROUPS){
                getSignalPanel().setAddGroupEnabled(true);
            }else{
                getSignalPanel().setAddGroupEnabled(false);
            }
        }
    }
    
    public abstract BoardSignalGroup createCustomGroup(BoardSignalGroup template);
    
    public abstract int  getGroupLimit();
}
