package com.dradara.esra.service.framemeasurement.service.mock;

/**
 * DGH03 digital channel
 *
 */
public interface IDGH03DigitalChannel extends IDGH03Channel {

}
