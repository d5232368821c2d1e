package com.dradara.esra.service.eventmemory;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.Board;
import com.dradara.data.Event;
import com.dradara.data.Permission;
import com.dradara.data.Project;
import com.dradara.data.Visitor;
import com.dradara.util.MlsString;

import java.util.Objects;

import org.w3c.dom.Node;

/**
 * Wrapper for an event from the Backune memory An AbsoluteEvent contains an
 * internal Event from the node list of the central unit the board representing
 * the node on the hardware segment and an information about the value the event
 * code wants to set in the device
 *
 * An AbsoluteEvent is a description for a real event the event code permission
 * and which node it relates to.
 *
 * An Eventlist contains only AbsouteEvents.
 *
 * @see EventList
 *
 */
public class AbsoluteEvent {

    // the wrapped event
    Event e;

    // the master board whose event list contains this event
    Board masterBoard;
    
    // the board the event relates to, resolved from the master board and the event's feature
    Board board;

    boolean applicationEvent;

    public Board getBoard() {
        return board;
    }

    public Board getMasterBoard() {
        return masterBoard;
    }

    public Event getE() {
        return e;
    }

    /**
     * Needs board, which the constructor resolves only for used events; on an unused event this
     * throws NullPointerException.
     */
    public int getAbsoluteNodeNumber() {
        return board.getNodeNumber();
    }

    /**
     * For unused events board and applicationEvent keep their defaults, so node-dependent getters
     * must only be called on used events. The handler is shared, so repeated lookups for the same
     * master and node return the same Board.
     */
    AbsoluteEvent(Board masterBoard, Event e, EventListwithMasters.MasterToSlaveHandler slaveToMaster, Project project) {
        this.e = e;
        this.masterBoard = masterBoard;

        if (e.isUsed()) {
            BSWConfigFeature feat = e.getFeat();
            applicationEvent = feat instanceof ApplicationFeature;
            board = slaveToMaster.getBoardByMasterAndSlaveNodeNumber(masterBoard, feat, project);
        }
    }


    /**
     * The event code of the wrapped Event with the node placeholder replaced
     * by the absolute node number.
     *
     * @return the code of the event.
     *
     */
    public String getEventCode() {
        // setting the nodenumber (as base-32 digit) to the eventcode
        char nodeNumberCode = Character.forDigit(getAbsoluteNodeNumber(), 32);
        // Radix 32 maps node 0-9 to '0'-'9' and 10-31 to 'a'-'v'; e.g. node 12 turns "A@1" into
        // "Ac1". Outside 0-31 forDigit yields the null character. Every '@' is replaced.
        return e.getEventCode().replace('@', nodeNumberCode);

    }

    // foreward methods
    @Override
    public String toString() {
        return e.toString();
    }

    public void setXmlElement(Node xmlElement) {
        e.setXmlElement(xmlElement);
    }

    public void setUsed(boolean used) {
        e.setUsed(used);
    }

    public void setTroubleshooting(MlsString t) {
        e.setTroubleshooting(t);
    }

    public void setPriority(int prio) {
        e.setPriority(prio);
    }

    public void setPermission(Permission perm) {
        e.setPermission(perm);
    }

    public void setName(MlsString n) {
        e.setName(n);
    }

    public void setHandling(String handl) {
        e.setHandling(handl);
    }

    public void setDescription(String descr) {
        e.setDescription(descr);
    }

    public void setDescription(MlsString d) {
        e.setDescription(d);
    }

    public void setComment(String comm) {
        e.setComment(comm);
    }

    public void setComment(MlsString c) {
        e.setComment(c);
    }

    public void setCode(char[] c) {
        e.setCode(c);
    }

    public boolean isUsed() {
        return e.isUsed();
    }

    public boolean isApplicationEvent() {
        return e.isApplicationEvent();
    }

    @Override
    public int hashCode() {
        // Adds both node numbers times 10000 to the event's hash, and a null board adds nothing;
        // e.g. master 1 and board 4 add 50000.
        return e.hashCode()+(masterBoard==null?0:masterBoard.getNodeNumber()*10000)+(board==null?0:board.getNodeNumber()*10000);
    }

    public Node getXmlElement() {
        return e.getXmlElement();
    }

    public String getTroubleshooting() {
        return e.getTroubleshooting();
    }

    public String getPriorityAsString() {
        return e.getPriorityAsString();
    }

    public int getPriority() {
        return e.getPriority();
    }

    public Permission getPermission() {
        return e.getPermission();
    }

    public String getOrigName() {
        return e.getOrigName();
    }

    public String getOrigComment() {
        return e.getOrigComment();
    }

    public String getName() {
        return e.getName();
    }

    public int getID() {
        return e.getID();
    }

    public BSWConfigFeature getFeat() {
        return e.getFeat();
    }

    public String getDescription() {
        return e.getDescription();
    }

    public String getComment() {
        return e.getComment();
    }

    public char[] getCode() {
        return e.getCode();
    }

    public BSWConfigFeature getBSWConfigFeature() {
        return e.getBSWConfigFeature();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality is decided by the wrapped event, the master board and the board, the same
        // fields combined in hashCode.
        if (!(obj instanceof AbsoluteEvent)) {
            return false;
        }
        AbsoluteEvent other = (AbsoluteEvent) obj;
        return Objects.equals(e, other.e) && Objects.equals(masterBoard, other.masterBoard)
                && Objects.equals(board, other.board);
    }

    public void accept(Visitor v) {
        e.accept(v);
    }

}
