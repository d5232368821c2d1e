package com.dradara.esra.winst.signal.iochannel;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.ChannelAccess;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.netvar.ADIIFContainer;
import com.dradara.esra.service.netvar.ADINVBusinessLogic;
import com.dradara.esra.service.netvar.IADINetVarServiceListener;
import com.dradara.esra.service.netvar.NetVarException;
import com.dradara.esra.service.netvar.SignalData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.signal.ShowOnlyNonCustomGroupAction;
import com.dradara.esra.winst.signal.SignalViewBase;
import com.dradara.esra.winst.signal.TableControl;
import com.dradara.util.ILogView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.MlsString;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.visualization.VisualControlView;
import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The I/O channel window: the application and I/O channel groups of the project on the left, the
 * channel values of the selected group on the right. Values are read while connected. In service
 * mode the forcible shown channels are written with their typed values; the mode ends on request,
 * on disconnection or after 20 minutes without input.
 */
public class IOChannelView extends SignalViewBase {

    static final String BUNDLE = "com/dradara/esra/winst/signal/SignalProperties";

    /**
     * Column keys of the signal table, in the order of the cells of IoChannelSignal.
     */
    static final String[] COLUMN_KEYS = { "Name", "Channel", "Node", "Value", "Unit", "Force_value", "Description", "Board" };

    final IOChannelCreateAction createAction;

    /**
     * Records the values read and forced, for the data recording.
     */
    final TimeScale recorder;

    /**
     * Shows the read values and forcing failures of the window.
     */
    final IADINetVarServiceListener messageListener;

    ChangeSignalsViewAction changeViewAction;
    private ForceSignalsAction forceSignalsAction;
    private IOSignalAction signalAction;
    private IOChannelExitAction exitAction;

    /**
     * Lists the channels whose forcing failed.
     */
    private JDialog forceDialog;
    private final JTextArea forceFailures = new JTextArea(10, 40);

    /**
     * Chooses the channels of the selected custom group.
     */
    private JDialog signalDialog;

    private final ADINVBusinessLogic businessLogic = new ADINVBusinessLogic(new ArrayList<ADIIFContainer>());
    private final ILogView logView = LogViewTransmitter.create();

    /**
     * Channels shown in the table; values are only taken for these.
     */
    private final List<BoardSignal> shownSignals = new ArrayList<BoardSignal>();
    private boolean reading = false;
    private boolean writing = false;

    public IOChannelView(IOChannelCreateAction createAction) {
        super();
        this.createAction = createAction;
        this.recorder = createAction.getRecordingView();
        this.messageListener = new MessageListener();
        SignalMessageDispatcher.getInstance().addListener(messageListener);

        forceSignalsAction = new ForceSignalsAction(this);
        changeViewAction = new ChangeSignalsViewAction(this);
        signalAction = new IOSignalAction(this);
        serviceModeAction = new ServiceModeAction();
        serviceModeCheckAction = serviceModeAction;
        disableAction = forceSignalsAction;
        forceAction = signalAction;
        exitAction = new IOChannelExitAction(this);

        boolean online = WinstConnectionManager.getInstance().isConnected();
        serviceModeAction.setEnabled(online);
        forceSignalsAction.setEnabled(online);

        idleTimer = new Timer(IDLE_TIMEOUT_MS, e -> {
            if (serviceModeAction.getChecked()) {
                serviceModeAction.setChecked(false);
                leaveServiceMode();
            }
        });
        idleTimer.setRepeats(false);
        Toolkit.getDefaultToolkit().addAWTEventListener(activityListener,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);

        forceDialog = FrameWork.getInstance().createDialog(false);
        forceDialog.setTitle(WinstServices.getResourceBundle().getString("Force"));
        forceFailures.setEditable(false);
        forceDialog.getContentPane().add(new JScrollPane(forceFailures));
        forceDialog.pack();

        signalDialog = FrameWork.getInstance().createDialog(true);
        signalDialog.setTitle(WinstServices.getResourceBundle().getString("I/O_Channels"));

        FrameWork frameWork = FrameWork.getInstance();
        frameWork.addAction(forceSignalsAction);
        frameWork.addAction(serviceModeAction);
        frameWork.addAction(changeViewAction);
        frameWork.addExitAction(exitAction);

        attachTableManager();
        tableControlManager.setPhysicalView(changeViewAction.getChecked());
        JPanel content = new JPanel(new BorderLayout());
        content.add(signalPanel, BorderLayout.CENTER);
        panelContainer.getContentPane().add(content);
        panelContainer.addExitAction(exitAction);
        panelContainer.setTitle(WinstServices.getInstance().getSignalSource().getName());
        panelContainer.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/com/dradara/brick/graphics/toolbarButtons/IOChannels16_0.gif"))));
        panelContainer.setSize(ResolutionHandler.calcSizeForResolution(850), ResolutionHandler.calcSizeForResolution(500));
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
        ioChannelMode = true;
        accessRight = IOChannelCreateAction.getLevel();
    }

