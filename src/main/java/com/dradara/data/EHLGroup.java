/*
 * Names a group and keeps an ordered list of Variables. Groups sort by name and accept a visitor
 * without visiting their variables. The variable list getter and setter clone the vector, not its
 * elements.
 */
package com.dradara.data;

import java.util.Vector;

public class EHLGroup implements Comparable {

    private String name;
    private Vector<Variable> variables;

    public EHLGroup(String n) {
        name = n;
        variables = new Vector<Variable>();
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    public Variable getVariable(int i) {
        return variables.get(i);
    }

    public Vector<Variable> getVariables() {
        return (Vector<Variable>) variables.clone();
    }

    public void addVariable(Variable v) {
        variables.add(v);
    }

    public void setVariables(Vector<Variable> vars) {
        variables = (Vector<Variable>) vars.clone();
    }

    public void accept(Visitor v) {
        v.visitEHLGroup(this);
    }

    /**
     * Uses case-sensitive String order; a null name on either side raises NullPointerException.
     */
    public int compareTo(Object o) {
        if (!(o instanceof EHLGroup)) {
            throw new ClassCastException("Cannot compare objects.");
        }
        return name.compareTo(((EHLGroup) o).getName());
    }
}
