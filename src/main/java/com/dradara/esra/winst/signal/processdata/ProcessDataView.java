package com.dradara.esra.winst.signal.processdata;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.Control;
import com.dradara.data.ProcessData;
import com.dradara.data.SignalVisualization;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.processdata.IPDNetVarServiceListener;
import com.dradara.esra.service.processdata.PDForceSignal;
import com.dradara.esra.service.processdata.PDNVBusinessLogic;
import com.dradara.esra.service.processdata.ProcessDataException;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.signal.ShowOnlyNonCustomGroupAction;
import com.dradara.esra.winst.signal.SignalViewBase;
import com.dradara.esra.winst.signal.TableControl;
import com.dradara.util.ILogView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.MlsString;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualControlView;
import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;
import com.dradara.util.visualization.forcecontrol.ForceControl;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The process data window: the process data groups of the project on the left, the values of the
 * selected group on the right. Values are read while the window is connected and not paused;
 * forcing writes the typed values of the forcible signals until they are released.
 */
public class ProcessDataView extends SignalViewBase {

    static final String BUNDLE = "com/dradara/esra/winst/signal/SignalProperties";

    /**
     * Column keys of the signal table, in the order of the cells of ProcessDataSignal.
     */
    static final String[] COLUMN_KEYS = { "Name", "Node", "Value", "Unit", "Force_value", "Description", "Board" };

    final ProcessDataCreateAction createAction;

    private ProcessDataPauseSignalAction pauseAction;
    private ProcessDataForceSignalAction forceSignalAction;
    private ProcessDataReleaseSignalAction releaseAction;
    private KBAbstractAction visualCheckBox;
    private ProcessDataExitAction exitAction;

    private final PDNVBusinessLogic businessLogic = new PDNVBusinessLogic();
    private final ILogView logView = LogViewTransmitter.create();

    /**
     * Signals shown in the table, in table order; values are only taken for these.
     */
    private final List<BoardSignal> shownSignals = new ArrayList<BoardSignal>();
    private final List<VisualSignal> visualSignals = new ArrayList<VisualSignal>();
    private final List<JDialog> graphicalViews = new ArrayList<JDialog>();
    private boolean reading = false;
    private boolean forcing = false;

    private final IPDNetVarServiceListener valueListener = new IPDNetVarServiceListener() {

        @Override
        public void setValue(int node, BoardSignal processData, long value, long timeStamp) {
            if (isShown(processData)) {
                VisualSignalFactory.get().setCurrentValue(processData, (double) value);
            }
        }

        @Override
        public void setValue(int node, BoardSignal processData, String value, long timeStamp) {
            if (isShown(processData)) {
                VisualSignalFactory.get().setCurrentValue(processData, value);
            }
        }

        @Override
        public void failure(CommunicationException ce, List boardSignalList) {
            readFailed(ce.getMessage(), boardSignalList);
        }

        @Override
        public void failure(int node, ProcessDataException pde, List boardSignalList) {
            readFailed(KBResourceBundle.getBundle(BUNDLE).getString("Process_data_of_node_not_configured",
                    new Object[] { Integer.valueOf(node) }), boardSignalList);
        }

        @Override
        public void failureServiceMode(CommunicationException ce, List boardSignalList) {
            if (ce != null) {
                writeFailed(ce.getMessage());
            }
        }

        @Override
        public void failureServiceMode(int node, ProcessDataException pde, List boardSignalList) {
            if (pde != null) {
                writeFailed(KBResourceBundle.getBundle(BUNDLE).getString("Process_data_of_node_not_configured",
                        new Object[] { Integer.valueOf(node) }));
            }
        }

        @Override
        public void sendTrigger(int node, long timeStamp) {
        }

        @Override
        public void setForcedSignalList(List<PDForceSignal> signalList, long timeStamp) {
            List<BoardSignal> forced = new ArrayList<BoardSignal>();
            for (PDForceSignal signal : signalList) {
                forced.add(signal.getSignal());
            }
            ProcessDataTransmitter.get().setSignalsForced(!forced.isEmpty(), forced);
        }
    };