    @Override
    protected void initSelector() {
        signalGroupList.addAll(WinstServices.getProject().getAppChannelGroups());
        signalGroupList.addAll(WinstServices.getProject().getIOChannelGroups());
        signalSelectorPanel = new IOSignalSelectorPanel(signalGroupList, FrameWork.getInstance().getMainFrame());
    }

    // ------------------------------------------------------------------------------------------
    // Members used by the actions of the window
    // ------------------------------------------------------------------------------------------

    IPanelContainer getFrame() {
        return panelContainer;
    }

    KBAbstractAction getForceAction() {
        return forceSignalsAction;
    }

    KBAbstractAction getSignalAction() {
        return signalAction;
    }

    JDialog getForceDialog() {
        return forceDialog;
    }

    JDialog getSignalDialog() {
        return signalDialog;
    }

    void toFront() {
        panelContainer.toFront();
    }

    /**
     * Starts reading the shown channels, if connected and something is shown.
     */
    @Override
    protected synchronized void start() {
        stopReading();
        AbstractConnection connection = WinstConnectionManager.getInstance().getCurrentConnection();
        if (connection == null || shownSignals.isEmpty() || !WinstConnectionManager.getInstance().isConnected()) {
            return;
        }
        List<IADINetVarServiceListener> listeners = new ArrayList<IADINetVarServiceListener>();
        listeners.add(SignalMessageDispatcher.getInstance());
        businessLogic.startRead(new ArrayList<BoardSignal>(shownSignals), connection, listeners);
        reading = true;
    }

    /**
     * Stops reading and ends the service mode.
     */
    @Override
    protected synchronized void stop() {
        stopReading();
        leaveServiceMode();
    }

    private void stopReading() {
        if (reading) {
            businessLogic.stopRead();
            reading = false;
        }
    }

    @Override
    public void stateChanged(int newState, AbstractConnection connection) {
        super.stateChanged(newState, connection);
        forceSignalsAction.setEnabled(newState == 0);
    }

    /**
     * Writes the typed values of the forcible shown channels. Outside the service mode this starts
     * it: the channels stay at their written values until it ends.
     */
    void forceSignals() {
        List<BoardSignal> signals = new ArrayList<BoardSignal>();
        long[] values = collectForcedValues(signals);
        if (signals.isEmpty()) {
            return;
        }
        try {
            synchronized (this) {
                if (writing) {
                    businessLogic.updateWrite(signals, values);
                } else {
                    AbstractTCHConnection connection = WinstConnectionManager.getInstance().isConnected()
                            ? WinstConnectionManager.getInstance().getTchConnection() : null;
                    if (connection == null) {
                        return;
                    }
                    List<IADINetVarServiceListener> listeners = new ArrayList<IADINetVarServiceListener>();
                    listeners.add(SignalMessageDispatcher.getInstance());
                    businessLogic.startWrite(signals, values, connection, listeners);
                    writing = true;
                }
            }
            if (!serviceModeAction.getChecked()) {
                serviceModeAction.setChecked(true);
            }
            setAllForceStates(true);
            IOChannelTransmitter.get().setSignalsLocked(true, signals);
            IOChannelTransmitter.get().setSignalsForced(true, signals);
            idleTimer.restart();
        } catch (CommunicationException | NetVarException e) {
            forcingFailed(e.getMessage(), signals);
        }
    }

