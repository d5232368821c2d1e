/*
 * One parsed instance of a layout group, holding its elements by name and its child groups in read
 * order. parseGroup fills it, filters inspect it, and the lookups search its subtree by name.
 */
package com.dradara.util.binaryparser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Group {
    
    private final String name;
    /**
     * The count declared in the layout, not the number of instances actually read.
     */
    private final int elementCount;
    /**
     * Keyed by element name in read order; a repeated name replaces the value but keeps its first
     * position.
     */
    private final Map<String, Element> elements = new LinkedHashMap<>();
    private final List<Group> groups = new ArrayList<>();

    public Group(String name, int elementCount) {
        this.name = name;
        this.elementCount = elementCount;
    }
    
    public void addGroup(Group group) {
        groups.add(group);
    }
    
    public void addElement(Element element) {
        elements.put(element.getName(), element);
    }

    public String getName() {
        return name;
    }

    public int getElementCount() {
        return elementCount;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public Map<String, Element> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        return "Group{" + "name=" + name + ", elementCount=" + elementCount + ", elements=" + elements + ", groups=" + groups + '}';
    }

    public Element getElement(String name) {
        return elements.get(name);
    }
    
    public List<Group> getGroupsByName(String name) {
        return getGroupsByName(groups, name);
    }
    
    /**
     * Depth-first search of all descendants of actGroups, parents before their children; returns a
     * new list, which is empty when nothing matches.
     */
    public List<Group> getGroupsByName(List<Group> actGroups, String name) {
        List<Group> result = new ArrayList<>();
        for (Group group : actGroups) {
            if (name.equals(group.getName())) {
                result.add(group);
            }
            result.addAll(getGroupsByName(group.getGroups(), name));
        }
        return result;
    }
}
