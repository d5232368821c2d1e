package com.dradara.openproject.projectimporter;

import java.util.Vector;

/**
 * Represents the basic informations about the board. It does not include any process data
 * or request information. It is just a representation of the board within the project.
 * Using this class you can get access to all the channels form this board.
 */
public   class ProjectBoard  implements IEventHandler {
    /** Position within the box by counting from left to right */
    private int boardPosition;
    /** Unique number for the board */
    private int nodeNumber;
    /** Number of the type - used for identification of board in the file catalog */
    private int typeCode;
    /**  unique name of the board within application*/
    private String name;
    /** List of all the events on the board */
    private Vector myEvents;
    /**
     * Starts as an empty vector. setChannels replaces it rather than adding to it.
     */
    private Vector myChannels;
    /** Rack the board is on */
    private int rackNum;
    /** Product that the board is on */
    private Application myApplication=null;

    /**
     * Equals the node number unless the six-argument constructor supplies another value.
     */
    private int ID = 0;

    /**
     * Standard constructor for the project board.
     *
     * @param type the type of the board from the model file.
     * @param position the position of the board in the box (left to right).
     * @param node the nodeNumber - unique number for the board.
     * @param rackNum  the number of rack the board is on.
     * @param name The board name.
     */
    public ProjectBoard( int type, int position, int node, int rackNum, String name) {
        // myEvents stays null until setEvents is called, and myApplication until setApplication.
        this.name=name;
        nodeNumber=node;
        boardPosition=position;
        typeCode=type;
        myChannels=new Vector();
        this.rackNum=rackNum;
        this.ID = node;
    }

    /**
     * Delegates first, so ID is set to the node number and then overwritten. All other fields
     * match the five-argument form.
     */
    public ProjectBoard( int type, int position, int node, int rackNum, String name, int ID) {
        this(type, position, node,rackNum,name);
        this.ID=ID;
    }
    /**
     * Returns the position of the board
     *
     * @return the position of the board
     */
    int getPosition () {
        return boardPosition;
    }

    /**
     * Returns the node number of the board
     *
     * @return the node number of the board
     */
    int getNodeNumber () {
        return nodeNumber;
    }

    /**
     * Returns the board type code of the board.
     *
     * @return the board type code of this board
     */
    int getTypeCode  () {
        return typeCode;
    }

    /**
     * Returns the board name of this board.
     *
     * @return name of this board
     */
    String getName  () {
        return name;
    }

    /**
     * Sets the channels for the board.
     *
     * @param channels the vector of channels for this board.
     */
    void setChannels (Vector channels) {
        // Stores the caller's vector itself. Later changes to it show through getChannels.
        myChannels=channels;
    }

    /**
     * Sets all events for the board.
     *
     * @param events The vector of the events for the board-
     */
    public  void setEvents(Vector events) {
        myEvents=events;
    }

    /**
     * Returns the rack the board is on
     *
     * @return int representing the rack the board is on.
     */
    int getRack () {
        return rackNum;
    }

    /**
     * Sets the product this board is on.
     *
     * @param app The product the board is on.
     */
    void setApplication (Application app) {
        myApplication=app;
    }

    /**
     * Returns all the events for this board.
     *
     * @return the vector of all the events for this board.
     */
    Vector getEvents () {
        // Returns null if setEvents was never called.
        return myEvents;
    }

    /**
     * Returns the application on this board.
     * @return the application on this board
     */
    Application getApplicationOnBoard() {
        // Returns null until setApplication is called.
        return myApplication;
    }

    Vector getChannels() {
        return myChannels;
    }

    int getID(){
        return this.ID;
    }
}