    private long[] collectForcedValues(List<BoardSignal> signals) {
        if (tableControl == null) {
            return new long[0];
        }
        List<VisualSignal> forcible = tableControl.getForcedSignalList();
        long[] values = new long[forcible.size()];
        for (int i = 0; i < values.length; i++) {
            signals.add((BoardSignal) forcible.get(i).getChannel());
            values[i] = (long) forcible.get(i).getForcibleValue();
        }
        return values;
    }

    /**
     * Ends writing; the channels return to the values of the controller.
     */
    void leaveServiceMode() {
        synchronized (this) {
            if (writing) {
                businessLogic.stopWrite();
                writing = false;
            }
        }
        if (idleTimer != null) {
            idleTimer.stop();
        }
        setAllForceStates(false);
        IOChannelTransmitter.get().setSignalsForced(false, Collections.<BoardSignal>emptyList());
        IOChannelTransmitter.get().setSignalsLocked(false, Collections.<BoardSignal>emptyList());
    }

    private void forcingFailed(final String message, final List<BoardSignal> signals) {
        logView.println(System.currentTimeMillis(), ILogView.ERROR,
                WinstServices.getInstance().getSignalSource().getName(), message);
        SwingUtilities.invokeLater(() -> {
            serviceModeAction.setChecked(false);
            leaveServiceMode();
            StringBuilder text = new StringBuilder(forceFailures.getText());
            text.append(bundle.getString("Forcing_failed", new Object[] { message })).append('\n');
            for (BoardSignal signal : signals) {
                text.append("  ").append(signal.getSignal().getName()).append('\n');
            }
            forceFailures.setText(text.toString());
            forceDialog.pack();
            forceDialog.setVisible(true);
        });
    }

    // ------------------------------------------------------------------------------------------
    // Groups and table
    // ------------------------------------------------------------------------------------------

    @Override
    public void onGroupSelected(BoardSignalGroup newSelection) {
        if (serviceModeAction.getChecked()) {
            serviceModeAction.setChecked(false);
            leaveServiceMode();
        }
        List<BoardSignal> readable = new ArrayList<BoardSignal>();
        for (BoardSignal member : newSelection.getMembers()) {
            if (((ChannelAccess) member.getSignal()).getChannel().getPermission().isReadPermissionGranted(accessRight)) {
                readable.add(member);
            }
        }
        signalSelectorPanel.setSelectedSignals(readable);
        SignalControlView view = new SignalControlView();
        view.setSizingMode(false);
        tableControl = new TableControl(signalNames, view, null, tableControlManager, true, rowHeight);
        tableControlManager.removeHiddenColumns();
        view.addVisualControl(tableControl);
        synchronized (this) {
            populateTable(view, tableControl);
            shownSignals.clear();
            shownSignals.addAll(readable);
        }
        tableControlManager.setPhysicalView(changeViewAction == null || changeViewAction.getChecked());
        signalPanel.setGroupView(view);
        onSignalsChanged();
    }

    @Override
    protected void registerSignal(VisualSignal signal) {
        // The channel values reach every visual signal through the VisualSignalFactory.
    }

