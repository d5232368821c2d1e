/*
 * Callback interface for configured nodes and unexpected error messages.
 */
package com.dradara.measurement.service.handlers;

public interface IConfiguratorListener {

    void measurementConfigured(int nodeNumber);

    void forwardNonExpectedErrorMessage(String errorMsg);

}
