/*
 * Ethernet option device whose properties panel gets the current address and port plus board
 * addresses built from the open project's IPS features, along with a flag for whether no project
 * is open. storeSettings stores the base settings and then the panel's options.
 * createPropertiesPanel must therefore have run before storeSettings, since it is what sets the
 * view.
 */
package com.dradara.esra.winst.comm;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.EthConfiguration;
import com.dradara.data.IpsFeature;
import com.dradara.data.Project;
import com.dradara.esra.comm.ui.AbstractPropertiesPanel;
import com.dradara.esra.comm.ui.EthernetOptionDevice;
import com.dradara.esra.winst.WinstServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a set of options for the communication over ethernet,
 * including the board addresses of the open project.
 */
public class ProjectEthernetOptionDevice extends EthernetOptionDevice {
    
    public static final String COMM_RESOURCE_PATH = "com/dradara/esra/winst/comm/Comm";
    
    @Override
    public AbstractPropertiesPanel createPropertiesPanel() {
        // The last argument is true when no project is open; collectBoardAddresses then returns an
        // empty list.
        this.view = new ST03AEthernetOptionDevicePanel(getAddress(), getPort(), collectBoardAddresses(), WinstServices.getProject() == null);
        return (AbstractPropertiesPanel) this.view;
    }
    
    /**
     * Collects the board addresses of the project
     * @return board addresses
     */
    private List<BoardAddress> collectBoardAddresses() {
        List<BoardAddress> addresses = new ArrayList<>();
        Project project = WinstServices.getProject();
        if (project != null) {
            // One entry is made per Ethernet configuration of each board's IPS feature, and boards
            // without a BSW config or IPS feature add nothing. All entries of one board share the
            // feature's TCH-over-UDP port.
            for (Board board : project.getBoards()) {
                BSWConfig config = board.getBSWConfig();
                if (config != null) {
                    IpsFeature feature = config.getFeature(IpsFeature.class);
                    if (feature != null) {
                        for (EthConfiguration configuration : feature.getEthConfiguration()) {
                            //store board address
                            BoardAddress address = new BoardAddress();
                            address.setBoardName(board.getName());
                            address.setPort(feature.getTchOverUdpPort());
                            address.setIp(configuration.getIp());
                            address.setDescription(configuration.getDescription());
                            // The id is the hash code of name, IP and port joined without
                            // separators. For example, name "B1", IP "ip" and port 7 give the hash
                            // of "B1ip7", so triples that join to the same string share an id.
                            String s = address.getBoardName() + address.getIp() + address.getPort();
                            address.setId(s.hashCode());
                            addresses.add(address);
                        }
                    }
                }
            }
        }
        return addresses;
    }
    
    /**
     * Stores settings
     */
    @Override
    public void storeSettings() {
        // The base settings are stored first, then the panel's own options.
        super.storeSettings();
        view.storeOptions();
    }
}