    public ProcessDataView(ProcessDataCreateAction createAction) {
        super();
        this.createAction = createAction;
        pauseAction = new ProcessDataPauseSignalAction(this);
        forceSignalAction = new ProcessDataForceSignalAction(this);
        releaseAction = new ProcessDataReleaseSignalAction(this);
        visualCheckBox = new VisualCheckBoxAction();
        // The signals of the table call the visual signal action; the toolbar force button forces.
        forceAction = new ProcessDataSignalAction(this);
        serviceModeAction = releaseAction;
        serviceModeCheckAction = releaseAction;
        disableAction = forceSignalAction;
        exitAction = new ProcessDataExitAction(createAction, this);

        boolean online = WinstConnectionManager.getInstance().isConnected();
        forceSignalAction.setEnabled(online);
        releaseAction.setEnabled(false);

        idleTimer = new Timer(IDLE_TIMEOUT_MS, e -> releaseAction.stop());
        idleTimer.setRepeats(false);
        Toolkit.getDefaultToolkit().addAWTEventListener(activityListener,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);

        FrameWork frameWork = FrameWork.getInstance();
        frameWork.addAction(pauseAction);
        frameWork.addAction(forceSignalAction);
        frameWork.addAction(releaseAction);
        frameWork.addAction(visualCheckBox);
        frameWork.addExitAction(exitAction);

        attachTableManager();
        tableControlManager.setPhysicalView(settings.getUserAndMachineSpecificValue("physicalView", true));
        JPanel content = new JPanel(new BorderLayout());
        content.add(signalPanel, BorderLayout.CENTER);
        panelContainer.getContentPane().add(content);
        panelContainer.addExitAction(exitAction);
        panelContainer.setTitle(WinstServices.getResourceBundle().getString("Process_Data"));
        panelContainer.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/com/dradara/brick/graphics/toolbarButtons/ProcessData16_0.gif"))));
        panelContainer.setSize(ResolutionHandler.calcSizeForResolution(800), ResolutionHandler.calcSizeForResolution(500));
        Object location = settings.getUserAndMachineSpecificValue("location", (Object) null);
        if (location instanceof Point) {
            panelContainer.setLocation((Point) location);
        }

        signalPanel.applyFilter();
        updatePanelLimits(signalGroupList);
        panelContainer.setVisible(true);
        signalPanel.selectRow(0);
        if (online) {
            start();
        }
    }

    @Override
    protected void initPanels() {
        bundle = KBResourceBundle.getBundle(BUNDLE);
        signalKeys = COLUMN_KEYS;
        ioChannelMode = false;
        accessRight = ProcessDataCreateAction.getLevel();
    }

    @Override
    protected void initSelector() {
        signalGroupList.addAll(WinstServices.getProject().getPDGroups());
        signalSelectorPanel = new ProcessDataSelectorPanel(signalGroupList, FrameWork.getInstance().getMainFrame());
    }

    // ------------------------------------------------------------------------------------------
    // Members used by the actions of the window
    // ------------------------------------------------------------------------------------------

    IPanelContainer getFrame() {
        return panelContainer;
    }

    Settings getPreferences() {
        return settings;
    }

    KBAbstractAction getPauseAction() {
        return pauseAction;
    }

    KBAbstractAction getForceAction() {
        return forceSignalAction;
    }

    KBAbstractAction getReleaseAction() {
        return releaseAction;
    }

    KBAbstractAction getVisualCheckBox() {
        return visualCheckBox;
    }

    void toFront() {
        panelContainer.toFront();
    }

