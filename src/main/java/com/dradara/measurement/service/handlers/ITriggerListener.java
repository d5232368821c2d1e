/*
 * Callback for nodes whose trigger send failed; the passed list is cleared after the call.
 */
package com.dradara.measurement.service.handlers;

import java.util.List;

public interface ITriggerListener {

    void triggerFailed(List<Integer> nodes);

}
