package com.dradara.esra.winst.comm;

import com.dradara.esra.comm.ethernet.EthernetDevice;

import java.io.Serializable;

/**
 * The Ethernet address of a board: name, description, IP and the UDP port (the default port
 * unless one was set).
 */
public class BoardAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String boardName = "";
    private String description = "";
    private String ip = "";
    private int port = EthernetDevice.DEFAULT_PORT;
    private boolean customPort = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
        this.customPort = true;
    }

    /** @return whether a port was set for this address */
    public boolean hasCustomPort() {
        return customPort;
    }
}