    /**
     * Starts reading the shown signals, if connected and something is shown.
     */
    @Override
    protected synchronized void start() {
        stopReading();
        AbstractTCHConnection connection = connection();
        List<BoardSignal> signals = new ArrayList<BoardSignal>(shownSignals);
        if (connection == null || signals.isEmpty()) {
            return;
        }
        List<IPDNetVarServiceListener> listeners = new ArrayList<IPDNetVarServiceListener>();
        listeners.add(valueListener);
        if (createAction.getRecordingView() != null) {
            listeners.add(createAction.getRecordingView());
        }
        try {
            businessLogic.startRead(signals, connection, listeners);
            reading = true;
            pauseAction.setChecked(false);
        } catch (ProcessDataException | CommunicationException e) {
            readFailed(e.getMessage(), signals);
        }
    }

    /**
     * Stops reading; forced values stay forced until released.
     */
    @Override
    protected synchronized void stop() {
        stopReading();
    }

    /**
     * @return the connection to the device, null while none is established
     */
    private static AbstractTCHConnection connection() {
        return WinstConnectionManager.getInstance().isConnected() ? WinstConnectionManager.getInstance().getTchConnection() : null;
    }

    private void stopReading() {
        if (reading) {
            businessLogic.stopRead();
            reading = false;
        }
    }

    @Override
    public void stateChanged(int newState, AbstractConnection connection) {
        if (newState == 1) {
            // Without a connection nothing stays forced.
            endForcing();
        }
        super.stateChanged(newState, connection);
    }

