package com.dradara.esra.service.measurement.service;

/**
 * interfaces for set values
 *
 */
public interface ISU06AAnalogOutputChannel extends IExpressionChannel, ISU06AChannel{

}
