/*
 * Holds the set of databases given to the setter, keeping the reference itself, and finds
 * databases by class. The lookups return null or an empty set when no set has been supplied.
 */
package com.dradara.measurement.handlers.datastorage;

import java.util.HashSet;
import java.util.Set;

public class MeasurementDBContainer {
    
    private Set<IMeasurementDB> databases;

    public Set<IMeasurementDB> getDatabases() {
        return databases;
    }

    @SuppressWarnings("unchecked")
    public <E extends IMeasurementDB> E getFirstDB(Class<E> t) {
        if(databases != null) {
            // "First" follows the iteration order of the given set, so it may differ between runs
            // if several databases match.
            for(IMeasurementDB db : databases) {
                if(t.isInstance(db)) {
                    return (E) db;
                }
            }
        }
        return null;
    }

    public <E extends IMeasurementDB> Set<E> getDatabases(Class<E> t) {
        Set<E> result = new HashSet<>();
        if(databases != null) {
            // The unchecked cast is guarded by isInstance, so only matching databases are added.
            databases.stream().filter(db -> t.isInstance(db)).forEach(db -> result.add((E) db));
        }
        return result;
    }

    public void setDatabases(Set<IMeasurementDB> database) {
        this.databases = database;
    }
    
    
}
