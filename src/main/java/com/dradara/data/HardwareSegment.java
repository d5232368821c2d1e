/*
 * Groups boards, an optional rack, and an index from node number to boards. addBoard and setBoards
 * link each board back to this segment and file it under its node number, so the index matches the
 * list only while boards come in through those methods. The visitor sees the segment, then the
 * rack, then boards in sorted order, and segments are ordered by their lowest board.
 */
package com.dradara.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class HardwareSegment implements Comparable {

    private List<Board> boards;
    private Rack rack;
    private HashMap<Integer, List<Board>> nodeNumberToBoards = new HashMap<Integer, List<Board>>(); 
    
    public HardwareSegment() {
        this.boards = new ArrayList<Board>();
        this.rack = null;   
    }
    
    public Board getBoard(int i) {
        return this.boards.get(i);
    }
    
    public List<Board> getBoards() {
        // Returns a copy, so changes to the list do not reach the segment or its node index.
        return new ArrayList<Board>(this.boards);
    }
    
    public void addBoard(Board b){
        this.boards.add(b);
        initBoard(b);
    }
    
    public void setBoards(List<Board> newBoards) {
        this.boards = new ArrayList<Board>(newBoards);
        // The index is cleared and rebuilt from the new boards, so boards from the previous list
        // drop out of it.
        this.nodeNumberToBoards.clear();
        for (Board board : newBoards) {
            initBoard(board);
        }
    }
    
    public Rack getRack() {
        return this.rack;
    }
    
    public void setRack(Rack r) {
        this.rack = r;
    }

    public void accept(Visitor v){
       v.visitHardwareSegment(this);
        if(this.rack != null) {this.rack.accept(v);};
        Iterator<Board> it = new TreeSet<Board>(this.boards).iterator();
        while(it.hasNext()) {
           it.next().accept(v);
        }
    }

    @Override
    public int compareTo(Object o){
        if(!(o instanceof HardwareSegment)){
            throw new ClassCastException("Cannot compare objects.");
        }else{
            List<Board> boards2 = ((HardwareSegment)o).getBoards();
            // This returns -1 whenever this segment has no boards, even if the other one is empty
            // too.
            if(this.boards.isEmpty()) {
                return -1;
            }else if(boards2.isEmpty()) {
                return 1;
            }else {
                return new TreeSet<Board>(this.boards).first().compareTo(new TreeSet<Board>(boards2).first());
            }
        }
    }
    
    
    public List<Board> getBoardsByNodeNumber(int node){
        // A node number with no boards gives null, not an empty list.
        return this.nodeNumberToBoards.get(node);
    }
    
    private void initBoard(Board b){
        b.setHardwareSegment(this);
        // The node number is read once when the board is added; the index does not follow later
        // changes to it.
        int nodeNumber = b.getNodeNumber();
        List<Board> l = this.nodeNumberToBoards.get(nodeNumber);
        if(l == null){
            l = new ArrayList<Board>();
            this.nodeNumberToBoards.put(nodeNumber, l);
        }
        l.add(b);      
    }
}
