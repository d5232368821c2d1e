/*
 * Concrete class that adds no members to its abstract DcuV3 base.
 */
package com.dradara.esra.service.measurement.properties;

public class DcuV3MeasurementServiceProperty extends AbstractDcuV3MeasurementServiceProperty {
}