    /**
     * Writes the typed values of the forcible shown signals and keeps them forced until released.
     */
    void forceSignals() {
        AbstractTCHConnection connection = connection();
        if (connection == null || tableControl == null) {
            return;
        }
        List<BoardSignal> signals = new ArrayList<BoardSignal>();
        List<Long> values = new ArrayList<Long>();
        for (VisualSignal signal : tableControl.getForcedSignalList()) {
            signals.add((BoardSignal) signal.getChannel());
            values.add(Long.valueOf((long) signal.getForcibleValue()));
        }
        if (signals.isEmpty()) {
            KBErrorDialog.showMessageDialog(WinstServices.getResourceBundle().getString("Process_Data"),
                    bundle.getString("No_forcible_signal_is_shown."), panelContainer.getContentPane());
            return;
        }
        long[] raw = new long[values.size()];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = values.get(i);
        }
        List<IPDNetVarServiceListener> listeners = new ArrayList<IPDNetVarServiceListener>();
        listeners.add(valueListener);
        if (createAction.getRecordingView() != null) {
            listeners.add(createAction.getRecordingView());
        }
        try {
            businessLogic.startWrite(signals, raw, connection, listeners);
            forcing = true;
            releaseAction.setEnabled(true);
            releaseAction.setChecked(true);
            setAllForceStates(true);
            ProcessDataTransmitter.get().setSignalsForced(true, signals);
            ProcessDataTransmitter.get().setSignalsLocked(true, signals);
            idleTimer.restart();
        } catch (ProcessDataException | CommunicationException e) {
            businessLogic.stopWrite();
            writeFailed(e.getMessage());
        }
    }

    /**
     * Releases every forced signal.
     */
    void releaseSignals() {
        endForcing();
    }

    private void endForcing() {
        if (forcing) {
            businessLogic.stopWrite();
            forcing = false;
        }
        idleTimer.stop();
        setAllForceStates(false);
        releaseAction.setChecked(false);
        releaseAction.setEnabled(false);
        ProcessDataTransmitter.get().setSignalsForced(false, Collections.<BoardSignal>emptyList());
        ProcessDataTransmitter.get().setSignalsLocked(false, Collections.<BoardSignal>emptyList());
    }

    /**
     * Ends reading and forcing when the window closes.
     */
    void terminate() {
        stop();
        endForcing();
        Toolkit.getDefaultToolkit().removeAWTEventListener(activityListener);
        FrameWork.getInstance().removeAction(visualCheckBox);
        for (JDialog dialog : graphicalViews) {
            dialog.dispose();
        }
        graphicalViews.clear();
    }

    // ------------------------------------------------------------------------------------------
    // Groups and table
    // ------------------------------------------------------------------------------------------

    @Override
    public void onGroupSelected(BoardSignalGroup newSelection) {
        if (forcing) {
            endForcing();
        }
        List<BoardSignal> readable = new ArrayList<BoardSignal>();
        for (BoardSignal member : newSelection.getMembers()) {
            if (((ProcessData) member.getSignal()).getPermission().isReadPermissionGranted(accessRight)) {
                readable.add(member);
            }
        }
        signalSelectorPanel.setSelectedSignals(readable);
        SignalControlView view = new SignalControlView();
        view.setSizingMode(false);
        tableControl = new TableControl(signalNames, view, null, tableControlManager, false, rowHeight);
        tableControlManager.removeHiddenColumns();
        view.addVisualControl(tableControl);
        synchronized (this) {
            visualSignals.clear();
            populateTable(view, tableControl);
            shownSignals.clear();
            shownSignals.addAll(readable);
        }
        signalPanel.setGroupView(view);
        onSignalsChanged();
        // Opens the graphical view of the group as well, if asked for.
        forceAction.actionPerformed(null);
    }

    @Override
    protected void registerSignal(VisualSignal signal) {
        visualSignals.add(signal);
    }

    /**
     * Reads the new set of signals, unless paused or offline.
     */
    @Override
    protected void onSignalsChanged() {
        if (reading || (!pauseAction.getChecked() && WinstConnectionManager.getInstance().isConnected())) {
            start();
        }
    }

    private synchronized boolean isShown(BoardSignal signal) {
        return shownSignals.contains(signal);
    }

    @Override
    public BoardSignalGroup createCustomGroup(BoardSignalGroup template) {
        String name = JOptionPane.showInputDialog(signalPanel, bundle.getString("Name_of_the_new_group"),
                template != null ? template.getName() : "");
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        BoardSignalGroup group = new BoardSignalGroup(new MlsString(null, name.trim()), true, nextGroupId(), true);
        if (template != null) {
            group.setMembers(template.getMembers());
        }
        WinstServices.getProject().addPDGroup(group);
        return group;
    }

    private int nextGroupId() {
        int id = 0;
        for (BoardSignalGroup group : WinstServices.getProject().getPDGroups()) {
            id = Math.max(id, group.getId());
        }
        return id + 1;
    }

    @Override
    public int getGroupLimit() {
        return 50;
    }

    @Override
    public void populatePopupMenu(BoardSignalGroup boardSignalGroup, JPopupMenu popupMenu) {
        popupMenu.add(new JMenuItem(new ShowOnlyNonCustomGroupAction(signalPanel)));
    }

    // ------------------------------------------------------------------------------------------
    // Graphical view
    // ------------------------------------------------------------------------------------------

    /**
     * Opens the graphical view of the selected group, if the project defines one for it.
     */
    void openVisualSignal() {
        final BoardSignalGroup group = signalPanel.getSelectedGroup();
        if (group == null || !group.isGraphicalGroup()) {
            return;
        }
        SwingUtilities.invokeLater(() -> showGraphicalView(group));
    }

    private void showGraphicalView(BoardSignalGroup group) {
        SignalControlView view = new SignalControlView();
        Map<Integer, VisualControl> controls = new HashMap<Integer, VisualControl>();
        int width = 0;
        int height = 0;
        for (SignalVisualization visualization : group.getSignalsVisualization()) {
            VisualControl control = controls.get(visualization.getControlID());
            if (control == null) {
                Control template = WinstServices.getProject().getGraphicalview().getControl(visualization.getControlID());
                if (template == null) {
                    continue;
                }
                control = createControl(visualization.getControlID(), releaseAction, forceSignalAction, view);
                if (control == null) {
                    continue;
                }
                view.addVisualControl(control);
                controls.put(visualization.getControlID(), control);
                width = Math.max(width, template.getPosX() + template.getWidth());
                height = Math.max(height, template.getPosY() + template.getHeight());
            }
            BoardSignal member = memberOf(group, visualization);
            if (member != null) {
                ProcessData data = (ProcessData) member.getSignal();
                VisualSignal signal = VisualSignalFactory.get().createSignal(new Color(visualization.getColor()), member,
                        data.getName(), visualization.isForcible() && data.getPermission().isWritePermissionGranted(accessRight),
                        control, forceAction, isConnectionAllowed());
                control.addSignal(signal, 0);
            }
        }
        Control forceTemplate = WinstServices.getProject().getGraphicalview().getControl(group.getForceControlID());
        if (forceTemplate != null) {
            VisualControl control = createControl(group.getForceControlID(), releaseAction, forceSignalAction, view);
            if (control instanceof ForceControl) {
                forceControls.add((ForceControl) control);
                ((ForceControl) control).setForceState(forcing);
                view.addVisualControl(control);
                width = Math.max(width, forceTemplate.getPosX() + forceTemplate.getWidth());
                height = Math.max(height, forceTemplate.getPosY() + forceTemplate.getHeight());
            }
        }
        JDialog dialog = FrameWork.getInstance().createDialog(false);
        dialog.setTitle(group.getName());
        dialog.getContentPane().add(view);
        view.setPreferredSize(new Dimension(Math.max(width, 200), Math.max(height, 100)));
        dialog.pack();
        dialog.setLocationRelativeTo(signalPanel);
        graphicalViews.add(dialog);
        dialog.setVisible(true);
    }

    private static BoardSignal memberOf(BoardSignalGroup group, SignalVisualization visualization) {
        for (BoardSignal member : group.getMembers()) {
            if (member.getSignal() == visualization.getSig()) {
                return member;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Failures
    // ------------------------------------------------------------------------------------------

    private void readFailed(String message, List signals) {
        reading = false;
        logView.println(System.currentTimeMillis(), ILogView.ERROR,
                WinstServices.getResourceBundle().getString("Process_Data"), message);
        SwingUtilities.invokeLater(() -> {
            signalPanel.disableSignalState();
            pauseAction.setChecked(true);
        });
    }

    private void writeFailed(final String message) {
        logView.println(System.currentTimeMillis(), ILogView.ERROR,
                WinstServices.getResourceBundle().getString("Process_Data"), message);
        SwingUtilities.invokeLater(() -> {
            endForcing();
            KBErrorDialog.showMessageDialog(WinstServices.getResourceBundle().getString("Process_Data"),
                    bundle.getString("Forcing_failed", new Object[] { message }), panelContainer.getContentPane());
        });
    }

    /**
     * Shows the table or graphical controls of the window; out-of-range values are reported.
     */
    private class SignalControlView extends VisualControlView {

        @Override
        public void onInvalidForceValue(VisualSignal vSig, double value) {
            KBErrorDialog.showMessageDialog(WinstServices.getResourceBundle().getString("Process_Data"),
                    bundle.getString("Value_out_of_range", new Object[] { vSig.getName(), Double.toString(value) }), this);
        }

        @Override
        public void onInvalidCurrentValue(VisualSignal vSig, double value) {
            logView.println(System.currentTimeMillis(), ILogView.WARNING, vSig.getName(),
                    bundle.getString("Value_out_of_range", new Object[] { vSig.getName(), Double.toString(value) }));
        }
    }

    /**
     * Check box: selecting a group also opens its graphical view.
     */
    private class VisualCheckBoxAction extends KBAbstractAction {

        VisualCheckBoxAction() {
            super(1, WinstServices.getInstance().getSignalBinding().getActionCategory() + ".DefaultAction", false,
                    KBResourceBundle.getBundle(BUNDLE).getString("Graphical_view"));
            setChecked(settings.getUserAndMachineSpecificValue("graphicalView", false));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            settings.setUserAndMachineSpecificValue("graphicalView", getChecked());
            if (getChecked()) {
                openVisualSignal();
            }
        }
    }
}
