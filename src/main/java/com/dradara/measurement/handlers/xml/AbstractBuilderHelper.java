/*
 * Shared state for builder helpers: object-to-ID and ID-to-object maps plus the next ID to hand
 * out, which starts one above initialId.
 */
package com.dradara.measurement.handlers.xml;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBuilderHelper implements IBuilderHelper {

    protected Map<Object, Integer> object2Id = new HashMap<>();
    protected Map<Integer, Object> id2Object = new HashMap<>();
    protected int id;

    public AbstractBuilderHelper(int initialId) {
        this.id = initialId + 1;
    }
}
