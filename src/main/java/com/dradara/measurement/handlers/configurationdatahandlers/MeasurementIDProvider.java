package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.LogViewTransmitter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import com.dradara.util.ILogView;

/**
 * Provides IDs for measurement elements. An instance of this class provides new IDs if required. Existing IDs are
 * kept; a duplicate ID is logged and rejected with an IOException.
 *
 */
public class MeasurementIDProvider implements Serializable {

    /**
     * idBase is kept at least as high as every registered id, so a newly assigned id never equals
     * a loaded one.
     */
    private int idBase = 0;
    /**
     * The lock is static, so all provider instances share it and serialize against each other.
     */
    private static final Object lock = new Object();
    private final HashMap<Integer, IMeasurementElement> idsToMeasurementElements;

    public MeasurementIDProvider() {
        idsToMeasurementElements = new HashMap<Integer, IMeasurementElement>();
    }

    /**
     * registers a new element and adds it to the idsToMeasurementElements collection
     *
     * @param me
     */
    public void registerElement(IMeasurementElement me) {
        // Only elements with a negative id get a new id, starting at 1. Elements with id 0 or
        // above are neither renumbered nor added to the map.
        if (me != null && me.getId() < 0) {
            synchronized (lock) {
                me.setId(++idBase);
                idsToMeasurementElements.put(idBase, me);
            }
        }
    }

    /**
     * @param id
     * @return the value of the map for id as key or null
     */
    public IMeasurementElement getMeasurementElement(int id) {
        return idsToMeasurementElements.get(id);
    }

    /**
     * registers an existing element and adds it to the idsToMeasurementElements collection
     *
     * @param me
     * @throws IOException
     */
    public void registerExistingElement(IMeasurementElement me) throws IOException {
        if (!idsToMeasurementElements.containsKey(me.getId())) {
            synchronized (lock) {
                idsToMeasurementElements.put(me.getId(), me);
                // Example: loading ids 3 and 7 makes the next new id 8.
                idBase = Math.max(idBase, me.getId());
            }
        } else {
            LogViewTransmitter.create().println(ILogView.DEVELOPER,
                    "Duplicate ID found: " + me.getId() + " already registered for "
                            + idsToMeasurementElements.get(me.getId()) + ", duplicate element: " + me);
            throw new IOException("Duplicate ID found: " + me.getId());
        }
    }

    /**
     * with this method an element that will be deleted can be removed from the idsToMeasurementElements map
     *
     * @param id
     */
    public void removeElement(int id) {
        // Removal does not lower idBase, so freed ids are not reused until normalize runs.
        synchronized (lock) {
            idsToMeasurementElements.remove(id);
        }
    }

    /**
     * Renumbers all registered elements consecutively starting at 1.
     */
    @SuppressWarnings("unchecked")
    public void normalize() {
        synchronized (lock) {
            idBase = 0;
            // The loop iterates over a clone because the map is cleared and refilled during
            // renumbering. New ids follow HashMap iteration order, which does not guarantee the
            // old relative order.
            final HashMap<Integer, IMeasurementElement> tempHashMap = (HashMap<Integer, IMeasurementElement>) idsToMeasurementElements
                    .clone();
            idsToMeasurementElements.clear();
            for (final IMeasurementElement me : tempHashMap.values()) {
                me.setId(++idBase);
                idsToMeasurementElements.put(idBase, me);
            }
        }
    }
}
