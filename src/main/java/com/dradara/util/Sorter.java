/*
 * Builds a sorted Vector from a Set or a List by insertion sort: each element goes before the
 * first already sorted element that compares equal or greater.
 */
package com.dradara.util;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class Sorter {
    
    /**
     * Subclasses may override this to change the order; by default the toString text is compared,
     * so 10 sorts before 9.
     */
    protected int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
    }
    
    public Vector sortSet(Set s) {
        
        Vector result = new Vector(s.size());
        Iterator i = s.iterator();
        while (i.hasNext()) {
            Object o = i.next();
            result.insertElementAt(o, searchInsertPosition(result, o));
        }
        return result;
    }
    
    public Vector sortList(List s) {
        
        Vector result = new Vector(s.size());
        Iterator i = s.iterator();
        while (i.hasNext()) {
            Object o = i.next();
            result.insertElementAt(o, searchInsertPosition(result, o));
        }
        return result;
    }
    
    protected int searchInsertPosition(Vector v, Object item) {
        int i;
        
        // This is a linear scan, so sorting n items takes quadratic time, and ties are inserted
        // ahead of earlier equal items.
        for (i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (compare(o, item) >= 0)
                break;
        }
        return i;
    }
    
}
