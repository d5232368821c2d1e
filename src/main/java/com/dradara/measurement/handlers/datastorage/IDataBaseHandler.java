/*
 * Declares storage operations for a measurement's databases, each taking the measurement container
 * and, for most, a file manager. Many of them act only on the service data ids passed in, and
 * getHandledIDs reports which ids a handler covers. onDbLoaded is a hook that does nothing unless
 * an implementation overrides it.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.Set;

public interface IDataBaseHandler {

    IQueryFactory createQueryFactory(MeasurementContainer mc);
    /**
     * Returns the databases it builds for the container as IMeasurementDB instances.
     */
    Set<IMeasurementDB> create(MeasurementContainer mc, FileManager fileManager);
    void update(MeasurementContainer mc, FileManager fileManager, Set<Integer> serviceIds);
    boolean contains(MeasurementContainer mc, FileManager fileManager, int id);
    void remove(MeasurementContainer measurementContainer, FileManager fileManager, Set<Integer> serviceDataIds);
    void clearData(MeasurementContainer mc, FileManager fileManager, int itemId);
    void clear(MeasurementContainer mc, FileManager fileManager);
    void extend(MeasurementContainer mc, FileManager fileManager, ServiceData obj);
    void flush(MeasurementContainer measurementContainer, FileManager fileManager, Set<Integer> serviceDataIds);
    /**
     * Overload without ids, for flushing everything the handler holds for the container.
     */
    void flush(MeasurementContainer measurementContainer, FileManager fileManager);
    void add(MeasurementContainer measurementContainer, FileManager fileManager, Set<Integer> serviceDataIds);
    Set<Integer> getHandledIDs(MeasurementContainer mc);

    /**
     * Default is a no-op, so implementations override it only when they need to react to a loaded
     * database.
     */
    default void onDbLoaded(MeasurementContainer mc, IMeasurementDB db) {}
}