    @Override
    protected void onSignalsChanged() {
        if (WinstConnectionManager.getInstance().isConnected()) {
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
        WinstServices.getProject().addIOChannelGroup(group);
        return group;
    }

    private int nextGroupId() {
        int id = 0;
        for (BoardSignalGroup group : WinstServices.getProject().getIOChannelGroups()) {
            id = Math.max(id, group.getId());
        }
        for (BoardSignalGroup group : WinstServices.getProject().getAppChannelGroups()) {
            id = Math.max(id, group.getId());
        }
        return id + 1;
    }

    @Override
    public int getGroupLimit() {
        return 50;
    }

    @Override
    public void populatePopupMenu(final BoardSignalGroup boardSignalGroup, JPopupMenu popupMenu) {
        popupMenu.add(new JMenuItem(new ShowOnlyNonCustomGroupAction(signalPanel)));
        if (boardSignalGroup != null && boardSignalGroup.isCustomSignalGroup()) {
            JMenuItem select = new JMenuItem(WinstServices.getResourceBundle().getString("Select_signals"));
            select.addActionListener(e -> chooseSignals(boardSignalGroup));
            popupMenu.add(select);
        }
    }

    /**
     * Lets the user choose the channels of a custom group in the signal dialog.
     */
    private void chooseSignals(BoardSignalGroup group) {
        if (!confirmChangeWhenServiceMode()) {
            return;
        }
        signalSelectorPanel.setSelectedSignals(group.getMembers());
        final boolean[] accepted = { false };
        JButton ok = new JButton(WinstServices.getResourceBundle().getString("OK"));
        ok.addActionListener(e -> {
            accepted[0] = true;
            signalDialog.setVisible(false);
        });
        signalDialog.getContentPane().removeAll();
        signalDialog.getContentPane().add(signalSelectorPanel, BorderLayout.CENTER);
        signalDialog.getContentPane().add(ok, BorderLayout.SOUTH);
        signalDialog.pack();
        signalDialog.setVisible(true);
        if (accepted[0]) {
            signalSelectorPanel.applySelection();
            group.setMembers(new java.util.Vector<BoardSignal>(signalSelectorPanel.getSelectedSignals()));
            onGroupSelected(group);
        }
    }

    /**
     * Receives the channel values and failures of the readers and writers.
     */
    private class MessageListener implements IADINetVarServiceListener {

        @Override
        public void setData(List<SignalData> signalDataList) {
            for (SignalData data : signalDataList) {
                if (isShown(data.getBoardSignal())) {
                    VisualSignalFactory.get().setCurrentValue(data.getBoardSignal(), (double) data.getValue());
                }
            }
        }

        @Override
        public void failure(CommunicationException e, List<BoardSignal> signalList) {
            readFailed(e.getMessage());
        }

        @Override
        public void failure(NetVarException e, List<BoardSignal> signalList) {
            if (writing) {
                forcingFailed(e.getMessage(), signalList);
            } else {
                readFailed(e.getMessage());
            }
        }

        @Override
        public void sendTrigger(int node, long time) {
        }

        @Override
        public void setForcedSignalList(List<BoardSignal> boardSignalList, List<Long> loadedValToCheck, long forceLongVal) {
            IOChannelTransmitter.get().setSignalsForced(!boardSignalList.isEmpty(), boardSignalList);
        }
    }

    private void readFailed(String message) {
        logView.println(System.currentTimeMillis(), ILogView.ERROR,
                WinstServices.getInstance().getSignalSource().getName(), message);
        SwingUtilities.invokeLater(() -> signalPanel.disableSignalState());
    }

    /**
     * Shows the channel table; out-of-range values are reported.
     */
    private class SignalControlView extends VisualControlView {

        @Override
        public void onInvalidForceValue(VisualSignal vSig, double value) {
            JOptionPane.showMessageDialog(this,
                    bundle.getString("Value_out_of_range", new Object[] { vSig.getName(), Double.toString(value) }),
                    WinstServices.getInstance().getSignalSource().getName(), JOptionPane.WARNING_MESSAGE);
        }

        @Override
        public void onInvalidCurrentValue(VisualSignal vSig, double value) {
            logView.println(System.currentTimeMillis(), ILogView.WARNING, vSig.getName(),
                    bundle.getString("Value_out_of_range", new Object[] { vSig.getName(), Double.toString(value) }));
        }
    }

    /**
     * Service mode toggle: checked, the forcible channels are written; unchecked, they are let go.
     */
    private class ServiceModeAction extends KBAbstractAction {

        ServiceModeAction() {
            super(1, WinstServices.getInstance().getSignalSource().getActionCategory() + ".DefaultAction", true,
                    KBResourceBundle.getBundle(BUNDLE).getString("Service_mode"));
            putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                    "/com/dradara/brick/graphics/toolbarButtons/ServiceMode16.gif"))));
            putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle(BUNDLE).getString("Service_mode"));
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (getChecked()) {
                forceSignals();
                if (!writing) {
                    setChecked(false);
                }
            } else {
                leaveServiceMode();
            }
        }
    }
}
