/*
 * Holds the Ethernet, Ethernet-over-USB and DCU serial connection parameters of the open project
 * in one shared instance that is notified through the project observer callbacks. applyProject
 * reloads ports, USB address, project key and baud rate from the project. If anything
 * project-specific was found it pushes them into the device singletons through applyProjectParams;
 * otherwise it clears the devices' project data. resetProject clears the unit name and the project
 * data. When the active device has to take new values, it is swapped to a null device and back
 * around setParams.
 */
package com.dradara.esra.winst.comm;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Address;
import com.dradara.data.Board;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.dcu.DcuSerialDevice;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.comm.ethernetusb.EthernetUsbDevice;
import com.dradara.esra.winst.project.ProjectObserver;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.util.List;

/**
 * Class for holding connection settings for the open project.
 *
 */
public class ProjectConnectionSettings implements ProjectObserver {
    
    /**
     * Holds instance
     */
    protected static ProjectConnectionSettings instance = new ProjectConnectionSettings();
    
    /**
     * Holds destination port
     */
    private int destinationPort = 51002;
    
    /**
     * Holds minimum source port
     */
    private int sourcePortMin = 51002;
    
    /**
     * Holds maximum source port
     */
    private int sourcePortMax = 51002;
    
    /**
     * Holds usb address
     */
    private Address usbAddress = EthernetUsbDevice.DEFAULT_USB_ADDRESS;
    
    /**
     * Holds baudrate
     */
    private int baudRate = DcuSerialDevice.DEFAULT_BAUDRATE;
    
    /**
     * Holds projectKey
     */
    private String projectKey = null;
    
    /**
     * Returns instance
     * @return instance
     */
    public static ProjectConnectionSettings getInstance() {
        return instance;
    }
    
    @Override
    /**
     * Applies project
     * @param project project
     */
    public void applyProject(Project project) {
        // Ports, USB address and key go back to their defaults on every call, so a project without
        // IP settings does not keep the previous project's values. The baud rate is not reset here
        // and changes only in the DCU branches below.
        this.destinationPort = 51002;
        this.sourcePortMin = 51002;
        this.sourcePortMax = 51002;
        this.usbAddress = EthernetUsbDevice.DEFAULT_USB_ADDRESS;
        this.projectKey = null;
        boolean toUpdate = false;
        
        if (project != null) {
            List<Board> boards = project.getBoards();
            
            // For DCU hardware a non-zero project baud rate is used. A zero rate restores the
            // default, but that counts as an update only when the stored rate differed from the
            // default, for example one left by a previous project.
            if (project.getHardwareType() == ProjectHwType.DCU_TCH_HW
                    && project.getBaudRate() != 0) {
                this.baudRate = project.getBaudRate();
                toUpdate = true;
            }
            else if (project.getHardwareType() == ProjectHwType.DCU_TCH_HW
                    && this.baudRate != DcuSerialDevice.DEFAULT_BAUDRATE) {
                this.baudRate = DcuSerialDevice.DEFAULT_BAUDRATE;
                toUpdate = true;
            }
            
            // Boards are scanned in order, and the key is overwritten for each board. The scan
            // stops at the first board with a key or an IP configuration. If the baud-rate step
            // already set toUpdate, the loop stops after the first board, keeping whatever that
            // board supplied.
            if (boards != null) {
                for (Board board : boards) {
                    this.projectKey = board.getProjectKey();
                    
                    if (board.getProjectKey() != null) {
                        toUpdate = true;
                    }
                    
                    if (board.getIpConfig() != null) {
                        this.destinationPort = board.getIpConfig().getDestinationPort();
                        this.sourcePortMin = board.getIpConfig().getSourcePortMin();
                        this.sourcePortMax = board.getIpConfig().getSourcePortMax();
                        
                        // Without a USB IP configuration the default USB address set above is
                        // kept.
                        if (board.getIpConfig().getUsbIPConfig() != null) {
                            this.usbAddress = board.getIpConfig().getUsbIPConfig();
                        }
                        
                        toUpdate = true;
                    }
                    
                    if (toUpdate) {
                        break;
                    }
                }
            }
        }
        
        // Any project-specific value leads to pushing the parameters to the devices; otherwise the
        // devices' project data is cleared.
        if (toUpdate) {
            applyProjectParams();
        }
        else {
            resetProjectData();
        }
    }
    
    @Override
    /**
     * Resets project
     */
    public void resetProject() {
        // resetUnitName only acts when the panel's last selected source was the project; the
        // project data is cleared afterwards.
        UnitNameResetter.resetUnitName();
        resetProjectData();
    }
    
    /**
     * Applies project params
     */
    protected void applyProjectParams() {
        try {
            IDevice device = EsraComm.get().getDevice();
            boolean reset = false;
            
            // Only an active Ethernet or Ethernet-USB device is tested. A false result from its
            // test call marks the device for a restart around setParams; other device types are
            // never restarted here.
            switch (device.getDeviceId()) {
                case ETHERNET:
                    reset = !EthernetDevice.get().testProjectParams(this.sourcePortMin,
                            this.sourcePortMax, this.destinationPort, this.projectKey);
                
                break;
                
                case ETHERNET_USB:
                    reset = !EthernetUsbDevice.get().testUsbProjectParams(this.usbAddress,
                            this.sourcePortMin, this.sourcePortMax, this.destinationPort, this.projectKey);
                
                break;
                
                default:
                break;
            }
            
            // Setting a null device and waiting takes the active device out of use while setParams
            // changes it. The same device object is then set again, now with the new parameters.
            if (reset) {
                EsraComm.get().setDeviceAndWait(NullDevice.create());
            }
            
            setParams();
            
            if (reset) {
                EsraComm.get().setDeviceAndWait(device);
            }
        }
        catch (IllegalArgumentException e) {
            EsraComm.get().setDevice(NullDevice.create());
            KBErrorDialog.showMessageDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                            "Open_project_message"),
                    (e.getMessage() != null && e.getMessage().length() > 0) ? e.getMessage()
                            : KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                                    "Unknown_error"), FrameWork.getInstance().getMainFrame(), e);
        }
    }
    
    /**
     * Sets params
     */
    protected void setParams() {
        // All three devices receive the values whichever device is active, so a device chosen
        // later still finds the project's parameters.
        EthernetDevice.get().setProjectParams(this.sourcePortMin, this.sourcePortMax, this.destinationPort,
                this.projectKey);
        EthernetUsbDevice.get().setUsbProjectParams(this.usbAddress, this.sourcePortMin, this.sourcePortMax,
                this.destinationPort, this.projectKey);
        DcuSerialDevice.setBaudrate(this.baudRate);
    }
    
    /**
     * resets project data
     */
    private void resetProjectData() {
        EthernetDevice.get().resetProjectData();
        EthernetUsbDevice.get().resetUsbProjectData();
        
        IDevice device = EsraComm.get().getDevice();
        
        // An Ethernet device whose connection is not established is set again so it picks up the
        // cleared data; an established connection is left as it is.
        if (device instanceof EthernetDevice
                && ((WinstConnectionManager) EsraComm.get().getConnectionManager()).getDeviceConnection()
                        .getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            
            EsraComm.get().setDeviceAndWait(device);
        }
    }
    
}
