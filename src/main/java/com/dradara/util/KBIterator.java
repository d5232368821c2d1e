package com.dradara.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is an {@link Iterator} implementation which acts like concatenating several iterators.
 * Repeatedly call {@link #append} with the next iterator to use. Iteration passes the items of the
 * first appended iterator until its end is reached, then continues with the first item of the next
 * appended iterator. This continues until the end of the last iterator has been reached.
 *
 * @param <E>
 */
public class KBIterator<E> implements Iterator<E>{

    private List<Iterator<E>> remainingIteratorList = new ArrayList<Iterator<E>>();
    private Iterator<E> current = null;

    /**
     * @return true if an element exists.
     */
    public boolean hasNext() {
        // Checks the list without removing anything, so repeated calls only query the inner
        // iterators.
        if (current != null && current.hasNext()) {
            return true;
        } else {
            for (Iterator<E> i:remainingIteratorList) {
                if (i.hasNext()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * @return the next available element or null if there isn't any left. Exhausted iterators are
     * removed from the internal list.
     */
    public E next() {
        if (current==null || !current.hasNext()) {
            // Drops exhausted iterators from the head until one has an element or the list is
            // empty. Each appended iterator is taken once, in append order.
            do {
                if (remainingIteratorList.isEmpty()) {
                    break;
                } else {
                    current = remainingIteratorList.remove(0);
                }
            } while(!current.hasNext());
        }
        // Once everything is exhausted, current keeps the last iterator and null is returned, so
        // callers need hasNext to tell a null element from the end.
        if (current != null && current.hasNext()) {
            return current.next();
        } else {
            return null;
        }
    }

    /**
     * Appends all elements following a previously returned iterator.
     * @param e The iterator to append
     */
    public void append(Iterator<E> e) {
        // Iterators may be appended after iteration has started; they are picked up once earlier
        // ones run out.
        remainingIteratorList.add(e);
    }

    /**
     * Not implemented
     */
    public void remove() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
