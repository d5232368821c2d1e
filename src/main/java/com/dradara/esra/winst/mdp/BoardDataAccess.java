/*
 * Reads and writes board manufacturing data through an EEPROM service and maps a board's STN to a
 * name through a table shared by all instances. readBoardInfo pairs the read data with the
 * looked-up name, and writeManuFactData stores a bean and reports the outcome. Each failure is
 * logged rather than thrown, so callers see null, an empty string or false instead of an
 * exception.
 */
package com.dradara.esra.winst.mdp;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.rwmemory.exception.ReadWriteMemoryException;
import com.dradara.esra.service.rwmemory.service.EEpromService;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.LogViewTransmitter;

import java.util.HashMap;
import com.dradara.util.ILogView;

public class BoardDataAccess {

    private static final LogViewTransmitter log = LogViewTransmitter.create();
    /**
     * Each instance gets its own service, built from the connection the connection manager returns
     * at construction time.
     */
    private final EEpromService eepromService = new EEpromService(WinstConnectionManager.getInstance().getTchConnection(), false, null);
    /**
     * Loaded once at class initialisation and shared; its keys are the STN-derived strings built
     * by lookupBoardName.
     */
    private static final HashMap<String, String> esraBoards = WinstServices.getEEC().getEsraBoards();

    public MDPBoardInfo readBoardInfo(short node) {
        MDPBoardInfo result = null;
        ManufactureData bean = null;
        try {
            bean = eepromService.readManuFactData(node);
            // readBoardName reads the same node again and may return null when the STN has no
            // table entry.
            String boardName = readBoardName(node);
            result = new MDPBoardInfo(boardName, bean);
        } catch (ReadWriteMemoryException | CommunicationException rwme) {
            log.println(ILogView.ERROR, rwme.getMessage());
        }
        return result;
    }

    public String readBoardName(short node) {
        // Stays empty only when the read fails; a successful read of an unknown STN gives null
        // instead.
        String boardName = "";
        ManufactureData bean = null;
        try {
            bean = eepromService.readManuFactData(node);
            boardName = lookupBoardName(bean);
        } catch (ReadWriteMemoryException | CommunicationException rwme) {
            log.println(ILogView.ERROR, rwme.getMessage());
        }
        return boardName;
    }

    public boolean writeManuFactData(short node, ManufactureData bean) {
        boolean result = false;
        try {
            result = eepromService.writeManuFactData(node, bean);
            if (result) {
                log.println(ILogView.CUSTOMER, "Manufacturing data written to EEPROM.");
            } else {
                log.println(ILogView.WARNING, "Manufacturing data write failed.");
            }
        } catch (CommunicationException | ReadWriteMemoryException ex) {
            log.println(ILogView.ERROR, "Manufacturing data write failed: " + ex.getMessage());
        }
        return result;
    }

    /**
     * Builds the table key from the STN. Shorter than 5 gives null, and exactly 5 is used as is. A
     * longer STN keeps its first five characters and appends "/" plus the trimmed rest only when
     * that rest is under five characters, so "ABCDE12" looks up "ABCDE/12" and "ABCDE12345" looks
     * up "ABCDE".
     */
    public String lookupBoardName(ManufactureData bean) {
        String sub1, sub2;
        if (bean.getStn() == null || bean.getStn().length() < 5) {
            return null;
        } else if (bean.getStn().length() > 5) {
            sub1 = bean.getStn().substring(0, 5);
            sub2 = bean.getStn().substring(5).trim();
            if (sub2.length() < 5) {
                sub1 = sub1 + "/" + sub2;
            }
            return esraBoards.get(sub1);
        } else {
            return esraBoards.get(bean.getStn());
        }
    }
}
