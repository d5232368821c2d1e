/*
 * A marker type for Su05a digital channels that adds nothing to ISu05aChannel.
 */
package com.dradara.esra.service.framemeasurement.service.mock;

public interface ISu05aDigitalChannel extends ISu05aChannel {

}
