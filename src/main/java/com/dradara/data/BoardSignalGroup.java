package com.dradara.data;

import com.dradara.util.MlsString;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a group of board signals
 */
public class BoardSignalGroup implements Comparable {
    // the name of the group
    private MlsString name = null;
    // The members of the group
    private Vector<BoardSignal> members;

    private Vector sig_visualization = new Vector();

    private String title;
    private boolean g_view;
    private boolean sizeable;
    private int forceControlID ;
    private boolean customGroup;
    private boolean visible;
    private int id;

    /**
     * Constructs a board signal group with the given parameters
     *
     * @param n name of the group
     */
    public BoardSignalGroup(MlsString n, String t, boolean view, boolean size, int force_ctrl_id, boolean customGroup, int id, boolean visible) {
        // Full form; every other constructor delegates here with defaults for the missing values.
        this.name = n;
        this.members = new Vector<BoardSignal>();
        this.title = t;
        this.g_view = view;
        this.sizeable = size;
        this.forceControlID = force_ctrl_id;
        this.customGroup = customGroup;
        this.id = id;
        this.visible = visible;
    }

    /**
     * Defaults for the omitted values: empty title, not graphical, not sizeable, force control id
     * -1.
     */
    public BoardSignalGroup(MlsString n, boolean customGroup, int id, boolean visible) {
        this(n, "", false, false, -1, customGroup, id, visible);
      }

    /**
     * Constructs a board signal group with the given parameters
     *
     * @param n name of the group
     */
    public BoardSignalGroup(MlsString n) {
        // Defaults: empty title, not graphical, not sizeable, not custom, not visible, force
        // control id and id both -1.
        this(n, "", false, false, -1, false, -1, false);
      }

    public BoardSignalGroup(MlsString n, String t, boolean view, boolean size, int force_ctrl_id) {
         // Builds a non-custom, invisible group with id -1.
         this(n, t, view, size, force_ctrl_id, false, -1, false);
      }

    /**
     * Returns the name of the group
     *
     * @return name of the group
     */
    public String getName() {
        // Null when no name is set; toString() passes this null on.
        String retName = null;

        if (this.name != null) {
            retName = this.name.toString();
        }

        return retName;
    }

    /**
     * Sets the name of the group
     *
     * @param n name of the group
     */
    public void setName(MlsString n) {
        this.name = n;
    }

    /**
     * Returns the board signal i in the group
     *
     * @param i index of the signal
     * @return i-th signal in the group
     */
    public BoardSignal getMember(int i) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
        return this.members.get(i);
    }

    /**
     * Returns the signals in the group
     *
     * @return signals in the group
     */
    public Vector<BoardSignal> getMembers() {
        // Shallow copy: adding to or removing from the result leaves the group unchanged, but the
        // BoardSignal objects are shared.
        return (Vector) this.members.clone();
    }

    /**
     * Adds a signal to the group
     *
     * @param member signal to be added to the group
     */
    public void addMember(BoardSignal member) {
        this.members.add(member);
    }

    /**
     * Sets the board signals for this group (aMembers will be cloned)
     *
     * @param aMembers board signals for this group
     */
    public void setMembers(Vector<BoardSignal> aMembers) {
        // The caller's vector is copied, so later changes to it do not reach this group.
        this.members = (Vector) aMembers.clone();
    }

    /**
     * returns true if this is a graphical group
     */
    public boolean isGraphicalGroup() {
        return g_view;
    }

    /**
     * adds a visualization for the group
     *
     * @param visualization the group visualization
     */
    public void addSignalVisualization(SignalVisualization visualization) {
        this.sig_visualization.add(visualization);
    }

    /**
     * set visualisations for all signals in the group (aVisualizations will be cloned)
     *
     */
    public void setSignalsVisualization(Vector aVisualizations) {
        this.sig_visualization = (Vector) aVisualizations.clone();
    }

    /**
     * Returns the signal visualisations for all signals in the group
     *
     * @return signal visualisations in the group
     */
    public Vector<SignalVisualization> getSignalsVisualization() {
        // Unlike getMembers(), this returns the internal vector, so changes to it change the
        // group.
        return this.sig_visualization;
    }

    /**
     * Returns the title of the group
     *
     * @return title of the group
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        // The group is visited before its members, and the members in insertion order.
        v.visitBoardSignalGroup(this);
        Iterator it = this.members.iterator();
        while (it.hasNext()) {
            ((BoardSignal) it.next()).accept(v);
        }
    }

    /**
     * Is used to compare BoardSignalGroup objects.
     * <p/>
     * Two BoardSignalGroup objects are equal if their names are lexicographically equal.
     *
     * @throws ClassCastException if the <code>o</code>
     *                            is not a <code>BoardSignalGroup</code>
     */
    public int compareTo(Object o) {
        if (!(o instanceof BoardSignalGroup)) {
            throw new ClassCastException("Cannot compare objects.");
        }
        // A name must be set on this group before comparing, since the comparison calls compareTo
        // on it.
        String nameStr = null;
        if (this.name != null) {
            nameStr = this.name.toString();
        }
        return nameStr.compareTo(((BoardSignalGroup) o).getName());
    }

    public String toString(){
        return this.getName();
    }

    public boolean isSizeable() {
        return sizeable;
    }
    
    public int getForceControlID() {
        return forceControlID;
    }
    
    public boolean isCustomSignalGroup(){
    	return customGroup;
    }
    
    public void setCustomSignalGroup(boolean value) {
    	this.customGroup = value;
    }
    
    public boolean isVisible() {
    	return visible;
    }
    public void setVisible(boolean visible) {
    	this.visible = visible;
    }

	/**
	 * Returns the id of the group
	 * 
	 * @return id of the group
	 */
	public int getId() {
		return id;
	}

}
