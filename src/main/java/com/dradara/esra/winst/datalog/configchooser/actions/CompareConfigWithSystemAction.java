/*
 * Compares the configuration chosen in the chooser panel with the boards reported by the connected
 * system, and shows the result in a dialog. When the action fires, the active measurement is
 * closed first. A background thread then loads the selected configuration and picks a CAN or
 * Ethernet unit-information reader. The inner collector gathers per-node board and application
 * data through the transmitter's callbacks. The configuration's project boards and the collected
 * board map go to the board-info helper, which builds HTML and opens the dialog. refresh decides
 * availability from the device type, the connection state and whether the panel lists any
 * configurations.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.BoardState;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ConnectionStateChecker;
import com.dradara.encrypted.DeviceTypeChecker;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.unitinfo.IUnitInformationView;
import com.dradara.esra.service.unitinfo.UnitInformationTransmitter;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.DcuV3Info;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.service.AbstractUnitInformationReader;
import com.dradara.esra.service.unitinfo.service.CanUnitInformationReader;
import com.dradara.esra.service.unitinfo.service.EthernetEsraUnitInformationReader;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.esra.winst.datalog.configchooser.BoardData2;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.util.IProgressView;
import com.dradara.util.IStatusView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JDialog;

public class CompareConfigWithSystemAction extends CompareAction {
    private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
    private final Component parent;
    private final ConfigurationChooserPanel ccPanel;
    private final BoardInfoDialog compareHelper = new BoardInfoDialog();

    public CompareConfigWithSystemAction(Component parent, ConfigurationChooserPanel ccPanel) {
        super(0, "");
        // The stored parent is the window found from the given component, and it later owns the
        // comparison dialog.
        this.parent = ShowProjectInfoFromConfigAction.findWindowAncestor(parent);
        this.ccPanel = ccPanel;
        this.putValue("Name", bundle.getString("Compare_configuration_with_system"));
        // refresh is final, so this constructor call always runs the version below and sets the
        // initial enabled state.
        refresh();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // close the active measurement first
        MeasurementActionHolder.getInstance().close();

        // All loading and reading runs on the thread this listener starts, with progress shown
        // against the window that fired the event.
        final DefaultProgressListener listener = new DefaultProgressListener(GraphicUtils.getWindow(e), "X");
        listener.startThread(new Thread() {

            @Override
            public void run() {
                // The outer try covers loading the configuration, and its catch reports a download
                // error; failures while reading the target are caught by the inner try instead.
                // The finally sets 100 percent and finishes progress on every path, including the
                // early return below.
                try {
                    MeasurementConfigurationData mcd = ConfigHandler.loadMeasurementContainer(ccPanel.getSelectedConfig(), listener).getMcd();

                    // Null measurement configuration data leaves nothing to compare, so the user
                    // is told and the thread ends; the outer finally still completes the progress.
                    if (mcd == null) {
                        KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                                bundle.getString("Cannot_download_the_configuration"),
                                FrameWork.getInstance().getMainFrame(), false);
                        return;
                    }

                    listener.setMainActivity(bundle.getString("Reading_target_information"));
                    listener.setPercent(0);
                    listener.startProgress();
                    // The collector is registered on the same transmitter that the chosen reader
                    // receives, so whatever the reader reports about each node arrives through the
                    // collector's callbacks.
                    final UnitInformationTransmitter unitInfoTransmitter = UnitInformationTransmitter.create();
                    UnitInformationCollector collector = new UnitInformationCollector(listener);
                    unitInfoTransmitter.addListener(collector);
                    final AbstractUnitInformationReader reader;
                    // Only CAN selects the CAN reader; any other active type, such as Ethernet or
                    // Ethernet-USB, uses the Ethernet reader.
                    if (WinstConnectionManager.getInstance().getActiveDeviceType() == DEVICE_TYPE.CAN) {
                        reader = new CanUnitInformationReader(unitInfoTransmitter,
                                WinstServices.getEEC().getEsraBoards(),
                                null,
                                WinstConnectionManager.getInstance().getTchConnection());
                    } else {
                        reader = new EthernetEsraUnitInformationReader(unitInfoTransmitter,
                                WinstServices.getEEC().getEsraBoards(),
                                null,
                                WinstConnectionManager.getInstance().getTchConnection());
                    }

                    try {
                        // The comparison below uses whatever the collector holds once readUnitInfo
                        // returns.
                        reader.readUnitInfo();
                        // Takes the first project data source; if the list is empty, get(0) throws
                        // and the inner catch reports a target-reading error.
                        ProjectDataSource projectDataSource = mcd.getDataSources(ProjectDataSource.class).get(0);
                        String html = compareHelper.buildSystemComparisonHtml(projectDataSource.getSvBoards(), collector.getBoardInfos());
                        final JDialog dialog = compareHelper.showBoardDialog(html, parent);
                        compareHelper.layoutDialog(dialog);
                    } catch (Throwable t) {
                        KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                                bundle.getString("Cannot_read_target_information"),
                                FrameWork.getInstance().getMainFrame());
                    } finally {
                        listener.finishProgress();
                    }

                } catch (Throwable t) {
                    KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                            bundle.getString("Cannot_download_the_configuration"),
                            FrameWork.getInstance().getMainFrame());
                } finally {
                    listener.setPercent(100);
                    listener.finishProgress();
                }
            }
        });
    }

    @Override
    public final void refresh() {
        ActionChecker onEthernet = new DeviceTypeChecker(new DEVICE_TYPE[]{DEVICE_TYPE.ETHERNET, DEVICE_TYPE.ETHERNET_USB});
        DeviceTypeChecker onCan = new DeviceTypeChecker(new DEVICE_TYPE[]{DEVICE_TYPE.CAN});
        ActionChecker deviceChecker = onEthernet.or(new ActionChecker[]{onCan});
        ActionChecker connectionChecker = new ConnectionStateChecker();
        ActionChecker baseChecker = deviceChecker.and(new ActionChecker[]{connectionChecker});
        // Enabled only when the device is Ethernet, Ethernet-USB or CAN, the connection checker
        // passes, and the panel is either absent or lists at least one configuration. Example:
        // connected over CAN with an empty configuration list gives false.
        this.setEnabled(baseChecker.check() && (ccPanel == null || ccPanel.getConfigFiles() != null && !ccPanel.getConfigFiles().isEmpty()));
    }
    
    /**
     * Receives unit-information callbacks and keeps one BoardData2 per node number, combining the
     * firmware board name with the application name, number, version and date. Progress and status
     * calls are forwarded to the action's progress listener.
     */
    private class UnitInformationCollector implements IUnitInformationView, IProgressView, IStatusView {
        /**
         * Each update removes the entry and adds it again, so iteration order follows the latest
         * update of each node. Example: firmware for node 1, then node 2, then application state
         * for node 1 leaves the order 2, 1.
         */
        private final LinkedHashMap<Integer, BoardData2> boardInfos;
        private final DefaultProgressListener progressListener;

        public UnitInformationCollector(DefaultProgressListener listener) {
            boardInfos = new LinkedHashMap<>();
            this.progressListener = listener;
        }

        public LinkedHashMap<Integer, BoardData2> getBoardInfos() {
            return boardInfos;
        }

        /**
         * Board state is ignored, like the position, DCU, parameter-file, manufacture-data,
         * slot-code and finish callbacks below; only firmware and application state feed the
         * comparison.
         */
        public void addUnitInformation(int nodeNumber, BoardState boardState) {
            
        }

        public void addUnitInformation(int node, FirmwareState firmwareState) {
            String boardName = firmwareState.getBoardName();
            // BoardData2 is rebuilt rather than changed: the application fields already stored for
            // this node are kept and only the board name is replaced.
            if (boardInfos.containsKey(node)) {
                BoardData2 oldData = boardInfos.remove(node);
                BoardData2 newData = new BoardData2(node, boardName,
                        oldData.getAppName(),
                        oldData.getAppStn(),
                        oldData.getAppVersion(),
                        oldData.getAppDate());
                boardInfos.put(node, newData);
            } else {
                // When firmware is seen first, the application fields start as empty strings with
                // a null date until application state arrives.
                boardInfos.put(node, new BoardData2(node, boardName, "", "", "", null));
            }
        }

        /**
         * Mirrors the firmware merge: it keeps the stored board name and takes all application
         * fields from the new state.
         */
        public void addUnitInformation(int node, ApplicationState applicationState) {
            if (boardInfos.containsKey(node)) {
                BoardData2 oldData = boardInfos.remove(node);
                BoardData2 newData = new BoardData2(node,
                        oldData.getBoardName(),
                        applicationState.getSWModule(),
                        applicationState.getSTNNumber(),
                        applicationState.getVersion(),
                        applicationState.getCreationDate());
                boardInfos.put(node, newData);
            } else {
                // When application state is seen first, the board name stays null until firmware
                // state for this node arrives.
                boardInfos.put(node, new BoardData2(node, null,
                        applicationState.getSWModule(),
                        applicationState.getSTNNumber(),
                        applicationState.getVersion(),
                        applicationState.getCreationDate()));
            }
        }

        public void addUnitInformation(int nodeNumber, PositionInfoDataContainer positionInfoData) {
            
        }

        public void clearUI() {
            
        }

        @Override
        public void setStatusText(String newText) {
            // Status text from the reader becomes the listener's activity description.
            progressListener.setActityDescriptor(newText);
        }

        /**
         * Start and finish are left empty because the action's thread starts and finishes the
         * progress itself.
         */
        @Override
        public void startProgress() {
            
        }

        @Override
        public void setProgressPercent(int newPercent) {
            progressListener.setPercent(newPercent);
        }

        @Override
        public void finishProgress() {
        }

        public void addUnitInformation(DcuV3Info dcuV3Info) {
            
        }

        public void addUnitInformation(int nodeNumber, ParameterFileServiceDataSet dataSetIDInfo) {
            
        }

        public void addUnitInformation(int node, List<ManufactureData> manufactData) {
            
        }

        public void finishUnitInformation(int nodeNumber) {
            
        }

        public void addSlotCode(short boardID, Short slotCode) {
            
        }
    }
}
