package com.dradara.data;

import java.util.List;

/**
 * Named group of variables whose values are recorded with a fault message.
 */
public class FMNLGroup {

    private String name;

    private List<Variable> variableRefs;

    public FMNLGroup(String name, List<Variable> variableRefs) {
        this.name = name;
        this.variableRefs = variableRefs;
    }

    public String getName() {
        return name;
    }

    public List<Variable> getVariableRefs() {
        return variableRefs;
    }
}
