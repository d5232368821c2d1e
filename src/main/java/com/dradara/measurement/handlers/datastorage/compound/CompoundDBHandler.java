/*
 * Fans each storage operation out to a list of database handlers, in list order, so that several
 * storage back ends act as one. Results are combined: handled IDs and created databases are merged
 * as set unions, and contains is true as soon as any handler reports the channel. The handler list
 * is held by reference rather than copied. As a result, addHandler, setHandlers and outside
 * changes to the passed list all affect every later call, including query factories that were
 * already created.
 */
package com.dradara.measurement.handlers.datastorage.compound;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompoundDBHandler implements IDataBaseHandler {
    
    /**
     * The caller's list instance is kept, so it must be modifiable for addHandler and setHandlers
     * to work.
     */
    private final List<IDataBaseHandler> dbHandlers;
    
    public CompoundDBHandler(List<IDataBaseHandler> dbHandlers) {
        this.dbHandlers = dbHandlers;
    }

    @Override
    public Set<Integer> getHandledIDs(MeasurementContainer mc) {
        Set<Integer> handledIds = new HashSet<>();
        // Each ID appears once even when two handlers both report it.
        dbHandlers.forEach(dbh->{handledIds.addAll(dbh.getHandledIDs(mc));});
        return handledIds;
    }
    
    public void addHandler(IDataBaseHandler handler) {
        dbHandlers.add(handler);
    }
    
    public void setHandlers(List<IDataBaseHandler> handlers) {
        // Clearing and refilling keeps the same list object, so query factories made earlier
        // iterate over the new handlers.
        dbHandlers.clear();
        dbHandlers.addAll(handlers);
    }
    
    /**
     * This is the live list, and changes made through it reach every delegated call.
     */
    public List<IDataBaseHandler> getDbHandlers() {
        return dbHandlers;
    }

    @Override
    public IQueryFactory createQueryFactory(MeasurementContainer mc) {
        // The factory shares this list and picks the matching handlers each time a query is
        // created.
        return new CompoundQueryFactory(mc, dbHandlers);
    }

    @Override
    public Set<IMeasurementDB> create(MeasurementContainer mc, FileManager fm) {
        Set<IMeasurementDB>  ret = new HashSet<>();
        for(IDataBaseHandler dbh : dbHandlers) {
            Set<IMeasurementDB> sDb =  dbh.create(mc, fm);
            // A null result from a handler is skipped, so this method returns an empty set rather
            // than null when no handler creates a database.
            if (sDb != null) {
                ret.addAll(sDb);
            }
        }
        return ret;
    }

    @Override
    public void update(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
        // Every handler gets the same ids set; if one handler throws, the handlers after it are
        // not called.
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.update(mc, fm, ids);
        }
    }

    @Override
    public void remove(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.remove(mc, fm, ids);
        }
    }

    @Override
    public void clearData(MeasurementContainer mc, FileManager fm, int measuredChannelID) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.clearData(mc, fm, measuredChannelID);
        }
    }

    @Override
    public void clear(MeasurementContainer mc, FileManager fm) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.clear(mc, fm);
        }
    }

    @Override
    public void extend(MeasurementContainer mc, FileManager fm, ServiceData sd) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.extend(mc, fm, sd);
        }
    }

    @Override
    public void flush(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.flush(mc, fm, ids);
        }
    }

    @Override
    public void flush(MeasurementContainer mc, FileManager fm) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.flush(mc, fm);
        }
    }

    @Override
    public void add(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.add(mc, fm, ids);
        }
    }

    @Override
    public boolean contains(MeasurementContainer mc, FileManager fm, int measuredChannelID) {
        for(IDataBaseHandler dbh : dbHandlers) {
            // The check stops at the first handler that answers true, and later handlers are not
            // asked.
            if (dbh.contains(mc, fm, measuredChannelID)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDbLoaded(MeasurementContainer mc, IMeasurementDB db) {
        // Every handler is notified, whichever handler created the database.
        for(IDataBaseHandler dbh : dbHandlers) {
            dbh.onDbLoaded(mc, db);
        }
    }
}
