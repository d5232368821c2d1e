/*
 * Raw HashSet filled from its varargs constructor arguments.
 */
package com.dradara.util;

import java.util.HashSet;

public class KBHashSet<E> extends HashSet {

     public KBHashSet(E... elements) {
        // An explicit null array leaves the set empty.
        if (elements != null) {
            for (E e : elements) {
                add(e);
            }
        }
    }
    
}
