/*
 * Marks a digital channel variant without adding any members.
 */
package com.dradara.esra.service.measurement.service.mock;

public interface ISu05aDigitalChannel extends ISu05aChannel {
}
